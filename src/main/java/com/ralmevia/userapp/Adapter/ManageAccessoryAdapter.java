/*
 * Lists the accessories held in the static AccessoryList.accessorydataList as swipeable cards.
 * Tapping a card opens Accessory_Details, and the swipe-out edit action opens Add_Accessory in
 * edit mode. Both hand over the chosen item through a static one-element list set just before the
 * fragment transaction. The delete action asks for confirmation, then posts a delete request with
 * the user id and api token read from SharedPreferences. It removes the row only when the server
 * reports success, and it shares a progress dialog and flag with AccessoryList.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ralmevia.userapp.Accessories.AccessoryList;
import com.ralmevia.userapp.Accessories.Accessory_Details;
import com.ralmevia.userapp.Accessories.Add_Accessory;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.Accessorydata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageAccessoryAdapter extends RecyclerSwipeAdapter<ManageAccessoryAdapter.MyViewHolder> {


    private String dollar = "$";
    private Context mcontext;
    AccessoryList my_vehicle;

    /**
     * Index of the delete in flight, read later by getParams and onResponse; a second delete
     * started before the first answers replaces it.
     */
    int getposition;
    public ManageAccessoryAdapter manageBicycleAdapter;
    int positions;

    Bundle bundle;

    /**
     * User id and api token used by deleteAccessory. They are filled from the "IDvalue"
     * preferences, defaulting to "", each time a holder is created.
     */
    private String a_getuser_id;
    private String a_get_token;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView accessory_title, pin_num,accessory_subtitle;
        SwipeLayout swipeLayout;
        SwipeLayout.SwipeListener swipeListener;
        LinearLayout tvDelete,tvEdit;

        private ImageView img_accessory;
        Button btn_view,btn_Add;

        public MyViewHolder(View view) {
            super(view);
            accessory_title = (TextView) view.findViewById(R.id.accessory_title);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_vehicle);
            tvDelete = (LinearLayout) view.findViewById(R.id.tvDelete);
            tvEdit = (LinearLayout) view.findViewById(R.id.tvEdit);
            // Reads the stored credentials into adapter fields, so every new holder rewrites them
            // with the values stored at that moment.
            SharedPreferences shared = mcontext.getSharedPreferences("IDvalue", 0);
            a_getuser_id = (shared.getString("user_id", ""));
            a_get_token = (shared.getString("apitoken", ""));

            pin_num = (TextView)view.findViewById(R.id.pin_num);
            accessory_subtitle = (TextView)view.findViewById(R.id.accessory_subtitle);

            img_accessory = (ImageView) view.findViewById(R.id.img_accessory);
            btn_view = (Button) view.findViewById(R.id.btn_view);
            btn_Add = (Button) view.findViewById(R.id.btn_Add);
        }
    }

    /**
     * The context must be an AppCompatActivity, because the click handlers cast it to reach the
     * support fragment manager.
     */
    public ManageAccessoryAdapter(Context context, AccessoryList adapter) {
        this.mcontext = context;
        this.my_vehicle = adapter;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_accessory_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the static list directly, so code that changes AccessoryList.accessorydataList
        // must also notify this adapter to keep positions and count aligned.
        final Accessorydata vehicledata = AccessoryList.accessorydataList.get(position);
        holder.accessory_title.setText(vehicledata.getsAccessoryName());

        String pinText = "Pin Number: <font color=\"#000\"><bold>" +
                vehicledata.getsPin();

        // The pin value is appended to HTML markup and passed through Html.fromHtml, so it renders
        // as styled text after the "Pin Number:" label.
        holder.pin_num.setText(Html.fromHtml(pinText));

        holder.accessory_subtitle.setText(vehicledata.getsAccessoryType());
        // The same animated drawable serves as placeholder while Glide loads and as the fallback
        // if the image fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.progress_animation);
        options.error(R.drawable.progress_animation);

        Glide.with(mcontext.getApplicationContext()).load(vehicledata.getsImage()).apply(options).into(holder.img_accessory);

        // PullOut mode with a right-edge drag slides out bottom_wrapper, which holds the edit and
        // delete actions.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // The previous listener is removed before a new one is added so a recycled holder does not
        // pile up listeners; the holder field keeps the reference for the next bind.
        holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        holder.swipeLayout.addSwipeListener(holder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh one-element list carries the tapped accessory to Accessory_Details, and
                // the vehicle name goes in its arguments. The back stack entry lets Back return to
                // this list.
                Accessory_Details.AccessorydetailList = new ArrayList<Accessorydata>();
                Accessory_Details.AccessorydetailList.add(vehicledata);
                Fragment accessory_details= new Accessory_Details();

                FragmentTransaction fragmentTransaction = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("vehicle_name", AccessoryList.vehicle_name);
                accessory_details.setArguments(bundle);

                 fragmentTransaction.replace(R.id.container,accessory_details);
                 fragmentTransaction.addToBackStack(null);
                 fragmentTransaction.commit();
            }
        });


        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is signalled by type "edit" plus the vehicle name and id, with the
                // accessory passed through a static list on Add_Accessory.
                Add_Accessory.accessoryEditList = new ArrayList<Accessorydata>();
                Add_Accessory.accessoryEditList.add(vehicledata);

                Fragment addaccessory= new Add_Accessory();

                FragmentTransaction fragmentTransaction = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("type","edit");
                bundle.putString("vehicle_name", AccessoryList.vehicle_name);
                bundle.putString("vehicle_id",AccessoryList.vehicle_id);

                addaccessory.setArguments(bundle);

                fragmentTransaction.replace(R.id.container,addaccessory);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's yes button deletes the position this row was bound with; No only
                // dismisses.
                positions = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                builder.setMessage("Are you sure you want to delete this Accessory?");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAccessory(position);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            }
        });

        // Registers the row with the swipe item manager so its open or closed state follows the
        // position and closeAllItems can reach it.
        mItemManger.bindView(holder.itemView,position);

    }

    /**
     * Swaps the container for the given fragment and records a back stack entry, the same pattern
     * the click handlers use inline.
     */
    private void showFragmentnew(Fragment fragment) {
        ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public int getItemCount() {
        return AccessoryList.accessorydataList.size();
    }

    /**
     * RecyclerSwipeAdapter uses this id to find the SwipeLayout inside each row.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_vehicle;
    }

   /**
    * Shows progress, records the index, then sends a form POST to the "accessories/delete" path
    * built from SampleActivity's base URL and version. Only a response status of "true" removes
    * the item; any other status toasts the server message.
    */
   public void deleteAccessory(final int deletePosition) {



        // flagprogress stops overlapping deletes from stacking progress dialogs. It is reset when
        // the response or the error arrives.
        if(AccessoryList.flagprogress == 0){
            AccessoryList.cShowProgress= CShowProgress.getInstance();
            AccessoryList.cShowProgress.showProgress(mcontext);
            AccessoryList.flagprogress =1;
        }

        // getParams and onResponse both read this index later, so it must still point at the same
        // item when the request is built and answered.
        getposition = deletePosition;

        RequestQueue requestQueue = MyApplication.requestQueue(mcontext);
        String url = SampleActivity.URLis + SampleActivity.version + "accessories" + "/delete";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A missing status or message throws JSONException and ends in the catch
                    // block, which still hides the progress dialog.
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    String message = jsonObj.getString("message");

                    // The progress dialog is hidden once status and message have both parsed.
                    AccessoryList.cShowProgress.hideProgress();
                    AccessoryList.flagprogress = 0;

                    if (status.equals("true")) {

                        Toast.makeText(mcontext, "Accessory deleted successfully", Toast.LENGTH_SHORT).show();

                        // The local item is removed only after the server confirms. closeAllItems
                        // then collapses any open swipe rows so none stays open on a shifted
                        // position.
                        AccessoryList.accessorydataList.remove(getposition);
                            notifyItemRemoved(getposition);
                            notifyItemRangeChanged(positions,AccessoryList.accessorydataList.size());
                            notifyDataSetChanged();
                            mItemManger.closeAllItems();

                        // An emptied list shows the placeholder image on AccessoryList.
                        if ((getItemCount() == 0)) {
                            AccessoryList.img_oops.setVisibility(View.VISIBLE);
                        }


                    } else {
                        Toast.makeText(mcontext, "" + message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A body that does not parse as JSON with the expected keys resets the
                    // progress state and shows the parse message.
                    e.printStackTrace();
                    AccessoryList.cShowProgress.hideProgress();
                    AccessoryList.flagprogress = 0;
                    Toast.makeText(mcontext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP failures leave the list unchanged, reset the shared progress
                // flag and show the Volley error text.
                AccessoryList.cShowProgress.hideProgress();
                AccessoryList.flagprogress = 0;
                Toast.makeText(mcontext, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", a_getuser_id);
                params.put("sDeviceType", SampleActivity.sDeviceType);
                params.put("iAccessoryID",AccessoryList.accessorydataList.get(getposition).getiAccessoryID());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token", a_get_token);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

}
