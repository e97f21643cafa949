/*
 * Shows the signed-in user's PIN list and the navigation around it. On view creation it reads the
 * user id, API token, full name and account type from the "IDvalue" preferences, sets up the
 * bottom navigation for that account type, wires the toolbar to the sliding drawer held by
 * SampleActivity, and calls getpindata. getpindata posts the user id, with the token as a header,
 * to the "myprofile/getpin" endpoint and rebuilds two public static PIN lists from the reply,
 * notifying PinAdapter as items are added. The Add and Edit buttons push Add_Pin_Number or
 * Edit_PinType onto the container with a back stack entry. A 403 reply sends the user back to
 * LoginActivity.
 */
package com.ralmevia.userapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.PinAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Edit_PinType;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Pindata;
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

/**
 * The PIN lists, the selection list and img_oops are static, so every instance of this fragment
 * and any other class share one copy; a new instance sees whatever the last response left in them.
 */
public class MyPin_Numbers extends Fragment {

    /**
     * Holds every PIN from the last reply whose "data" was not null. It is cleared just before
     * each rebuild, so repeated calls do not pile up duplicates.
     */
    public static List<Pindata> pindataList = new ArrayList<>();
    /**
     * Holds only the PINs whose type came out as the "Set PIN Type" placeholder, so it is always a
     * subset of pindataList after a rebuild. Whether it is empty decides if the Edit button shows.
     */
    public static List<Pindata> pinEditdataList = new ArrayList<>();

    /**
     * Replaced with a new empty list each time the view is created, so any selection from an
     * earlier visit is dropped.
     */
    public static ArrayList<String> arrSelectedPin = new ArrayList<>();
    Toolbar toolbar;
    private ImageView profile_image;

    RecyclerView pin_recyclerview;
    PinAdapter pinAdapter;

    /**
     * Shown instead of the RecyclerView when the server answers with a null "data" field.
     */
    public static LinearLayout img_oops;
    ImageView btnAdd;
    TextView btnEdit;

    /**
     * Read from preferences in onViewCreated, falling back to an empty string when a key is
     * missing. The id and token are sent with every PIN request.
     */
    String getuser_id, get_name, get_token;

    /**
     * Reused as a holder only: each loop pass builds fresh Pindata objects, so the two lists never
     * share an instance.
     */
    private Pindata pindata;

    /**
     * Fetched from CShowProgress.getInstance() only when flagprogress is 0. Every later hide call
     * uses whatever instance this field last held.
     */
    private CShowProgress cShowProgress;
    public int flagprogress = 0;

    /** The screen that asked for the PINs: this list, or the profile's "Available PINs" (see ProfileFragment). */
    Fragment host = this;

    RelativeLayout layoutHome;

    /**
     * Builds a plain instance with no arguments; all setup happens in the lifecycle methods.
     */
    public static MyPin_Numbers createFornew() {
        MyPin_Numbers myPinNumber = new MyPin_Numbers();
        return myPinNumber;
    }

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_pin_numbers, container, false);
    }

    /**
     * Account type from preferences. It selects one of three navigation setups: "corporate-admin",
     * "corporate-member", or the default for any other value, including the empty string when the
     * key is missing.
     */
    private String sType;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // getActivity() is dereferenced here, so this relies on the fragment being attached when
        // its view is created.
        final SharedPreferences prefs = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = prefs.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = prefs.getString("apitoken", "");
        Log.d("get_token_romfrag", get_token);
        get_name = prefs.getString("sFullName", "");
        Log.d("sFullName", "" + get_name);
        sType = prefs.getString("sType", "");

        // Admin accounts get their own menu: the layout's menu is cleared and navigation_admin is
        // inflated in its place.
        if (sType.equals("corporate-admin")) {
            BottomNavigationView navigation = view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // fragment stays null for the property and vehicle cases, which switch screens
                    // through replaceFragment instead. loadFragment(null) then returns false, so
                    // of the three items only home is reported as selected.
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
                            // The bottom bar is hidden before Myproperty is pushed onto the
                            // container.
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            break;
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle mylocation = new my_vehicle();
                            replaceFragment(mylocation);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });
        } else if (sType.equals("corporate-member")) {
            // Member accounts get exactly the same menu and handlers as admins.
            BottomNavigationView navigation = view.findViewById(R.id.navigation);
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
                            my_vehicle mylocation = new my_vehicle();
                            replaceFragment(mylocation);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });
        } else {
            // Other accounts keep the layout's own menu. The first item is made non-checkable, so
            // it is never shown as the current tab.
            BottomNavigationView navigation = view.findViewById(R.id.navigation);
            navigation.getMenu().getItem(0).setCheckable(false);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    // Every case here switches screens itself and then returns loadFragment(null),
                    // which is always false, so the navigation view never marks an item selected
                    // from this return value.
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);
                            // Home starts SampleActivity as a new activity rather than swapping a
                            // fragment.
                            Intent homeintent = new Intent(getContext(), SampleActivity.class);
                            startActivity(homeintent);
                            break;
                        case R.id.navigation_my_bicycle:
                            item.setChecked(true);

                            item.setIcon(R.drawable.my_bicycle_select);

                            MyBicycleFragment myBdata = new MyBicycleFragment();
                            replaceFragment(myBdata);

                            // These drawer views are static fields of SampleActivity, so
                            // SampleActivity must have set them before this runs. The bicycle
                            // section is expanded, the property section is collapsed, and only
                            // layoutManageBicycle is highlighted green; every other drawer row is
                            // reset to transparent.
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
                            item.setIcon(R.drawable.my_property_select);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);

                            // Mirrors the bicycle case: the property section is expanded, the
                            // bicycle section is collapsed, and only layoutManageProperty is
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
                            my_vehicle myproperty1 = new my_vehicle();
                            replaceFragment(myproperty1);

                            // The vehicle screen lives in no drawer section, so the bicycle,
                            // property and account sections are all collapsed, and only
                            // layoutMyVehicle is left green.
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
                    return loadFragment(null);
                }
            });
        }

        // The hamburger icon opens the sliding drawer owned by SampleActivity.slidingRootNav.
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.hamburger);

        // The drawer's views live in the sliding root nav layout, not in this fragment's view, so
        // the profile image and name are looked up there.
        final View menuView = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });


        profile_image = menuView.findViewById(R.id.profile_image_drawer);
        arrSelectedPin = new ArrayList<>();

        // View.findViewById returns the view itself when its own id matches, so the second lookup
        // yields the same fullname TextView. It is stored in SampleActivity.mytext and shows the
        // stored name.
        SampleActivity.mytext = menuView.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname", "" + get_name);
        SampleActivity.mytext.setText(get_name);

        pin_recyclerview = view.findViewById(R.id.pin_recyclerview);
        btnEdit = view.findViewById(R.id.tv_edit);
        btnAdd = view.findViewById(R.id.btn_Add);

        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // so it can skip a layout pass on updates.
        pin_recyclerview.setHasFixedSize(true);
        img_oops = (LinearLayout) view.findViewById(R.id.img_oops);

        // The adapter gets only a context; its items are not passed in here, and it is notified
        // again as the response adds PINs.
        pinAdapter = new PinAdapter(getContext());
        pinAdapter.notifyDataSetChanged();

        // Tapping the main layout closes the drawer.
        layoutHome = (RelativeLayout) view.findViewById(R.id.layoutHome);
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.closeMenu();
            }
        });

        // Called before the layout manager and adapter are set. Volley delivers the reply later on
        // the main thread, so both are in place by the time the response handler notifies the
        // adapter.
        getpindata();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        pin_recyclerview.setLayoutManager(llm);
        pin_recyclerview.setAdapter(pinAdapter);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add pushes Add_Pin_Number onto the container with a back stack entry, so Back
                // returns to this list.
                Add_Pin_Number miFragment = Add_Pin_Number.createFornew();
                showFragmentnew(miFragment);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit pushes Edit_PinType the same way. The button is visible only when at least
                // one PIN still has the placeholder type.
                Edit_PinType miFragment = Edit_PinType.createFornew();
                showFragmentnew(miFragment);
            }
        });

    }

    /**
     * Uses the manager this fragment belongs to and the R.id.container slot, and records a back
     * stack entry so Back restores the previous screen.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Swaps into R.id.fragment_container through the activity's support manager without a back
     * stack entry. It returns true only when a fragment was given, and the navigation listeners
     * pass that value on as their own result.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets SampleActivity.profile_backflag on every resume, including a return from the Add or
        // Edit screens.
        SampleActivity.profile_backflag = true;
    }


    /**
     * Same transaction as replaceFragment: it replaces R.id.container and adds a back stack entry.
     */
    private void showFragmentnew(Fragment fragment) {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }


    /**
     * Posts one request and reacts to the reply. Context, activity and toasts all come from host,
     * not from this fragment directly.
     */
    public void getpindata() {

        // flagprogress keeps repeated calls from opening a second progress dialog. It returns to 0
        // only after a dialog is hidden, in the success path after 500 ms or at once in every
        // other case.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(host.getContext());
            flagprogress = 1;
        }

        // The queue comes from MyApplication for the host's activity; adding to it returns at once
        // and the listeners run later.
        RequestQueue MyRequestQueue = MyApplication.requestQueue(host.getActivity());
        // The endpoint is SampleActivity.URLis plus SampleActivity.version plus
        // "myprofile/getpin".
        String URL = SampleActivity.URLis + SampleActivity.version + "myprofile/getpin";

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A body that is not a JSON object, or one without "status", throws
                    // JSONException, and the catch below hides the progress dialog at once.
                    JSONObject obj = new JSONObject(response);

                    String status = obj.getString("status");
                    Log.d("mypinlist", obj.toString());

                    // Only a status of exactly "true" updates the screen. Any other status only
                    // hides the progress dialog.
                    if (status.equals("true")) {

                        // getString gives the text form of "data", and a JSON null becomes the
                        // string "null". For example, {"status":"true","data":null} takes the else
                        // branch and shows img_oops.
                        String dataImg = obj.getString("data");
                        if (!dataImg.equals(null) && !dataImg.equals("null")) {

                            // The dialog is hidden 500 ms later, while the list is filled right
                            // away.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);

                            img_oops.setVisibility(View.GONE);
                            pin_recyclerview.setVisibility(View.VISIBLE);

                            // Both static lists are emptied before the rebuild. The null-data and
                            // failure paths leave them as they were.
                            pindataList.clear();
                            pinEditdataList.clear();

                            // If "data" is neither null nor an array, this throws and the catch
                            // runs after both lists were already cleared.
                            JSONArray array = obj.getJSONArray("data");
                            Log.d("getpinlength", "" + array.length());

                            for (int i = 0; i < array.length(); i++) {

                                //getting product object from json array
                                JSONObject object = array.getJSONObject(i);

                                String type;

                                // The type comes from kit_detail.sTypeOfKit when kit_detail is
                                // present and not the text "null". Otherwise the placeholder "Set
                                // PIN Type" is used. For example, {"iPinID":"7","sPin":"1234"}
                                // with no kit_detail gets the placeholder.
                                if(object.has("kit_detail") && !object.getString("kit_detail").equals("null")) {
                                    JSONObject kit_detail = object.getJSONObject("kit_detail");
                                    type = kit_detail.getString("sTypeOfKit");
                                } else {
                                    type = "Set PIN Type";
                                }


                                // A missing "iPinID" or "sPin" throws JSONException, which ends
                                // the loop; the items added before it stay in the lists.
                                String ipinid = object.getString("iPinID");
                                String spinname = object.getString("sPin");

                                // The placeholder marks a PIN whose type is not set yet. Such PINs
                                // go into both lists, and a real kit type named exactly "Set PIN
                                // Type" would be counted the same way. For example, three PINs
                                // with one lacking kit_detail give pindataList 3 and
                                // pinEditdataList 1.
                                if (type.equals("Set PIN Type")) {

                                    pindata = new Pindata(ipinid, spinname, type);
                                    pinEditdataList.add(pindata);

                                    pinAdapter.notifyDataSetChanged();
                                }

                                pindata = new Pindata(ipinid, spinname, type);
                                pindataList.add(pindata);

                                pinAdapter.notifyDataSetChanged();


                                // Evaluated after each item, so the final state reflects the whole
                                // array. An empty array skips the loop and leaves the button as it
                                // was. INVISIBLE keeps the button's space in the layout.
                                if (pinEditdataList.size() == 0) {

                                    btnEdit.setVisibility(View.INVISIBLE);

                                } else {
                                    btnEdit.setVisibility(View.VISIBLE);
                                }

                                Log.e("Pin Edit Data", String.valueOf(pinEditdataList.size()));
                            }
                        } else {

                            // Null data: the same delayed hide as the success path, then the
                            // empty-state view replaces the list.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);

                            // The static lists are not cleared here, so they still hold whatever
                            // the previous successful reply put in them.
                            img_oops.setVisibility(View.VISIBLE);
                            pin_recyclerview.setVisibility(View.GONE);
                        }
                    } else {
                        // Any status other than "true" changes no views or lists; it only hides
                        // the dialog at once.
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null networkResponse or body means no HTTP reply arrived at all, for example a
                // timeout or no connectivity. Only this case shows a connection toast.
                if (error.networkResponse == null ||  error.networkResponse.data == null) {
                    // The toast is shown only while host is attached, because getContext() is null
                    // once it is detached.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    if (host.getContext() != null) {
                        Toast.makeText(host.getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;


                    // Only 403 ends the session. Other HTTP error codes just hide the dialog, with
                    // no message.
                    if (error.networkResponse.statusCode == 403) {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            // The error body is decoded as UTF-8 only for the log.
                            String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", jsonError);
                            Toast.makeText(host.getContext(), "Session Expired", Toast.LENGTH_SHORT).show();

                            // finishAffinity closes this activity and those below it in the task
                            // before LoginActivity starts, so Back cannot return to the signed-in
                            // screens.
                            host.getActivity().finishAffinity();
                            Intent intent = new Intent(host.getActivity(), LoginActivity.class);
                            host.startActivity(intent);

                        }
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("iUserID", getuser_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };
        // Enqueues the request; getpindata returns before any reply, and the listeners above run
        // on the main thread when it arrives.
        MyRequestQueue.add(MyStringRequest);

    }
}
