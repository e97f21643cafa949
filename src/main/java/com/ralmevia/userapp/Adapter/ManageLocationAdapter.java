/*
 * Binds the static My_Location.locationdataList to swipeable rows whose pulled-out panel offers
 * edit and delete for one location. Edit stores the row's Locationdata in
 * Add_Location.locationEditList and swaps Add_Location into the activity's container with type
 * "edit". Delete asks for confirmation. deleteLocation then posts the location ID, the user ID and
 * an API token; the ID and token come from SharedPreferences "IDvalue" and are read in the view
 * holder. The row is removed locally only when the server answers status "true". The progress
 * dialog, its flag and the empty-state image are static on My_Location, so this adapter and that
 * fragment share them.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Corporate.Add_Location;
import com.ralmevia.userapp.Corporate.My_Location;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.Locationdata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.fragment.Add_NewRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class ManageLocationAdapter extends RecyclerSwipeAdapter<ManageLocationAdapter.MyViewHolder> {
    private Context mcontext;
    My_Location roomFragment;
    private int position;
    /**
     * Filled from SharedPreferences each time a view holder is built, with "" when a key is
     * absent; deleteLocation sends them as iUserID and as the api_token header.
     */
    private String a_getuser_id,a_get_token;
    /**
     * Index of the row last passed to deleteLocation; the success handler overwrites it with that
     * row's current index just before removing it.
     */
    int getposition;
    public ManageLocationAdapter manageRoomAdapter;


    /**
     * Finds the row's views and applies the Roboto typeface loaded from assets. It also refreshes
     * the adapter's user ID and token fields, so they are set once any row exists.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView location_title, location_title_desc;
        LinearLayout tvDelete, tvEdit;
        SwipeLayout swipeLayout;
        Typeface tf ;

        TextView tv_edit, tv_delete;

        public MyViewHolder(View view) {
            super(view);
            tf = Typeface.createFromAsset(mcontext.getAssets(), "roboto_regular.ttf");
            location_title = (TextView) view.findViewById(R.id.location_title);
            location_title.setTypeface(tf);
            location_title_desc = (TextView) view.findViewById(R.id.location_title_desc);
            location_title_desc.setTypeface(tf);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);

            tvDelete = (LinearLayout) view.findViewById(R.id.tvDelete);
            tvEdit = (LinearLayout) view.findViewById(R.id.tvEdit);

            tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            tv_edit.setTypeface(tf);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_delete.setTypeface(tf);
            // Mode 0 is Context.MODE_PRIVATE; both keys default to "" so a missing value gives an
            // empty parameter and header rather than null.
            SharedPreferences getuserid = mcontext.getSharedPreferences("IDvalue",0);
            a_getuser_id = getuserid.getString("user_id","");
            Log.d("adap_user_id_roomfrag",a_getuser_id);
            a_get_token = getuserid.getString("apitoken","");
        }
    }

    /**
     * mcontext must be an AppCompatActivity, because the edit action casts it to reach the support
     * fragment manager.
     */
    public ManageLocationAdapter(Context mcontext,My_Location fragment) {
        this.mcontext = mcontext;
        this.roomFragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_location_room, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {

        // Lets a long description scroll inside its TextView instead of being cut off.
        holder.location_title_desc.setMovementMethod(new ScrollingMovementMethod());
        // Kept final so the edit listener below uses this row's data even after the holder is
        // rebound elsewhere.
        final Locationdata locationdata = My_Location.locationdataList.get(position);


        holder.location_title.setText(locationdata.getsLocationName());
        holder.location_title_desc.setText(locationdata.getsDescription());
        // PullOut slides the action panel in beside the surface as the surface moves.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Drag from right
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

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

            }
        });
        // Edit Button
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes any swiped-open rows before leaving, so none is still open when the list
                // comes back from the back stack.
                mItemManger.closeAllItems();
                // A fresh one-element list hands this location to Add_Location through a static
                // field; the argument bundle carries only the type "edit".
                Add_Location.locationEditList = new ArrayList<>();
                Add_Location.locationEditList.add(locationdata);
                Fragment fragment = new Add_Location();
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
                Bundle getid = new Bundle();
                getid.putString("type","edit");
                fragment.setArguments(getid);
                fragmentTransaction.replace(R.id.container, fragment);
                // The back-stack entry lets Back return to this list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        // Delete Button
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(mcontext);
                builder1.setMessage("Are you sure you want to delete this Location");
                builder1.setPositiveButton(
                        "yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                // position is the index captured at bind time; deleteLocation
                                // reads the row at that index at once, before any request is sent.
                                deleteLocation(position);

                                mItemManger.closeAllItems();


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

    private void showFragmentnew(Fragment fragment) {
        Fragment fragment_name = new Add_NewRoom();

        FragmentTransaction fragmentTransaction = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
        Bundle getid = new Bundle();
        getid.putString("type","edit");
        fragment_name.setArguments(getid);

        fragmentTransaction.replace(R.id.container, fragment_name);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Deletes the location at the given index on the server, then removes it locally on success.
     * The row is captured up front because getParams and onResponse run later; onResponse looks up
     * its current index again.
     */
    public void deleteLocation(final int position) {

        // The flag keeps a second delete from stacking another progress dialog while one is
        // showing; every response path, including a parse failure, sets it back to 0.
        if(My_Location.flagprogress==0){

            My_Location.cShowProgress = CShowProgress.getInstance();

            My_Location.cShowProgress.showProgress(mcontext);

            My_Location.flagprogress=1;

        }

        // The row is captured now, so a later delete cannot change which location this request
        // posts or removes.
        getposition = position;
        final Locationdata locationToDelete = My_Location.locationdataList.get(position);

        RequestQueue queue = MyApplication.requestQueue(mcontext);
        // Endpoint is the shared base URL plus the API version plus the delete path.
        String url = SampleActivity.URLis+SampleActivity.version+"corporate/deletelocation";

        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A body that is not JSON, or lacks status or message, throws JSONException
                    // and lands in the catch, which still hides the progress.
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");

                    String message = jsonObject.getString("message");

                    My_Location.cShowProgress.hideProgress();

                    My_Location.flagprogress=0;

                    Log.d("deleted_location", "" + message);



                    // Any status other than "true" only hides the progress; the row stays and no
                    // toast is shown.
                    if(status.equals("true")) {
                        Toast.makeText(mcontext, "Location has been deleted successfully.", Toast.LENGTH_LONG).show();
                        // Example: with five rows, deleting index 2 while an earlier delete of
                        // index 0 finishes first leaves this location at index 1; indexOf returns
                        // 1, so the right row is removed.
                        getposition = My_Location.locationdataList.indexOf(locationToDelete);
                        My_Location.locationdataList.remove(getposition);
                        notifyItemRemoved(getposition);
                        notifyItemRangeChanged(ManageLocationAdapter.this.position, My_Location.locationdataList.size());
                        notifyDataSetChanged();

                        // An empty list reveals My_Location's empty-state image.
                        if(getItemCount() == 0)
                        {
                            My_Location.oops_img.setVisibility(View.VISIBLE);
                        }



                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    My_Location.cShowProgress.hideProgress();
                    My_Location.flagprogress=0;
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error the toast is shown; the list is left
                // unchanged.
                My_Location.cShowProgress.hideProgress();
                My_Location.flagprogress=0;
                Toast.makeText(mcontext, "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> stringStringMap = new HashMap<>();
                // a_getuser_id is the value read by the most recently created view holder.
                stringStringMap.put("iUserID", a_getuser_id);


                // The ID comes from the row captured when the delete was issued.
                stringStringMap.put("iLocationID", locationToDelete.getiLocationID());

                stringStringMap.put("sDeviceType", SampleActivity.sDeviceType);

                return stringStringMap;
            }

            // The token travels as an api_token header rather than in the form body.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("api_token", a_get_token);

                return headers;
            }
        };

        // Volley sends the request off the main thread and delivers onResponse or onErrorResponse
        // back on it.
        queue.add(sr);
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the static list, so changes My_Location makes show up
        // after a notify call.
        return My_Location.locationdataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe library which view in each row is the SwipeLayout; it matches the id the
        // view holder looks up.
        return R.id.swipe;
    }


}
