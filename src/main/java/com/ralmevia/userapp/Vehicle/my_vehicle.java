/*
 * Shows the signed-in user's vehicles in a paged list. The user can narrow the list by name and
 * vehicle type in a filter dialog that slides up from the bottom. The bottom navigation and the
 * add button lead to other screens. Vehicle rows are fetched by POST from the vehicle/get endpoint
 * and appended to the static vehicledataList, which the adapter renders; scrolling asks for the
 * next page, using the current list size as the offset. The filter held in str_vehicleName and
 * get_filter_selectedVehicletype is sent with every later page request, so paging stays inside the
 * filtered set until Reset clears it. A static flagprogress gate shares one progress dialog across
 * overlapping requests, and a 403 reply that carries a body ends the session and opens the login
 * screen.
 */
package com.ralmevia.userapp.Vehicle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmevia.userapp.Adapter.ManageVehicleAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.EndlessScrollRecyclListener;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Vehicledata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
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
 * A Fragment that reaches straight into its host's static SampleActivity members, such as
 * slidingRootNav, the drawer layouts and the back flags. Those must be set before onViewCreated
 * runs, and the activity's view tree must contain R.id.container and R.id.fragment_container for
 * the fragment transactions used here.
 */
public class my_vehicle extends Fragment{

    private final int _singleItemRes = R.layout.spinner_item;
    TextView errortvformsg;
    Context mContext;
    /**
     * Progress dialog handle kept in a static field, so every request in this class shows and
     * hides the same instance. It is fetched again with getInstance each time a request finds the
     * gate open.
     */
    public static CShowProgress cShowProgress;
    /**
     * Progress gate: 0 means no progress dialog is showing, 1 means one is. A request shows the
     * dialog only when the flag is 0 and then sets it to 1, so overlapping requests do not stack
     * dialogs, for example a page load started while the type list is loading. Success,
     * parse-failure and most error paths hide the dialog and put 0 back.
     */
    public static int flagprogress = 0;
    /**
     * Empty-state view, static like the list; it is shown only when the very first page comes back
     * empty and hidden whenever rows arrive.
     */
    public static LinearLayout img_oops;
    RelativeLayout layoutHome;
    private FragmentActivity myContext;
    private ManageVehicleAdapter mAdapter;
    public Vehicledata vehicledata;
    /**
     * Static, so the list outlives this fragment instance and is shared with any new my_vehicle
     * built by the bottom navigation. onViewCreated clears it so each new view starts empty. Its
     * size is also the offset sent for the next page.
     */
    public static List<Vehicledata> vehicledataList = new ArrayList<>();
    TextView txtMessage;
    private ImageView btnAdd;
    Toolbar toolbar;
    private RecyclerView rv_VehicleList;

    /**
     * get_filter_selectedVehicletype holds the server id of the type chosen in the filter, or null
     * for no type filter; getVehicle_data sends it as iVehicleTypeID only when it is non-null.
     * getuser_id is read once from preferences and sent as iUserID on every request.
     */
    private String
            get_filter_selectedVehicletype, getuser_id;

    private EditText vehicle_name;

    /**
     * Account type read from preferences. onViewCreated compares it with corporate-admin and
     * corporate-member to choose the bottom navigation menu and its handlers.
     */
    String sType;

    private ImageView close_dialog_filter;
    private Spinner spinner_vehicle_type;

    private Button btn_apply_filter;

    private TextView reset;


    private Dialog alertDialog_filter;
    String get_name;

    /**
     * Request codes for speech recognition results: onActivityResult sends 100 and 101 to the add
     * form's fields and 102 and 103 to the edit form's. They do not overlap the image codes 0 to
     * 3, so any result matches at most one handler.
     */
    private final int  REQ_CODE_SPEECH_INPUT = 100;

    private final int  REQ_CODE_SPEECH_INPUT_EDIT = 102;
    private final int  REQ_CODE_SPEECH_INPUT_EDIT_AGAIN = 103;
    private final int  REQ_CODE_SPEECH_INPUT_AGAIN = 101;

    FloatingActionButton fab_prop;

    /**
     * The typed name and the display name of the chosen type are kept between openings of the
     * dialog. The name is put back into the text box, and the type name is used to reselect the
     * spinner row once the type list reloads. An empty string means no value.
     */
    private String str_vehicleName = "",get_filter_selectedVehicletype_str = "";
    /**
     * Set by Apply_filter: true means that filter field is empty, false means it holds a value.
     * When both are true, the dialog closes without sending a request.
     */
    private Boolean chk_filter_vehicletype = false, chk_filter_vehiclename = false;
    private FrameLayout scroll_vehicle;
    /**
     * Parallel lists filled by get_bicycle_type_again. The name list starts with the "Vehicle
     * Type" hint and the id list does not, so the name at index i + 1 belongs to the id at index
     * i. Both lists are recreated each time the dialog opens.
     */
    ArrayList<String> user_vehicle_filter_list;
    ArrayList<String> user_vehicleid_filter_list;
    boolean FirstLoader = false;
    LinearLayout filter_layout;

    /**
     * API token from preferences, sent as the api_token header on every request in this class.
     */
    private String get_token;
    public my_vehicle() {

    }

    /**
     * Factory that returns a fresh instance without an arguments bundle, unlike the add screen,
     * which is given a "type" argument.
     */
    public static my_vehicle createFornew() {
        my_vehicle fragmentC = new my_vehicle();
        return fragmentC;
    }
    ImageView profile_image;

    /**
     * Only inflates the layout. All view lookups, listeners and the first data load happen in
     * onViewCreated, once the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_vehicle, container, false);
    }


    /**
     * Reads the stored session values and wires the toolbar, drawer, list, filter button and add
     * button. It then starts the first page load at offset 0 and installs bottom navigation
     * handlers chosen by account type. Each looked-up view is used without a null check, so the
     * layout must contain every id named here.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        toolbar = (Toolbar) v.findViewById(R.id.vehicle_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });
        toolbar.setNavigationIcon(R.drawable.hamburger);
        btnAdd = (ImageView) v.findViewById(R.id.btnAdd);
        // All session values come from the IDvalue preferences file. A missing key becomes an
        // empty string, so a missing token is sent as an empty header instead of failing at this
        // point.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = sharedPreferences.getString("apitoken", "");
        get_name = sharedPreferences.getString("sFullName", "");
        Log.d("sFullName", ""+get_name);
        sType = sharedPreferences.getString("sType", "");
        layoutHome = (RelativeLayout) v.findViewById(R.id.layoutHome);
        // Tapping the main layout closes the sliding drawer that the toolbar's hamburger icon
        // opens.
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleActivity.slidingRootNav.closeMenu();
            }
        });
        rv_VehicleList = v.findViewById(R.id.rv_VehicleList);
        txtMessage = (TextView) v.findViewById(R.id.txtMessage);

        filter_layout = (LinearLayout) v.findViewById(R.id.filter_layout);
        fab_prop = (FloatingActionButton) v.findViewById(R.id.fab_prop);
        errortvformsg = (TextView) v.findViewById(R.id.errortvformsg);
        mContext = getActivity();
        // Sets the host's static back-navigation flags for this screen: backflag on and the other
        // five off.
        SampleActivity.backflag = true;
        SampleActivity.profile_backflag = false;
        SampleActivity.backflag_payment = false;
        SampleActivity.backflag_checkout = false;
        SampleActivity.backInAllFragment = false;
        SampleActivity.backLockFragment = false;
        scroll_vehicle = (FrameLayout) v.findViewById(R.id.scroll_vehicle);
        img_oops = (LinearLayout) v.findViewById(R.id.img_oops);
        // The static list is cleared before the adapter is built and again below it, so rows held
        // by an earlier instance never appear in the new view.
        vehicledataList.clear();
        // The adapter receives the context and this fragment, not the list itself.
        mAdapter = new ManageVehicleAdapter(getContext(), my_vehicle.this);

        mAdapter.notifyDataSetChanged();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_VehicleList.setLayoutManager(linearLayoutManager);
        rv_VehicleList.setAdapter(mAdapter);
        // The drawer header lives in the sliding menu's layout, not in this fragment's view, so it
        // is found through SampleActivity.slidingRootNav; the saved full name is written into the
        // shared text view there.
        View view = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image = (ImageView)view.findViewById(R.id.profile_image_drawer);
        SampleActivity.mytext = view.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname",""+get_name);
        SampleActivity.mytext.setText(get_name);
        vehicledataList.clear();
        // Paging hook: when the listener reports that more items are needed, the next page is
        // requested, with the current list size as its offset.
        EndlessScrollRecyclListener endlessScrollListener = new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int totalItemsCount, int dataSize) {
                FirstLoader = true;
                // A full page was loaded, so ask for the next one from the current list size
                if (dataSize >= 10) {
                    // Example: after a first page of 10 rows, the size is 10, so the request asks
                    // for offset "10" and the new rows are appended after the existing ones, not
                    // put in their place.
                    getVehicle_data(vehicledataList.size() + "");
                }

            }
        };

        rv_VehicleList.addOnScrollListener(endlessScrollListener);


        // First page. The list has just been cleared, so results start at offset 0 and fill the
        // list from empty.
        getVehicle_data("0");


        // Both corporate account types get the admin menu, with identical handlers; any other type
        // keeps the layout's default menu and the handlers in the last branch.
        if (sType.equals("corporate-admin")) {
            final BottomNavigationView navigation = (BottomNavigationView) v.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Only the home case assigns fragment, so only home goes through loadFragment
                    // and returns true. The property and vehicle cases swap the screen themselves
                    // through replaceFragment and return false, so the bar is not told to show
                    // them as selected.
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

                            // Choosing the vehicle item builds a new instance of this same
                            // fragment, whose own onViewCreated clears the shared list and reloads
                            // it from offset 0.
                            my_vehicle newVehicle = new my_vehicle();
                            replaceFragment(newVehicle);
                            break;
                    }

                    return loadFragment(fragment);
                }

            });
        } else if (sType.equals("corporate-member")) {
            // Same menu and the same per-item handling as the corporate-admin branch above.
            final BottomNavigationView navigation = (BottomNavigationView) v.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Handle item selection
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
                            my_vehicle newVehicle = new my_vehicle();
                            replaceFragment(newVehicle);
                            break;
                    }
                    return loadFragment(fragment);
                }

            });
        } else {
            final BottomNavigationView navigation = (BottomNavigationView) v.findViewById(R.id.navigation);
            // Default menu: the item at index 3 is checked to mark this screen, so this depends on
            // the order of items in the layout's menu.
            navigation.getMenu().getItem(3).setChecked(true);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Handle item selection
                    switch (item.getItemId()) {
                        // Home starts SampleActivity as a new activity instead of swapping
                        // fragments, and leaves the item unchecked.
                        case R.id.navigation_home:
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);
                            Intent i = new Intent(getContext(), SampleActivity.class);
                            startActivity(i);
                            break;
                        // Already on this screen, so no fragment changes. Only the drawer is
                        // restyled: the property, bicycle and account groups collapse, and the
                        // manage-bicycle and my-vehicle rows get the highlight color while every
                        // other row is cleared.
                        case R.id.navigation_my_vehicle:

                            SampleActivity.IsPropertyUp = false;
                            SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            SampleActivity.IsBicycleUp = false;
                            SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            SampleActivity.IsAccountUp = false;

                            SampleActivity.layoutAccountShow.setVisibility(View.GONE);
                            SampleActivity.img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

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
                            SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));

                            break;

                        // Replaces this screen with the bicycle list on the back stack, then
                        // collapses the bicycle group, expands the property group and highlights
                        // only the manage-property row.
                        case R.id.navigation_my_bicycle:
                            item.setChecked(true);
                            item.setIcon(R.drawable.my_bicycle_select);
                            MyBicycleFragment bicycleFragment = new MyBicycleFragment();
                            replaceFragment(bicycleFragment);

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
                            SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));

                            break;



                        // Same drawer styling as the bicycle case, but the property screen is the
                        // one put in place of this one.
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
                            SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));

                            break;
                    }
                    // Always false here, because loadFragment returns false for null, so the bar
                    // does not mark the tapped item as selected by itself; the checked state comes
                    // only from the setChecked calls above.
                    return loadFragment(null);
                }

            });

        }

        // The floating button opens the filter dialog, which is rebuilt on every tap.
        fab_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openfilterdialog();
            }
        });
        // Opens Add_Vehicle in add mode by passing "add" under the "type" key. The transaction
        // goes on the back stack, so Back returns to this list.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Add_Vehicle apartmentFragment = Add_Vehicle.createFornew();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                apartmentFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, apartmentFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

    }

    /**
     * Swaps the given fragment into R.id.container and records the change on the back stack, so
     * Back restores this screen.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Swaps into R.id.fragment_container without a back stack entry and reports whether a swap
     * happened. A null fragment does nothing and returns false; the bottom bar listeners return
     * this value as their result.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }


    /**
     * Builds the filter dialog again on each call: full width, height wrapped to its content,
     * pinned to the bottom over a transparent background, and closed by Back or by touching
     * outside. The last typed name is put back, the type lists are recreated, and the type list is
     * fetched again so the spinner can reselect the last applied type.
     */
    public void openfilterdialog() {
        alertDialog_filter = new Dialog(getContext(), R.style.CustomDialog);
        alertDialog_filter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog_filter.setContentView(R.layout.addfiltervehicle_layout);

        alertDialog_filter.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog_filter.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog_filter.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog_filter.setCancelable(true);
        alertDialog_filter.setCanceledOnTouchOutside(true);
        alertDialog_filter.show();


        // Fresh lists on every opening. Until get_bicycle_type_again fills them the spinner has no
        // adapter, its selected position reads -1, and Apply_filter then treats the type as unset.
        user_vehicle_filter_list = new ArrayList<>();
        user_vehicleid_filter_list = new ArrayList<>();
        close_dialog_filter = (ImageView) alertDialog_filter.findViewById(R.id.close_dialog_filter);
        spinner_vehicle_type = alertDialog_filter.findViewById(R.id.spinner_vehicle_type);
        btn_apply_filter = alertDialog_filter.findViewById(R.id.btn_apply_filter);
        vehicle_name = alertDialog_filter.findViewById(R.id.vehicle_name);
        // Restores the name from the last Apply_filter, or an empty box after Reset.
        vehicle_name.setText(str_vehicleName);
        reset = alertDialog_filter.findViewById(R.id.reset);
        btn_apply_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Apply_filter();
            }
        });

        // Reset clears the typed name, the saved type name and the type id, empties the list,
        // reloads page 0 without filters, and fetches the type list again so the new spinner
        // adapter starts at the hint row. The dialog stays open, and the chk_filter flags keep
        // their values until Apply_filter recomputes them.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_vehicleName = "";
                get_filter_selectedVehicletype_str = "";
                get_filter_selectedVehicletype = null;
                vehicle_name.setText(str_vehicleName);
                vehicledataList.clear();
                getVehicle_data("0");
                get_bicycle_type_again();

            }
        });
        close_dialog_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog_filter.dismiss();
            }
        });

        // Touching the spinner forgets the saved type name, so a later reload of the type list
        // does not jump back to the old choice. It also hides the keyboard left open by the name
        // field. Returning false lets the spinner still handle the touch and open its list.
        spinner_vehicle_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                get_filter_selectedVehicletype_str = "";
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        get_bicycle_type_again();


    }

    /**
     * Fetches the vehicle types for this user and refills the spinner. Both lists are cleared once
     * the reply's status has been read, but the adapter is replaced only when the status is
     * "true", so with another status the spinner keeps its previous adapter.
     */
    public void get_bicycle_type_again() {
        if (flagprogress == 0) {
            cShowProgress = cShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        // Uses the shared queue from MyApplication. The request is a POST with iUserID as a form
        // field and api_token as a header.
        RequestQueue queue = MyApplication.requestQueue(getContext());
        String url = SampleActivity.URLis + SampleActivity.version + "vehicle/getvehicletype";
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    user_vehicle_filter_list.clear();
                    user_vehicleid_filter_list.clear();
                    if (status.equals("true")) {

                        // The hint row goes in first, so each name sits one place after its id.
                        // Example: ids "4" and "9" with names "Car" and "Van" give names [Vehicle
                        // Type, Car, Van] and ids [4, 9]. Choosing Van at position 2 maps to id
                        // index 1, which is "9".
                        user_vehicle_filter_list.add("Vehicle Type");

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject m = jsonArray.getJSONObject(i);
                            String iVehicleTypeID = m.getString("iVehicleTypeID");
                            Log.d("iVehicleTypeID", "" + iVehicleTypeID);
                            String bicycle_name = m.getString("sTypeName");
                            Log.d("bicycle_name", "" + bicycle_name);

                            user_vehicleid_filter_list.add(iVehicleTypeID);
                            user_vehicle_filter_list.add(bicycle_name);

                        }

                        ArrayAdapter <String>vehicletypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item,user_vehicle_filter_list);

                        vehicletypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        vehicletypeAdapter.notifyDataSetChanged();
                        spinner_vehicle_type.setAdapter(vehicletypeAdapter);
                        // Reselects the last applied type by its display name.
                        // ArrayAdapter.getPosition returns -1 when that name is no longer in the
                        // list.
                        if (!get_filter_selectedVehicletype_str.equals("")) {
                            int spinnerPosition = vehicletypeAdapter.getPosition(get_filter_selectedVehicletype_str);
                            spinner_vehicle_type.setSelection(spinnerPosition);
                        }

                        // Hides the progress dialog 500 ms later and reopens the gate by putting
                        // flagprogress back to 0.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    } else {

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);

                    }


                } catch (JSONException e) {
                    // Malformed JSON or a missing key drops the rest of the reply. If status
                    // itself is missing, the lists keep their old contents; a failure after that
                    // point leaves them cleared or partly filled.
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 403 that carries a body is treated as an expired session. Other statuses
                // release the progress dialog, and no network response at all is also treated as
                // a connectivity problem.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == 403) {
                        if (response != null && error.networkResponse.data != null) {
                            String body;
                            body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", body);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            // finishAffinity closes this activity and the ones below it in the
                            // same task before the login screen starts, so Back cannot return to
                            // the signed-in screens.
                            getActivity().finishAffinity();

                            // Redirect the user to login screen.
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                } else {

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            // Volley calls these when it builds the request it sends, so the user id and token are
            // read at send time, not when the request object is made.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token", get_token);
                return params;
            }
        };
        queue.add(sr);

    }


    /**
     * Loads one page of the user's vehicles starting at Offset and appends it to vehicledataList.
     * Callers pass "0" for a fresh load after clearing the list, or the list size to fetch the
     * next page. The current name and type filters are sent with every call, so pages loaded after
     * Apply_filter stay filtered.
     */
    public void getVehicle_data(String Offset) {

        Log.d("helloinside", "getbicycledata");
        if (flagprogress == 0) {
            cShowProgress = cShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        // mContext is assigned in onViewCreated before the first call here, and the queue is
        // looked up with it on each call.
        RequestQueue queue = MyApplication.requestQueue(mContext);
        String url = SampleActivity.URLis + SampleActivity.version + "vehicle/get";
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The progress dialog is hidden as soon as a status has been read, before any
                    // rows are parsed; the delayed hides further down run again 500 ms later.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    if (status.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // A non-empty page shows the list and hides the message text and both
                        // empty-state views.
                        if (!(jsonArray.length() == 0)) {

                            scroll_vehicle.setVisibility(View.VISIBLE);
                            my_vehicle.img_oops.setVisibility(View.GONE);
                            txtMessage.setVisibility(View.GONE);
                            rv_VehicleList.setVisibility(View.VISIBLE);
                            // Each row is read field by field, including the nested type, country,
                            // state and pin objects. A missing key throws and ends the loop, and
                            // the rows added before it stay in the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject m = jsonArray.getJSONObject(i);
                                String iVehicleID = m.getString("iVehicleID");
                                Log.d("iVehicleID", "" + iVehicleID);
                                String sVehicleName = m.getString("sVehicleName");
                                Log.d("sVehicleName", "" + sVehicleName);
                                String sModel = m.getString("sModel");
                                Log.d("sModel", "" + sModel);
                                String sMake = m.getString("sMake");
                                Log.d("sMake", "" + sMake);
                                String sVIN = m.getString("sVIN");
                                Log.d("sVIN", "" + sVIN);
                                String sApproxValue = m.getString("sApproxValue");
                                Log.d("sApproxValue", "" + sApproxValue);
                                String sUniqueidentifyingFeatures = m.getString("sUniqueidentifyingFeatures");
                                Log.d("sUniqueidingFeatures", "" + sUniqueidentifyingFeatures);
                                String sLicensePlateNumber = m.getString("sLicensePlateNumber");
                                Log.d("sLicensePlateNumber", "" + sLicensePlateNumber);
                                String sImage = m.getString("sImage");
                                String isImageUploaded = m.getString("isImageUploaded");
                                Log.d("isImageUploaded", "" + isImageUploaded);
                                JSONObject vehicletype_detail = m.getJSONObject("vehicletype_detail");
                                String iVehicleTypeID = vehicletype_detail.getString("iVehicleTypeID");
                                Log.d("iVehicleTypeID", "" + iVehicleTypeID);
                                String sTypeName = vehicletype_detail.getString("sTypeName");
                                Log.d("sTypeName", "" + sTypeName);
                                JSONObject country_detail = m.getJSONObject("country_detail");
                                String iCountryID = country_detail.getString("iCountryID");
                                Log.d("iCountryID", "" + iCountryID);
                                String sCountryName = country_detail.getString("sCountryName");
                                Log.d("sCountryName", "" + sCountryName);
                                JSONObject state_detail = m.getJSONObject("state_detail");
                                String iStateID = state_detail.getString("iStateID");
                                Log.d("iStateID", "" + iStateID);
                                String sStateName = state_detail.getString("sStateName");
                                Log.d("sStateName", "" + sStateName);
                                JSONObject pin_detail = m.getJSONObject("pin_detail");
                                String iPinID = pin_detail.getString("iPinID");
                                Log.d("iPinID", "" + iPinID);
                                String sPin = pin_detail.getString("sPin");
                                // Kit fields default to empty strings. A JSON null kit_detail
                                // reads back from getString as the text "null", which tells a
                                // vehicle without a kit apart from one that has a kit object.
                                String iKitID = "";
                                String sTypeOfKit = "";
                                if (!pin_detail.getString("kit_detail").equals("null")) {
                                    JSONObject kit_detail = pin_detail.getJSONObject("kit_detail");
                                    iKitID = kit_detail.getString("iKitID");
                                    sTypeOfKit = kit_detail.getString("sTypeOfKit");
                                    Log.d("sPin", "" + sPin);

                                }

                                vehicledata = new Vehicledata(iVehicleID, sVehicleName, sModel, sMake, sVIN, sApproxValue, sUniqueidentifyingFeatures, sLicensePlateNumber, sImage, isImageUploaded, iVehicleTypeID, sTypeName, iCountryID, sCountryName, iStateID, sStateName, iPinID, sPin, iKitID, sTypeOfKit);


                                vehicledataList.add(vehicledata);
                                // The same adapter is set again and notified after each row, so
                                // the whole list redraws. New rows appear in server order after
                                // the ones already held.
                                rv_VehicleList.setAdapter(mAdapter);

                                mAdapter.notifyDataSetChanged();
                            }
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);

                        } else {
                            // An empty page after earlier pages only means the end was reached, so
                            // the list is kept. Only an empty first result shows the no-vehicles
                            // message and image.
                            if (vehicledataList.size() > 0) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                txtMessage.setVisibility(View.VISIBLE);
                                rv_VehicleList.setVisibility(View.GONE);
                                my_vehicle.img_oops.setVisibility(View.VISIBLE);
                                scroll_vehicle.setVisibility(View.GONE);

                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }

                        }


                    } else {
                        // Any status other than "true" only hides the progress dialog; the list
                        // and views stay as they were.
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }

                } catch (JSONException e) {
                    // Parse failures hide the progress dialog and keep whatever rows were added
                    // before the failure.
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same session rule as the type request: a 403 with a body clears the task and
                // opens login; other statuses hide the progress dialog. With no response at all a
                // connection toast is shown, and here the dialog is hidden at once instead of
                // after 500 ms.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == 403) {
                        if (response != null && error.networkResponse.data != null) {
                            String body;
                            body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", body);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();

                            // Redirect the user to login screen.
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                } else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Example: name filter "Bike", no type chosen, and a second page after 10 rows
                // sends iUserID, offset "10" and sVehicleName "Bike". iVehicleTypeID is left out
                // because the type id is null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                params.put("offset", Offset);
                if (!str_vehicleName.equals("")) {
                    params.put("sVehicleName", str_vehicleName);
                }
                if (get_filter_selectedVehicletype != null) {
                    params.put("iVehicleTypeID", get_filter_selectedVehicletype);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token", get_token);
                return params;
            }
        };
        // Waits up to 30000 ms, retries once, and uses Volley's default backoff multiplier to
        // stretch the timeout for the retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);

    }


    /**
     * Request codes for image results: 0 and 1 fill the add form's image view, 2 and 3 the edit
     * form's.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    protected static final int CAMERA_REQUEST_EDIT = 2;
    protected static final int GALLERY_PICTURE_EDIT = 3;

    private Uri uri;
    /**
     * add_serial_num and edit_serial_num are static, so speech results go to whichever text field
     * was last assigned to them.
     */
    public static EditText add_serial_num;
    EditText unique_char;

    public static EditText edit_serial_num;
    EditText edit_unique_char;
    /**
     * Hold the last decoded image for the add and edit forms. onActivityResult clears both, and
     * the path, on every result.
     */
    Bitmap bitmap,bitmap_edit;
    String selectedImagePath;

    ImageView camera, edit_camera;


    /**
     * Handles two kinds of results on their own: the if-chain takes image results by request codes
     * 0 to 3, and the switch takes speech results by codes 100 to 103. Every result first clears
     * both bitmaps and the path, so even a cancelled or unrelated result forgets the earlier
     * image.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        bitmap = null;
        bitmap_edit = null;
        selectedImagePath = null;


        // Camera result: the returned content Uri is turned into a file path through the
        // MediaStore DATA column. The file is then decoded and shown in the add form's image view.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {
            bitmap = null;
            uri = data.getData();

            // Only the DATA column is requested, and the first row holds the path of the returned
            // media.
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(projection[0]);
            selectedImagePath = cursor.getString(column_index);

            cursor.close();
            bitmap = BitmapFactory.decodeFile(selectedImagePath);
            camera.setImageBitmap(bitmap);
        } else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE) {
            // Gallery result for the add form: same path lookup, and a null Intent shows
            // "Cancelled" instead.
            bitmap = null;
            if (data != null) {
                uri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(projection[0]);
                selectedImagePath = cursor.getString(column_index);

                cursor.close();
                bitmap = BitmapFactory.decodeFile(selectedImagePath);
                camera.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_EDIT) {
            // Edit-form versions of the two cases above: they write bitmap_edit and show the image
            // in edit_camera, with the same null-Intent check on the gallery path.
            bitmap_edit = null;
            uri = data.getData();

            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(projection[0]);
            selectedImagePath = cursor.getString(column_index);

            cursor.close();
            bitmap_edit = BitmapFactory.decodeFile(selectedImagePath);
            edit_camera.setImageBitmap(bitmap_edit);

        } else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE_EDIT) {
            bitmap_edit = null;
            if (data != null) {
                uri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(projection[0]);
                selectedImagePath = cursor.getString(column_index);

                cursor.close();
                bitmap_edit = BitmapFactory.decodeFile(selectedImagePath);
                edit_camera.setImageBitmap(bitmap_edit);

            } else {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }

        // Speech results: RecognizerIntent returns its candidate texts in EXTRA_RESULTS, and the
        // first one is copied into the field that matches the request code.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    add_serial_num.setText(result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_AGAIN: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    unique_char.setText(result.get(0));
                }
                break;
            }

            case REQ_CODE_SPEECH_INPUT_EDIT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    edit_serial_num.setText(result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_EDIT_AGAIN: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    edit_unique_char.setText(result.get(0));
                }
                break;
            }

        }
    }


    /**
     * Reads the dialog's name and spinner choice and stores them as the active filter. When either
     * one is set, it requests page 0 with those filters and puts the reply in place of the list.
     * With neither set, the dialog simply closes and the list is left as it is. The reply is
     * handled here rather than by getVehicle_data: on no match it shows a toast and the message
     * view but not the empty-state image.
     */
    public void Apply_filter() {
        // Spinner position 0 is the "Vehicle Type" hint, so type ids are shifted by one
        int Selected_bicycletype = Integer.valueOf(spinner_vehicle_type.getSelectedItemPosition()) - 1;
        Log.d("Selected_bicycletype", "" + Selected_bicycletype);
        str_vehicleName = vehicle_name.getText().toString();
        chk_filter_vehiclename = str_vehicleName.equals("");
        if (!(Selected_bicycletype < 0)) {
            chk_filter_vehicletype = false;
            // Example: spinner position 3 gives index 2, so the id comes from ids[2] and the saved
            // display name from names[3], which is the row the user picked.
            get_filter_selectedVehicletype = user_vehicleid_filter_list.get(Selected_bicycletype);
            get_filter_selectedVehicletype_str = user_vehicle_filter_list.get(Selected_bicycletype + 1);
        } else {
            chk_filter_vehicletype = true;
            get_filter_selectedVehicletype = null;
        }

        // Both flags are true only when the name is blank and the hint row is selected or the
        // spinner has no adapter.
        if (chk_filter_vehicletype.equals(true) &&
                chk_filter_vehiclename.equals(true)) {

            alertDialog_filter.dismiss();
        } else if (chk_filter_vehicletype.equals(false) ||
                chk_filter_vehiclename.equals(false)) {

            // Reached whenever at least one filter is set; it uses the same progress gate as the
            // other requests.
            if (flagprogress == 0) {
                cShowProgress = cShowProgress.getInstance();
                cShowProgress.showProgress(getContext());
                flagprogress = 1;
            }
            Log.d("Inside_getroomdata", "Inside1");
            RequestQueue requestQueue = MyApplication.requestQueue(mContext);
            String url4 = SampleActivity.URLis + SampleActivity.version + "vehicle/get";


            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url4, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("myresponse", response + "responseinfilter");

                        JSONObject object1 = new JSONObject(response);
                        // The list is cleared as soon as the reply parses, before the status
                        // check, so a reply with another status also leaves the list empty.
                        vehicledataList.clear();
                        String status = object1.getString("status");
                        if (status.equals("true")) {
                            JSONArray jsonArray = object1.getJSONArray("data");
                            int roomsharedlist_size = jsonArray.length();
                            Log.d("jsonArraylen", roomsharedlist_size + "hiii");
                            // No match: the message view takes the list's place, a toast is shown,
                            // and the dialog and progress close together 500 ms later.
                            if (roomsharedlist_size == 0) {
                                txtMessage.setVisibility(View.VISIBLE);
                                rv_VehicleList.setVisibility(View.GONE);
                                Toast.makeText(getContext(), "Data not found.", Toast.LENGTH_SHORT).show();
                                vehicledataList.clear();

                                mAdapter.notifyDataSetChanged();
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        alertDialog_filter.dismiss();
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            } else {
                                txtMessage.setVisibility(View.GONE);
                                rv_VehicleList.setVisibility(View.VISIBLE);
                                // Rows are read the same way as in getVehicle_data. The dialog and
                                // progress close together 500 ms after the loop ends.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject m = jsonArray.getJSONObject(i);
                                    String iVehicleID = m.getString("iVehicleID");
                                    Log.d("iVehicleID", "" + iVehicleID);
                                    String sVehicleName = m.getString("sVehicleName");
                                    Log.d("sVehicleName", "" + sVehicleName);
                                    String sModel = m.getString("sModel");
                                    Log.d("sModel", "" + sModel);
                                    String sMake = m.getString("sMake");
                                    Log.d("sMake", "" + sMake);
                                    String sVIN = m.getString("sVIN");
                                    Log.d("sVIN", "" + sVIN);
                                    String sApproxValue = m.getString("sApproxValue");
                                    Log.d("sApproxValue", "" + sApproxValue);
                                    String sUniqueidentifyingFeatures = m.getString("sUniqueidentifyingFeatures");
                                    Log.d("sUniqueidingFeatures", "" + sUniqueidentifyingFeatures);
                                    String sLicensePlateNumber = m.getString("sLicensePlateNumber");
                                    Log.d("sLicensePlateNumber", "" + sLicensePlateNumber);
                                    String sImage = m.getString("sImage");

                                    String isImageUploaded = m.getString("isImageUploaded");
                                    Log.d("isImageUploaded", "" + isImageUploaded);
                                    JSONObject vehicletype_detail = m.getJSONObject("vehicletype_detail");
                                    String iVehicleTypeID = vehicletype_detail.getString("iVehicleTypeID");
                                    Log.d("iVehicleTypeID", "" + iVehicleTypeID);
                                    String sTypeName = vehicletype_detail.getString("sTypeName");
                                    Log.d("sTypeName", "" + sTypeName);
                                    JSONObject country_detail = m.getJSONObject("country_detail");
                                    String iCountryID = country_detail.getString("iCountryID");
                                    Log.d("iCountryID", "" + iCountryID);
                                    String sCountryName = country_detail.getString("sCountryName");
                                    Log.d("sCountryName", "" + sCountryName);
                                    JSONObject state_detail = m.getJSONObject("state_detail");
                                    String iStateID = state_detail.getString("iStateID");
                                    Log.d("iStateID", "" + iStateID);
                                    String sStateName = state_detail.getString("sStateName");
                                    Log.d("sStateName", "" + sStateName);
                                    JSONObject pin_detail = m.getJSONObject("pin_detail");
                                    String iPinID = pin_detail.getString("iPinID");
                                    Log.d("iPinID", "" + iPinID);
                                    String sPin = pin_detail.getString("sPin");
                                    String iKitID = "";
                                    String sTypeOfKit = "";
                                    if (!pin_detail.getString("kit_detail").equals("null")) {
                                        JSONObject kit_detail = pin_detail.getJSONObject("kit_detail");
                                        iKitID = kit_detail.getString("iKitID");
                                        sTypeOfKit = kit_detail.getString("sTypeOfKit");
                                        Log.d("sPin", "" + sPin);

                                    }

                                    vehicledata = new Vehicledata(iVehicleID, sVehicleName, sModel, sMake, sVIN, sApproxValue, sUniqueidentifyingFeatures, sLicensePlateNumber, sImage, isImageUploaded, iVehicleTypeID, sTypeName, iCountryID, sCountryName, iStateID, sStateName, iPinID, sPin, iKitID, sTypeOfKit);

                                    vehicledataList.add(vehicledata);

                                    rv_VehicleList.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        alertDialog_filter.dismiss();
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);

                            }


                        } else {
                            // With another status, the dialog closes and progress hides at once;
                            // the list was already emptied above.
                            alertDialog_filter.dismiss();

                            cShowProgress.hideProgress();
                            flagprogress = 0;


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertDialog_filter.dismiss();
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A 403 with a body ends the session. Other statuses close the dialog and hide
                    // progress. With no response at all, the dialog stays open and a connection
                    // toast is shown.
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        if (response.statusCode == 403) {
                            if (response != null && error.networkResponse.data != null) {
                                String body;
                                body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", body);

                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();

                                // Redirect the user to login screen.
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        } else {
                            alertDialog_filter.dismiss();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();


                    }
                }
            }) {
                // Builds the form for the filtered first page: the offset is always "0", and each
                // filter is added only when its flag is false. Example: name "Red" with type id
                // "9" sends iUserID, sVehicleName "Red", iVehicleTypeID "9" and offset "0".
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    if (chk_filter_vehiclename.equals(false) &&
                            ((chk_filter_vehicletype.equals(false)))) {
                        params.put("iUserID", getuser_id);
                        params.put("sVehicleName", str_vehicleName);
                        params.put("iVehicleTypeID", get_filter_selectedVehicletype);
                        params.put("offset", "0");
                    } else if (!chk_filter_vehiclename) {
                        Log.d("inelseinif", "insideelseinsideif");
                        Log.d("getbicyclenamefilter", str_vehicleName + "");
                        params.put("iUserID", getuser_id);
                        params.put("sVehicleName", str_vehicleName);
                        params.put("offset", "0");
                    } else if (!chk_filter_vehicletype) {
                        Log.d("insideelseif", "insideelseif");
                        params.put("iUserID", getuser_id);

                        params.put("iVehicleTypeID", get_filter_selectedVehicletype);
                        params.put("offset", "0");
                    } else {
                        Log.d("insideelse", "insideelse");
                        params.put("iUserID", getuser_id);
                        params.put("offset", "0");
                    }


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_token", get_token);
                    return params;
                }
            };
            requestQueue.add(stringRequest1);

        }
    }


}
