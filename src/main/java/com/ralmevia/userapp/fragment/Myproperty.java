/*
 * Shows the signed-in user's properties in a paged RecyclerView. Lets the user filter them by room
 * and by typed text in a bottom dialog, and opens the add-property screen. Data comes from POST
 * calls to property/get and room/get, each sending the user id from shared preferences and an
 * api_token header. Responses are parsed into Propertydata rows kept in the static
 * manage_propdataList, and the adapter is notified after changes. getpropdata appends pages as the
 * scroll listener asks, while Apply_filter replaces the list with one unpaged filtered result. The
 * static flagprogress guard keeps overlapping requests from opening a second progress dialog, and
 * the bottom navigation's behaviour depends on the stored sType.
 */
package com.ralmevia.userapp.fragment;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.ralmevia.userapp.Adapter.ManagePropertyAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.EndlessScrollRecyclListener;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Propertydata;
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

import static com.ralmevia.userapp.SampleActivity.*;

public class Myproperty extends Fragment {
    Toolbar toolbar;
    /**
     * Static, so the rows outlive this instance and are shared with any other Myproperty;
     * onViewCreated clears it, getpropdata appends to it, and Apply_filter clears and refills it.
     */
    public static List<Propertydata> manage_propdataList = new ArrayList<>();
    /**
     * Progress guard shared by all instances: 0 means no progress dialog is showing, 1 means one
     * is. Each request method shows the dialog only when this is 0, and completion paths set it
     * back to 0 after hiding.
     */
    public static int flagprogress=0;
    /**
     * Single progress helper obtained through CShowProgress.getInstance(); kept static so a
     * response handler can hide the dialog that a different call opened.
     */
    public static CShowProgress cShowProgress;
    /**
     * get_prop_name holds the last applied type-text filter and is written back into the dialog's
     * field each time it opens. The other three are read from the IDvalue preferences in
     * onViewCreated, with empty string as the default.
     */
    String get_prop_name="",get_token,getuser_id,sType;
    RecyclerView frag_property_recyclerview;
    /**
     * Request codes 0 and 1 pick the camera and gallery branches of onActivityResult; they do not
     * overlap the speech codes 100 to 104.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    FragmentActivity myContext;
    private final int _singleItemRes = R.layout.spinner_item;
    ManagePropertyAdapter managePropertyAdapter;
    Propertydata propertydata;
    Uri uri;
    EditText desc_of_prop, edit_unique_features, unique_features, prop_name, edit_desc_of_prop, model;
    public static EditText serial_num;
    /**
     * Display names for the room spinner. Index 0 holds the "Room Name" placeholder, so this list
     * is always one longer than user_roomid_filter_list after a successful room load.
     */
    ArrayList<String> user_room_filter_list;
    /**
     * Room ids in server order, parallel to user_room_filter_list shifted by one: id at index i
     * belongs to the name at index i + 1.
     */
    ArrayList<String> user_roomid_filter_list;
    public Dialog alertDialog, alertDialog_transfer;
    FloatingActionButton fab_prop;
    String get_propid;
    /**
     * Paging listener; its onLoadMore decides whether another page of properties is requested.
     */
    EndlessScrollRecyclListener scrollListener;
    ImageView camera, tv_add, profile_image, close_dialog_filter;
    Spinner spinner_filter_room;
    TextView errortvformsg, txtMessage;
    FrameLayout scroll_prop;
    Dialog alertDialog_filter;
    LinearLayout filter_layout;
    /**
     * Empty-state panel, made visible by getpropdata only when the first page comes back with no
     * rows.
     */
    public static LinearLayout oops_img;
    Bitmap bitmap;
    String selectedImagePath;
    RelativeLayout layoutHome;
    Button btn_apply_filter;
    /**
     * Request codes for speech recognition results; onActivityResult maps each one to a single
     * EditText.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100, REQ_CODE_SPEECH_INPUT_EDIT1 = 103, REQ_CODE_SPEECH_INPUT_EDIT2 = 104, REQ_CODE_SPEECH_INPUT_AGAIN = 101, REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN = 102;
    /**
     * filter_room_name receives an entry of user_roomid_filter_list (a room id) and is sent as
     * iRoomID. filter_room_name_test receives the matching display name, and get_user_room_again
     * uses it to reselect that room in the spinner.
     */
    String filter_room_name = "", filter_room_name_test = "";
    /**
     * Flags for which filters are active. The scroll listener stops paging while either is true,
     * and Apply_filter's getParams picks the request fields from them.
     */
    Boolean checkroom_name_selected = false, checkroom_selected = false;
    TextView reset;
    boolean FirstLoader = false;

    /**
     * Factory that returns a fresh fragment with no arguments.
     */
    public static Myproperty createFornew() {
        return new Myproperty();
    }

    /**
     * Keeps the host activity as a FragmentActivity for loadFragment; a host that is not a
     * FragmentActivity would fail this cast with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent; the fragment manager attaches the returned view to
        // the container.
        View view = inflater.inflate(R.layout.myproperty, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All three values come from the private IDvalue preferences. A missing key gives an empty
        // string, which sends an empty iUserID and token and falls through to the default
        // navigation branch below.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = sharedPreferences.getString("apitoken", "");
        sType = sharedPreferences.getString("sType","");
        // Starts each new view with an empty shared list, so rows left by an earlier instance are
        // not shown twice when page 0 is appended.
        manage_propdataList.clear();
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        // The hamburger opens the sliding drawer, which is held as a static imported from
        // SampleActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingRootNav.openMenu();
            }
        });
        toolbar.setNavigationIcon(R.drawable.hamburger);
        // The drawer's header views are looked up inside the sliding root's layout, not inside
        // this fragment's view, because the drawer belongs to the activity.
        View menuView = slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        fab_prop = (FloatingActionButton) view.findViewById(R.id.fab_prop);
        profile_image = menuView.findViewById(R.id.profile_image_drawer);
        mytext = menuView.findViewById(R.id.fullname).findViewById(R.id.fullname);
        tv_add = (ImageView) view.findViewById(R.id.tv_add);
        frag_property_recyclerview = (RecyclerView) view.findViewById(R.id.frag_prop_recyclerview);
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        // Fixed size lets RecyclerView skip re-measuring itself when item contents change.
        frag_property_recyclerview.setHasFixedSize(true);
        filter_layout = (LinearLayout) view.findViewById(R.id.filter_layout);
        scroll_prop = (FrameLayout) view.findViewById(R.id.scroll_prop);
        oops_img = (LinearLayout) view.findViewById(R.id.img_oops);
        errortvformsg = (TextView) view.findViewById(R.id.errortvformsg);
        managePropertyAdapter = new ManagePropertyAdapter(getContext(), this);
        managePropertyAdapter.notifyDataSetChanged();

        // Sets the static navigation flags imported from SampleActivity: backflag on and the five
        // other flags off, every time this view is created.
        backflag = true;
        profile_backflag = false;
        backflag_payment = false;
        backflag_checkout = false;
        backInAllFragment = false;
        backLockFragment = false;
        layoutHome = view.findViewById(R.id.layoutHome);

        // Tapping the main content area closes the drawer if it is open.
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingRootNav.closeMenu();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        frag_property_recyclerview.setLayoutManager(linearLayoutManager);
        frag_property_recyclerview.setAdapter(managePropertyAdapter);
        // The first page is requested with offset "0"; later pages are requested by the scroll
        // listener with the current list size as the offset.
        getpropdata("0");
        scrollListener = new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                // Set on each load-more callback before the paging rule below is checked.
                FirstLoader = true;
                // Infinite scroll asks for more only when at least 10 items are already counted,
                // so a shorter list is treated as complete, and a filtered list is not paged. The
                // offset is the number of rows already held: after 10 rows the next request sends
                // offset "10".
                if (totalItemCount >= 10 && !checkroom_selected && !checkroom_name_selected) {
                    getpropdata("" + manage_propdataList.size());
                }
            }
        };
        frag_property_recyclerview.addOnScrollListener(scrollListener);


        // The floating button opens the filter dialog, which fetches rooms on every opening.
        fab_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openfilter_dialog();
            }
        });

        // Opens Add_Property in add mode. The "type" argument tells that fragment which mode to
        // use, and the back-stack entry lets Back return to this list.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new screen replaces whatever is in R.id.container; this fragment's view is
                // destroyed, and onViewCreated runs again on return, clearing and reloading the
                // list.
                Add_Property propertyFragment_new = Add_Property.createFornew();
                FragmentTransaction fragmentTransaction_new = getFragmentManager().beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                propertyFragment_new.setArguments(bundle);

                fragmentTransaction_new.replace(R.id.container, propertyFragment_new);
                fragmentTransaction_new.addToBackStack(null);
                fragmentTransaction_new.commit();
            }
        });

        // Both corporate types install the same admin menu and the same item handling; any other
        // sType value, including the empty default, uses the standard menu in the final branch.
        if(sType.equals("corporate-admin")){

            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Only the home case assigns fragment, so loadFragment returns true for home
                    // and false otherwise. BottomNavigationView treats a false return as "do not
                    // select", which is why the other cases call setChecked themselves.
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();

                            break;

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            // The vehicle screen goes through replaceFragment into R.id.container
                            // with a back-stack entry, unlike home, which loadFragment places in
                            // R.id.fragment_container with no back-stack entry.
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;

                        case R.id.navigation_myproperty:
                            // Reopening property replaces this fragment with a fresh instance and
                            // hides the bar on this view first; the new instance reloads from
                            // offset 0.
                            backflag = false;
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
        else if(sType.equals("corporate-member")){
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();

                            break;

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;

                        case R.id.navigation_myproperty:
                            backflag = false;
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
        else {

            // Standard users keep the menu defined in the layout; the item at index 1, the second
            // one, is marked checked on entry.
            BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            Menu menuItem = navigation.getMenu();
            MenuItem menuItem1 = menuItem.getItem(1);
            menuItem1.setChecked(true);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Home is handled by starting SampleActivity as a new activity rather than by
                    // swapping fragments.
                    Intent i;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            item.setIcon(R.drawable.home_select);
                            i = new Intent(getContext(), SampleActivity.class);
                            startActivity(i);
                            break;

                        case R.id.navigation_my_vehicle:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            // Besides opening the vehicle screen, this collapses the bicycle,
                            // property and account groups in the drawer and arrows them right. It
                            // then clears every drawer row's highlight and marks only
                            // layoutMyVehicle, keeping the drawer in step with the bottom bar.
                            IsBicycleUp = false;
                            layoutBicycleShow.setVisibility(View.GONE);
                            imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                            IsPropertyUp = false;
                            layoutPropertyShow.setVisibility(View.GONE);
                            imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                            IsAccountUp = false;
                            layoutAccountShow.setVisibility(View.GONE);
                            img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                            layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                            break;

                        case R.id.navigation_myproperty:
                            // Property is the current screen, so no fragment is replaced. The
                            // drawer's property group is expanded with a down arrow, the bicycle
                            // group is collapsed, and only layoutManageProperty gets the highlight
                            // colour.
                            IsBicycleUp = false;
                            layoutBicycleShow.setVisibility(View.GONE);
                            imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                            IsPropertyUp = true;
                            layoutPropertyShow.setVisibility(View.VISIBLE);
                            imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                            layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                            break;

                        case R.id.navigation_my_bicycle:
                            // Opens the bicycle list and mirrors it in the drawer: the bicycle
                            // group is expanded, the property group collapsed, and only
                            // layoutManageBicycle highlighted.
                            item.setChecked(true);
                            item.setIcon(R.drawable.my_bicycle_select);
                            MyBicycleFragment bicycleFragment = new MyBicycleFragment();
                            replaceFragment(bicycleFragment);
                            IsPropertyUp = false;
                            layoutPropertyShow.setVisibility(View.GONE);
                            imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                            IsBicycleUp = true;
                            layoutBicycleShow.setVisibility(View.VISIBLE);
                            imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                            layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                            layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                            layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                            break;

                    }

                    // loadFragment(null) always returns false here, so selection in this branch
                    // comes only from the explicit setChecked calls in each case.
                    return loadFragment(null);
                }

            });
        }


    }

    /**
     * Swaps R.id.container and adds a back-stack entry, so Back returns to the fragment that was
     * there before.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction_new = getFragmentManager().beginTransaction();
        fragmentTransaction_new.replace(R.id.container, fragment);
        fragmentTransaction_new.addToBackStack(null);
        fragmentTransaction_new.commit();
    }

    /**
     * Places the fragment in R.id.fragment_container through the activity's support manager, with
     * no back-stack entry. It returns true only when a fragment was given, and that value becomes
     * the navigation listener's result.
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

    /**
     * Builds a new dialog on each call, full width and anchored at the bottom, that can be closed
     * by tapping outside it. The spinner lists are recreated empty here and filled by
     * get_user_room_again at the end, which also reselects the last applied room.
     */
    public void openfilter_dialog() {
        alertDialog_filter = new Dialog(getContext(), R.style.CustomDialog);
        alertDialog_filter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog_filter.setContentView(R.layout.addfilter_layout);
        alertDialog_filter.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog_filter.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog_filter.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog_filter.setCancelable(true);
        alertDialog_filter.setCanceledOnTouchOutside(true);
        alertDialog_filter.show();

        // Fresh lists on each opening mean spinner positions always match the latest room
        // response, not an earlier one.
        user_room_filter_list = new ArrayList<>();
        user_roomid_filter_list = new ArrayList<>();
        close_dialog_filter = (ImageView) alertDialog_filter.findViewById(R.id.close_dialog_filter);
        spinner_filter_room = (Spinner) alertDialog_filter.findViewById(R.id.spinner_room_name);
        btn_apply_filter = (Button) alertDialog_filter.findViewById(R.id.btn_apply_filter);
        prop_name = (EditText) alertDialog_filter.findViewById(R.id.prop_name);
        // Restores the last applied type text so reopening the dialog shows the active filter.
        prop_name.setText(get_prop_name);
        reset = (TextView) alertDialog_filter.findViewById(R.id.reset);

        // Touching the spinner clears the remembered room id and name and hides the keyboard left
        // open by the text field. Returning false lets the spinner still handle the touch and open
        // its list.
        spinner_filter_room.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                filter_room_name = "";
                filter_room_name_test = "";
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });


        btn_apply_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Apply_filter();
            }
        });

        // Reset drops both filters, empties the list and the adapter, and reloads the unfiltered
        // first page. It then reloads rooms; with the remembered name now empty, the spinner stays
        // at the placeholder.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_prop_name = "";
                filter_room_name = "";
                filter_room_name_test = "";
                prop_name.setText(get_prop_name);
                checkroom_name_selected = false;
                checkroom_selected = false;
                manage_propdataList.clear();
                managePropertyAdapter.notifyDataSetChanged();
                getpropdata("0");
                get_user_room_again();
            }
        });
        close_dialog_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog_filter.dismiss();
            }
        });
        // Runs after the views are bound because the room response writes into
        // user_room_filter_list and spinner_filter_room.
        get_user_room_again();
    }


    /**
     * Reads both filter inputs, records which ones are active, and sends one property/get request
     * whose results replace the list. With neither filter set, it only closes the dialog and
     * leaves the list as it was.
     */
    public void Apply_filter() {

        Integer selected_roomitem = spinner_filter_room.getSelectedItemPosition();
        // The spinner's position 0 is the "Room Name" placeholder, so one is subtracted to index
        // the id list. For example, position 0 gives -1 (no room filter), and position 3 gives id
        // index 2.
        selected_roomitem = selected_roomitem - 1;
        Log.d("Selected_roomitem", "" + selected_roomitem);
        get_prop_name = prop_name.getText().toString().trim();
        checkroom_name_selected = true;
        // After trimming, a blank type text counts as no text filter, even though the box may
        // contain spaces.
        if (get_prop_name.equals("")) {
            checkroom_name_selected = false;
        }
        if (selected_roomitem >= 0) {
            checkroom_selected = true;
            // The name is read at the un-shifted position because the name list carries the
            // placeholder at index 0. With position 3, the id comes from index 2 and the name from
            // index 3, which is the same room.
            filter_room_name = user_roomid_filter_list.get(selected_roomitem);
            filter_room_name_test = user_room_filter_list.get(selected_roomitem + 1);
        } else {
            checkroom_selected = false;
        }
        // Nothing to filter by: close the dialog without a request, leaving the current list and
        // paging state unchanged.
        if (checkroom_selected.equals(false) && checkroom_name_selected.equals(false)) {
            alertDialog_filter.dismiss();
            return;
        } else {
            Log.d("Inside else", "inside else");
            Log.d("room_name_saved", filter_room_name + "saved_alex");
            if (checkroom_name_selected.equals(true) || checkroom_selected.equals(true)) {
                // Opens the progress dialog only if no other request has one showing, then claims
                // the guard.
                if (flagprogress == 0) {
                    cShowProgress = CShowProgress.getInstance();
                    cShowProgress.showProgress(getContext());
                    flagprogress = 1;
                }
                Log.d("Inside else  if", "inside else if");
                RequestQueue queue = MyApplication.requestQueue(getActivity());
                String get_property_url = SampleActivity.URLis + SampleActivity.version + "property/get";
                // This is the same endpoint as getpropdata, but the parameters below add iRoomID
                // and/or sTypeOfPropertyMarked and always ask from offset 0.
                StringRequest stringRequest_get_property = new StringRequest(Request.Method.POST, get_property_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String m = jsonObject.getString("status");
                            String property_message = jsonObject.getString("message");
                            Log.d("mymsg", property_message);
                            // The status field is compared as the string "true"; any other value
                            // goes to the else branch, which closes the dialog at once.
                            if (m.equals("true")) {
                                // The filtered result replaces the list instead of appending, and
                                // the scroll listener will not page it because a filter flag is
                                // now set.
                                manage_propdataList.clear();
                                managePropertyAdapter.notifyDataSetChanged();
                                JSONArray property_arraylist = jsonObject.getJSONArray("data");
                                int size = property_arraylist.length();
                                Log.d("size_filterarray", "" + size);
                                // An empty result shows the "Data not found." message in place of
                                // the list. The dialog and progress are closed 500 ms later, and
                                // the list stays empty until Reset or a new load.
                                if (size == 0) {
                                    Toast.makeText(getContext(), "Data not found.", Toast.LENGTH_LONG).show();
                                    txtMessage.setVisibility(View.VISIBLE);
                                    frag_property_recyclerview.setVisibility(View.GONE);

                                    final Handler handler_hideprogress = new Handler();
                                    handler_hideprogress.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            alertDialog_filter.dismiss();
                                            cShowProgress.hideProgress();
                                            flagprogress = 0;
                                        }
                                    }, 500);


                                } else {
                                    txtMessage.setVisibility(View.GONE);
                                    frag_property_recyclerview.setVisibility(View.VISIBLE);
                                    // Each entry must have room_detail and pin_detail objects. A
                                    // missing field or object throws JSONException, which ends the
                                    // loop; the catch only prints it, so the rows already added
                                    // remain.
                                    for (int i = 0; i < property_arraylist.length(); i++) {
                                        JSONObject propertyObject = property_arraylist.getJSONObject(i);

                                        get_propid = propertyObject.getString("iPropertyID");
                                        String property_model = propertyObject.getString("sModel");
                                        String property_make = propertyObject.getString("sMake");
                                        String property_serialnumber = propertyObject.getString("sSerialNumber");
                                        String property_approxvalue = propertyObject.getString("sApproxValue");
                                        String property_title = propertyObject.getString("sTypeOfPropertyMarked");
                                        String prop_desc = propertyObject.getString("sDescriptionOfProperty");
                                        String prop_unique = propertyObject.getString("sUniqueidentifyingFeatures");
                                        String sTypeOfPropertyMarked = propertyObject.getString("sTypeOfPropertyMarked");
                                        String property_image = propertyObject.getString("sImage");
                                        String property_isImageUploaded = propertyObject.getString("isImageUploaded");

                                        Log.d("prop_id", get_propid);
                                        Log.d("prop_model", property_model);
                                        Log.d("prop_serial", property_serialnumber);
                                        Log.d("prop_approxval", property_approxvalue);
                                        Log.d("prop_title", property_title);
                                        Log.d("prop_Image", property_image);

                                        // The room name is read twice, once as room_name and once
                                        // as property_subtitle; both hold the same value in the
                                        // row.
                                        JSONObject room_detail = propertyObject.getJSONObject("room_detail");

                                        String room_id = room_detail.getString("iRoomID");
                                        String room_name = room_detail.getString("sRoomName");
                                        String property_subtitle = room_detail.getString("sRoomName");
                                        Log.d("prop_subtitle", property_subtitle);
                                        Log.d("prop_roomid", room_id);

                                        Log.d("prop_RoomName", room_name);

                                        JSONObject pin_detail = propertyObject.getJSONObject("pin_detail");

                                        String pin_id = pin_detail.getString("iPinID");
                                        String pin_serialno = pin_detail.getString("sPin");

                                        String kit_id, kit_name;
                                        // org.json's getString returns the text "null" for a JSON
                                        // null, so a property whose pin has no kit gets empty kit
                                        // id and name instead of a parse failure.
                                        if (pin_detail.getString("kit_detail").equals("null")) {
                                            kit_id = "";
                                            kit_name = "";
                                        } else {
                                            JSONObject kit_detail = pin_detail.getJSONObject("kit_detail");


                                            kit_id = kit_detail.getString("iKitID");
                                            kit_name = kit_detail.getString("sTypeOfKit");
                                            Log.d("sPin", "" + pin_serialno);
                                            Log.d("pin_id", pin_id);
                                            Log.d("pin_serial", pin_serialno);

                                        }
                                        // Argument order follows the Propertydata constructor; the
                                        // type-marked field is used as the title and the room name
                                        // as the subtitle.
                                        propertydata = new Propertydata(get_propid, property_model, property_make, property_serialnumber, property_approxvalue, property_title, property_subtitle, property_image, room_id, room_name, pin_id, pin_serialno,
                                                prop_desc, prop_unique, kit_id, kit_name, property_isImageUploaded);
                                        manage_propdataList.add(propertydata);
                                        frag_property_recyclerview.setAdapter(managePropertyAdapter);
                                        managePropertyAdapter.notifyDataSetChanged();
                                    }
                                    // After all rows are added, the dialog and progress are closed
                                    // 500 ms later, and the guard is reset so the next request can
                                    // show progress.
                                    final Handler handler_hideprogress = new Handler();
                                    handler_hideprogress.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            alertDialog_filter.dismiss();
                                            cShowProgress.hideProgress();
                                            flagprogress = 0;
                                        }
                                    }, 500);
                                }
                            } else {
                                alertDialog_filter.dismiss();
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A 403 that carries a body is treated as an expired session: the toast
                        // shows, finishAffinity closes this activity and the activities below it
                        // in the task, and the login screen starts. Other status codes that carry
                        // a body take no action here.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            if (networkResponse.statusCode == 403) {
                                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                                    Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
                                    Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                    getActivity().finishAffinity();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // No response at all, such as no connection or a timeout, hides the
                            // progress, frees the guard and shows a toast; the dialog stays open.
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // iUserID and offset "0" are always sent. Room id and type text are added
                        // according to the two flags, so with only a room chosen the request
                        // carries iUserID, iRoomID and offset.
                        Map<String, String> params = new HashMap<String, String>();
                        if (checkroom_selected.equals(true) && checkroom_name_selected.equals(true)) {
                            params.put("iUserID", getuser_id);
                            params.put("iRoomID", filter_room_name);
                            params.put("sTypeOfPropertyMarked", get_prop_name);
                            params.put("offset", "0");
                        } else if (checkroom_selected) {
                            params.put("iUserID", getuser_id);
                            params.put("iRoomID", filter_room_name);
                            params.put("offset", "0");
                        } else if (checkroom_name_selected) {
                            params.put("iUserID", getuser_id);
                            params.put("sTypeOfPropertyMarked", get_prop_name);
                            params.put("offset", "0");
                        } else {
                            params.put("iUserID", getuser_id);
                            params.put("offset", "0");
                        }

                        return params;
                    }


                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        // The stored API token goes in a custom api_token header, not in the form
                        // body.
                        headers.put("api_token", get_token);
                        return headers;
                    }

                };
                queue.add(stringRequest_get_property);
            }
        }


    }


    /**
     * Loads the user's rooms into the filter spinner, placing the "Room Name" placeholder first.
     * It then reselects the room from the last applied filter, if one is remembered.
     */
    public void get_user_room_again() {
        // Shares the progress guard with the property requests, so opening the dialog during a
        // property load does not open a second progress dialog.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;

        }
        RequestQueue queue = MyApplication.requestQueue(getContext());
        String url = SampleActivity.URLis + SampleActivity.version + "room/get";
        StringRequest stringRequest_get_user_room = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String m = jsonObject.getString("status");
                    // Both lists are cleared before the status check, so a failed response leaves
                    // them empty and the spinner keeps its previous adapter.
                    user_room_filter_list.clear();
                    user_roomid_filter_list.clear();
                    if (m.equals("true")) {
                        // The placeholder must go in before the rooms; Apply_filter's minus-one
                        // and plus-one index shifts depend on it sitting at index 0.
                        user_room_filter_list.add("Room Name");
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject key = data.getJSONObject(i);
                            String room_id = key.getString("iRoomID");
                            String room_name = key.getString("sRoomName");

                            user_roomid_filter_list.add(room_id);
                            user_room_filter_list.add(room_name);

                            Log.d("room_id_filter", "" + room_id);
                            Log.d("room_name", "" + room_name);
                        }
                        // The adapter is built on user_room_filter_list itself, so spinner
                        // positions match list positions, placeholder included.
                        final ArrayAdapter spinneradapter = new ArrayAdapter(getContext(), R.layout.spinner_item, user_room_filter_list);
                        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinneradapter.notifyDataSetChanged();
                        spinner_filter_room.setAdapter(spinneradapter);
                        // ArrayAdapter.getPosition finds the first entry equal to the remembered
                        // name; when two rooms share a name, the earlier one is selected.
                        if (!filter_room_name_test.equals("")) {
                            int spinnerpos = spinneradapter.getPosition(filter_room_name_test);
                            Log.d("spinner_pos", "" + spinnerpos + "pos");
                            spinner_filter_room.setSelection(spinnerpos);
                        }
                        final Handler handler_hideprogress = new Handler();
                        handler_hideprogress.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    } else {
                        // A non-true status closes the whole filter dialog, because there are no
                        // rooms to choose from, as well as the progress.
                        final Handler handler_hideprogress = new Handler();
                        handler_hideprogress.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog_filter.dismiss();
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode == 403) {
                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    // With no response, the progress is hidden after the same 500 ms delay used on
                    // success, and a toast reports the failure.
                    final Handler handler_hideprogress = new Handler();
                    handler_hideprogress.postDelayed(new Runnable() {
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                // Rooms are requested only by user id; there is no paging on this call.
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
        queue.add(stringRequest_get_user_room);
    }


    /**
     * Requests one page of the user's unfiltered properties starting at the given offset, as a
     * string, and appends the rows to manage_propdataList. Called with "0" on first load and
     * Reset, and with the current list size by the scroll listener.
     */
    public void getpropdata(String OffSet) {
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;

        }
        RequestQueue queue = MyApplication.requestQueue(getActivity());

        String get_property_url = SampleActivity.URLis + SampleActivity.version + "property/get";
        StringRequest stringRequest_get_property = new StringRequest(Request.Method.POST, get_property_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String m = jsonObject.getString("status");
                    Log.d("myjsonobjectprop", jsonObject.toString() + "propdata");
                    // Progress is hidden as soon as any response parses, before the status check,
                    // so the guard is free again even on a non-true status.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    if (m.equals("true")) {

                        JSONArray property_arraylist = jsonObject.getJSONArray("data");
                        int size = property_arraylist.length();
                        // An empty page means different things depending on the list. If rows are
                        // already held, paging has reached the end and the list is only refreshed.
                        // If the list is empty, the user has no properties, so the empty-state
                        // image replaces the list and the filter bar.
                        if (size == 0) {
                            if (manage_propdataList.size() > 0) {
                                managePropertyAdapter.notifyDataSetChanged();
                            } else {
                                oops_img.setVisibility(View.VISIBLE);
                                scroll_prop.setVisibility(View.GONE);
                                filter_layout.setVisibility(View.GONE);
                                final Handler handler_hideprogress = new Handler();
                                handler_hideprogress.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }

                        } else {
                            // Rows arrived: switch from any empty or no-match state back to the
                            // list and hide the filter-no-result message.
                            oops_img.setVisibility(View.GONE);
                            scroll_prop.setVisibility(View.VISIBLE);
                            txtMessage.setVisibility(View.GONE);
                            frag_property_recyclerview.setVisibility(View.VISIBLE);
                            // Rows are appended, not replaced, so with a page size of 10 a second
                            // call with offset "10" makes the list grow to 20.
                            for (int i = 0; i < property_arraylist.length(); i++) {
                                JSONObject propertyObject = property_arraylist.getJSONObject(i);

                                get_propid = propertyObject.getString("iPropertyID");
                                String property_model = propertyObject.getString("sModel");
                                String property_make = propertyObject.getString("sMake");
                                String property_serialnumber = propertyObject.getString("sSerialNumber");
                                String property_approxvalue = propertyObject.getString("sApproxValue");
                                String property_title = propertyObject.getString("sTypeOfPropertyMarked");
                                String prop_desc = propertyObject.getString("sDescriptionOfProperty");
                                String prop_unique = propertyObject.getString("sUniqueidentifyingFeatures");
                                String property_image = propertyObject.getString("sImage");
                                String property_isImageUploaded = propertyObject.getString("isImageUploaded");

                                Log.d("prop_id", get_propid);
                                Log.d("prop_model", property_model);
                                Log.d("prop_serial", property_serialnumber);
                                Log.d("prop_approxval", property_approxvalue);
                                Log.d("prop_title", property_title);
                                Log.d("prop_Image", property_image);

                                JSONObject room_detail = propertyObject.getJSONObject("room_detail");

                                String room_id = room_detail.getString("iRoomID");
                                String room_name = room_detail.getString("sRoomName");
                                String property_subtitle = room_detail.getString("sRoomName");
                                Log.d("prop_subtitle", property_subtitle);
                                Log.d("prop_roomid", room_id);
                                Log.d("prop_RoomName", room_name);
                                JSONObject pin_detail = propertyObject.getJSONObject("pin_detail");

                                String pin_id = pin_detail.getString("iPinID");
                                String pin_serialno = pin_detail.getString("sPin");
                                String kit_id, kit_name;
                                // A JSON null kit_detail arrives as the string "null" from
                                // getString, and the row then gets empty kit fields.
                                if (pin_detail.getString("kit_detail").equals("null")) {
                                    kit_id = "";
                                    kit_name = "";
                                } else {
                                    JSONObject kit_detail = pin_detail.getJSONObject("kit_detail");


                                    kit_id = kit_detail.getString("iKitID");
                                    kit_name = kit_detail.getString("sTypeOfKit");
                                    Log.d("sPin", "" + pin_serialno);
                                    Log.d("pin_id", pin_id);
                                    Log.d("pin_serial", pin_serialno);

                                }

                                propertydata = new Propertydata(get_propid, property_model, property_make, property_serialnumber, property_approxvalue, property_title, property_subtitle, property_image, room_id, room_name, pin_id, pin_serialno,
                                        prop_desc, prop_unique, kit_id, kit_name, property_isImageUploaded);
                                manage_propdataList.add(propertydata);
                                managePropertyAdapter.notifyDataSetChanged();
                                // The filter bar becomes visible once at least one property
                                // exists, because filtering an empty account has no use.
                                filter_layout.setVisibility(View.VISIBLE);
                            }

                            final Handler handler_hideprogress = new Handler();
                            handler_hideprogress.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);

                        }

                    } else {

                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode == 403) {
                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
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

                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                // The offset is passed through exactly as the caller built it; the server is
                // expected to return the rows after that many.
                params.put("offset", OffSet);


                return params;
            }


            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };
        // DefaultRetryPolicy arguments are an initial timeout of 0 ms, at most 1 retry, and a
        // backoff multiplier of 1.0, replacing Volley's defaults for this request only.
        stringRequest_get_property.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        queue.add(stringRequest_get_property);

    }


    /**
     * Handles two kinds of result: image picks (codes 0 and 1) are decoded into a Bitmap and shown
     * in camera, and speech results (100 to 104) fill one text field each. The two checks run one
     * after the other, but the codes do not overlap, so at most one of them acts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Clears the last picked image and path before each result, so a cancelled pick leaves
        // both null.
        bitmap = null;
        selectedImagePath = null;
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {
            bitmap = null;
            uri = data.getData();


            // The returned content URI is resolved to a file path by querying the MediaStore DATA
            // column; the first row's value is then decoded from disk.
            String[] file_path = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(uri, file_path, null, null, null);
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(cursor.getColumnIndex(file_path[0]));
            cursor.close();
            bitmap = BitmapFactory.decodeFile(selectedImagePath);
            camera.setImageBitmap(bitmap);
        } else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE) {
            bitmap = null;
            // For the gallery code, a missing Intent counts as a cancelled pick and only shows a
            // toast.
            if (data != null) {
                uri = data.getData();


                String[] file_path = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(uri, file_path, null, null, null);
                cursor.moveToFirst();
                selectedImagePath = cursor.getString(cursor.getColumnIndex(file_path[0]));
                cursor.close();
                bitmap = BitmapFactory.decodeFile(selectedImagePath);
                camera.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
        // speech

        switch (requestCode) {
            // Each speech case uses the first, most likely recognition result from EXTRA_RESULTS
            // and ignores the alternatives; a cancelled recognition leaves the field unchanged.
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Code 100 writes to the static serial_num field.
                    serial_num.setText(result.get(0));
                }
            }
            break;

            case REQ_CODE_SPEECH_INPUT_AGAIN: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Code 101 fills unique_features.
                    unique_features.setText(result.get(0));
                }
            }
            break;
            case REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Code 102 fills desc_of_prop.
                    desc_of_prop.setText(result.get(0));
                }
            }
            break;
            case REQ_CODE_SPEECH_INPUT_EDIT1: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Code 103 fills edit_desc_of_prop.
                    edit_desc_of_prop.setText(result.get(0));
                }
            }
            break;
            case REQ_CODE_SPEECH_INPUT_EDIT2: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Code 104 fills edit_unique_features.
                    edit_unique_features.setText(result.get(0));
                }
            }
            break;


        }
    }
}
