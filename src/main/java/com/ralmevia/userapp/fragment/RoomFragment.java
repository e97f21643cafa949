/*
 * Shows the signed-in user's rooms as a list and offers bottom navigation to other screens. When
 * the view is created, it reads the user id, API token, full name and account type from the
 * "IDvalue" shared preferences. It then attaches a ManageRoomAdapter to the RecyclerView and calls
 * getroomdata, which POSTs the user id to the "room/get" endpoint through Volley and refills the
 * static roomdataList. The add button and most navigation items swap the fragment in
 * R.id.container and push the change onto the back stack. The static flagprogress and
 * cShowProgress let the request callbacks hide the same progress indicator that getroomdata
 * opened. Several navigation items also write SampleActivity's static drawer views to keep the
 * side menu's highlight in step.
 */
package com.ralmevia.userapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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
import com.ralmevia.userapp.Adapter.ManageRoomAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Roomdata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.Vehicle.my_vehicle;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomFragment extends Fragment {
    /**
     * Built with the context and this fragment and given no list. getroomdata calls
     * notifyDataSetChanged on it after each row it appends to roomdataList.
     */
    private ManageRoomAdapter mAdapter;
    private RecyclerView frag_room_recyclerview;
    /**
     * Set in onAttach and used by loadFragment for the activity's support fragment manager, not
     * this fragment's own manager.
     */
    private FragmentActivity myContext;
    /**
     * sType decides which bottom navigation setup onViewCreated builds: "corporate-admin",
     * "corporate-member", or any other value including the empty default.
     */
    private String sType,get_name;
    private ImageView btn_Add;
    /**
     * Read once per onViewCreated and sent by getroomdata as the iUserID form field and the
     * api_token header. Either is the empty string when the preference was never stored.
     */
    private String getuser_id, get_token;
    /**
     * Static, so it outlives this fragment and is shared by every instance. It is cleared in
     * onViewCreated and again at the start of every parsed response.
     */
    public static List<Roomdata> roomdataList = new ArrayList<>();
    public Dialog alertDialog;
    public Roomdata roomdata;

    ImageView profile_image;
    /**
     * 0 means this code has no progress indicator open. getroomdata sets it to 1 when it shows
     * one, and the response paths set it back to 0 when they hide it.
     */
    public static int flagprogress = 0;
    /**
     * Taken from CShowProgress.getInstance. It is kept static so the asynchronous Volley callbacks
     * hide the same indicator that getroomdata showed.
     */
    public static CShowProgress cShowProgress;
    /**
     * Shown only when the server returns an empty "data" array. scroll_room is hidden at the same
     * time, and the two views are swapped back when rows arrive.
     */
    public static LinearLayout oops_img;
    private ScrollView scroll_room;

    Toolbar toolbar;
    Typeface tf;



    /**
     * The cast requires the host to be a FragmentActivity; any other Activity throws
     * ClassCastException here. The field is set before super.onAttach, so it is ready before any
     * later callback.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_room, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The font is reloaded from assets each time the view is created. getContext is non-null
        // here because the fragment is attached.
        tf = Typeface.createFromAsset(getContext().getAssets(),"roboto_regular.ttf");

        toolbar = view.findViewById(R.id.change_toolbar);
        // The hamburger opens SampleActivity's static slidingRootNav. SampleActivity must have
        // built it before this fragment's view is created, or this listener and the drawer lookup
        // below throw.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });

        toolbar.setNavigationIcon(R.drawable.hamburger);
        // Every key falls back to "", so sType.equals and the Log calls below never receive null.
        SharedPreferences prefs = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = prefs.getString("user_id","");
        Log.d("user_id_roomfrag",getuser_id);
        get_token = prefs.getString("apitoken","");
        Log.d("useridfrag",""+getuser_id);

        get_name = prefs.getString("sFullName","");
        Log.d("sFullName",""+get_name);
        sType = prefs.getString("sType","");

        // Reaches into SampleActivity's drawer layout to show the user's name. The static
        // SampleActivity.mytext is replaced by this lookup. The second findViewById with the same
        // id returns the view itself, because a view matches its own id.
        View openMenu = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image = openMenu.findViewById(R.id.profile_image_drawer);
        SampleActivity.mytext = openMenu.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname", ""+get_name);
        SampleActivity.mytext.setText(get_name);

        btn_Add = view.findViewById(R.id.btn_Add);

        oops_img = view.findViewById(R.id.img_oops);
        scroll_room = view.findViewById(R.id.scroll_room);
        // The list is static, so clearing it before the adapter is attached keeps rows from an
        // earlier instance from flashing on screen before the new response arrives.
        roomdataList.clear();

        cShowProgress = CShowProgress.getInstance();
        frag_room_recyclerview = view.findViewById(R.id.frag_room_recyclerview);
        frag_room_recyclerview.setHasFixedSize(true);
        mAdapter = new ManageRoomAdapter(getContext(), this);
        mAdapter.notifyDataSetChanged();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        frag_room_recyclerview.setLayoutManager(llm);
        frag_room_recyclerview.setAdapter(mAdapter);
        // Called only after mAdapter, oops_img and scroll_room are assigned, because the response
        // callback uses all three.
        getroomdata();


        // Opens Add_NewRoom with the argument type="add" and replaces R.id.container. The
        // transaction goes onto the back stack, so Back returns to this list.
        btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_NewRoom fragment = new Add_NewRoom();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("type","add");
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.container,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // The admin and member branches are identical: both load navigation_admin and handle the
        // same three items. Every other account type keeps the layout's default menu and the
        // handler further below.
        if (sType.equals("corporate-admin")) {
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);

            // The menu is cleared first; otherwise inflateMenu would append navigation_admin's
            // items to those already in the layout's menu.
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Stays null except for home. The property and vehicle cases navigate
                    // themselves through replaceFragment, so loadFragment(null) returns false for
                    // them. The home case returns true after loading HomeFragment.
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        // Home sets SampleActivity.backflag to true and loads HomeFragment into
                        // R.id.fragment_container through loadFragment, with no back stack entry.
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
                            // The bar is hidden before the property screen replaces this one in
                            // R.id.container.
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            break;

                        // Replaces R.id.container with the vehicle screen. Unlike the other two
                        // cases it neither touches backflag nor calls setChecked itself.
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });
        }else if (sType.equals("corporate-member")){
            // Same handler as the admin branch above, using the same navigation_admin menu.
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);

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



        }else {


            // Keeps the layout's own menu and makes its first item non-checkable. Every case here
            // returns false, so the item checked in the bar is only the one the case itself sets.
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            navigation.getMenu().getItem(0).setCheckable(false);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_home:

                            // Instead of swapping fragments, home starts a new SampleActivity.
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);

                            Intent intent = new Intent(RoomFragment.this.getContext(), SampleActivity.class);
                            startActivity(intent);
                            break;

                        // Opens Myproperty and then syncs the drawer: the bicycle section
                        // collapses, the property section expands, and only Manage Property is
                        // highlighted with statusbargreen. Every other drawer row is set to
                        // transparent.
                        case R.id.navigation_myproperty:
                            item.setChecked(true);
                            item.setIcon(R.drawable.my_property_select);

                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);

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

                        // Opens my_vehicle and collapses the bicycle, property and account
                        // sections. Only My Vehicle stays highlighted in the drawer.
                        case R.id.navigation_my_vehicle:
                            item.setIcon(R.drawable.my_vehicle_selected);

                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);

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

                        // Opens MyBicycleFragment, collapses the property section and expands the
                        // bicycle section. Manage Bicycle is highlighted while the other rows turn
                        // transparent.
                        case R.id.navigation_my_bicycle:
                            item.setIcon(R.drawable.my_bicycle_select);

                            MyBicycleFragment fragmet = new MyBicycleFragment();
                            replaceFragment(fragmet);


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

                    }
                    // The fragment is always null here, so loadFragment does nothing and returns
                    // false. Navigation for this menu happens inside the cases.
                    return loadFragment(null);
                }
            });
        }

    }



    /**
     * Uses the manager that owns this fragment, so the new fragment replaces this one in
     * R.id.container. The unnamed back stack entry lets Back return here. commit is asynchronous,
     * so the swap happens after the listener returns.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, someFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();


    }





    /**
     * Returns a new instance with no arguments; the fragment reads everything it needs from shared
     * preferences in onViewCreated.
     */
    public static RoomFragment createFornew()
    {
        RoomFragment f = new RoomFragment();
        return f;
    }


    /**
     * Replaces R.id.fragment_container, a different container from the R.id.container that
     * replaceFragment uses, with no back stack entry. The result is meant as the navigation
     * listener's return value: true only when a fragment was given and loaded.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            myContext.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    /**
     * Completes asynchronously. Each listener path, except the 403 redirect, hides the progress
     * and resets flagprogress. Each call clears and refills the static list.
     */
    public void getroomdata() {
        // Opens the progress indicator only if none is marked open. Repeated calls while a request
        // is in flight, or within the 500 ms hide delay, reuse the open one.
        if (flagprogress == 0){
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue queue = MyApplication.requestQueue(getActivity());
        // The parts are joined with no separator added, so SampleActivity.URLis and version must
        // carry their own slashes.
        String url_1 = SampleActivity.URLis + SampleActivity.version + "room/get";

        // Volley delivers both listeners on the main thread, which is why they can touch views and
        // the adapter directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // A body that is not a JSON object throws JSONException here and goes
                            // straight to the catch, without clearing the list.
                            JSONObject myJsonobj = new JSONObject(response);
                            String sStatus = null;

                            // The list is cleared before status is checked. A response whose
                            // status isn't "true" leaves the list empty, while the views stay as
                            // they were and the progress is hidden.
                            roomdataList.clear();

                            // getString also coerces a boolean true to the text "true", so either
                            // form passes the check below. A missing "status" key throws into the
                            // catch.
                            sStatus = myJsonobj.getString("status");
                            Log.d("myjsonobj", myJsonobj.toString()+"myobj");

                            if (sStatus.equals("true")) {

                                // getJSONArray throws into the catch if "data" is missing or not
                                // an array. For example, a status of "true" with an empty array
                                // takes the else branch and shows the oops view.
                                int NumberProduct = myJsonobj.getJSONArray("data").length();

                                if (NumberProduct>0) {

                                    oops_img.setVisibility(View.GONE);
                                    scroll_room.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = myJsonobj.getJSONArray("data");

                                    String iRoomID,sRoomName,sDescription;

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObj = jsonArray.getJSONObject(i);

                                         // A missing key throws JSONException, which ends the
                                         // loop. Rows already added stay in the list, and the
                                         // progress is hidden by the catch below.
                                         iRoomID = jsonObj.getString("iRoomID");
                                         sRoomName = jsonObj.getString("sRoomName");
                                         sDescription = jsonObj.getString("sDescription");

                                        Log.d("Room_name",sRoomName);

                                        // The constructor takes name, description and id, which
                                        // differs from the order in which the fields are read
                                        // above.
                                        roomdata = new Roomdata(sRoomName,sDescription,iRoomID);
                                        roomdataList.add(roomdata);
                                        // The adapter is notified once per appended row. For
                                        // example, three rooms cause three full refreshes.
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    // Handler with no looper argument binds to the current
                                    // thread's looper, which is the main thread here. The progress
                                    // is hidden 500 ms after the rows are added, and flagprogress
                                    // is reset only then.
                                    android.os.Handler handler = new android.os.Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {


                                            cShowProgress.hideProgress();
                                            flagprogress = 0;

                                        }
                                    }, 500);


                                } else {
                                    // An empty array swaps the list for the oops view and hides
                                    // the progress at once, without the delay.
                                    oops_img.setVisibility(View.VISIBLE);
                                    scroll_room.setVisibility(View.GONE);
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            } else {
                                // The list was already cleared above, so a non-"true" status
                                // leaves it empty, as the earlier comment states.
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        } catch (JSONException e) {
                            // Parse errors are printed and the progress is hidden. Nothing is
                            // shown to the user.
                            e.printStackTrace();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Volley leaves networkResponse null when no HTTP response arrived, such
                        // as on a timeout or without a connection.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null || networkResponse.data == null) {
                            // The fragment may already be detached when the callback runs, so the
                            // toast needs a context check. The progress is hidden either way.
                            if (RoomFragment.this.getContext() != null) {
                                Toast.makeText(RoomFragment.this.getContext(),"Poor internet connection or server timeout" ,Toast.LENGTH_SHORT).show();
                            }
                            cShowProgress.hideProgress();
                            flagprogress = 0;

                        } else {
                            // 403 is handled as an expired session: every activity in the task is
                            // finished and LoginActivity is started. Other HTTP status codes
                            // hide the progress.
                            if (networkResponse.statusCode == 403) {
                                // The enclosing else branch already guarantees a non-null response
                                // with data, so this body runs for every 403.
                                if (networkResponse != null && error.networkResponse != null && error.networkResponse.data != null) {
                                    // The error body is decoded as UTF-8 only for the log line.
                                    String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                    Log.e("Network Response again", jsonError);
                                    Toast.makeText(RoomFragment.this.getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                    getActivity().finishAffinity();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }

                    }
                }
        ) {
            // Volley sends these params as a form-encoded POST body. iUserID is the empty string
            // when no user id was stored.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                return params;
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // The token goes in a header named api_token. It is the empty string when no token
                // was stored.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);

                return headers;
            }
        };
        // Only enqueues the request and returns at once; the results arrive later through the
        // listeners above.
        queue.add(postRequest);
    }

}
