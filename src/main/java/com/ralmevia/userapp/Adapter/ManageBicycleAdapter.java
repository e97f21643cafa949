/*
 * Shows the bicycles in MyBicycleFragment's static bicycledataList as swipeable cards, each with
 * name, type, pin, value and an image loaded through Glide. Tapping a card opens Bicycle_Details
 * and the transfer button opens Transfered_Bicycle; each hands over the row's Bicycledata through
 * that fragment's static list. Swiping reveals edit, which opens Add_Bicycle with the row index,
 * and delete, which asks for confirmation and then posts to the bicycle/delete endpoint. A
 * successful delete removes the row from the shared list and refreshes the view. The progress
 * dialog and its busy flag live in static MyBicycleFragment fields shared with that fragment.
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
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.Bicycledata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.fragment.Add_Bicycle;
import com.ralmevia.userapp.fragment.Bicycle_Details;
import com.ralmevia.userapp.fragment.MyBicycleFragment;
import com.ralmevia.userapp.fragment.Transfered_Bicycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageBicycleAdapter extends RecyclerSwipeAdapter<ManageBicycleAdapter.MyViewHolder> {
    /**
     * User id and API token sent with delete requests. Every MyViewHolder constructor fills them,
     * so the last holder created sets them.
     */
    private String a_getuser_id,a_get_token;
    private Context mcontext;
    public Bicycledata bicycledata;
    public ManageBicycleAdapter manageBicycleAdapter;
    /**
     * Prefix put in front of a non-empty approximate value.
     */
    private String dollar = "$";
    MyBicycleFragment bicycleFragment;
    /**
     * Index of the row the pending delete request names and removes.
     */
    int getposition;
    /**
     * Index of the last row whose transfer or delete control was tapped. It is the start of the
     * range notification after a delete.
     */
    int positions;
    Bundle bundle;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bicycle_title, pin_num, prop_value, bicycle_subtitle;
        private ImageView img_bicycle;
        SwipeLayout swipeLayout;
        LinearLayout tvDelete, tvEdit;
        Button transfer_btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            bicycle_title = (TextView) itemView.findViewById(R.id.bicycle_title);
            bicycle_subtitle = (TextView) itemView.findViewById(R.id.bicycle_subtitle);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_bicycle);
            tvDelete = (LinearLayout) itemView.findViewById(R.id.tvDelete);
            tvEdit = (LinearLayout) itemView.findViewById(R.id.tvEdit);
            pin_num = (TextView) itemView.findViewById(R.id.pin_num);
            prop_value = (TextView) itemView.findViewById(R.id.prop_value);
            img_bicycle = (ImageView) itemView.findViewById(R.id.img_bicycle);
            transfer_btn = itemView.findViewById(R.id.transfer_btn);
            // A missing key reads as "", which is then sent to the server as is. Holders exist
            // before any delete can be tapped, so these fields are set by then.
            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
            a_getuser_id = sharedPreferences.getString("user_id", "");
            a_get_token = sharedPreferences.getString("apitoken", "");
        }

    }


    public ManageBicycleAdapter(Context mcontext, MyBicycleFragment bicycleFragment) {
        this.mcontext = mcontext;
        this.bicycleFragment = bicycleFragment;
    }

    @Override
    public ManageBicycleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bicycle_layout, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ManageBicycleAdapter.MyViewHolder holder, int position) {

        final Bicycledata bicycledata = MyBicycleFragment.bicycledataList.get(position);
        holder.bicycle_title.setText(bicycledata.getsBicycleName());   // HeadName
        holder.bicycle_subtitle.setText(bicycledata.getsTypeName());        // TypeName
        holder.transfer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt so it holds only this bicycle, not one left from an earlier
                // transfer.
                Transfered_Bicycle.TransferdataList = new ArrayList<>();
                Transfered_Bicycle transfered_bicycle = Transfered_Bicycle.createFornew();
                positions = position;
                Transfered_Bicycle.TransferdataList.add(bicycledata);
                showFragmentnew(transfered_bicycle);

            }
        });

        String sPinNum = "Pin Number: <font color=\"#000\"><bold>" + bicycledata.getsPin(); //PinNumber
        holder.pin_num.setText(Html.fromHtml(sPinNum));
        String sSerNumber = "Serial Number: <font color=\"#000\"><bold>" + bicycledata.getsSerialNumber();
        String sManufacture_name = "Manufacturer: <font color=\"#000\"><bold>" + bicycledata.getsMake();
        String sModel_name = "Model: <font color=\"#000\"><bold>" + bicycledata.getsModel();
        String sColor_name = "Color: <font color=\"#000\"><bold>" + bicycledata.getsBicycleColor();
        String sUnique_identi_num = "Unique Identifying Features: <font color=\"#000\"><bold>" + bicycledata.getsUniqueidentifyingFeatures();
        // A non-empty value gets the prefix, so "250" shows as "$250". An empty value shows as
        // empty rather than as a bare "$".
        String ApproxValue = bicycledata.getsApproxValue();
        String ApproxValue1 = dollar + ApproxValue;
        if (!ApproxValue.equals("")) {
            holder.prop_value.setText(ApproxValue1);
        } else {
            holder.prop_value.setText(bicycledata.getsApproxValue());
        }


        RequestOptions requestOptions = new RequestOptions();
        // The same animation serves as placeholder and error image, so a failed load keeps showing
        // it.
        requestOptions.placeholder(R.drawable.progress_animation);  // Place Holder
        requestOptions.error(R.drawable.progress_animation);
        Glide.with(mcontext.getApplicationContext()).load(bicycledata.getsImage()).apply(requestOptions).into(holder.img_bicycle);


        // PullOut slides the bottom_wrapper actions in from the right edge as the surface is
        // dragged left. The listener below leaves every callback empty.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Drag From Right
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                //when the SurfaceView totally cover the BottomView.
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                //you are swiping.
            }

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
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        // Tapping the card surface resets Bicycle_Details.bicycledetailList to hold just this row
        // before the fragment is created and shown.
        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bicycle_Details.bicycledetailList = new ArrayList<>();
                Bicycle_Details.bicycledetailList.add(bicycledata);
                Bicycle_Details bicycle_details = Bicycle_Details.createFornew();
                showFragmentnew(bicycle_details);


            }
        });
        // Edit gives Add_Bicycle no data object, only the arguments type "edit" and the row index
        // as a string, for example "2" for the third card.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment myFragment = new Add_Bicycle();
                FragmentTransaction ft = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("type", "edit");
                bundle.putString("position", position + "");
                myFragment.setArguments(bundle);
                ft.replace(R.id.container, myFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        // Nothing is sent until the user confirms; "No" only dismisses the dialog.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positions = position;
                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(mcontext);
                alertdialogbuilder.setMessage("Are you sure you want to delete this Bicycle");
                alertdialogbuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deletebicycle(position);
                    }
                });
                alertdialogbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                AlertDialog alertDialog = alertdialogbuilder.create();
                alertDialog.show();
            }
        });
        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(holder.itemView, position);
    }

    /**
     * Replaces whatever fills R.id.container and adds the change to the back stack, so Back
     * returns to this list.
     */
    private void showFragmentnew(Fragment newFragment) {
        FragmentTransaction transaction = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the progress dialog only when flagprogress is 0, then sets it to 1 so overlapping
     * calls open no second dialog. Every response and error path hides it and resets the flag.
     * getParams and onResponse read the getposition field when they run, not i, so they use
     * whatever index the latest call stored.
     */
    public void deletebicycle(final int i) {
        if (MyBicycleFragment.flagprogress == 0) {
            MyBicycleFragment.cShowProgress = CShowProgress.getInstance();
            MyBicycleFragment.cShowProgress.showProgress(mcontext);
            MyBicycleFragment.flagprogress = 1;
        }
        getposition = i;
        // The queue comes from MyApplication, and the URL joins the base address, the API version
        // and "bicycle/delete".
        RequestQueue requestQueue_delete_bicycle = MyApplication.requestQueue(mcontext);
        String URl = SampleActivity.URLis + SampleActivity.version + "bicycle/delete";
        StringRequest stringRequest_delete_bicycle = new StringRequest(Request.Method.POST, URl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be JSON with string fields "status" and "message". If either
                    // is missing, a JSONException is thrown and the catch below handles it.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Progress is hidden before status is checked, so it closes on both success
                    // and refusal.
                    MyBicycleFragment.cShowProgress.hideProgress();
                    MyBicycleFragment.flagprogress = 0;
                    if (status.equals("true")) {
                        Toast.makeText(mcontext, "Bicycle deleted successfully", Toast.LENGTH_SHORT).show();
                        // Removal happens only here, after the server accepted, so getParams has
                        // already read the id from the still-intact list. For example, deleting
                        // row 1 of 3 leaves size 2, then notifies removal at 1 and a change over 2
                        // rows from positions.
                        MyBicycleFragment.bicycledataList.remove(getposition);
                        notifyItemRemoved(getposition);
                        notifyItemRangeChanged(positions, MyBicycleFragment.bicycledataList.size());
                        notifyDataSetChanged();
                        // Closes any row left swiped open, so no action panel stays revealed on a
                        // row that moved into the deleted slot.
                        mItemManger.closeAllItems();
                        // Once the list is empty, the fragment's placeholder image is shown in its
                        // place.
                        if(getItemCount() == 0){
                            MyBicycleFragment.img_oops.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a refusal the server's message is shown and the list is left
                        // unchanged.
                        Toast.makeText(mcontext, "" + message, Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    MyBicycleFragment.cShowProgress.hideProgress();
                    MyBicycleFragment.flagprogress = 0;
                    Toast.makeText(mcontext, "Unable to delete bicycle", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures end up here. The Volley error's string form is shown as
                // the toast text.
                MyBicycleFragment.cShowProgress.hideProgress();
                MyBicycleFragment.flagprogress = 0;
                Toast.makeText(mcontext, "" + error, Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields. iBicycleID is read from the shared list at getposition when
                // Volley builds the body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", a_getuser_id);
                params.put("sDeviceType", SampleActivity.sDeviceType);
                params.put("iBicycleID", MyBicycleFragment.bicycledataList.get(getposition).getiBicycleID());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The token goes in an api_token header, not in the form body.
                Map<String, String> params = new HashMap<>();
                params.put("api_token", a_get_token);
                return params;
            }
        };
        requestQueue_delete_bicycle.add(stringRequest_delete_bicycle);

    }

    @Override
    public int getItemCount() {
        // The count reads the static list directly. Any change made to that list elsewhere needs a
        // matching notify call on this adapter.
        return MyBicycleFragment.bicycledataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe item manager which view in each row is the SwipeLayout. It must match
        // the id used in card_bicycle_layout.
        return R.id.swipe_bicycle;
    }
}
