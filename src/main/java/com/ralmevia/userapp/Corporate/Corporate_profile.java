/*
 * Shows the signed-in corporate user's profile screen. It reads the user id, API token, display
 * name and account type from the "IDvalue" preferences, then fetches the profile with a Volley
 * POST and fills the title, name, phone and email fields. The account type decides which bottom
 * navigation menu and handlers are installed. Those handlers swap fragments into either this
 * fragment's container or the activity's container, and for other account types they restyle
 * drawer rows that SampleActivity holds as static views. The reply also rewrites the drawer's name
 * label, the saved full name and a public static one-entry profile list, while a progress dialog
 * guarded by flagprogress covers the request.
 */
package com.ralmevia.userapp.Corporate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.PinAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.CorporateProfiledata;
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
 * Implements BackPressedFragment so a host can hand back presses to onPopBackStack instead of
 * popping the stack directly.
 */
public class Corporate_profile extends Fragment implements BackPressedFragment {
    /**
     * Request code matched in onActivityResult; a launch that expects its result here must use
     * this same value.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    TextView tv_addpin;
    ImageView profile_image;
    String get_name;
    private String sType;
    private String getuser_id;
    private String get_token;
    /**
     * Of these, only the title, first and last name, phone and email are assigned by the
     * getprofile response below.
     */
    String sPhone, sEmailID, sFirstName, sLastName, sAdminTitle, sAddressline1, sCountryName, sStateName, sCityName, sCountyName, sZipcode, iCountryID, iStateID, iCityID, iCountyID, iZipCodeID;
    private RecyclerView pin_recyclerview;
    private PinAdapter pinAdapter;
    private TextView tv_firstnamevalue, tv_lastnamevalue, tv_Phonenumbervalue, tv_emailvalue, tv_AdminTitle, tv_edit;

    BottomNavigationView navigation;
    public Dialog alertDialog;
    CShowProgress cShowProgress;
    /**
     * Is 0 when no dialog from this fragment is showing and 1 while one is. getuserprofiledata
     * sets it to 1 and each path that hides the dialog sets it back to 0.
     */
    public int flagprogress = 0;
    RelativeLayout layoutHome;
    Toolbar toolbar;
    LinearLayout availablepin_layout;
    LinearLayout personaldetail_layout;
    public static LinearLayout img_oops;
    /**
     * Static, so it outlives any one fragment instance. Each parsed response clears it, and it
     * then holds one entry only when the server status is "true".
     */
    public static List<CorporateProfiledata> CorporatedataList = new ArrayList<>();
    /**
     * Host activity kept from onAttach; loadFragment uses its support fragment manager to reach
     * the activity-level fragment_container.
     */
    FragmentActivity myContext;

    /**
     * Plain factory; no arguments bundle is set, because all state comes from preferences and the
     * server.
     */
    public static Corporate_profile createFornew() {
        return new Corporate_profile();
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast needs the host to be a FragmentActivity; any other host throws
        // ClassCastException when the fragment attaches.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_corporate_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This is the same "IDvalue" file that getuserprofiledata writes back to. A missing key
        // comes back as "", so an unset sType falls through to the final else branch.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue",
                getContext().MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = sharedPreferences.getString("apitoken", "");
        get_name = sharedPreferences.getString("sFullName", "");
        Log.d("sFullName", "" + get_name);
        sType = sharedPreferences.getString("sType", "");
        // Exact, case-sensitive match. "Corporate-Admin" would not match and would get the default
        // menu.
        if (sType.equals("corporate-admin")) {
            // This local shadows the navigation field. The listener below captures the local, so
            // its setVisibility call hides this view's bar.
            BottomNavigationView navigation = view.findViewById(R.id.navigation);
            // Clearing first makes the admin menu replace the layout's default items instead of
            // being added after them.
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    // Stays null for every item except home, so only home goes through
                    // loadFragment. The other items navigate through replaceFragment.
                    Fragment fragment = null;
                    switch (item.getItemId()) {

                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);

                            // HomeFragment goes into the activity's fragment_container with no
                            // back stack entry, not into this fragment's R.id.container.
                            fragment = new HomeFragment();
                            break;

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle fragment3 = new my_vehicle();
                            // Goes into R.id.container with a back stack entry. Because fragment
                            // stays null, loadFragment returns false and the bar does not mark
                            // this item as selected.
                            replaceFragment(fragment3);


                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            // Hides the bar before the property screen replaces this one, so it is
                            // not shown over it.
                            navigation.setVisibility(View.GONE);
                            Myproperty fragment1 = new Myproperty();
                            replaceFragment(fragment1);

                            break;
                    }

                    // BottomNavigationView marks the tapped item as selected only when this
                    // returns true. Here that happens only for home, the one case that sets
                    // fragment.
                    return loadFragment(fragment);
                }
            });
        } else if (sType.equals("corporate-member")) {
            BottomNavigationView navigation = view.findViewById(R.id.navigation);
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
                            my_vehicle fragment3 = new my_vehicle();
                            replaceFragment(fragment3);


                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);
                            Myproperty fragment1 = new Myproperty();
                            replaceFragment(fragment1);

                            break;
                    }

                    return loadFragment(fragment);
                }
            });
        } else {
            // Any other account type, including "", keeps the menu inflated from the layout and
            // gets a handler that also restyles the drawer.
            BottomNavigationView navigation = (view.findViewById(R.id.navigation));
            // Makes the first menu item non-checkable, so the bar does not show it as the current
            // selection when the screen opens.
            navigation.getMenu().getItem(0).setCheckable(false);
            navigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {

                        public boolean onNavigationItemSelected(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.navigation_home:
                                    // Home does not swap a fragment here. It unchecks the item and
                                    // starts SampleActivity as a new activity on top of the
                                    // current one.
                                    item.setChecked(false);
                                    item.setIcon(R.drawable.home_select);
                                    Intent intent = new Intent(getContext(), SampleActivity.class);
                                    startActivity(intent);
                                    break;

                                case R.id.navigation_my_bicycle:
                                    item.setIcon(R.drawable.my_bicycle_select);
                                    // After the fragment swap, the drawer is made to mirror the
                                    // choice. The bicycle section is expanded, the property
                                    // section collapsed, the Manage Bicycle row tinted
                                    // statusbargreen and every other row made transparent. All of
                                    // these are static views on SampleActivity, so that activity
                                    // must already have built them, or these calls throw
                                    // NullPointerException.
                                    MyBicycleFragment fragment2 = new MyBicycleFragment();
                                    replaceFragment(fragment2);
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

                                    // Mirror of the bicycle case. The property section is
                                    // expanded, the bicycle section collapsed, and only the Manage
                                    // Property row is tinted statusbargreen.
                                    Myproperty fragment1 = new Myproperty();
                                    replaceFragment(fragment1);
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

                                    // The vehicle case collapses all three drawer sections
                                    // (bicycle, property, account) and tints only the My Vehicle
                                    // row statusbargreen.
                                    my_vehicle fragment3 = new my_vehicle();
                                    replaceFragment(fragment3);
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
                            // Always false, so in this branch the bar never shows the tapped item
                            // as selected. The icon swap is the only visible change on the bar.
                            return loadFragment(null);
                        }
                    }
            );
        }
        // The toolbar's hamburger icon opens the sliding drawer that SampleActivity owns; see the
        // listener below.
        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.hamburger);

        // The drawer view comes from SampleActivity.slidingRootNav, so this fragment works only
        // while that static is set.
        View view1 = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        layoutHome = view.findViewById(R.id.layoutHome);
        // Tapping layoutHome only closes the drawer; it does not navigate anywhere.
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.closeMenu();
            }
        });


        // Looked up in the drawer view, not in this fragment's layout.
        profile_image = view1.findViewById(R.id.profile_image_drawer);
        // Rebinds SampleActivity's static name label to the drawer's fullname view. Calling
        // findViewById twice with the same id returns that same view when it matches first.
        SampleActivity.mytext = view1.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname", "" + get_name);
        // Shows the name cached in preferences at once. The profile response replaces it once it
        // arrives.
        SampleActivity.mytext.setText(get_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });

        tv_firstnamevalue = view.findViewById(R.id.tv_firstnamevalue);
        tv_lastnamevalue = view.findViewById(R.id.tv_lastnamevalue);
        tv_Phonenumbervalue = view.findViewById(R.id.tv_Phonenumbervalue);
        tv_emailvalue = view.findViewById(R.id.tv_emailvalue);
        tv_AdminTitle = view.findViewById(R.id.tv_AdminTitle);
        tv_edit = view.findViewById(R.id.tv_edit);
        personaldetail_layout = view.findViewById(R.id.personaldetail_layout);
        // SampleActivity reads this static flag; it is set again in onResume so it stays true
        // whenever this screen is in front.
        SampleActivity.profile_backflag = true;
        // Must run after the TextView lookups above, because the response writes straight into
        // those fields.
        getuserprofiledata();
        // Edit opens Edit_CorporateProfile on the back stack. Coming back recreates this view, so
        // onViewCreated runs again and fetches fresh data.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Edit_CorporateProfile fragment = new Edit_CorporateProfile();
                showFragmentnew(fragment);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        SampleActivity.profile_backflag=true;
    }

    /**
     * Performs the same transaction as replaceFragment. Both add a back stack entry whose name is
     * null.
     */
    private void showFragmentnew(Fragment fragment) {

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void replaceFragment(Fragment someFragment) {

        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.container, someFragment);
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }

    /**
     * Uses the activity's manager and fragment_container and adds no back stack entry, so Back
     * does not return to the previous screen. The return value is passed straight back to the
     * navigation listener: true only when a fragment was committed.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            myContext.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQ_CODE_SPEECH_INPUT is matched; results for any other request code pass through
        // unhandled.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                }
                break;
            }

        }
    }

    /**
     * Replaced with a new object on each successful response and also added to CorporatedataList.
     */
    private CorporateProfiledata profiledata = new CorporateProfiledata();

    /**
     * Sends a POST to SampleActivity.URLis + SampleActivity.version + "corporate/getprofile", with
     * iUserID as a form parameter and api_token as a header. The three strings are joined with no
     * separator added, so any slash must already be in URLis or version. The response listener and
     * error listener below both run on the main thread, which Volley uses by default, so they can
     * touch views directly.
     */
    public void getuserprofiledata() {
        // The flag stops a second dialog from opening while one from an earlier call is still
        // showing.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        // The application context is captured before the request is sent. The response uses it for
        // preferences and a toast after the request completes.
        final Context appContext = getActivity().getApplicationContext();
        RequestQueue queue = MyApplication.requestQueue(appContext);
        String Url = SampleActivity.URLis + SampleActivity.version + "corporate/getprofile";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responsejson = new JSONObject(response);
                            // Cleared before status is checked, so a reply with status "false"
                            // leaves the list empty.
                            CorporatedataList.clear();


                            // Android's JSONObject.getString converts a boolean true to "true", so
                            // a string or a boolean status both match. A missing key throws
                            // JSONException and ends up in the catch below.
                            if (responsejson.getString("status").equals("true")) {
                                JSONArray jsonArray = responsejson.getJSONArray("data");
                                // Only the first element is used. An empty data array throws
                                // JSONException, which the catch handles by hiding the dialog.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                Log.d("jsonObject1", "" + jsonObject.toString());
                                sAdminTitle = (jsonObject.getString("sAdminTitle"));
                                sFirstName = (jsonObject.getString("sFirstName"));
                                sLastName = (jsonObject.getString("sLastName"));
                                sPhone = (jsonObject.getString("sPhone"));
                                sEmailID = (jsonObject.getString("sEmailID"));
                                String emailName = sEmailID.split("@")[0].trim();
                                Log.d("Emailname", "" + emailName);
                                get_name = sFirstName + " " + sLastName;
                                // " " results only when both names are empty ("" + " " + ""). In
                                // that case the email prefix is shown and saved as the display
                                // name instead.
                                if (get_name.equals(" ")) {
                                    SampleActivity.mytext.setText(emailName);
                                    // Rewrites user_id and apitoken with the values read at
                                    // start-up, along with the new sFullName. commit() writes
                                    // synchronously, so the next read sees the new name.
                                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("IDvalue",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("user_id", getuser_id);
                                    editor.putString("apitoken", get_token);
                                    editor.putString("sFullName", emailName);
                                    editor.commit();
                                } else {
                                    SampleActivity.mytext.setText(get_name);
                                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("IDvalue",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("user_id", getuser_id);
                                    editor.putString("apitoken", get_token);
                                    editor.putString("sFullName", get_name);
                                    editor.commit();
                                }


                                tv_AdminTitle.setText(sAdminTitle);
                                tv_emailvalue.setText(sEmailID);
                                tv_firstnamevalue.setText(sFirstName);
                                tv_lastnamevalue.setText(sLastName);
                                tv_Phonenumbervalue.setText(sPhone);
                                profiledata = new CorporateProfiledata(getuser_id, sEmailID, sFirstName, sLastName, sPhone, sAdminTitle);
                                CorporatedataList.add(profiledata);
                                Log.d("List array size", "" + CorporatedataList.size());
                                // Hiding is delayed by 500 ms. flagprogress stays 1 until then, so
                                // a call made in that window does not open a second dialog.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;

                                    }
                                }, 500);
                            } else {
                                // A status other than "true" leaves the fields showing what they
                                // had. Only the dialog is hidden, after the same 500 ms delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;

                                    }
                                }, 500);
                            }
                        } catch (JSONException e) {
                            // A parse failure hides the dialog at once, with no delay and no
                            // message to the user.
                            e.printStackTrace();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No network response or body means the request never got a server reply,
                        // such as a timeout or no connection. The 403 path ends the session, and
                        // any other status hides the progress dialog and shows a message.
                        if (error.networkResponse == null || error.networkResponse.data == null) {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

                        } else if (error.networkResponse.statusCode == 403) {

                            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                                // The error body is decoded as UTF-8 only so it can be logged.
                                String error_message = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", error_message);

                                Toast.makeText(getContext(), "Session Expired",
                                        Toast.LENGTH_SHORT).show();
                                // finishAffinity closes this task's activities, then LoginActivity
                                // is started on its own.
                                getActivity().finishAffinity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }


                        } else {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(appContext, "Unable to load profile", Toast.LENGTH_SHORT).show();
                        }

                    }

                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("iUserID", getuser_id);
                return map;

            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }

        };
        // Queued on the app-wide queue from MyApplication. The call returns at once and the reply
        // arrives in the listeners above.
        queue.add(stringRequest);

    }

    @Override
    public void onPopBackStack() {
        FragmentManager fm = getFragmentManager();
        // Entries added by showFragmentnew and replaceFragment have a null name, so their lookup
        // is by a null tag.
        String currentActivityFrag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();

        Fragment fragment = getFragmentManager().findFragmentByTag(currentActivityFrag);
        if (fragment instanceof BackPressedFragment) {
            ((BackPressedFragment) fragment).onPopBackStack();
        } else {
            fm.popBackStack();
        }
    }
}
