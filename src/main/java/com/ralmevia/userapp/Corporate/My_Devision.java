/*
 * A fragment that lists the signed-in user's divisions, fetched from a server, and offers a button
 * that opens Add_Division in add mode. onAttach keeps the host activity, onCreateView inflates the
 * layout, and onViewCreated reads the user ID, token, name and account type from the "IDvalue"
 * preferences before it attaches the adapter and calls getMyDivisionData. That request fills the
 * static divisiondataList and switches between the list and an empty-state view. The stored
 * account type picks how the bottom navigation bar is set up. The progress dialog and the
 * flagprogress marker are static, so every instance shares them.
 */
package com.ralmevia.userapp.Corporate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.ManageDevisionAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Devisiondata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.Vehicle.my_vehicle;
import com.ralmevia.userapp.fragment.HomeFragment;
import com.ralmevia.userapp.fragment.MyBicycleFragment;
import com.ralmevia.userapp.fragment.Myproperty;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows the divisions returned for the stored user ID. Its content and bottom
 * navigation depend on values saved in shared preferences.
 */
public class My_Devision extends Fragment {
    Toolbar toolbar;
    /**
     * Account type from preferences. "corporate-admin" and "corporate-member" get the admin menu,
     * and any other value, including the "" default, keeps the layout's own menu.
     */
    private String sType;
    ImageView profile_image;
    /**
     * The user ID and token default to "" when absent. getParams and getHeaders read them when the
     * request is sent, so they must be loaded before getMyDivisionData runs.
     */
    private String getuser_id, get_token, get_name;
    /**
     * Set in onAttach. loadFragment needs it for the activity's support fragment manager.
     */
    private FragmentActivity myContext;
    /**
     * Static, so every instance of this fragment shares one list. It is cleared in onViewCreated
     * and again for each parsed server response, then refilled in server order.
     */
    public static List<Devisiondata> divisiondataList = new ArrayList<>();
    private RecyclerView frag_division_recyclerview;
    private ScrollView scroll_room;
    private ManageDevisionAdapter mAdapter;
    /**
     * Static progress dialog holder. It is shown in getMyDivisionData and hidden on every path of
     * the response and error handlers.
     */
    public static CShowProgress cShowProgress;
    /**
     * Static empty-state view, shown in place of the scroll view when the server returns an empty
     * "data" array.
     */
    public static LinearLayout oops_img;
    /**
     * Holds the row most recently built while parsing the response.
     */
    public Devisiondata roomdata;
    /**
     * 0 means getMyDivisionData may show the dialog, and 1 means one is already showing. Every
     * response path sets it back to 0. A second call made while it is 1 sends the request without
     * showing another dialog.
     */
    public static int flagprogress = 0;
    private ImageView btn_Add;
    public Dialog alertDialog;
    Typeface tf;

    // instance for this fragment
    public static My_Devision createFornew() {
        // No arguments bundle is attached, and this fragment reads no arguments.
        My_Devision room_fragment = new My_Devision();
        return room_fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity, or this cast throws ClassCastException. The
        // reference is kept for loadFragment.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_devision, container, false);
    }

    /**
     * Runs once the view exists. It loads preferences, wires the drawer header and list, starts
     * the fetch, then sets up navigation for the account type.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tf = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
        toolbar = (Toolbar) view.findViewById(R.id.change_toolbar);
        // The toolbar's navigation button opens the sliding menu held statically on
        // SampleActivity, so that activity must have set slidingRootNav first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });
        toolbar.setNavigationIcon(R.drawable.hamburger);
        // Every read below falls back to "" rather than null, so the equals checks on sType cannot
        // throw.
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id=sharedPreferences.getString("user_id","");
        Log.d("user_id_roomfrag",""+getuser_id);
        get_token=sharedPreferences.getString("apitoken","");
        Log.d("useridfrag",""+getuser_id);
        get_name=sharedPreferences.getString("sFullName","");
        Log.d("sFullName",""+get_name);
        sType=sharedPreferences.getString("sType","");

        // The drawer header belongs to SampleActivity's sliding layout, not to this fragment's
        // view. The shared name TextView is updated here with the stored full name.
        View headerView = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image = (ImageView) headerView.findViewById(R.id.profile_image_drawer);
        SampleActivity.mytext = (TextView) headerView.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname",""+get_name);
        SampleActivity.mytext.setText(get_name);
        btn_Add = (ImageView) view.findViewById(R.id.btn_Add);
        oops_img = (LinearLayout) view.findViewById(R.id.img_oops);
        scroll_room = (ScrollView) view.findViewById(R.id.scroll_room);
        // Clearing before the adapter is attached keeps rows left in the static list by an earlier
        // instance from showing.
        divisiondataList.clear();
        cShowProgress = cShowProgress.getInstance();
        frag_division_recyclerview = (RecyclerView) view.findViewById(R.id.frag_division_recyclerview);
        frag_division_recyclerview.setHasFixedSize(true);
        mAdapter = new ManageDevisionAdapter(getContext(), this);
        mAdapter.notifyDataSetChanged();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        frag_division_recyclerview.setLayoutManager(linearLayoutManager);
        frag_division_recyclerview.setAdapter(mAdapter);

        // Called after the adapter is set, so the notifyDataSetChanged calls in the response reach
        // an attached adapter.
        getMyDivisionData();

        btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add_Division is told through its "type" argument that it is adding, not editing.
                // It goes on the back stack, so back returns here.
                Fragment fragment = new Add_Division();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Bundle bundle=new Bundle();
                bundle.putString("type","add");
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // The admin and member branches inflate the same admin menu and use the same handlers.
        if(sType.equals("corporate-admin")){
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear(); //clear old inflated items.
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Only the home case assigns fragment. The vehicle and property cases swap
                    // screens through replaceFragment, so loadFragment returns false for them and
                    // BottomNavigationView does not mark them selected through the return value.
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            // The home case sets SampleActivity.backflag to true, and the property
                            // case sets it to false.
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle vehicleFragment = new my_vehicle();
                            replaceFragment(vehicleFragment);
                            break;
                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            // The property case also hides the whole bottom bar.
                            navigation.setVisibility(View.GONE);
                            Myproperty propertyFragment = new Myproperty();
                            replaceFragment(propertyFragment);
                            break;
                    }

                    // Home goes into R.id.fragment_container through the activity's manager with
                    // no back stack. The other cases go into R.id.container through
                    // replaceFragment with a back stack.
                    return loadFragment(fragment);
                }
            });
        }
        else if(sType.equals("corporate-member")) {
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear(); //clear old inflated items.
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Same handling as the admin branch above.
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle vehicleFragment = new my_vehicle();
                            replaceFragment(vehicleFragment);
                            break;
                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);
                            Myproperty propertyFragment = new Myproperty();
                            replaceFragment(propertyFragment);
                            break;
                    }

                    return loadFragment(fragment);
                }
            });
        } else{
            // This branch keeps the menu from the layout and only makes its first item
            // non-checkable.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().getItem(0).setCheckable(false);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            // Home is unchecked and opens a new SampleActivity instead of swapping
                            // a fragment.
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);
                            Intent intent = new Intent(getContext(), SampleActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.navigation_my_bicycle:
                            item.setIcon(R.drawable.my_bicycle_select);
                            // Bicycle opens the bicycle screen, expands the bicycle section of the
                            // drawer and collapses the property section. It highlights the
                            // manage-bicycle row green and makes every other listed drawer row
                            // transparent.
                            MyBicycleFragment bicycleFragment = new MyBicycleFragment();
                            replaceFragment(bicycleFragment);
                            SampleActivity.IsPropertyUp = false;
                            SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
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

                        case R.id.navigation_my_vehicle:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            // Vehicle collapses the bicycle, property and account drawer sections,
                            // makes the other rows transparent and highlights the my-vehicle row.
                            my_vehicle vehicleFragment = new my_vehicle();
                            replaceFragment(vehicleFragment);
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

                        case R.id.navigation_myproperty:
                            item.setChecked(true);
                            item.setIcon(R.drawable.my_property_select);
                            // Property expands the property drawer section, collapses bicycle, and
                            // highlights the manage-property row.
                            Myproperty propertyFragment = new Myproperty();
                            replaceFragment(propertyFragment);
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
    }

        // In this branch no case assigns fragment, so this always returns false and loadFragment
        // commits nothing.
        return loadFragment(fragment);
    }

});

}
    }
    //common fragment to replace
    public void replaceFragment(Fragment someFragment) {
        // Uses the manager this fragment belongs to and adds the swap to the back stack, so back
        // returns here. The commit runs asynchronously.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Returns true only when a fragment was committed. With null it does nothing and returns
     * false.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            // R.id.fragment_container is filled through the activity's support manager without a
            // back stack, so back does not restore this screen.
            myContext.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Sends one POST for the user's divisions and returns at once. The listeners below then
     * rebuild divisiondataList, update the views and hide the progress dialog.
     */
    public void getMyDivisionData() {
        // If a previous call has not yet finished, the dialog is already up and is not shown
        // again.
        if (flagprogress == 0) {
            cShowProgress = cShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        // The request queue comes from MyApplication rather than being created per call.
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // The endpoint is SampleActivity's static base URL and version prefix followed by
        // "corporate/getdivision".
        String URL = SampleActivity.URLis + SampleActivity.version + "corporate/getdivision";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The list is cleared as soon as the response parses, before the status is
                    // checked, so a repeated fetch replaces rows rather than appending.
                    divisiondataList.clear();
                    String res = jsonObject.getString("status");
                    Log.d("myjsonobj", jsonObject.toString() + "myobj");
                    // getString turns a JSON boolean true into "true", so either form passes. Any
                    // other status leaves the views as they are and hides the progress dialog.
                    if (res.equals("true")) {
                        // A missing "data" array, or a missing field in any element, throws
                        // JSONException. The catch below prints it, hides the progress
                        // dialog and shows a message.
                        int iData = jsonObject.getJSONArray("data").length();
                        // With for example three elements, the list is shown and three rows are
                        // appended in array order.
                        if (iData > 0) {
                            oops_img.setVisibility(View.GONE);
                            scroll_room.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String id = jsonObject1.getString("iDivisionID");
                                String sRoomName = jsonObject1.getString("sDivisionName");
                                String sStreetName = jsonObject1.getString("sDivisiondescription");
                                // Each element needs iDivisionID, sDivisionName and
                                // sDivisiondescription, passed in the constructor's order:
                                // description, ID, name.
                                roomdata = new Devisiondata(sStreetName, id, sRoomName);

                                divisiondataList.add(roomdata);
                                // The adapter is notified after each row is added, so three rows
                                // cause three notifications.
                                mAdapter.notifyDataSetChanged();
                            }
                            // Volley delivers responses on the main thread, so this Handler posts
                            // there. The dialog stays up 500 ms after the list is filled, and
                            // flagprogress stays 1 for that time.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress=0;
                                }
                            }, 500);
                        } else {
                            // An empty array shows the empty-state view, hides the list and closes
                            // the dialog at once.
                            oops_img.setVisibility(View.VISIBLE);
                            scroll_room.setVisibility(View.GONE);
                            cShowProgress.hideProgress();
                            flagprogress=0;
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress=0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress=0;
                    // The message uses getContext(), which is taken from whichever fragment
                    // instance made the request.
                    Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley leaves networkResponse null when no response arrived, for example on a
                // timeout or with no connection.
                NetworkResponse response = error.networkResponse;
                if (response == null || response.data == null) {
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                    //poor connectivity or no internet
                    cShowProgress.hideProgress();
                    flagprogress=0;
                }else{
                    // server error
                    cShowProgress.hideProgress();
                    flagprogress=0;
                    // On 403 the body is logged and the session is treated as expired.
                    if (error.networkResponse.statusCode == 403 && error.networkResponse != null && error.networkResponse.data != null) {
                        String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        Log.e("Network Response again", responseBody);
                        Activity activity = getActivity();
                        // The fragment may already be detached when the error arrives, in which
                        // case getActivity() returns null and nothing is shown.
                        if (activity != null) {
                            Toast.makeText(activity, "Session Expired", Toast.LENGTH_SHORT).show();
                            // finishAffinity closes this activity and the ones below it in the
                            // task before the login screen starts, so back does not return to
                            // them.
                            activity.finishAffinity();
                            Intent i = new Intent(activity, LoginActivity.class);
                            activity.startActivity(i);
                        }
                    }
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("iUserID", getuser_id);
                params.put("offset", "0");
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                // The stored token goes in the api_token header. An empty token is sent as "" when
                // none was saved.
                Map<String, String> params = new HashMap<>();
                params.put("api_token", get_token);
                return params;
            }
        };
        // Queues the request. The listeners run later on the main thread, after this method has
        // returned.
        requestQueue.add(stringRequest);
    }
}
