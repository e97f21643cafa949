/*
 * Shows the signed-in user's transferred bicycles as a paged list loaded from the server, and
 * wires up the drawer and bottom navigation around it. onViewCreated reads the user id, token,
 * full name and user type from the "IDvalue" preferences. It builds a bottom navigation menu whose
 * items and handling depend on that type, and queues a POST for offset "0". It then attaches an
 * endless-scroll listener that asks for the next page at an offset equal to the number of rows
 * already held. Each response is parsed into TransferBicycledata rows appended to the static
 * list_transfer_property, and the adapter is notified after every row. The flagprogress field ties
 * requests to the single progress dialog so overlapping requests open it only once.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.TransferBicycleAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.EndlessRecyclerViewScrollListener;
import com.ralmevia.userapp.Model.TransferBicycledata;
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

public class Transfer_BicycleList extends Fragment {


    /**
     * Image view in the sliding drawer's header, looked up from the activity's static drawer
     * layout when the view is created.
     */
    ImageView profile_image;
    /**
     * API token read from preferences; sent as the api_token request header of every page request.
     */
    private String get_token;
    /**
     * User id read from preferences; sent as the iUserID form field so the server returns that
     * user's transfers.
     */
    private String getuser_id;
    String get_name;

    private RecyclerView trans_property_recyclerview;
    /**
     * Progress guard: 0 means this fragment is not showing the progress dialog, 1 means it is. A
     * request only opens the dialog when this is 0, so a scroll-triggered page request made while
     * an earlier one is still pending does not open a second dialog.
     */
    public int flagprogress = 0;
    public static EditText serial_num;

    TextView errortvformsg;

    private TransferBicycleAdapter transferProperty;
    private TransferBicycledata transferPropertydata;

    /**
     * Static list of parsed rows, shared across instances of this fragment. It is cleared when the
     * view is created, grows with every page, and its size is the offset sent for the next page.
     */
    public static ArrayList<TransferBicycledata> list_transfer_property = new ArrayList<TransferBicycledata>();

    private LinearLayout img_oops_transfer;
    /**
     * Static "oops" layout for the received list, looked up from this fragment's view.
     */
    public static LinearLayout img_oops_received;
    EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Shared progress dialog helper, fetched with getInstance only when flagprogress is 0; every
     * response path hides it through this field.
     */
    private CShowProgress cShowProgress;
    LinearLayout trans_property_layout;

    /**
     * User type from preferences. "corporate-admin" and "corporate-member" get the admin menu, and
     * any other value, including the "" default, keeps the layout's own menu.
     */
    String sType;


    FragmentActivity myContext;
    Toolbar change_toolbar;

    /**
     * Factory that returns a new instance with no arguments bundle, so all state comes from
     * preferences and static fields.
     */
    public static Transfer_BicycleList createFornew() {
        Transfer_BicycleList f = new Transfer_BicycleList();
        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_transfer__bicycle_list, container, false);
    }

    /**
     * Runs after the layout is inflated. Every lookup here uses the given view or static
     * SampleActivity members, and the first page request is queued before the adapter exists (see
     * below).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Kept for loadFragment, which swaps fragments through the activity's support fragment
        // manager.
        myContext = getActivity();
        change_toolbar = view.findViewById(R.id.change_toolbar);
        // The toolbar's navigation icon opens the activity's sliding drawer through the static
        // slidingRootNav.
        change_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleActivity.slidingRootNav.openMenu();

            }
        });
        change_toolbar.setNavigationIcon(R.drawable.hamburger);



        //Get user id, token and type
        SharedPreferences sp1 = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        // Defaults to "" when no user id is stored, and "" is then sent as iUserID.
        getuser_id = sp1.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);

        get_token = sp1.getString("apitoken", "");


        //get name of user
        get_name = sp1.getString("sFullName", "");
        Log.d("sFullName", "" + get_name);

        sType = sp1.getString("sType", "");

        //get left slider layout
        View leftdrawer = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image = leftdrawer.findViewById(R.id.profile_image_drawer);
        SampleActivity.mytext = leftdrawer.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname", "" + get_name);

        // Shows the stored full name in the drawer header, so the drawer reflects the current user
        // each time this screen is built.
        SampleActivity.mytext.setText(get_name);



        //get trans property layout
        trans_property_layout = view.findViewById(R.id.trans_property_layout);
        trans_property_recyclerview = view.findViewById(R.id.trans_property_recyclerview);

        img_oops_transfer = view.findViewById(R.id.img_oops_transfer);
        img_oops_received = view.findViewById(R.id.img_oops_received);

        errortvformsg = view.findViewById(R.id.errortvformsg);

        //if user type is admin
        if (sType.equals("corporate-admin")) {

            // Admin branch: the layout's default menu is replaced by the admin menu before the
            // listener is set.
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            // inflateMenu adds items to the existing menu, so clearing it first prevents the admin
            // items from being appended after the default ones.
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    // Only the home case assigns a fragment. The other cases navigate through
                    // replaceFragment and leave this null, so loadFragment returns false and the
                    // bottom bar does not mark those items as selected.
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            // Tells the activity that back navigation is at the home level; the
                            // other admin destinations set it to false.
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            // The bar is hidden before moving to Myproperty.
                            navigation.setVisibility(View.GONE);
                            Myproperty ff = new Myproperty();
                            replaceFragment(ff);
                            break;

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;

                    }

                    // Returns true only for home, after HomeFragment has replaced the content of
                    // fragment_container without a back-stack entry.
                    return loadFragment(fragment);
                }
            });

        }

        //if user type is member
        else if(sType.equals("corporate-member")){


            // Member branch: the same admin menu and the same per-item handling as the admin
            // branch above.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    Fragment fragment = null;
                    switch (item.getItemId()) {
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
                            Myproperty ff = new Myproperty();
                            replaceFragment(ff);
                            break;

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;

                    }

                    // As in the admin branch, true only when home loaded a fragment.
                    return loadFragment(fragment);
                }
            });
        }
        else {

            //bottom navigation view

            BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);

            // Makes the first item uncheckable, so the home item is never shown as the selected
            // one in this default menu.
            navigation.getMenu().getItem(0).setCheckable(false);


            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    // Every case in this branch ends by returning loadFragment(null), which is
                    // false. The bar's own selection highlight therefore never moves, and any
                    // checked state comes from the explicit setChecked calls.
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);
                            // Home starts SampleActivity again instead of swapping a fragment in
                            // place.
                            Intent intent = new Intent(getContext(), SampleActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.navigation_my_bicycle:

                            item.setChecked(true);
                            item.setIcon(R.drawable.my_bicycle_select);
                            MyBicycleFragment f = new MyBicycleFragment();
                            // Swaps MyBicycleFragment into the container with a back-stack entry.
                            // The static drawer views below are then updated so the drawer matches
                            // the new screen.
                            replaceFragment(f);

                            // Collapses the property section of the drawer and expands the bicycle
                            // section, turning each arrow icon right or down to match its open
                            // state.
                            SampleActivity.IsPropertyUp = false;
                            SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            SampleActivity.IsBicycleUp = true;
                            SampleActivity.layoutBicycleShow.setVisibility(View.VISIBLE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

                            // Highlights only the manage-bicycle row in green and makes every
                            // other drawer row transparent, so exactly one row looks active.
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

                        case R.id.navigation_my_vehicle:

                            item.setIcon(R.drawable.my_vehicle_selected);

                            my_vehicle my_vehicle = new my_vehicle();
                            // Vehicle screen goes into the container with a back-stack entry.
                            replaceFragment(my_vehicle);

                            // Collapses the bicycle, property and account sections of the drawer,
                            // since the vehicle entry belongs to none of them.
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

                            // Set last, after every other row has been made transparent, so the
                            // vehicle row ends up as the only green row.
                            SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));

                            break;

                        case R.id.navigation_myproperty:

                            item.setChecked(true);
                            item.setIcon(R.drawable.my_property_select);

                            Myproperty ff = new Myproperty();
                            // Myproperty goes into the container with a back-stack entry, as with
                            // the other items in this menu.
                            replaceFragment(ff);

                            SampleActivity.IsBicycleUp = false;
                            SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            // Expands the property section and highlights manage-property,
                            // mirroring the bicycle case.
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

                    return loadFragment(null);
                }
            });


        }

        //get transferred property data

        get_transferred_property_data("0");


        // The first request was queued before this adapter existed. That works because Volley
        // delivers responses on the main thread only after this method returns, so
        // transferProperty and the cleared list are both in place when parsing starts.
        transferProperty = new TransferBicycleAdapter(getContext());
        // Empties rows left in the static list by an earlier instance, so the first page is
        // appended to an empty list and offsets start from zero.
        list_transfer_property.clear();
        transferProperty.notifyDataSetChanged();


        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Vertical linear layout; the same manager is handed to the scroll listener, which needs
        // it to know how far the list has scrolled.
        trans_property_recyclerview.setLayoutManager(llm);
        trans_property_recyclerview.setAdapter(transferProperty);
        scrollListener = new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The next offset is the number of rows already held, not the page number. After a
                // first page of 10 rows the request sends offset "10". The page and
                // totalItemsCount arguments are not used.
                String offset = list_transfer_property.size() + "";
                get_transferred_property_data(offset);
            }
        };
        trans_property_recyclerview.addOnScrollListener(scrollListener);

    }


    // method for load fragment
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Swaps a fragment into R.id.fragment_container through the activity's support fragment
     * manager without a back-stack entry. The boolean is used as the navigation listener's result:
     * true only when a fragment was given, false for null with no transaction.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            myContext.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    //*******************************************************************     Get Transferred Property     *******************************************************************

    public void get_transferred_property_data(String Offset) {

        // Opens the progress dialog only when none is open for this fragment. The first call and
        // each call after a response has reset the flag show it, while a call made during a
        // pending request does not.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            Context context = getContext();
            cShowProgress.showProgress(context);
            flagprogress = 1;
        }



        RequestQueue queue = MyApplication.requestQueue(getActivity());
        // The endpoint is built from the activity's static base URL and version plus the
        // transferred-bicycle path.
        String uri = SampleActivity.URLis + SampleActivity.version + "/bicycle/transferredbicycle";

        // POST whose form body comes from getParams and whose headers come from getHeaders below.
        // Both listeners run on the main thread.
        StringRequest request = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String responce) {
                Log.d("response", "" + responce);
                try {

                    // A body that is not a JSON object throws JSONException here, which ends in
                    // the catch block with a toast.
                    JSONObject obj = new JSONObject(responce);


                    // Both keys must exist, or getString throws and the catch block runs. Message
                    // is only logged.
                    String status = obj.getString("status");
                    String message = obj.getString("message");

                    Log.d("checkitpin", "" + status);
                    Log.d("mesgpin", "" + message);

                    Log.d("json_transfereproperty", obj.toString());

                    // The dialog is hidden as soon as status and message are read, before status
                    // is checked. A status other than "true" therefore leaves the list untouched
                    // with no message shown.
                    cShowProgress.hideProgress();
                    flagprogress = 0;

                    if (status.equals("true")) {

                        JSONArray dataJSONArray = obj.getJSONArray("data");

                        // An empty data array means different things by list state. With rows
                        // already held it is the end of paging and only a refresh happens. With
                        // none it means nothing was ever transferred, so the "oops" layout
                        // replaces the list.
                        if (dataJSONArray.length() == 0) {

                            int size = list_transfer_property.size();

                            if(size>0){
                                transferProperty.notifyDataSetChanged();
                            }
                            else {
                                img_oops_transfer.setVisibility(View.VISIBLE);
                                trans_property_recyclerview.setVisibility(View.GONE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Repeats the hide and flag reset after 500 ms for the
                                        // empty-list case.
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;

                                    }

                                }, 500);
                           }

                        } else {

                            // A non-empty page restores the list and hides the "oops" layout, in
                            // case an earlier empty response had swapped them.
                            img_oops_transfer.setVisibility(View.GONE);
                            trans_property_recyclerview.setVisibility(View.VISIBLE);

                            // Declared outside the loop, but reset at the top of each pass so a
                            // row without bicycle type, pin or kit data does not inherit the
                            // values of the row before it.
                            String kitId = "", kitType = "", bicycleTypeID = "", bicycleTypeName = "", pinId = "", pinNumber = "";


                            for (int i = 0; i < dataJSONArray.length(); i++) {
                                JSONObject dataobj = dataJSONArray.getJSONObject(i);
                                kitId = ""; kitType = ""; bicycleTypeID = ""; bicycleTypeName = ""; pinId = ""; pinNumber = "";

                                //transfered property detail
                                String iBicycleID = dataobj.getString("iBicycleID").toString();
                                String sBicycleName = dataobj.getString("sBicycleName").toString();
                                String sModel = dataobj.getString("sModel").toString();
                                String sMake = dataobj.getString("sMake").toString();
                                String sSerialNumber = dataobj.getString("sSerialNumber").toString();
                                String sApproxValue = dataobj.getString("sApproxValue").toString();
                                String uniqueIdentifyingFeatures = dataobj.getString("sUniqueidentifyingFeatures").toString();
                                String sBicycleColor = dataobj.getString("sBicycleColor").toString();
                                // org.json's getString turns a JSON null into the text "null", so
                                // image name and upload flag can arrive as that text.
                                String imgName = dataobj.getString("sImage");
                                String isImageUploaded = dataobj.getString("isImageUploaded");

                                //bicycletype_detail data

                                if (dataobj.has("bicycletype_detail")) {


                                    JSONObject bicycleTypeDetails = dataobj.getJSONObject("bicycletype_detail");

                                    bicycleTypeID = bicycleTypeDetails.getString("iBicycleTypeID").toString();
                                    bicycleTypeName = bicycleTypeDetails.getString("sTypeName").toString();

                                }

                                //pin_details
                                if (dataobj.has("pin_detail")) {


                                    // Read as a string first because a JSON null comes back as the
                                    // text "null". Only a non-null value is then parsed as an
                                    // object.
                                    String parsePin = dataobj.getString("pin_detail");


                                    if (parsePin.equals("null")) {

                                        Log.d("not value", "not value here");

                                    } else {

                                        JSONObject pinDetails = dataobj.getJSONObject("pin_detail");
                                        // An empty pin object leaves pin and kit fields as "". A
                                        // non-empty one must also carry a kit_detail key, which
                                        // may be JSON null.
                                        if (pinDetails.length() > 0) {

                                            pinId = pinDetails.getString("iPinID").toString();
                                            pinNumber = pinDetails.getString("sPin").toString();

                                            //kit details
                                            String parseKit = pinDetails.getString("kit_detail");


                                            // A null kit keeps kit id and type empty; otherwise
                                            // both are read from the nested object.
                                            if (parseKit.equals("null")) {
                                                kitId = "";
                                                kitType = "";
                                            } else {
                                                JSONObject kitDetails = pinDetails.getJSONObject("kit_detail");
                                                kitId = kitDetails.getString("iKitID").toString();
                                                kitType = kitDetails.getString("sTypeOfKit").toString();

                                            }
                                        }

                                    }

                                }

                                //receiver detail
                                JSONObject receiverDetails = dataobj.getJSONObject("receiver_detail");
                                // receiver_detail and its five text fields are required for every
                                // row, or the page parse stops in the catch block.
                                String receiverID = receiverDetails.getString("iUserID").toString();
                                String receiverEmail = receiverDetails.getString("sEmailID").toString();
                                String receiverFULLname = receiverDetails.getString("full_name").toString();
                                String receiverAddress = receiverDetails.getString("address_line").toString();
                                String receiverPhone = receiverDetails.getString("sPhone").toString();

                                // The four address sub-objects are fetched as strings only to test
                                // each one for JSON null before parsing.
                                String parsestate = receiverDetails.getString("state_detail");
                                String parsecounty = receiverDetails.getString("county_detail");
                                String parsecity = receiverDetails.getString("city_detail");
                                String parsezip = receiverDetails.getString("zipcode_detail");

                                Log.d("null_state", parsestate + "nullstate");
                                Log.d("null_county", parsecounty + "nullcounty");
                                Log.d("null_city", parsecity + "nullcity");
                                Log.d("null_zip", parsezip + "nullzip");

                                // If any one of the four is null, all eight address fields go in
                                // as "", even those that were present. For example, a receiver
                                // with a state but a null zip code gets an empty state id and name
                                // too.
                                if (parsestate.equals("null") || parsecounty.equals("null") || parsecity.equals("null") || parsezip.equals("null")) {


                                    // arraylist of data
                                    transferPropertydata = new TransferBicycledata(iBicycleID,sBicycleName,sModel,sMake,sSerialNumber,sApproxValue,kitId,kitType,uniqueIdentifyingFeatures,imgName,isImageUploaded,bicycleTypeID,bicycleTypeName,pinId,pinNumber,receiverID,receiverEmail,receiverFULLname,receiverAddress,receiverPhone,"","","","","","","","",sBicycleColor);

                                    // Each row is appended to the static list and the adapter is
                                    // notified straight away, once per row.
                                    list_transfer_property.add(transferPropertydata);
                                    transferProperty.notifyDataSetChanged();
                                } else {
                                    // Reached only when all four address parts are non-null, and
                                    // each must then be an object with its id and name keys.
                                    JSONObject stateDetails = receiverDetails.getJSONObject("state_detail");
                                    String stateID = stateDetails.getString("iStateID").toString();
                                    String stateName = stateDetails.getString("sStateName").toString();

                                    JSONObject countyDetails = receiverDetails.getJSONObject("county_detail");
                                    String countyID = countyDetails.getString("iCountyID").toString();
                                    String countyName = countyDetails.getString("sCountyName").toString();

                                    JSONObject cityDetails = receiverDetails.getJSONObject("city_detail");
                                    String cityID = cityDetails.getString("iCityID").toString();
                                    String cityName = cityDetails.getString("sCityName").toString();

                                    JSONObject zipDetails = receiverDetails.getJSONObject("zipcode_detail");
                                    String zipID = zipDetails.getString("iZipCodeID").toString();
                                    String zipName = zipDetails.getString("sZipcode").toString();

                                    // arraylist of data
                                    transferPropertydata = new TransferBicycledata(iBicycleID,sBicycleName,sModel,sMake,sSerialNumber,sApproxValue,kitId,kitType,uniqueIdentifyingFeatures,imgName,isImageUploaded,bicycleTypeID,bicycleTypeName,pinId,pinNumber,receiverID,receiverEmail,receiverFULLname,receiverAddress,receiverPhone,stateID,stateName,countyID,countyName,cityID,cityName,zipID,zipName,sBicycleColor);

                                    // Same append-and-notify as the branch above, now with the
                                    // full receiver address.
                                    list_transfer_property.add(transferPropertydata);
                                    transferProperty.notifyDataSetChanged();
                                }
                            }

                            // After the loop, the dialog is hidden again and the flag reset after
                            // 500 ms, matching the empty-list path.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;

                                }

                            }, 500);


                        }

                    }

                } catch (JSONException e) {
                    // Any parse failure hides the dialog and resets the flag, so the next scroll
                    // can open it again, then shows a generic toast.
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No network response at all covers timeouts and lost connections: the dialog is
                // hidden and a connection message is shown.
                if (error.networkResponse == null || error.networkResponse.data == null) {

                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();


                } else if (error.networkResponse.statusCode == 403) {

                    //get response body and parse with appropriate encoding
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        // The error body is decoded as UTF-8 only on KitKat and later, where
                        // StandardCharsets exists, and is only logged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        }

                        // A 403 is treated as an expired session: every activity in the task is
                        // finished and the login screen is started.
                        Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                        getActivity().finishAffinity();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Any other HTTP error status hides the dialog, resets the flag and shows a
                    // generic message.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }


            }
        }) {
            // Form body: the stored user id plus the offset captured from this call, "0" for the
            // first page and the list size for later pages.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                param.put("iUserID", getuser_id);
                param.put("offset", Offset);
                return param;
            }

            // Sends the stored token in the api_token header. An empty stored token is sent as "".
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token", get_token);
                return params;
            }
        };
        // Queuing starts the request asynchronously; this method returns at once, and results
        // arrive through the listeners above.
        queue.add(request);

    }


}
