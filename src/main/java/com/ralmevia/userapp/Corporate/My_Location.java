/*
 * Shows the logged-in user's locations in a list, fetched from the server, and wires the screen's
 * toolbar, add button and bottom navigation. When the view is created, the fragment reads the user
 * id, token, name and type from the "IDvalue" shared preferences, prepares the RecyclerView and
 * calls getMyLocationData. That method posts to the corporate/getlocation endpoint, refills the
 * static locationdataList from the JSON reply and switches between the list and the empty-state
 * layout. A progress dialog is shown once per pending request, guarded by the static flagprogress,
 * and hidden on each handled completion path. The bottom navigation handler depends on the user
 * type: corporate admins and members get one menu, and everyone else gets a handler that also
 * updates SampleActivity's static drawer views.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.ManageLocationAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Locationdata;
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
 * Fragment for the location list; its data, progress flag and empty-state view are static, so they
 * are shared by every instance and outlive a single view.
 */
public class My_Location extends Fragment {
    private RecyclerView frag_room_recyclerview;
    private ManageLocationAdapter mAdapter;
    /**
     * Backing data for the location rows; cleared when the view is created and again at the start
     * of each server response, then refilled item by item.
     */
    public static List<Locationdata> locationdataList = new ArrayList<>();
    public Locationdata roomdata;
    ImageView profile_image;
    private ImageView btn_Add;
    private ScrollView scroll_room;
    /**
     * Empty-state layout, made visible when the server returns an empty data array and hidden when
     * at least one location arrives.
     */
    public static LinearLayout oops_img;
    private String getuser_id, get_token,sType,get_name;
    Toolbar toolbar;
    /**
     * 0 means this screen has no progress dialog open; getMyLocationData sets it to 1 when it
     * shows one and each handled response path puts it back to 0, so overlapping calls do not
     * stack dialogs.
     */
    public static int flagprogress = 0;
    public Dialog alertDialog;
    private FragmentActivity myContext;
    /**
     * Progress helper taken from CShowProgress.getInstance(); replaced again in getMyLocationData
     * before showing.
     */
    public static CShowProgress cShowProgress;
    Typeface tf;
    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity, or a ClassCastException is thrown
        // here; loadFragment later uses this reference for its fragment manager.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Creates the fragment with no arguments; nothing in this class reads getArguments().
     */
    public static My_Location createFornew() {
        My_Location fragmentThree = new My_Location();
        return fragmentThree;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_location, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tf = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
        toolbar = (Toolbar)view.findViewById(R.id.change_toolbar);
        // The navigation icon opens the sliding menu held in SampleActivity's static
        // slidingRootNav, so that activity must have set it up before this view is created.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                SampleActivity.slidingRootNav.openMenu();
            }
        });
        toolbar.setNavigationIcon(R.drawable.hamburger);
        // Every key read here defaults to an empty string, so the values are never null; Log.d
        // needs a non-null message, and sType.equals below needs a non-null receiver.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = sharedPreferences.getString("apitoken", "");
        Log.d("useridfrag", ""+getuser_id);
        get_name = sharedPreferences.getString("sFullName", "");
        Log.d("sFullName", ""+get_name);
        sType = sharedPreferences.getString("sType","");
        // Fills the drawer header with the stored full name through SampleActivity's static mytext
        // field.
        View headerView =SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image=(ImageView)headerView.findViewById(R.id.profile_image_drawer);
        // The second findViewById runs on the TextView itself and returns that same view, because
        // a view matches its own id first.
        SampleActivity.mytext =(TextView)headerView.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname", ""+get_name);
        SampleActivity.mytext.setText(get_name);

        btn_Add = (ImageView)view.findViewById(R.id.btn_Add);
        oops_img = (LinearLayout) view.findViewById(R.id.img_oops);
        scroll_room = (ScrollView)view.findViewById(R.id.scroll_room);
        // Empties the shared list before the request, so rows left from an earlier instance are
        // not shown while the new data loads.
        locationdataList.clear();
        cShowProgress = CShowProgress.getInstance();
        frag_room_recyclerview = (RecyclerView) view.findViewById(R.id.frag_location_recyclerview);
        frag_room_recyclerview.setHasFixedSize(true);
        // The adapter receives only the context and this fragment, not the list, so row changes
        // reach the screen through the notifyDataSetChanged calls in getMyLocationData.
        mAdapter = new ManageLocationAdapter(getContext(),My_Location.this);
        mAdapter.notifyDataSetChanged();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        frag_room_recyclerview.setLayoutManager(mLayoutManager);
        frag_room_recyclerview.setAdapter(mAdapter);
        // Starts the fetch before the listeners below are set; Volley delivers the reply later on
        // the main thread, so the view fields above must already be assigned.
        getMyLocationData();

        btn_Add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                   // Opens Add_Location with the argument type=add in R.id.container; because the
                   // transaction goes on the back stack, Back returns to this list.
                   Fragment fm = new Add_Location();
                   FragmentTransaction ft = getFragmentManager().beginTransaction();
                   Bundle bundle = new Bundle();
                   bundle.putString("type","add");
                   fm.setArguments(bundle);
                   ft.replace(R.id.container, fm);
                   ft.addToBackStack(null);
                   ft.commit();
            }
        });

        // The user type picks the bottom navigation setup: "corporate-admin" and
        // "corporate-member" get the admin menu, and any other value, including an empty string,
        // keeps the menu from the layout.
        if(sType.equals("corporate-admin"))
        {
            BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            // Clears the menu from the layout so that only the items from navigation_admin remain.
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Only the home case sets fragment, so loadFragment returns true only for home
                    // and the bar marks only that item as selected; the other cases swap fragments
                    // through replaceFragment and return false.
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            // Home goes through loadFragment, which uses the activity's fragment
                            // manager in R.id.fragment_container without a back stack entry,
                            // unlike the replaceFragment cases.
                            fragment = new HomeFragment();

                            break;

                        // This menu id opens my_vehicle in R.id.container, with a back stack
                        // entry.
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle myobj=new my_vehicle();
                            replaceFragment(myobj);
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            // Hides the bottom bar before switching to the property screen, and
                            // clears backflag, which home sets to true.
                            navigation.setVisibility(View.GONE);

                            Myproperty myobjj=new Myproperty();
                                replaceFragment(myobjj);


                            break;
                    }
                    return loadFragment(fragment);
                }
            });
        }else if(sType.equals("corporate-member"))
        {
            BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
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
                            my_vehicle myobj=new my_vehicle();
                            replaceFragment(myobj);
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);

                            Myproperty myobjj=new Myproperty();
                            replaceFragment(myobjj);


                            break;
                    }
                    return loadFragment(fragment);
                }
            });
        }

        else {
            BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            // Makes the first menu item uncheckable, so it is never shown as selected.
            navigation.getMenu().getItem(0).setCheckable(false);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);
                            // Home starts a new SampleActivity through an Intent rather than
                            // swapping a fragment inside this activity.
                            Intent intent = new Intent(getContext(), SampleActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.navigation_my_bicycle:
                            item.setIcon(R.drawable.my_bicycle_select);
                            // Opens the bicycle list, then mirrors that choice in the drawer: it
                            // expands the bicycle section, collapses the property section,
                            // highlights the manage-bicycle row and makes every other row listed
                            // transparent.
                            MyBicycleFragment bicyobj = new MyBicycleFragment();
                            replaceFragment(bicyobj);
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

                        case R.id.navigation_myproperty:
                            item.setChecked(true);
                            item.setIcon(R.drawable.my_property_select);
                            // Same pattern for property: it collapses the bicycle section, expands
                            // the property section and highlights only the manage-property row.
                            Myproperty myobj = new Myproperty();
                            replaceFragment(myobj);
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
                            // For vehicles, it collapses the bicycle, property and account
                            // sections, clears the row highlights and then highlights only the
                            // vehicle row.
                            my_vehicle myobjj = new my_vehicle();
                            replaceFragment(myobjj);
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
                    // Always passes null, so this handler always returns false, and the bar does
                    // not mark any of these items as selected itself.
                    return loadFragment(null);
                }
            });
        }
    }
    /**
     * Replaces whatever sits in R.id.container using the manager that holds this fragment, and
     * adds an unnamed back stack entry, so Back restores the previous fragment; commit is
     * scheduled, not run at once.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment );
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Returns true only when a fragment was given and the swap was scheduled; a navigation
     * listener uses this result to decide whether the bar shows the tapped item as selected.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            myContext.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }
    public void getMyLocationData()
    {
        // Shows the dialog only if none is open from an earlier call; for example, two quick calls
        // show one dialog, and the first reply to finish resets the flag.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        // Takes the request queue from MyApplication for the current activity.
        final RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // The URL joins SampleActivity's static base address and version strings with the endpoint
        // path.
        String url = SampleActivity.URLis + SampleActivity.version + "corporate/getlocation";

        // POST request; Volley form-encodes the map from getParams as the body and adds the
        // headers from getHeaders.
        StringRequest myobjregrequestApi = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject myjsonobj = new JSONObject(response);
                    // The list is cleared before the status is checked, so a false status or an
                    // empty array leaves it with no entries.
                    locationdataList.clear();
                    // getString throws JSONException when "status" is missing, and the catch below
                    // handles that case.
                    String status = myjsonobj.getString("status");
                    Log.d("myjsonobj", myjsonobj.toString() + "myobj");

                    // Org.json's getString turns a JSON boolean true into the text "true", so
                    // either form passes this check.
                    if (status.equals("true")) {
                        JSONArray jsonArray = myjsonobj.getJSONArray("data");
                        if (jsonArray.length()>0) {
                            oops_img.setVisibility(View.GONE);
                            scroll_room.setVisibility(View.VISIBLE);
                            jsonArray = myjsonobj.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Every item needs iLocationID, sLocationName and sDescription,
                                // plus a division_data object with iDivisionID and sDivisionName;
                                // if one is missing, the loop ends in the catch and the items
                                // added so far stay in the list.
                                String iLocationID = jsonObject.getString("iLocationID");

                                String sLocationName = jsonObject.getString("sLocationName");
                                String sDescription = jsonObject.getString("sDescription");

                                JSONObject division_record = jsonObject.getJSONObject("division_data");
                                String iDivisionID = division_record.getString("iDivisionID");
                                String sDivisionName = division_record.getString("sDivisionName");

                                roomdata = new Locationdata(iLocationID, sLocationName,sDescription,iDivisionID,sDivisionName);
                                locationdataList.add(roomdata);
                                // Notifies the adapter once per added item; for example, a reply
                                // with three locations causes three full refreshes.
                                mAdapter.notifyDataSetChanged();

                            }
                            // The dialog closes half a second after parsing, and flagprogress
                            // stays 1 until then, so a call made during that delay does not open a
                            // second dialog.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);
                        } else {
                            // Empty data array: the empty-state layout replaces the scroll view,
                            // and the dialog closes at once.
                            oops_img.setVisibility(View.VISIBLE);
                            scroll_room.setVisibility(View.GONE);
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    } else {
                        // A status other than "true" only closes the dialog; the views keep their
                        // current visibility and the list stays cleared.
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    // Skips the Toast once the fragment has left its activity, because
                    // getContext() would then return null.
                    if (getActivity() == null) return;
                    Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Volley leaves networkResponse null when no HTTP reply arrived, for
                        // example after a timeout or with no connection.
                        NetworkResponse networkResponse = error.networkResponse;

                        // With no reply body, the user sees a connection message, shown only while
                        // the fragment is still attached.
                        if (networkResponse == null || networkResponse.data == null) {

                            if (getActivity() != null) Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                            else{
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                                // A 403 is treated as an expired session. finishAffinity closes
                                // this activity and the ones below it in its task, then the login
                                // screen is opened. Other status codes show a message.
                                if (networkResponse.statusCode == 403) {
                                // Shows the session message and runs the logout only while the
                                // fragment is still attached to an activity.
                                if (networkResponse != null && error.networkResponse.data != null && getActivity() != null) {

                                    // Logs the 403 reply body, decoded as UTF-8.
                                    Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));

                                    Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();

                                    getActivity().finishAffinity();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);


                                }
                            } else if (getActivity() != null) {
                                Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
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
                HashMap<String, String> params = new HashMap<>();
                params.put("api_token",get_token);

                return params;
            }
        };
        // Queues the request and returns at once; the list is filled later by the listeners above.
        requestQueue.add(myobjregrequestApi);
    }

}
