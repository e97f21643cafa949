/*
 * Shows the vehicles in my_vehicle's static vehicledataList as swipeable cards with the name, pin,
 * approximate value and an image loaded by Glide. Buttons open the accessory list or the
 * add-accessory screen for that vehicle. Tapping the card opens its details, and the slide-out
 * actions edit it or delete it after confirmation. Details and edit screens receive the vehicle
 * through static one-item lists on their own classes. deleteVehicle POSTs the user id, device type
 * and vehicle id to vehicle/delete, shares the progress dialog through my_vehicle's static fields,
 * and removes the row only when the server replies with status "true".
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
import com.ralmevia.userapp.Accessories.Add_Accessory;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.Vehicledata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.Vehicle.Add_Vehicle;
import com.ralmevia.userapp.Vehicle.Vehicle_details;
import com.ralmevia.userapp.Vehicle.my_vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageVehicleAdapter extends RecyclerSwipeAdapter<ManageVehicleAdapter.MyViewHolder> {

    private Context mcontext;
    /**
     * Stored from the constructor; the adapter itself reads my_vehicle's static fields instead.
     */
    my_vehicle  my_vehicle_2;
    public ManageVehicleAdapter manageBicycleAdapter;
    /**
     * Copied from SharedPreferences by each MyViewHolder constructor and sent by deleteVehicle in
     * its body and header.
     */
    private String  a_get_token, a_getuser_id;
    /**
     * Set by deleteVehicle and read later by getParams and onResponse, so it always holds the row
     * of the most recent delete call.
     */
    int getposition;
    Bundle bundle;
    private String dollar = "$";
    /**
     * The row whose delete button was tapped last. It is used only as the start of the
     * range-changed notification.
     */
    int positions;


    public ManageVehicleAdapter(Context context, my_vehicle  bicyclepage) {
        this.mcontext = context;
        this.my_vehicle_2 = bicyclepage;
    }

    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View root_view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_vehicle_layout, parent, false);
        return new MyViewHolder(root_view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Rows index straight into the static list, and getItemCount reports that same list's
        // size.
        final Vehicledata vehicledata = my_vehicle.vehicledataList.get(position);

        holder.vehicle_title.setText(vehicledata.getsVehicleName());
        // View opens AccessoryList and Add opens Add_Accessory. Both get type "add" plus this
        // vehicle's name and id, and both add a back-stack entry so Back returns here.
        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AccessoryList pg= AccessoryList.createFornew();
                FragmentTransaction ft;
                ft=((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                Bundle bundle1 = new Bundle();
                bundle1.putString("type","add");
                bundle1.putString("vehicle_name",vehicledata.getsVehicleName());
                bundle1.putString("vehicle_id",vehicledata.getiVehicleID());
                pg.setArguments(bundle1);
                ft.replace(com.ralmevia.userapp.R.id.container, pg);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        holder.btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_Accessory pg= Add_Accessory.createFornew();
                FragmentTransaction ft;
                ft=((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                Bundle bundle1 = new Bundle();
                bundle1.putString("type","add");
                bundle1.putString("vehicle_name",vehicledata.getsVehicleName());
                bundle1.putString("vehicle_id",vehicledata.getiVehicleID());
                pg.setArguments(bundle1);
                ft.replace(com.ralmevia.userapp.R.id.container, pg);
                ft.addToBackStack(null);
                ft.commit();
            }
        });


        // Html.fromHtml renders the markup, so the pin number after the label is styled apart from
        // the label text.
        String pin_number= "Pin Number: <font color=\"#000\"><bold>"+vehicledata.getsPin();
        holder.pin_num.setText(Html.fromHtml(pin_number));

        String approx_value= vehicledata.getsApproxValue();
        String app_value ="Approx value: "+dollar+approx_value;
        // For example, "250" shows "Approx value: $250". An empty value leaves the field blank,
        // with no label or dollar sign.
        if(!approx_value.equals("")) {
            holder.prop_value.setText(app_value);
        }else{
            holder.prop_value.setText(vehicledata.getsApproxValue());
        }



        // The same animated drawable shows while the image loads and stays if loading fails. Using
        // the application context means the load is not tied to the activity.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(com.ralmevia.userapp.R.drawable.progress_animation);
        requestOptions.error(com.ralmevia.userapp.R.drawable.progress_animation);
        Glide.with(mcontext.getApplicationContext()).load(vehicledata.getsImage()).apply(requestOptions).into(holder.img_vehicle);

        //***********************SWIPEABLE CARD*************************//

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(com.ralmevia.userapp.R.id.bottom_wrapper));

        // The listener saved on the holder is removed before a new one is added, so a recycled
        // holder does not gather one more listener on every bind.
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
                // Vehicle_details receives the tapped vehicle through this static one-item list,
                // and showFragmentnew puts that fragment into the container.
                Vehicle_details.VehicledetailList =new ArrayList<>();
                Vehicle_details.VehicledetailList.add(vehicledata);

                Vehicle_details fragment = Vehicle_details.createFornew();
                showFragmentnew(fragment);
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the vehicle through the static list, plus its bind-time row
                // as a string under "position".
                Add_Vehicle.vechicleEditList =new ArrayList<>();
                Add_Vehicle.vechicleEditList.add(vehicledata);

                Fragment pg= new Add_Vehicle();
                FragmentTransaction ft;
                ft=((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                Bundle bundle1 = new Bundle();
                bundle1.putString("type","edit");
                bundle1.putString("position",""+position);
                pg.setArguments(bundle1);
                ft.replace(com.ralmevia.userapp.R.id.container, pg);
                ft.addToBackStack(null);
                ft.commit();


            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Saved when the button is tapped, before the dialog, so it marks the row the
                    // user chose even if the dialog is cancelled.
                    positions=position;
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
                    alertDialog.setMessage("Are you sure you want to delete this Vehicle");
                    alertDialog.setPositiveButton("yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Swiped rows are closed only in the success branch of the
                                    // response, so a failed delete leaves the actions open.
                                    deleteVehicle(position);


                                }
                            });

                    alertDialog.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.create().show();



            }


        });




        //***********************SWIPEABLE CARD*************************//
        mItemManger.bindView(holder.itemView, position);
    }

    /**
     * Unlike the buttons above, this shows exactly the fragment it is given, with a back-stack
     * entry so Back returns to the vehicle list.
     */
    private void showFragmentnew(Fragment fragment) {
        ((AppCompatActivity) mcontext).getSupportFragmentManager().
                beginTransaction().replace(com.ralmevia.userapp.R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public int getItemCount() {
        return my_vehicle.vehicledataList.size();
    }

    /**
     * Progress state lives on my_vehicle's static fields. Both the response and error paths reset
     * flagprogress to 0.
     */
    public void deleteVehicle(final int pos) {
        // Shows the shared progress dialog only when none is already marked as showing.
        if (my_vehicle.flagprogress == 0) {
            my_vehicle.cShowProgress = CShowProgress.getInstance();
            my_vehicle.cShowProgress.showProgress(mcontext);
            my_vehicle.flagprogress = 1;
        }
        getposition=pos;
        RequestQueue requestQueue = MyApplication.requestQueue(mcontext);
        // The endpoint is the shared base URL, then the API version, then "vehicle/delete".
        String delete_URL =SampleActivity.URLis + SampleActivity.version+"vehicle/delete";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, delete_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // A body that is not JSON, or that has no status or message, throws
                            // here. The catch hides the progress without touching the list.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            my_vehicle.cShowProgress.hideProgress();
                            my_vehicle.flagprogress = 0;

                            if (status.equals("true")){

                                Toast.makeText(mcontext, "Vehicle deleted successfully", Toast.LENGTH_SHORT).show();
                                // Removes by index, using getposition as it stands when the
                                // response arrives, which is the row of the most recent
                                // deleteVehicle call.
                                my_vehicle.vehicledataList.remove(getposition);
                                notifyItemRemoved(getposition );
                                // The range starts at the tapped row from the click handler.
                                // notifyDataSetChanged then rebinds everything, which refreshes
                                // the positions captured by the listeners.
                                notifyItemRangeChanged(positions, my_vehicle.vehicledataList.size());
                                notifyDataSetChanged();
                                // Closes any row left swiped open, including the slide-out of the
                                // deleted card.
                                mItemManger.closeAllItems();
                                // When the last vehicle is removed, the list's own placeholder
                                // is shown.
                                if (getItemCount() == 0){

                                    my_vehicle.img_oops.setVisibility(View.VISIBLE);
                                }
                            }else {
                                Toast.makeText(mcontext, ""+message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (my_vehicle.cShowProgress != null) {
                                my_vehicle.cShowProgress.hideProgress();
                            }
                            my_vehicle.flagprogress = 0;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (my_vehicle.cShowProgress != null) {
                            my_vehicle.cShowProgress.hideProgress();
                        }
                        my_vehicle.flagprogress = 0;
                        // Shows the VolleyError's own string form rather than a fixed message.
                        Toast.makeText(mcontext, ""+error, Toast.LENGTH_SHORT).show();
                    }
                })

        {  @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley calls this when it builds the body, so the vehicle id is read from the list
            // at that moment, at index getposition.
            Map<String, String> params = new HashMap<String, String>();
            params.put("iUserID", a_getuser_id);
            params.put("sDeviceType", SampleActivity.sDeviceType);
            params.put("iVehicleID", my_vehicle.vehicledataList.get(getposition).getiVehicleID());

            return params;
        }
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> params = new HashMap<String, String>();
                // The token travels in an api_token request header, not in the body.
                params.put("api_token",a_get_token);
                return params;
            }


        };
        requestQueue.add(stringRequest);
    }



    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the swipe_vehicle SwipeLayout the holder looks up, so the item manager finds
        // each row's layout.
        return com.ralmevia.userapp.R.id.swipe_vehicle;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView vehicle_title;
            public TextView pin_num;
            public TextView prop_value;
            private ImageView img_vehicle;
            Button btn_view, btn_Add;
            //*************** For Swipe and delete ****************//
             SwipeLayout swipeLayout;
             /**
              * Kept on the holder so the next bind can remove it before attaching a fresh one.
              */
             SwipeLayout.SwipeListener swipeListener;
             LinearLayout tvDelete;
             LinearLayout tvEdit;

        public MyViewHolder(View itemView) {
            super(itemView);

            vehicle_title =(TextView) itemView.findViewById(com.ralmevia.userapp.R.id.vehicle_title);


            //*************** For Swipe and delete ****************//
            swipeLayout =(SwipeLayout)itemView.findViewById(com.ralmevia.userapp.R.id.swipe_vehicle);
            tvDelete = (LinearLayout)itemView.findViewById(com.ralmevia.userapp.R.id.tvDelete);
            tvEdit = (LinearLayout)itemView.findViewById(com.ralmevia.userapp.R.id.tvEdit);

            // Missing keys give empty strings. Each new holder overwrites the adapter's fields
            // with whatever is stored now.
            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
            a_getuser_id = sharedPreferences.getString("user_id", "");
                a_get_token = sharedPreferences.getString("apitoken", "");




            pin_num=(TextView)itemView.findViewById(com.ralmevia.userapp.R.id.pin_num);
            prop_value=(TextView)itemView.findViewById(com.ralmevia.userapp.R.id.prop_value);
            img_vehicle=(ImageView)itemView.findViewById(com.ralmevia.userapp.R.id.img_vehicle);
            btn_view=(Button)itemView.findViewById(com.ralmevia.userapp.R.id.btn_view);
            btn_Add=(Button)itemView.findViewById(com.ralmevia.userapp.R.id.btn_Add);
        }
    }
}
