/*
 * Lists the bicycles that other users have transferred to the signed-in user, loading them from
 * the server page by page. onViewCreated reads the user id, API token, name and account type from
 * shared preferences and fills the drawer header. It then chooses a bottom navigation menu for the
 * account type and clears the shared static list. Next it requests the first page with offset "0"
 * and attaches an endless scroll listener that asks for the next page. get_received_property_data
 * posts the request, parses each returned bicycle into a ReceivedBicycle_Model appended to the
 * static list, and handles the empty-result, parse-failure, network-failure and 403
 * session-expired cases.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.ralmevia.userapp.Adapter.ReceivedBicycleAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.EndlessRecyclerViewScrollListener;
import com.ralmevia.userapp.Model.ReceivedBicycle_Model;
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

public class Received_bicycle extends Fragment {
/**
 * Static, so the rows outlive any single fragment instance and are shared by all of them;
 * onViewCreated clears it before the first fetch, and the offset for later pages is taken from its
 * size.
 */
public static ArrayList<ReceivedBicycle_Model> list_received_property =new ArrayList<>();
    private RecyclerView received_property_recyclerview;
    private ReceivedBicycleAdapter receivedpropertyAdapter;
    private CShowProgress cShowProgress;
    /**
     * Static and public; each new view overwrites it, so it refers to the placeholder of the most
     * recently created view.
     */
    public static LinearLayout img_oops_received;
    /**
     * Set to 1 while a progress dialog is showing, so a second request sent before the first
     * answers does not open another dialog; every response and error path resets it to 0.
     */
    public int flagprogress=0;
    String get_name;
    private String getuser_id;
    private String get_token;
    LinearLayout received_property_layout;
    Toolbar change_toolbar;
    ImageView profile_image;
    /**
     * Account type from preferences; it defaults to "" when absent, so the equals checks below
     * never see null.
     */
    String sType;
    private ReceivedBicycle_Model receivedBicycle_Model;
    EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Factory with no arguments; the fragment needs no bundle because everything it uses comes
     * from shared preferences and the network.
     */
    public static Received_bicycle createFornew() {
        return new Received_bicycle();
    }


    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_received_bicycle, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        change_toolbar = (Toolbar)view.findViewById(R.id.change_toolbar);
        change_toolbar.setNavigationIcon(R.drawable.hamburger);
        // Missing keys come back as "", so an unsaved user id or token is still sent, only as an
        // empty value.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag",getuser_id);
        get_token =  sharedPreferences.getString("apitoken", "");
        // Only whether the token is present is logged, not its value.
        Log.d("get_token_romfrag", get_token != null && !get_token.isEmpty() ? "set" : "empty");
        get_name = sharedPreferences.getString("sFullName", "");
        Log.d("sFullName",""+get_name);
        sType = sharedPreferences.getString("sType", "");

        // Relies on SampleActivity having built its static sliding drawer before this view is
        // created; the header views are looked up inside that drawer, not in this fragment's
        // layout.
        View navHeader = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image = (ImageView) navHeader.findViewById(R.id.profile_image_drawer);
        change_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });

        // The second lookup runs on the view already found with the same id, and a view matches
        // its own id, so it returns that same TextView.
        SampleActivity.mytext = (TextView) navHeader.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname",""+get_name);
        SampleActivity.mytext.setText(get_name);
        received_property_layout = view.findViewById(R.id.received_property_layout);
        img_oops_received = view.findViewById(R.id.img_oops_received);
        received_property_recyclerview = view.findViewById(R.id.received_property_recyclerview);
        // Corporate admins get the admin menu in place of the default one; clearing first keeps
        // the default items from staying next to the inflated ones.
        if (sType.equals("corporate-admin")){
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            Menu menu1 = navigation.getMenu();
            menu1.clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            // Only the home item hands a fragment to loadFragment, so only it returns true and is
            // shown as selected by the bar; the other items switch screens through replaceFragment
            // and return false.
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;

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
                            // The bar is hidden before the property screen replaces this one,
                            // since that screen is pushed onto the back stack above it.
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });

        }
        else if (sType .equals("corporate-member")){
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            Menu menu1 = navigation.getMenu();
            menu1.clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;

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
                    }
                    return loadFragment(fragment);
                }
            });
        }

        /*------------------NAVIGAION Bottom Bar-----*/
        else {
        // Any other account type keeps the menu from the layout and uses the shared listener field
        // declared below.
        final BottomNavigationView navigation = view.findViewById(R.id.navigation);
        // The first item cannot show a checked state, so it never stays highlighted after being
        // tapped.
        navigation.getMenu().getItem(0).setCheckable(false);
        navigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
    }
    /*-----------------Adapter--------*/
    receivedpropertyAdapter = new ReceivedBicycleAdapter(getContext(),Received_bicycle.this);
    // The list is static, so rows left by an earlier instance would otherwise stay in front of the
    // rows fetched with offset 0 and appear twice.
    list_received_property.clear();
    receivedpropertyAdapter.notifyDataSetChanged();
    /*-------List data------*/
    get_received_property_data("0");
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    received_property_recyclerview.setLayoutManager(linearLayoutManager);
    received_property_recyclerview.setAdapter(receivedpropertyAdapter);
    // Each further page is requested with the current row count as offset; for example, after 10
    // rows have loaded the next request sends offset "10", so the server skips the rows already
    // shown.
    scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            get_received_property_data(""+list_received_property.size());
        }
    };
    received_property_recyclerview.addOnScrollListener(scrollListener);

    }

    /**
     * Replaces the view in R.id.container and adds the change to the back stack, so pressing back
     * returns to this list; loadFragment uses a different container and adds nothing to the back
     * stack.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /*-------------------------Add Bottom Bar Navigation Fragment--------------*/
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        // Default menu handler: each item swaps the screen, then expands or collapses the drawer's
        // bicycle, property and account sections and sets every drawer row to transparent except
        // the one for the chosen screen, which is painted statusbargreen.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    item.setChecked(false);
                    item.setIcon(R.drawable.home_select);
                    // Home starts SampleActivity again rather than swapping a fragment in this
                    // screen.
                    Intent intent = new Intent(getContext(), SampleActivity.class);
                    startActivity(intent);
                    break;

                case R.id.navigation_my_vehicle:
                    item.setIcon(R.drawable.my_vehicle_selected);
                    my_vehicle my_vehicle = new my_vehicle();
                    replaceFragment(my_vehicle);
                    SampleActivity.IsBicycleUp = false;
                    // My vehicle collapses all three drawer sections and resets their arrows to
                    // point right.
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

                case R.id.navigation_my_bicycle:
                    item.setChecked(true);
                    item.setIcon(R.drawable.my_bicycle_select);
                    MyBicycleFragment myBicycleFragment = new MyBicycleFragment();
                    replaceFragment(myBicycleFragment);
                    SampleActivity.IsPropertyUp = false;
                    SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                    SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    // My bicycle expands the bicycle section, collapses the property section and
                    // highlights the manage-bicycle row.
                    SampleActivity.IsBicycleUp = true;
                    SampleActivity.layoutBicycleShow.setVisibility(View.VISIBLE);
                    SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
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
                    Myproperty myproperty = new Myproperty();
                    replaceFragment(myproperty);
                    SampleActivity.IsBicycleUp = false;
                    SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                    SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    // My property expands the property section, collapses the bicycle section and
                    // highlights the manage-property row.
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
            }
            // Always passes null, so this handler returns false for every item; the bar therefore
            // does not mark the item itself, which is why the cases call setChecked where they
            // want a highlight.
            return loadFragment(null);
        }
    };

    /*-------------------Bottam Bar Load Fragment--------------*/
    private boolean loadFragment(Fragment fragment) {
        // A null fragment means the caller already switched screens on its own or chose nothing,
        // and false tells the navigation bar not to show the item as selected.
        if (fragment != null) {
            // Replaces the content of R.id.fragment_container in the activity's own manager with
            // nothing added to the back stack, so back does not return here after this swap.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
    /*-----------------------Get received bicycles-------*/
    public void get_received_property_data(final String offset) {
        /*--------------Show hide progressbar----------*/
        if (flagprogress==0){
            // The dialog is shown only when no earlier request still has one open; cShowProgress
            // is assigned on the first call, so later responses can always hide it.
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress=1;
        }
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // The endpoint is built from the base URL and API version held in SampleActivity's static
        // fields.
        String URLis = SampleActivity.URLis + SampleActivity.version + "bicycle/recievedbicycle";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLis,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("response_received", "" + response);
                        try {
                            JSONObject jsonpincheck = new JSONObject(response);
                            // A missing status or message key throws JSONException, which the
                            // catch below handles by only hiding the dialog.
                            String status = jsonpincheck.getString("status");
                            String msg = jsonpincheck.getString("message");
                            Log.d("checkitpin_received",""+status);
                            Log.d("mesgpin_received",""+msg);
                            // The dialog is hidden before the data array is read, so the progress
                            // state is already reset if "data" is missing and the catch runs.
                            cShowProgress.hideProgress();
                            flagprogress=0;
                            JSONArray json_data_array = jsonpincheck.getJSONArray("data");
                            // Status is read as text, so a JSON boolean true also compares equal
                            // to "true"; any other status leaves the list and views untouched.
                            if (status.equals("true")) {
                                Log.d("receivedlist", jsonpincheck.toString()+"mydatareceived");
                                int array_datalenth = json_data_array.length();
                                // An empty page has two meanings: with rows already loaded it is
                                // the end of the list and the rows are kept; with none loaded the
                                // placeholder replaces the list.
                                if (array_datalenth==0){

                                    if (list_received_property.size()>0){
                                        receivedpropertyAdapter.notifyDataSetChanged();
                                    }
                                    else {
                                        img_oops_received.setVisibility(View.VISIBLE);
                                        received_property_recyclerview.setVisibility(View.GONE);
                                        // Hides the dialog a second time after 500 ms, covering a
                                        // dialog that is still on screen then.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cShowProgress.hideProgress();
                                                flagprogress=0;
                                            }
                                        }, 500);

                                    }
                                  }
                                else {
                                    // A page with rows always restores the list and hides the
                                    // placeholder, in case an earlier empty result had shown it.
                                    img_oops_received.setVisibility(View.GONE);
                                    received_property_recyclerview.setVisibility(View.VISIBLE);
                                    for (int j = 0; j < json_data_array.length(); j++) {
                                        JSONObject jo_inside = json_data_array.getJSONObject(j);
                                        // Every key read with getString is required: a missing one
                                        // throws, the rest of the page is skipped, and rows added
                                        // earlier in this loop stay in the list.
                                        String iBicycleID = jo_inside.getString("iBicycleID");
                                        String sBicycleName = jo_inside.getString("sBicycleName");
                                        String sModel = jo_inside.getString("sModel");
                                        String sMake = jo_inside.getString("sMake");
                                        String sSerialNumber = jo_inside.getString("sSerialNumber");
                                        String sApproxValue = jo_inside.getString("sApproxValue");
                                        String sUniqueidentifyingFeatures = jo_inside.getString("sUniqueidentifyingFeatures");
                                        String sBicycleColor = jo_inside.getString("sBicycleColor");
                                        String sImage = jo_inside.getString("sImage");
                                        String isImageUploaded = jo_inside.getString("isImageUploaded");

                                        JSONObject jsonObject_bicycle = jo_inside.getJSONObject("bicycletype_detail");
                                        String iBicycleTypeID = jsonObject_bicycle.getString("iBicycleTypeID");
                                        String sTypeName = jsonObject_bicycle.getString("sTypeName");

                                        // Pin and kit fields default to empty strings, so a
                                        // bicycle with no pin or kit still builds a model.
                                        String iPinID = "";
                                        String sPin = "";
                                        String iKitID = "";
                                        String sTypeOfKit = "";
                                        // org.json returns the text "null" for a JSON null value,
                                        // so this comparison detects a bicycle sent with no pin; a
                                        // missing key would instead throw.
                                        if (!jo_inside.getString("pin_detail").equals("null")) {
                                            JSONObject jsonObject_pin = jo_inside.getJSONObject("pin_detail");
                                             iPinID = jsonObject_pin.getString("iPinID");
                                             sPin = jsonObject_pin.getString("sPin");
                                            // A pin can come with no kit, checked the same way;
                                            // both kit fields then stay empty.
                                            if (jsonObject_pin.getString("kit_detail").equals("null")) {
                                                iKitID = "";
                                                sTypeOfKit = "";
                                            } else {
                                                JSONObject jsonObject_kit_detail = jsonObject_pin.getJSONObject("kit_detail");
                                                iKitID = jsonObject_kit_detail.getString("iKitID");
                                                sTypeOfKit = jsonObject_kit_detail.getString("sTypeOfKit");
                                            }
                                        }
                                        // Sender details are required for every row, unlike pin
                                        // and kit details.
                                        JSONObject jsonObject_sender = jo_inside.getJSONObject("sender_detail");
                                        String iUserID = jsonObject_sender.getString("iUserID");
                                        String sEmailID = jsonObject_sender.getString("sEmailID");
                                        // The constructor takes eighteen positional strings; the
                                        // colour comes last, after the kit fields, not next to the
                                        // other bicycle fields.
                                        receivedBicycle_Model = new ReceivedBicycle_Model(iBicycleID, sBicycleName, sModel, sMake, sSerialNumber,
                                                sApproxValue, sUniqueidentifyingFeatures, sImage, isImageUploaded,
                                                iBicycleTypeID, sTypeName, iPinID, sPin, iUserID, sEmailID, iKitID,
                                                sTypeOfKit, sBicycleColor);
                                        list_received_property.add(receivedBicycle_Model);
                                        // The adapter is notified and attached again after each
                                        // added row, not once after the loop.
                                        receivedpropertyAdapter.notifyDataSetChanged();
                                        received_property_recyclerview.setAdapter(receivedpropertyAdapter);
                                    }Log.d("list_received",list_received_property.size()+"hi");
                                    // As in the empty case, the dialog is hidden again 500 ms
                                    // after the page is processed.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cShowProgress.hideProgress();
                                            flagprogress=0;
                                        }
                                    }, 500);
                                }
                            }
                        } catch (JSONException e) {
                            // On a parse failure the user sees no message; only the dialog is
                            // closed and the flag reset so the next request can show it again.
                            e.printStackTrace();
                            cShowProgress.hideProgress();
                            flagprogress=0;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        NetworkResponse networkResponse = error.networkResponse;
                        // A server reply with a body always closes the dialog; only status 403
                        // leads to any further handling, and other statuses end silently.
                        if(networkResponse != null && networkResponse.data != null) {
                            cShowProgress.hideProgress();
                            flagprogress=0;
                            if(networkResponse.statusCode==403){
                                if(networkResponse != null && error.networkResponse.data != null){
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        // The error body is decoded as UTF-8 text only so it can
                                        // be logged.
                                        String errors = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                        Log.e("Network Response again", errors);
                                    }
                                    Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                    // finishAffinity closes this activity and those beneath it in
                                    // the task before LoginActivity starts, so back cannot return
                                    // to screens of the expired session.
                                    getActivity().finishAffinity();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);

                                }
                            }
                        }else{
                            // No server body means the request failed before a reply came back,
                            // such as a timeout or lost connection.
                            cShowProgress.hideProgress();
                            flagprogress=0;
                            // A duration of 0 is the value of Toast.LENGTH_SHORT.
                            Toast.makeText(getContext(), "Poor internet connection or server timeout", 0).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields of the POST body; offset is the row count passed in as text,
                // "0" for the first page.
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                params.put("offset", offset);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token saved at sign-in goes in an api_token header; a 403 reply to it
                // triggers the session-expired path above.
                headers.put("api_token", get_token);
                return headers;
            }
        };
        // Uses the queue held by MyApplication, so this request goes through the same queue as the
        // app's other calls to it.
        requestQueue.add(stringRequest);
    }
}
