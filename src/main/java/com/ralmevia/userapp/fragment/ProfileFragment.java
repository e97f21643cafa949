/*
 * Shows the signed-in user's profile screen. On view creation it reads the session values stored
 * in the "IDvalue" preferences and installs a bottom-navigation menu and listener chosen by the
 * stored account type. It then hooks the toolbar and drawer header that belong to SampleActivity
 * and starts two network loads. getuserprofiledata POSTs to the myprofile/get endpoint through
 * Volley, fills the detail views, rewrites the stored display name and keeps the parsed record in
 * the static profiledataList, while a MyPin_Numbers instance is borrowed to load PINs into this
 * screen's RecyclerView. Navigation either replaces R.id.container and adds a back-stack entry, or
 * swaps R.id.fragment_container without one, and a progress dialog guarded by flagprogress is
 * cleared on the success, failure-status, parse-error and network-error paths.
 */
package com.ralmevia.userapp.fragment;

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
import com.ralmevia.userapp.Adapter.PinAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Edit_Profile;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Profiledata;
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
 * Implements BackPressedFragment so the host can route back presses here; onPopBackStack then
 * forwards them to the fragment on top of the back stack or pops it.
 */
public class ProfileFragment extends Fragment implements BackPressedFragment {
    TextView tv_addpin;
    /**
     * Left null until loadFragment first needs it, then set from getActivity() and reused for
     * every later swap.
     */
    FragmentActivity myContext;
    RelativeLayout layoutHome ;
    /**
     * Request code checked in onActivityResult; results carrying any other code, a non-OK result
     * or no intent are ignored there.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    Toolbar toolbar;
     /**
      * Public and static, so it outlives this fragment and other classes can read the last loaded
      * profile; each response clears it and a successful one adds exactly one Profiledata, so it
      * holds at most one entry after a call completes.
      */
     public static List<Profiledata> profiledataList = new ArrayList<>();
    /**
     * Filled from the first record of the myprofile/get response; the ID and name pairs for state,
     * country, county, city and zip are reset to empty before each is parsed, so a detail the
     * server sends as null ends up blank on screen.
     */
    String sFirstName ;
    String sLastName;
    String sAddressline1 ;
    String sPhone ;
    String sEmailID ;
    String  iStateID ;
    String sStateName ;
    String iCountyID ;
    String sCountyName ;
    String iCountryID ;
    String sCountryName ;
    String iCityID ;
    String sCityName ;
    String iZipCodeID ;
    String sZipcode ;
    private TextView tv_firstnamevalue,txtState ,txtZipCode,txtCounty,tv_lastnamevalue,tv_Phonenumbervalue,tv_emailvalue,tv_address_value,
            tv_state_value,tv_countyvalue,tv_city_value,tv_zipcodevalue,tv_Country,tv_edit;
    ImageView profile_image;
     /**
      * Replaced with a fully populated instance on each successful profile load; the empty one
      * created here is only a placeholder until then.
      */
     private Profiledata profiledata = new Profiledata();
    /**
     * Session user ID and API token read from preferences in onViewCreated, empty strings if never
     * stored; both are sent with the profile request and handed to the PIN loader.
     */
    private String getuser_id ,get_token;
     String get_name;
     BottomNavigationView navigation;
     private PinAdapter pinAdapter;
     private RecyclerView pin_recyclerview;
     /**
      * 0 means no progress dialog is owned by a pending profile request; getuserprofiledata sets
      * it to 1 when it shows one and each completion path sets it back to 0, so a second call
      * while one is pending does not open another dialog.
      */
     public int flagprogress = 0;
     /**
      * Static empty-state layout found in this screen's view; the same view is also assigned to
      * MyPin_Numbers.img_oops for the PIN list.
      */
     public static LinearLayout img_oops;
     LinearLayout personaldetail_layout,availablepin_layout;
/**
 * Account type read from preferences; onViewCreated compares it against corporate-admin and
 * corporate-member to choose the bottom-navigation menu and listener.
 */
private String sType;
public Dialog alertDialog;
    public ProfileFragment() {
        // Required empty public constructor
    }
     /**
      * Returns a new instance with no arguments set; equivalent to calling the public constructor.
      */
     public static ProfileFragment createFornew( ) {

        ProfileFragment fragmentnew = new ProfileFragment();
        return fragmentnew;
    }
      /**
       * Assigned from CShowProgress.getInstance() in getuserprofiledata; the response callbacks
       * call hideProgress on it, and the flagprogress check guarantees it is set on the first call
       * before any response can arrive.
       */
      CShowProgress cShowProgress;
      /**
       * Runs after onCreateView has inflated fragment_profile, so every lookup on view resolves
       * against that layout. Session values are read first because the bottom-navigation choice,
       * the drawer name, the profile request and the PIN loader all depend on them.
       */
      @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
        // Missing keys fall back to the empty string, so every later comparison and request sees a
        // non-null value; the logs only say whether a token was loaded, not its value.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
         getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
         get_token = sharedPreferences.getString("apitoken", "");
        Log.d("get_token_romfrag", get_token.isEmpty() ? "no token" : "token loaded");

         get_name=sharedPreferences.getString("sFullName","");
         Log.d("sFullName",""+get_name);
          sType =sharedPreferences.getString("sType","");

         // Both corporate types clear the layout's menu and inflate navigation_admin; any other
         // value, including an empty one, keeps the layout's own menu and uses the third listener
         // below.
         if(sType.equals("corporate-admin"))
         {
             navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
             (navigation.getMenu()).clear();
             navigation.inflateMenu(R.menu.navigation_admin);
             // Home builds a HomeFragment and returns it through loadFragment, which swaps
             // R.id.fragment_container and returns true so the item is drawn as selected. The
             // vehicle and property items replace R.id.container themselves and leave fragment
             // null, so loadFragment returns false for them.
             navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                 @Override
                 public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                     Fragment fragment = null;
                     switch (item.getItemId()) {

                         case R.id.navigation_home:
                             {
                             // Static flag shared with SampleActivity: set true when going Home
                             // and false when opening the property screen.
                             SampleActivity.backflag = true;

                                 item.setChecked(true);
                                 item.setIcon(R.drawable.home_select);
                                 fragment = new HomeFragment();
                         }
                         break;

                         case R.id.navigation_my_location:
                             {
                                 item.setIcon(R.drawable.my_vehicle_selected);
                                 my_vehicle my_vehicle1 = new my_vehicle();
                                 replaceFragment(my_vehicle1);
                     }
                     break;
                         case R.id.navigation_myproperty: {

SampleActivity.backflag = false;
                             item.setIcon(R.drawable.my_property_select);
                             item.setChecked(true);
                             // The bottom bar is hidden before the property screen is shown;
                             // nothing in this fragment makes it visible again.
                             navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                             replaceFragment(myproperty);
                         }
                         break;
                     }
                     return loadFragment(fragment);
                 }
             });
         }
         else  if(sType.equals("corporate-member")) {
             navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
             (navigation.getMenu()).clear();
             navigation.inflateMenu(R.menu.navigation_admin);
             navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                 @Override
                 public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                     Fragment fragment = null;
                     switch (item.getItemId()) {

                         case R.id.navigation_home:
                         {
SampleActivity.backflag = true;
                             item.setChecked(true);
                             item.setIcon(R.drawable.home_select);
                             fragment = new HomeFragment();
                         }
                         break;

                         case R.id.navigation_my_location:
                         {
                             item.setIcon(R.drawable.my_vehicle_selected);
                             my_vehicle my_vehicle1 = new my_vehicle();
                             replaceFragment(my_vehicle1);
                         }
                         break;
                         case R.id.navigation_myproperty: {

                             SampleActivity.backflag = false;
                             item.setIcon(R.drawable.my_property_select);
                             item.setChecked(true);
                             navigation.setVisibility(View.GONE);
                             Myproperty myproperty = new Myproperty();
                             replaceFragment(myproperty);
                         }
                         break;
                     }
                     return loadFragment(fragment);
                 }
             });
         }
         else {
             navigation = (BottomNavigationView) view.findViewById(R.id.navigation);

             // Keeps the first item from drawing a checked state while this profile screen is
             // open.
             navigation.getMenu().getItem(0).setCheckable(false);
             navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                 @Override
                 public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                     Fragment fragment = null;
                     switch (item.getItemId()) {
                         case R.id.navigation_home: {
                             // Home leaves the item unchecked and launches a new SampleActivity
                             // instead of swapping fragments.
                             item.setChecked(false);
                             item.setIcon(R.drawable.home_select);
                             Intent intent = new Intent(getContext(), SampleActivity.class);
                             startActivity(intent);
                         }
                         break;
                         // Opens the bicycle screen and mirrors that choice in SampleActivity's
                         // drawer: the property section collapses with a right arrow, the bicycle
                         // section expands with a down arrow, and only the manage-bicycle row is
                         // tinted statusbargreen while every other row listed is set transparent.
                         case R.id.navigation_my_bicycle: {
                             item.setIcon(R.drawable.my_bicycle_select);
                             MyBicycleFragment myBicycleFragment = new MyBicycleFragment();
                             replaceFragment(myBicycleFragment);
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

                         }
                         break;

                         // Opens the vehicle screen, collapses the bicycle, property and account
                         // drawer sections, and tints only the my-vehicle row statusbargreen.
                         case R.id.navigation_my_vehicle: {
                             item.setIcon(R.drawable.my_vehicle_selected);
                             my_vehicle my_vehicle1 = new my_vehicle();
                             replaceFragment(my_vehicle1);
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

                         }
                         break;
                         // Opens the property screen, collapses the bicycle section, expands the
                         // property section and tints only the manage-property row.
                         case R.id.navigation_myproperty: {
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
                         }
                         break;

                     }
                     // No case in this listener assigns fragment, so this returns false every time
                     // and none of these items is drawn as selected; the screens were already
                     // swapped by replaceFragment or the new activity.
                     return loadFragment(fragment);
                 }
             });
         }
        // The hamburger icon opens SampleActivity's sliding drawer, and tapping layoutHome closes
        // it again.
        toolbar = (Toolbar)view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.hamburger);
        // The drawer header lives in the activity's sliding layout, not in this fragment's view,
        // so its children are looked up from there.
        View slidemenuview =SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);

        layoutHome = (RelativeLayout)view.findViewById(R.id.layoutHome);
        layoutHome.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     SampleActivity.slidingRootNav.closeMenu();
                 }
             });

        profile_image = (ImageView)slidemenuview.findViewById(R.id.profile_image_drawer);

        // Shows the stored name straight away; getuserprofiledata overwrites it once the server
        // answers.
        SampleActivity.mytext = (TextView)slidemenuview.findViewById(R.id.fullname).findViewById(R.id.fullname);

        Log.d("getname",""+get_name);
        SampleActivity.mytext.setText(get_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 SampleActivity.slidingRootNav.openMenu();
             }
        });
          tv_firstnamevalue = (TextView)view.findViewById(R.id.tv_firstnamevalue);
          tv_lastnamevalue = (TextView)view.findViewById(R.id.tv_lastnamevalue);
          tv_Phonenumbervalue = (TextView)view.findViewById(R.id.tv_Phonenumbervalue);
          tv_emailvalue = (TextView)view.findViewById(R.id.tv_emailvalue);
          tv_address_value = (TextView)view.findViewById(R.id.tv_address_value);
          tv_state_value = (TextView)view.findViewById(R.id.tv_state_value);
          tv_countyvalue = (TextView)view.findViewById(R.id.tv_countyvalue);
          tv_city_value = (TextView)view.findViewById(R.id.tv_city_value);
          tv_zipcodevalue = (TextView)view.findViewById(R.id.tv_zipcodevalue);
          tv_Country = (TextView)view.findViewById(R.id.tv_Country);
        tv_edit = (TextView)view.findViewById(R.id.tv_edit);
        personaldetail_layout = (LinearLayout)view.findViewById(R.id.personaldetail_layout);
        tv_addpin = (TextView) view.findViewById(R.id.tv_addpin);
        txtZipCode =(TextView) view.findViewById(R.id.txtZipCode);
        txtState =(TextView) view.findViewById(R.id.txtState);
        txtCounty =(TextView) view.findViewById(R.id.txtCounty);
        availablepin_layout = (LinearLayout)view.findViewById(R.id.availablepin_layout);
        pin_recyclerview = (RecyclerView) view.findViewById(R.id.pin_recyclerview);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        pin_recyclerview.setHasFixedSize(true);
        img_oops=(LinearLayout) view.findViewById(R.id.img_oops);
        SampleActivity.profile_backflag = true;


        // Only queues the request; Volley delivers the response on the main thread after this
        // method has finished, and the callback writes into the TextViews looked up above.
        getuserprofiledata();
        // Created before the PIN loader so the same adapter instance can be attached here and
        // handed to it.
        pinAdapter  = new PinAdapter(getContext());
        pinAdapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pin_recyclerview.setLayoutManager(linearLayoutManager);
        pin_recyclerview.setAdapter(pinAdapter);
        // The PIN list's own request loads the signed-in user's PINs and answers into this screen's
        // list; the profile has no PIN-type Edit button, so that one stays off screen.
        MyPin_Numbers pins = MyPin_Numbers.createFornew();
        // Only the instance's fields and getpindata are used; it is never added to a
        // FragmentManager here.
        pins.host = this;
        pins.getuser_id = getuser_id;
        pins.get_token = get_token;
        pins.pin_recyclerview = pin_recyclerview;
        pins.pinAdapter = pinAdapter;
        pins.btnEdit = new TextView(getContext());
        MyPin_Numbers.img_oops = img_oops;
        pins.getpindata();




          // Edit opens Edit_Profile in R.id.container with a back-stack entry, so Back returns to
          // this screen.
          tv_edit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Edit_Profile Edit_Profile = new Edit_Profile();
                  showFragmentnew(Edit_Profile);

              }
          });



    }
    /**
     * Sets profile_backflag again whenever the fragment resumes, not only when its view is
     * created.
     */
    @Override
      public void onResume() {
      super.onResume();
          SampleActivity.profile_backflag = true;
    }
    /**
     * Same transaction as replaceFragment: replaces R.id.container and records an unnamed
     * back-stack entry.
     */
    private void showFragmentnew(Fragment fragment ) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }
    /**
     * Public so the navigation listeners can call it; the unnamed back-stack entry lets Back
     * restore the previous screen in R.id.container.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Swaps R.id.fragment_container through the activity's support fragment manager with no
     * back-stack entry and reports whether a fragment was given; for example, null skips the
     * transaction and returns false, which the listeners pass on as their selected result.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            if (myContext == null) {
                myContext = getActivity();
            }
            myContext.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,fragment).commit();
            return true;
        }
        return false;
    }
    /**
     * Passes false for attachToRoot because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when all three hold: request code 100, RESULT_OK and a non-null intent.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        }
    }
    /**
     * POSTs iUserID as a form field and the token in the api_token header, then fills the profile
     * views and rewrites the stored display name.
     */
    public void getuserprofiledata(){
        // Shows the dialog only when none is owned yet; a call made while flagprogress is 1 reuses
        // the dialog already on screen.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // Endpoint is built from SampleActivity's base URL and version segment followed by
        // myprofile/get.
        String URLIS = SampleActivity.URLis + SampleActivity.version + "myprofile/get";
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, URLIS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject innerjson = new JSONObject(response);
                    // Cleared before the status check, so a response whose status is not true
                    // leaves the list empty.
                    profiledataList.clear();
                    // getString turns a JSON boolean true into the text true, so both true and
                    // "true" pass this check.
                    if (innerjson.getString("status").equals("true")){
                        JSONArray array = innerjson.getJSONArray("data");
                         // Only the first record is used. An empty data array throws JSONException
                         // here, and the catch below logs it and hides the dialog.
                         JSONObject jsonObject = array.getJSONObject(0);
                        Log.d("jsonObject1",""+jsonObject.toString());
                        sFirstName = jsonObject.getString("sFirstName");
                        sLastName = jsonObject.getString("sLastName");
                        sAddressline1 = jsonObject.getString("sAddressline1");
                        sPhone = jsonObject.getString("sPhone");
                        sEmailID = jsonObject.getString("sEmailID");

                        String[] splited = sEmailID.split("@");
                        String  emailname = splited[0].trim();
                        Log.d("Emailname",""+emailname);





                        // Worked case: first and last names both empty give a single space and
                        // trigger the fallback; first Ann with an empty last name gives Ann
                        // followed by a space, which is shown and stored as is.
                        get_name = sFirstName + " " + sLastName;
                        // Fall back to the e-mail's local part when no name is set
                        if ( get_name.equals(" "))
                        {
                            SampleActivity.mytext.setText(emailname);
                            // The ID and token are written back unchanged alongside the new
                            // display name; commit writes synchronously, so the next onViewCreated
                            // reads the updated sFullName.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("user_id", getuser_id);
                            editor.putString("apitoken", get_token);
                            editor.putString("sFullName", emailname);
                            editor.commit();
                        }
                        else {
                            SampleActivity.mytext.setText(get_name);
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("user_id", getuser_id);
                            editor.putString("apitoken", get_token);
                            editor.putString("sFullName", get_name);
                            editor.commit();
                        }
                        sStateName ="";
                        iStateID="";
                        // get throws JSONException if the key is missing, which ends parsing
                        // through the catch below; a JSON null prints as null, skips the block and
                        // leaves both values empty.
                        if(!jsonObject.get("state_detail").toString().equals("null")) {
                            JSONObject jsonObjectState = jsonObject.getJSONObject("state_detail");
                            iStateID = jsonObjectState.getString("iStateID");
                            sStateName = jsonObjectState.getString("sStateName");

                        }

                        sCountryName ="";
                        iCountryID="";
                        if(!jsonObject.get("country_detail").toString().equals("null")) {
                            JSONObject jsonObjectCountry = jsonObject.getJSONObject("country_detail");

                            iCountryID = jsonObjectCountry.getString("iCountryID");
                            sCountryName = jsonObjectCountry.getString("sCountryName");

                            // Exact match on USA gives State, Zip Code and a visible county row;
                            // any other country name switches to Province and Postal Code and
                            // hides the county row. With no country_detail the labels keep what
                            // they showed before.
                            if(sCountryName.equals("USA")) {
                                txtState.setText("State");
                                txtZipCode.setText("Zip Code");
                                txtCounty.setVisibility(View.VISIBLE);
                                tv_countyvalue.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                txtState.setText("Province");
                                txtZipCode.setText("Postal Code");
                                txtCounty.setVisibility(View.GONE);
                                tv_countyvalue.setVisibility(View.GONE);
                            }
                        }
                        sCountyName ="";
                        iCountyID="";
                        if(!jsonObject.get("county_detail").toString().equals("null")) {
                            JSONObject jsonObjectFolder = jsonObject.getJSONObject("county_detail");

                            iCountyID = jsonObjectFolder.getString("iCountyID");
                            sCountyName = jsonObjectFolder.getString("sCountyName");
                        }
                        sCityName="";
                        iCityID="";
                        if(!jsonObject.get("city_detail").toString().equals("null")) {
                            JSONObject city_detail = jsonObject.getJSONObject("city_detail");

                            if(city_detail!=null)
                            {
                                iCityID = city_detail.getString("iCityID");
                                sCityName = city_detail.getString("sCityName");
                            }

                        }

                        sZipcode ="";
                        iZipCodeID="";
                        if(!jsonObject.get("zipcode_detail").toString().equals("null")) {
                            JSONObject zipcode_detail = jsonObject.getJSONObject("zipcode_detail");
                            iZipCodeID = zipcode_detail.getString("iZipCodeID");
                            sZipcode = zipcode_detail.getString("sZipcode");
                        }


                        // Views are filled only after every detail has parsed, so a JSONException
                        // above leaves them showing their earlier text.
                        tv_emailvalue.setText(sEmailID);
                        tv_firstnamevalue.setText(sFirstName);
                        tv_lastnamevalue.setText(sLastName);
                        tv_Phonenumbervalue.setText(sPhone);
                        tv_address_value.setText(sAddressline1);
                        tv_state_value.setText(sStateName);
                        tv_countyvalue.setText(sCountyName);
                        tv_city_value.setText(sCityName);
                        tv_zipcodevalue.setText(sZipcode);
                        tv_Country.setText(sCountryName);

                        // Argument order follows the Profiledata constructor; the user ID comes
                        // from preferences rather than from the response.
                        profiledata = new Profiledata(getuser_id,sEmailID,sFirstName,sLastName,sPhone,sAddressline1,iStateID,sStateName,iCountyID,sCountyName,iCityID,sCityName,iZipCodeID,sZipcode,iCountryID,sCountryName);
                        profiledataList.add(profiledata);
                        Log.d("List array size",""+profiledataList.size());



                        // Handler() binds to the current thread's looper; Volley delivers on the
                        // main thread, so the dialog is hidden there 500 ms after the views are
                        // filled.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;

                            }
                        }, 500);
                    } else {
                        // A status other than true clears the dialog after the same delay, with no
                        // message to the user and no views changed.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    // Parse failures hide the dialog at once rather than after a delay.
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP answer arrived, as on a timeout or lost
                // connectivity.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null || networkResponse.data == null) {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(),"Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                } else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    // 403 means the session token is no longer valid
                    if (networkResponse.statusCode == 403) {
                        if (networkResponse != null && error.networkResponse != null && error.networkResponse.data != null) {
                            String body;

                            body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", body);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            // finishAffinity closes this activity and those below it in the same
                            // task before the login screen starts.
                            getActivity().finishAffinity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // Any other HTTP status gets a generic message and the user stays on this
                        // screen.
                        Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String , String> params = new HashMap<String, String>();
                params.put("iUserID",getuser_id);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String , String> params1 = new HashMap<String, String>();
                params1.put("api_token",get_token);
                return params1;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }
    @Override
    public void onPopBackStack() {
        FragmentManager manager = getFragmentManager();
        String backEntry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() -1).getName();
        Fragment fragment = getFragmentManager().findFragmentByTag(backEntry);
        if (fragment instanceof BackPressedFragment) {
            ((BackPressedFragment) fragment).onPopBackStack();
        } else {
            manager.popBackStack();
        }
    }


}
