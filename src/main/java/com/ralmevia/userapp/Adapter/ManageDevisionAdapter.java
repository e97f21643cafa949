/*
 * Shows the divisions in My_Devision's static divisiondataList as swipeable cards, each with a
 * title and a scrollable description in Roboto Regular. Only the swiped edit action does anything
 * here: it puts the row's Devisiondata into Add_Division.divisionEditList and opens Add_Division
 * with type "edit" through showFragmentnew. deleteLocation posts a location id to
 * corporate/deletelocation and, on success, removes that entry from My_Location.locationdataList
 * and refreshes this adapter. Its progress dialog lives in My_Location.cShowProgress, and busy
 * flags are set on RoomFragment and My_Location. Each view holder reads the user id and API token
 * from SharedPreferences into adapter fields used by that request.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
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
import com.ralmevia.userapp.Corporate.Add_Division;
import com.ralmevia.userapp.Corporate.My_Devision;
import com.ralmevia.userapp.Corporate.My_Location;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.Devisiondata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.fragment.RoomFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageDevisionAdapter extends RecyclerSwipeAdapter<ManageDevisionAdapter.MyViewHolder> {
    /**
     * User id and token for requests, overwritten by each holder created.
     */
    private  String a_getuser_id,a_get_token;

    private Context mcontext;
    public ManageDevisionAdapter manageRoomAdapter;
    My_Devision roomFragment;
    /**
     * Set by deleteLocation but not read in this class.
     */
    int getposition;
    /**
     * Separate from the onBindViewHolder parameter of the same name. Nothing in this class assigns
     * it, so it keeps its default 0 and the range notification after a delete starts at row 0.
     */
    private int position;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run before the constructor body, so the typeface exists when the
         * title, description and edit label are styled. A new Typeface is loaded from the asset
         * for every holder.
         */
        Typeface tf = Typeface.createFromAsset(mcontext.getAssets(), "roboto_regular.ttf");
        public TextView location_title, location_title_desc;
        SwipeLayout swipeLayout;
        LinearLayout tvEdit;
        TextView tv_edit;


        public MyViewHolder(View itemView) {
            super(itemView);
            location_title = (TextView) itemView.findViewById(R.id.location_title);
            location_title.setTypeface(tf);
            location_title_desc = (TextView) itemView.findViewById(R.id.location_title_desc);
            location_title_desc.setTypeface(tf);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tvEdit = (LinearLayout) itemView.findViewById(R.id.tvEdit);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_edit.setTypeface(tf);

            // A missing key reads as "". The user id is logged each time a holder is built.
            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
            a_getuser_id = sharedPreferences.getString("user_id", "");
            Log.d("adap_user_id_roomfrag", a_getuser_id);
            a_get_token = sharedPreferences.getString("apitoken", "");

        }

    }

    public ManageDevisionAdapter(Context mcontext, My_Devision roomFragment) {
        this.mcontext = mcontext;
        this.roomFragment = roomFragment;
    }

    @Override
    public ManageDevisionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_division_room, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ManageDevisionAdapter.MyViewHolder holder, final int position) {
        // Lets a long description scroll inside its own text view.
        holder.location_title_desc.setMovementMethod(new ScrollingMovementMethod());

        final Devisiondata devisiondata = My_Devision.divisiondataList.get(position);
        holder.location_title.setText(devisiondata.getsDivisionName());
        holder.location_title_desc.setText(devisiondata.getsDivisiondescription());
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
        // The card surface has an empty click handler, so tapping a row does nothing.
        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping edit closes every open row and opens this division in Add_Division.
                mItemManger.closeAllItems();
                // Cleared first so Add_Division finds exactly this one division, not one left from
                // an earlier edit.
                Add_Division.divisionEditList.clear();
                Add_Division.divisionEditList.add(devisiondata);
                showFragmentnew(new Add_Division());
            }
        });
        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(holder.itemView, position);
    }


    /**
     * Opens the fragment passed in with type "edit".
     */
    private void showFragmentnew(Fragment newFragment) {
        // Any arguments the fragment already had are replaced by a bundle holding only "type". The
        // transaction goes to the back stack, so Back returns to this list.
        Fragment myFragment = newFragment;
        FragmentTransaction ft = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("type", "edit");
        myFragment.setArguments(bundle);
        ft.replace(R.id.container, myFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The guard checks RoomFragment.flagprogress but stores the dialog in
     * My_Location.cShowProgress. Every exit path hides that dialog and resets both flags to 0.
     */
    public void deleteLocation(final int i) {
        if (RoomFragment.flagprogress == 0) {
            My_Location.cShowProgress = CShowProgress.getInstance();
            My_Location.cShowProgress.showProgress(mcontext);
            RoomFragment.flagprogress = 1;
        }
        // getParams and onResponse read i itself, so a later call does not change their row.
        getposition= i;
        RequestQueue requestQueue_delete_Location = MyApplication.requestQueue(mcontext);
        // Built from the shared base address and API version with "corporate/deletelocation"
        // appended.
        String URl = SampleActivity.URLis + SampleActivity.version + "corporate/deletelocation";
        StringRequest stringRequest_delete_Location = new StringRequest(Request.Method.POST, URl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be JSON with string fields "status" and "message". If either
                    // is missing, the catch below runs.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                       // Progress is hidden before status is checked. A status other than "true"
                       // only logs the message, with no toast and no list change.
                       My_Location.cShowProgress.hideProgress();
                       My_Location.flagprogress = 0;
                       RoomFragment.flagprogress = 0;
                    Log.d("deleted_location", "" + message);
                    if (status.equals("true")) {
                        Toast.makeText(mcontext, "Location has been deleted successfully.", Toast.LENGTH_LONG).show();
                        // Only a "true" status removes entry i from My_Location.locationdataList
                        // and notifies this adapter. For example, i = 2 removes the third entry
                        // and notifies removal at 2.
                        My_Location.locationdataList.remove(i);
                        notifyItemRemoved(i);
                        notifyItemRangeChanged(position, My_Location.locationdataList.size());
                        notifyDataSetChanged();
                        // getItemCount counts My_Devision.divisiondataList. When it is 0,
                        // RoomFragment.oops_img is shown.
                        if(getItemCount() == 0){
                            RoomFragment.oops_img.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    My_Location.cShowProgress.hideProgress();
                    My_Location.flagprogress = 0;
                    RoomFragment.flagprogress = 0;
                    Toast.makeText(mcontext, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, whether timeout, no connection or HTTP error, shows the same
                // fixed message.
                My_Location.cShowProgress.hideProgress();
                My_Location.flagprogress = 0;
                RoomFragment.flagprogress = 0;
                Toast.makeText(mcontext, "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // iLocationID is read from locationdataList at index i when Volley builds the
                // body, before onResponse removes that entry.
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", a_getuser_id);
                params.put("iLocationID",My_Location.locationdataList.get(i).getiLocationID());
                params.put("sDeviceType", SampleActivity.sDeviceType);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The token is sent as an api_token header.
                Map<String, String> params = new HashMap<>();
                params.put("api_token", a_get_token);
                return params;
            }
        };
        requestQueue_delete_Location.add(stringRequest_delete_Location);
    }


    @Override
    public int getItemCount() {
        // The count reads the static division list directly. Changes made to it elsewhere need a
        // matching notify call on this adapter.
        return My_Devision.divisiondataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id in card_division_room, since the item manager finds each
        // row's swipe view by it.
        return R.id.swipe;
    }
}
