/*
 * Shows the properties the signed-in user has received, loaded from the server one page at a time.
 * When the view is created it reads the user id, API token, full name and account type from the
 * "IDvalue" preferences and puts the name in the drawer header. It then wires the bottom
 * navigation one way for "corporate-admin" and "corporate-member" accounts and another way for
 * everyone else. Next it requests the page at offset 0, binds an adapter over the static list, and
 * adds a scroll listener that asks for further pages using the list size as the offset. Each
 * response appends parsed ReceivedProp records to that shared list, switches between the list and
 * the empty-state layout, and hides the progress dialog, with flagprogress making sure the dialog
 * is shown only once per request cycle.
 */
package com.ralmevia.userapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.ReceivedpropertyAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.EndlessRecyclerViewScrollListener;
import com.ralmevia.userapp.Model.ReceivedProp;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.Vehicle.my_vehicle;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose whole lifecycle work happens in onViewCreated; after that, requests are started
 * only by the scroll listener, and every page goes through get_received_property_data.
 */
public class Received_Property extends Fragment {
    /**
     * Static, so one list is shared by every instance and outlives any single fragment;
     * onViewCreated clears it before binding, and each page of results is appended to the end.
     */
    public static ArrayList<ReceivedProp> list_received_property = new ArrayList<>();
    private String get_token;
    private String getuser_id;
    private RecyclerView received_property_recyclerview;
    private ReceivedpropertyAdapter receivedpropertyAdapter;
    private ReceivedProp receivedProp;

    /**
     * 0 means this fragment has no progress dialog open and 1 means it has;
     * get_received_property_data checks it before showing the dialog, and every path that hides
     * the dialog sets it back to 0.
     */
    public int flagprogress = 0;
    /**
     * Obtained from CShowProgress.getInstance() on the first request of each cycle and reused by
     * the response and error callbacks to hide the dialog.
     */
    private CShowProgress cShowProgress;
    Toolbar change_toolbar;
    ImageView profile_image;
    String get_name;
    LinearLayout received_property_layout;
    String sType;
    /**
     * Static empty-state layout, shown only when the server returns no records and nothing has
     * been loaded yet.
     */
    public static LinearLayout img_oops_received;

    public Received_Property() {
    }

    /**
     * Builds a fragment with no arguments; all its data comes from preferences and the network
     * once its view exists.
     */
    public static Received_Property createFornew() {
        Received_Property receivedProperty = new Received_Property();
        return receivedProperty;
    }

    /**
     * Set in onViewCreated once the layout manager exists, because the listener needs that manager
     * to tell when the end of the list is reached.
     */
    EndlessRecyclerViewScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_received_property, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        change_toolbar = (Toolbar) view.findViewById(R.id.change_toolbar);
        // The toolbar's navigation button opens the sliding drawer held statically by
        // SampleActivity, so this fragment depends on SampleActivity having already set
        // slidingRootNav.
        change_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });
        change_toolbar.setNavigationIcon(R.drawable.hamburger);

        // Keys that are missing read back as empty strings, so with no stored login the request
        // still goes out with an empty user id and token, and the server's reply decides what
        // happens next.
        SharedPreferences sa = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = sa.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = sa.getString("apitoken", "");

        get_name = sa.getString("sFullName", "");
        Log.d("sFullName", "" + get_name);
        // An empty or unrecognised type falls through to the ordinary user branch below, because
        // the checks are exact, case-sensitive string matches.
        sType = sa.getString("sType","");

        //drawer header
        View view1 = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image = view1.findViewById(R.id.profile_image_drawer);

        // View.findViewById also checks the view it is called on, so the second lookup returns
        // this same fullname view and stores it statically for SampleActivity.
        View view_t = view1.findViewById(R.id.fullname);
        SampleActivity.mytext = view_t.findViewById(R.id.fullname);
        Log.d("getname", "" + get_name);
        // Updates the drawer header name every time this view is created, so it matches what is
        // stored in preferences.
        SampleActivity.mytext.setText(get_name);
        received_property_layout = (LinearLayout) view.findViewById(R.id.received_property_layout);
        img_oops_received = (LinearLayout) view.findViewById(R.id.img_oops_received);
        received_property_recyclerview = (RecyclerView) view.findViewById(R.id.received_property_recyclerview);

        // Corporate admins and corporate members get the same admin menu and the same handler,
        // while every other account keeps the menu from the layout and gets its own handler.
        if (sType.equals("corporate-admin")){

            BottomNavigationView navigation = view.findViewById(R.id.navigation);
            // Clears the menu declared in the layout before inflating the admin menu, so the two
            // sets of items do not end up side by side.
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    int id = item.getItemId();
                    // Stays null except for home, so only home goes through loadFragment into
                    // fragment_container; the other items swap this screen using replaceFragment,
                    // which also pushes it onto the back stack.
                    Fragment fragment = null;
                    switch (id) {
                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            // Hides the bottom bar while going to the property screen; nothing in
                            // this fragment makes it visible again.
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            break;

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);

                            my_vehicle myVehicle = new my_vehicle();
                            replaceFragment(myVehicle);
                            break;

                    }
                    // BottomNavigationView shows the tapped item as selected only when this
                    // returns true, which happens here only for home, where a fragment was set.
                    return loadFragment(fragment);
                }
            });



          //corporate member part
        } else if (sType.equals("corporate-member")){
            // Same lookup, menu and listener as the admin branch, item for item.
            BottomNavigationView navigation = view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    int id = item.getItemId();
                    Fragment fragment = null;
                    switch (id) {
                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            break;

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);

                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });



            //user part
        } else {
            BottomNavigationView navigation = view.findViewById(R.id.navigation);
            // Uses the menu declared in the layout and makes its first item non-checkable, so
            // tapping home does not leave it shown as selected.
            navigation.getMenu().getItem(0).setCheckable(false);
            navigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            // Not assigned in any case, so loadFragment returns false for every
                            // item and all navigation here happens through startActivity or
                            // replaceFragment.
                            Fragment context1 = null;
                            switch (item.getItemId()) {
                                case R.id.navigation_home:
                                    item.setChecked(false);
                                    item.setIcon(R.drawable.home_select);

                                    // Home starts SampleActivity as a new activity rather than
                                    // swapping a fragment inside the current one.
                                    Intent i = new Intent(getContext(), SampleActivity.class);
                                    startActivity(i);

                                    break;

                                case R.id.navigation_my_bicycle:
                                    item.setChecked(true);
                                    item.setIcon(R.drawable.my_bicycle_select);

                                    MyBicycleFragment myBicycleFragment = new MyBicycleFragment();
                                    replaceFragment(myBicycleFragment);

                                    // Collapses the property section of the drawer and expands the
                                    // bicycle section, flipping each arrow to match; the static
                                    // Is...Up flags must stay in step with what is visible.
                                    SampleActivity.IsPropertyUp = false;
                                    SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                                    SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                                    SampleActivity.IsBicycleUp = true;
                                    SampleActivity.layoutBicycleShow.setVisibility(View.VISIBLE);
                                    SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

                                    // Highlights only the manage-bicycle row in the drawer and
                                    // clears every other row, so the drawer shows which screen is
                                    // open.
                                    SampleActivity.layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                                    SampleActivity.layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    break;


                                case R.id.navigation_myproperty:


                                    item.setChecked(true);
                                    item.setIcon(R.drawable.my_property_select);

                                    Myproperty fragmentmy_property = new Myproperty();
                                    replaceFragment(fragmentmy_property);

                                    // The mirror of the bicycle case: bicycle section collapsed,
                                    // property section expanded, and only the manage-property row
                                    // highlighted.
                                    SampleActivity.IsBicycleUp = false;
                                    SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                                    SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                                    SampleActivity.IsPropertyUp = true;
                                    SampleActivity.layoutPropertyShow.setVisibility(View.VISIBLE);
                                    SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

                                    SampleActivity.layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    break;

                                case R.id.navigation_my_vehicle:
                                    item.setIcon(R.drawable.my_vehicle_selected);

                                    my_vehicle my_vehicle = new my_vehicle();
                                    replaceFragment(my_vehicle);

                                    // My vehicle collapses the bicycle, property and account
                                    // sections, and of all the drawer rows only the My Vehicle row
                                    // ends up highlighted.
                                    SampleActivity.IsBicycleUp = false;
                                    SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                                    SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                                    SampleActivity.IsPropertyUp = false;
                                    SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                                    SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                                    SampleActivity.IsAccountUp = false;
                                    SampleActivity.layoutAccountShow.setVisibility(View.GONE);
                                    SampleActivity.img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                                    SampleActivity.layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));

                                    break;
                            }
                            // Always false in this branch, because context1 is null, so the bar
                            // does not mark the tapped item as selected through this return value.
                            return loadFragment(context1);
                        }
                    });
        }
        // Starts the first page before the adapter exists. With Volley's usual main-thread
        // delivery, the response is handled only after this method returns, so the clear and bind
        // below happen before anything is appended.
        get_received_property_data("0");
        receivedpropertyAdapter = new ReceivedpropertyAdapter(getContext(), this, list_received_property);
        // Removes entries left in the static list by an earlier instance. Otherwise old records
        // would show again and the next offset, which is the list size, would be too large.
        list_received_property.clear();
        receivedpropertyAdapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        received_property_recyclerview.setLayoutManager(linearLayoutManager);
        received_property_recyclerview.setAdapter(receivedpropertyAdapter);

        //Pagination (scroll listner)
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The offset is the number of records already loaded, not the page number. For
                // example, after a first page of 10 records the next request sends "10", and after
                // a second page of 10 it sends "20".
                get_received_property_data( list_received_property.size() + "");
            }
        };
        received_property_recyclerview.addOnScrollListener(scrollListener);
    }

    //method replace fragment
    public void replaceFragment(Fragment someFragment) {
        // Uses the fragment manager that holds this fragment, replaces whatever is in
        // R.id.container and adds the change to the back stack, so pressing Back returns here.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Replaces fragment_container through the activity's support manager without adding to the
     * back stack, and returns true only when a fragment was given; for null it does nothing and
     * returns false.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Offset is sent as the "offset" form field as given. Callers pass "0" for the first page and
     * the current list size for each later page.
     */
    public void get_received_property_data( final String Offset) {
        // Shows the dialog only when none is open, so a request started while an earlier one is
        // still pending does not call showProgress a second time.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // The endpoint is built from SampleActivity's static base URL and version, followed by the
        // fixed received-property path.
        String url = SampleActivity.URLis + SampleActivity.version + "property/recievedproperty";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("response_received", response+"");

                try {
                    // If the body is not JSON, or "status", "message" or "data" is missing, a
                    // JSONException is thrown and the catch below hides the dialog. "data" is read
                    // before status is checked, so it must be present even when the status is not
                    // "true".
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Hides the dialog as soon as the envelope parses, before the records are
                    // built; the delayed hides further down repeat this and reset the flag again.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Log.d("checkitpin_received", status+"");
                    Log.d("mesgpin_received", message+"");

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // getString turns a JSON boolean true into "true", so a boolean status and a
                    // string status both pass this check. Any other status leaves the list and
                    // views unchanged.
                    if (status.equals("true")) {
                        Log.d("receivedlist", jsonObject.toString() + "mydatareceived");

                        // An empty page with records already loaded means pagination has reached
                        // the end, so only a refresh is done. An empty page on an empty list means
                        // the user has nothing, so the empty-state layout replaces the list.
                        if (jsonArray.length() == 0) {
                            if(list_received_property.size() > 0)
                            {
                                receivedpropertyAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                img_oops_received.setVisibility(View.VISIBLE);
                                received_property_recyclerview.setVisibility(View.GONE);
                                // A Handler created without a looper uses the current thread's
                                // looper, and the runnable hides the dialog again after 500 ms.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }

                        }
                        else {

                            // Any non-empty page brings the list back and hides the empty-state
                            // layout, in case an earlier empty response had swapped them.
                            img_oops_received.setVisibility(View.GONE);
                            received_property_recyclerview.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject json_data = jsonArray.getJSONObject(i);

                                // Every field is required: a missing key, including in
                                // room_detail, pin_detail or sender_detail, throws and stops the
                                // loop. Records appended before that point stay in the list.
                                String iPropertyID = json_data.getString("iPropertyID");
                                String sModel = json_data.getString("sModel");
                                String sMake = json_data.getString("sMake");
                                String sSerialNumber = json_data.getString("sSerialNumber");
                                String sApproxValue = json_data.getString("sApproxValue");
                                String sTypeOfPropertyMarked = json_data.getString("sTypeOfPropertyMarked");
                                String sDescriptionOfProperty = json_data.getString("sDescriptionOfProperty");
                                String sUniqueidentifyingFeatures = json_data.getString("sUniqueidentifyingFeatures");
                                String sImage = json_data.getString("sImage");
                                String sisImageUploaded = json_data.getString("isImageUploaded");

                                JSONObject roomdetail = json_data.getJSONObject("room_detail");
                                String iRoomID = roomdetail.getString("iRoomID");
                                String sRoomName = roomdetail.getString("sRoomName");

                                JSONObject pindetail = json_data.getJSONObject("pin_detail");
                                String iPinID = pindetail.getString("iPinID");
                                String sPin = pindetail.getString("sPin");
                                String iKitID, sTypekit;
                                // getString returns "null" for a JSON null, so a pin with no kit
                                // gets empty kit id and kit type values instead of throwing; any
                                // other value must be an object, or getJSONObject throws.
                                if(pindetail.getString("kit_detail").equals("null"))

                                {
                                    iKitID = "";
                                    sTypekit = "";

                                }
                                else {
                                    JSONObject kitdetail = pindetail.getJSONObject("kit_detail");
                                    iKitID = kitdetail.getString("iKitID");
                                    sTypekit = kitdetail.getString("sTypeOfKit");
                                }

                                JSONObject senderdetail = json_data.getJSONObject("sender_detail");
                                String sender_iUserID = senderdetail.getString("iUserID");
                                String sender_sEmailID = senderdetail.getString("sEmailID");

                                // Arguments are positional and must follow the ReceivedProp
                                // constructor order, with the sender fields coming before the kit
                                // fields.
                                receivedProp = new ReceivedProp(iPropertyID, sModel, sMake, sSerialNumber, sApproxValue, sTypeOfPropertyMarked, sDescriptionOfProperty, sUniqueidentifyingFeatures, sImage, sisImageUploaded, iRoomID, sRoomName, iPinID, sPin, sender_iUserID, sender_sEmailID, iKitID,sTypekit);
                                list_received_property.add(receivedProp);
                                // Builds a new adapter over the same static list and attaches it
                                // after each record, replacing the adapter bound in onViewCreated,
                                // so the view reflects the list as it stands after this record.
                                receivedpropertyAdapter = new ReceivedpropertyAdapter(getContext(), Received_Property.this, list_received_property);
                                receivedpropertyAdapter.notifyDataSetChanged();
                                received_property_recyclerview.setAdapter(receivedpropertyAdapter);

                            }

                            // By this point the list holds every page loaded so far, not just this
                            // response; its size is the offset the next scroll will send.
                            Log.d("list_received", list_received_property.size() + "hi");
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);


                        }
                    }

                } catch (JSONException e) {
                    // On a parse failure the dialog is hidden and the flag is reset, so the next
                    // page request shows the dialog again.
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived, such as on a timeout or with
                // no connection, and that case takes the else branch with a toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    // Only 403 is acted on: it ends the task and opens the login screen. Other
                    // codes that carry a body fall through to default, which hides the dialog.
                    switch (response.statusCode) {
                        case 403:
                            if(response != null && error.networkResponse.data != null) {
                                // StandardCharsets needs API 19, so the raw error body is logged
                                // only on KitKat and later.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Log.e("Network Response again",new String(error.networkResponse.data,  StandardCharsets.UTF_8));
                                }
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                // finishAffinity closes this activity and the ones below it in the
                                // task before login starts, so Back from login does not return to
                                // this screen.
                                getActivity().finishAffinity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                        // Also reached after the 403 branch, which has no break, so on a 403 the
                        // dialog is hidden and the flag reset as well.
                        default:
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            break;
                    }
                } else {
                    // No HTTP reply at all, so the dialog is hidden and the user is told the
                    // connection or server timed out.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("iUserID", getuser_id);
                map.put("offset", Offset);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("api_token", get_token);
                return map;
            }
        };
        // Returns at once; the listeners above run when Volley delivers the response or the error.
        requestQueue.add(stringRequest);
    }


}
