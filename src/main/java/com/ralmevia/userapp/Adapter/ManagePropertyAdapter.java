/*
 * Binds the static Myproperty.manage_propdataList to swipeable property cards. Each card shows a
 * title, room name, dollar value, pin number and an image loaded by Glide. Tapping the card
 * surface or the transfer button puts the row's Propertydata into a static one-element list on
 * Manage_PropertyDetails or Add_TransferedProperty, then shows that fragment. Edit opens
 * Add_Property with type "edit" and the row index as a string. Delete confirms, then delete_prop
 * posts the property ID and removes the row locally when the server answers status "true". The
 * progress dialog and the empty-state image are static on Myproperty, and the getposition field
 * links the request to the row it removes.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import com.ralmevia.userapp.Model.Propertydata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.fragment.Add_Property;
import com.ralmevia.userapp.fragment.Add_TransferedProperty;
import com.ralmevia.userapp.fragment.Manage_PropertyDetails;
import com.ralmevia.userapp.fragment.Myproperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagePropertyAdapter extends RecyclerSwipeAdapter<ManagePropertyAdapter.MyViewHolder> {
    private Context mcontext;
    private Myproperty myproperty;
    /**
     * Scratch fields overwritten on every bind, so they only ever hold the last bound row's text.
     */
    private String get_value, final_value;
    private String dollar = (char) 0x0024 + "";
    private String pin, pinnumstring, final_pin, a_getuser_id,a_get_token;
    int positions;
    /**
     * Set by delete_prop; getParams and the success handler both read it later, so they act on
     * whatever row sits at that index when they run.
     */
    int getposition;


    /**
     * Finds the card's views and sets the Roboto typeface on the title, subtitle and action
     * labels. It also reloads the user ID and API token into adapter fields each time a holder is
     * built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView prop_title, prop_subtitle, pin_num, prop_value;
        LinearLayout tvDelete, tvEdit;
        SwipeLayout swipeLayout;
        ImageView img_prop;
        TextView tv_edit,tv_delete;
        Button transfer_btn;

        Typeface tf;

        public MyViewHolder(View view) {
            super(view);
                tf= Typeface.createFromAsset(mcontext.getAssets(), "roboto_regular.ttf");
            img_prop = (ImageView) view.findViewById(R.id.img_prop);

            prop_title = (TextView) view.findViewById(R.id.prop_title);
            prop_title.setTypeface(tf);
            prop_subtitle = (TextView) view.findViewById(R.id.prop_subtitle);
            prop_subtitle.setTypeface(tf);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_prop);
            tvDelete = (LinearLayout) view.findViewById(R.id.tvDelete);
            tvEdit = (LinearLayout) view.findViewById(R.id.tvEdit);

            tv_edit = (TextView)view.findViewById(R.id.tv_edit);
            tv_edit.setTypeface(tf);
            tv_delete = (TextView)view.findViewById(R.id.tv_delete);
            tv_delete.setTypeface(tf);

            SharedPreferences getuserid = mcontext.getSharedPreferences("IDvalue",0);
            a_getuser_id = getuserid.getString("user_id","");
            Log.d("adap_user_id_propfrag",a_getuser_id);

            a_get_token = getuserid.getString("apitoken","");
            pin_num = (TextView) view.findViewById(R.id.pin_num);
            prop_value = (TextView) view.findViewById(R.id.prop_value);
            transfer_btn = (Button) view.findViewById(R.id.transfer_btn);
        }
    }

    /**
     * delete_prop reads and resets flagprogress through myproperty, and mcontext must be an
     * AppCompatActivity for the fragment transactions.
     */
    public ManagePropertyAdapter(Context mcontext, Myproperty fragment) {
        this.mcontext = mcontext;
        this.myproperty = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_row_property, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Propertydata prop_data = Myproperty.manage_propdataList.get(position);

        holder.prop_title.setText(prop_data.getProp_title());

        Log.d("myproptitle", prop_data.getProp_title());

        holder.prop_subtitle.setText(prop_data.getRoom_name());

        Log.d("mypropsubtitle", prop_data.getRoom_name());

        get_value = prop_data.getProp_value();
        final_value = dollar + get_value;
        // An empty value shows a lone "$"; otherwise final_value, which is the dollar field
        // followed by the value, is shown.
        if (get_value.equals("")) {
            holder.prop_value.setText("$" + prop_data.getProp_value());
        } else {
            holder.prop_value.setText(final_value);
        }

        pin = prop_data.getPin_serial();

        // The label and pin go through Html.fromHtml so the font tag styles the part after the
        // label.
        pinnumstring = "Pin Number: " + "<font color=\"#000\"><bold>"+pin;

        holder.pin_num.setText(Html.fromHtml(pinnumstring));

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Drag from right
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // The placeholder and error image are the same progress animation, so a failed image load
        // looks like one still loading.
        RequestOptions requestOptions = new RequestOptions();

        requestOptions.placeholder(R.drawable.progress_animation);

        requestOptions.error(R.drawable.progress_animation);

        // Glide is bound to the application context, so the load follows the application's
        // lifecycle rather than the activity's.
        Glide.with(mcontext.getApplicationContext())
                .load(prop_data.getProp_imgurl())
                .apply(requestOptions)
                .into(holder.img_prop);


        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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

                // A fresh list holds only this row; Manage_PropertyDetails gets its data through
                // this static field rather than through arguments.
                Manage_PropertyDetails.PropertydetailList = new ArrayList<>();

                Manage_PropertyDetails.PropertydetailList.add(prop_data);

                Manage_PropertyDetails manage_propertydetails = Manage_PropertyDetails.createFornew();

                showFragmentnew(manage_propertydetails);
            }
        });

        holder.transfer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is filled before showFragmentnew commits, so it holds this row by the
                // time the transaction runs.
                Add_TransferedProperty.TransferdataList = new ArrayList<>();
                Add_TransferedProperty add_transferedProperty = Add_TransferedProperty.createFornew();
                Add_TransferedProperty.TransferdataList.add(prop_data);
                showFragmentnew(add_transferedProperty);
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment fragment = new Add_Property();
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                Bundle getid = new Bundle();
                getid.putString("type","edit");
                // Unlike the other actions, Add_Property gets the row's index as a string rather
                // than the Propertydata, so the index names the right row only while the list is
                // unchanged.
                getid.putString("position",""+position);
                fragment.setArguments(getid);

                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();




            }
        });

        // Delete Button

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(mcontext);
                builder1.setMessage("Are you sure you want to delete this Property");
            builder1.setPositiveButton(
                    "yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // position is this row's index as of its last bind; delete_prop stores
                            // it in getposition.
                            delete_prop(position);

                        }
                    });
            builder1.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();

        }
    });

        // here we are setting up on Item Manger
        mItemManger.bindView(holder.itemView, position);
}

    @Override
    public int getItemCount() {
        return Myproperty.manage_propdataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_prop;

    }

    /**
     * Replaces the activity's container and adds a back-stack entry so Back returns to the list.
     */
    private void showFragmentnew(Fragment fragment) {

        ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).addToBackStack(null).commit();
    }

    /**
     * Empties the shared static list without notifying, so the view only updates after a notify
     * call.
     */
    public void clear_adap()
    {
        Myproperty.manage_propdataList.clear();
    }

    public void delete_prop(final int position)
    {

        // The flag keeps a second delete from stacking another progress dialog; the success,
        // parse-failure and error paths all reset it to 0.
        if(myproperty.flagprogress==0){


            Myproperty.cShowProgress = CShowProgress.getInstance();

            Myproperty.cShowProgress.showProgress(mcontext);

            myproperty.flagprogress=1;

        }

        getposition = position;

        Log.d("del_user_id_roomfrag",a_getuser_id);

        Log.d("Size_before",""+Myproperty.manage_propdataList.size());

        RequestQueue queue = MyApplication.requestQueue(mcontext);
        String url = SampleActivity.URLis+SampleActivity.version+"property/delete";

        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A non-JSON body or a missing status throws JSONException; the catch hides
                    // the progress and clears the flag.
                    String status = jsonObject.getString("status");

                    Myproperty.cShowProgress.hideProgress();

                    myproperty.flagprogress = 0;

                    // Other statuses leave the list as it is and show no toast.
                    if(status.equals("true")){
                        Toast.makeText(mcontext, "Property deleted successfully", Toast.LENGTH_SHORT).show();
                        // Example: deleting index 2 of four removes it, notifies a removal at 2,
                        // then rebinds everything, so the old index 3 now shows at 2 and its
                        // listeners capture the new position.
                        Myproperty.manage_propdataList.remove(getposition);

                        notifyItemRemoved(getposition);
                        notifyItemRangeChanged(getposition, Myproperty.manage_propdataList.size());
                        notifyDataSetChanged();
                        // Closes the swipe rows so no panel stays open on the row that moved into
                        // the deleted slot.
                        mItemManger.closeAllItems();
                        // An empty list reveals Myproperty's empty-state image.
                        if(getItemCount()==0){

                            Myproperty.oops_img.setVisibility(View.VISIBLE);
                        }

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    Myproperty.cShowProgress.hideProgress();
                    myproperty.flagprogress = 0;
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error the progress is hidden and the toast is shown; the
                // list is unchanged.
                Myproperty.cShowProgress.hideProgress();
                myproperty.flagprogress = 0;
                Toast.makeText(mcontext, "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("iUserID", a_getuser_id);


                // Read when Volley builds the body, not when delete_prop ran: with getposition 2
                // it sends the ID of whatever row is at index 2 at that moment.
                stringStringMap.put("iPropertyID", Myproperty.manage_propdataList.get(getposition).getProp_id());

                stringStringMap.put("sDeviceType", SampleActivity.sDeviceType);

                Log.d("del_propid", Myproperty.manage_propdataList.get(getposition).getProp_id());

                return stringStringMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token travels as an api_token header rather than in the form body.
                headers.put("api_token", a_get_token);

                return headers;
            }
        };

        // The request is queued and sent later; the dialog and flag stay set until one of the
        // callbacks runs.
        queue.add(sr);

    }


}
