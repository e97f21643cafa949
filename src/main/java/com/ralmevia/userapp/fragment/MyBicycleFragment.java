/*
 * Shows the signed-in user's bicycles in a paged RecyclerView and lets the user narrow the list by
 * bicycle name and bicycle type through a bottom dialog. onViewCreated reads the user id, API
 * token, full name and account type from shared preferences, then requests the first page. The
 * scroll listener requests further pages at an offset equal to the current list size. The filter
 * dialog first loads the bicycle types into its spinner, then Apply_filter replaces the list with
 * one filtered request. All requests share the static list, the static progress flag and the same
 * Volley error handling, where a 403 sends the user back to LoginActivity.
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
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmevia.userapp.Adapter.ManageBicycleAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.EndlessScrollRecyclListener;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Bicycledata;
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
 * Lists the user's bicycles with paging and a filter dialog by name and bicycle type.
 */
public class MyBicycleFragment extends Fragment {
    /**
     * Returns a new instance with no arguments bundle; everything the fragment needs is read from
     * shared preferences in onViewCreated, so callers have nothing to pass in.
     */
    public static MyBicycleFragment createFornew() {
        MyBicycleFragment detect_frag = new MyBicycleFragment();
        return detect_frag;
    }

    /**
     * Layout for the closed row of the bicycle-type spinner; get_bicycle_type_again uses the
     * platform's simple_spinner_dropdown_item for the open dropdown rows instead.
     */
    private final int _singleItemRes = R.layout.spinner_item;

    /**
     * bitmap holds the image picked for the add form and bitmap_edit the one for the edit form;
     * onActivityResult sets both, and selectedImagePath, back to null at the start of every result
     * before refilling one of them.
     */
    Bitmap bitmap, bitmap_edit;
    String selectedImagePath;

    LinearLayout filter_layout;

    Toolbar toolbar;
    private ImageView btnAdd;
    RelativeLayout layoutHome;
    ImageView profile_image;

    /**
     * Read from the "IDvalue" preferences in onViewCreated and sent as iUserID in every request
     * this fragment makes; an absent key gives an empty string, and the requests still go out.
     */
    private String getuser_id;

    private EditText bicycle_name;
    private Spinner spinner_bicycle_type;
    /**
     * Sent as the api_token header of every request; a 403 reply to any of them is treated as an
     * expired session.
     */
    private String get_token;
    /**
     * Server id of the bicycle type chosen in the filter dialog, copied from
     * user_bicycleid_filter_list in Apply_filter and read again later, when Volley calls getParams
     * to build the request body.
     */
    private String get_filter_selectedbicycletype;

    private ManageBicycleAdapter mAdapter;
    /**
     * Both flags mean the opposite of "filter by": true says the criterion is absent.
     * chk_filter_bicyclename is true when the trimmed name is empty, and chk_filter_bicycletype is
     * true when the spinner still shows its header row. When both are true Apply_filter only
     * closes the dialog.
     */
    private Boolean chk_filter_bicyclename = false, chk_filter_bicycletype = false;
    private FrameLayout scroll_bicycle;

    private RecyclerView frag_bicycle_recyclerview;
    TextView txtMessage;

    private FragmentActivity myContext;

    /**
     * Names list filled by get_bicycle_type_again: index 0 is always the header "Bicycle Type",
     * followed by one type name per server record. openfilterdialog creates it anew each time the
     * dialog opens.
     */
    ArrayList<String> user_bicycle_filter_list;
    /**
     * Ids list parallel to the names list but without the header, so the id at index i belongs to
     * the name at index i + 1; Apply_filter relies on this one-place shift.
     */
    ArrayList<String> user_bicycleid_filter_list;

    /**
     * Created anew by every openfilterdialog call; the filter response handlers dismiss whichever
     * instance is stored here at that moment.
     */
    private Dialog alertDialog_filter;
    private Button btn_apply_filter;
    private ImageView close_dialog_filter;
    private TextView reset;

    /**
     * Static, so its rows outlive a single fragment instance. This is why onViewCreated and the
     * reset button clear it before loading page one, and why the filter response clears it before
     * refilling. Unfiltered pages are appended, and the next page offset is its size.
     */
    public static List<Bicycledata> bicycledataList = new ArrayList<>();
    public Bicycledata bicycledata;
    /**
     * Progress gate shared by all three requests: 0 means no progress indicator is showing, and 1
     * means one is. Each request start shows the indicator only from state 0, so overlapping
     * requests do not stack indicators. Most completion paths hide it and reset the flag to 0.
     */
    public static int flagprogress = 0;
    /**
     * Progress helper obtained from CShowProgress.getInstance() whenever a request starts from
     * state 0; the response handlers call hideProgress on whatever instance is stored here.
     */
    public static CShowProgress cShowProgress;

    TextView errortvformsg;
    String get_name;

    FloatingActionButton fab_prop;
    EndlessScrollRecyclListener scrollListener;
    boolean FirstLoader = false;
    /**
     * True while the list holds filtered results, so the scroll listener does not append
     * unfiltered pages to them.
     */
    private boolean filterApplied = false;

    /**
     * Empty-state view that getbicycle_data shows when the user has no bicycles at all and hides
     * again when a page brings rows.
     */
    public static LinearLayout img_oops;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent and does no other setup; all view wiring happens in
        // onViewCreated once the view exists.
        View view = inflater.inflate(R.layout.fragment_mybicycle, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar's navigation icon opens the sliding drawer owned by SampleActivity rather
        // than going back.
        toolbar = (Toolbar) view.findViewById(R.id.pin_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });
        toolbar.setNavigationIcon(R.drawable.hamburger);

        btnAdd = (ImageView) view.findViewById(R.id.btnAdd);

        // Loads the session values saved under "IDvalue": user id, API token, full name for the
        // drawer header, and account type, which selects the bottom-bar setup below. Missing keys
        // yield "", and an empty sType falls into the default bottom-bar branch.
        SharedPreferences getIDvalue = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = getIDvalue.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = getIDvalue.getString("apitoken", "");
        get_name = getIDvalue.getString("sFullName", "");
        Log.d("sFullName", "" + get_name);
        sType = getIDvalue.getString("sType", "");
        frag_bicycle_recyclerview = view.findViewById(R.id.frag_bicycle_recyclerview);
        txtMessage = view.findViewById(R.id.txtMessage);

        filter_layout = view.findViewById(R.id.filter_layout);

        fab_prop = view.findViewById(R.id.fab_prop);

        errortvformsg = view.findViewById(R.id.errortvformsg);

        // Resets the static back-navigation flags on SampleActivity so that, of the six, only
        // backflag is true while this list is showing.
        SampleActivity.backflag = true;
        SampleActivity.profile_backflag = false;
        SampleActivity.backflag_payment = false;
        SampleActivity.backflag_checkout = false;
        SampleActivity.backInAllFragment = false;
        SampleActivity.backLockFragment = false;

        scroll_bicycle = view.findViewById(R.id.scroll_bicycle);
        img_oops = view.findViewById(R.id.img_oops);

        // Clears rows left in the static list by an earlier visit before the adapter is created
        // and attached. Rows then arrive only from the page requests below.
        bicycledataList.clear();
        mAdapter = new ManageBicycleAdapter(getContext(), MyBicycleFragment.this);
        mAdapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        frag_bicycle_recyclerview.setLayoutManager(layoutManager);
        frag_bicycle_recyclerview.setAdapter(mAdapter);

        // Looks up the drawer's left menu inside SampleActivity's sliding layout; the profile
        // image and full-name views are found inside it, not in this fragment's layout.
        View menu = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);

        layoutHome = (RelativeLayout) view.findViewById(R.id.layoutHome);
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleActivity.slidingRootNav.closeMenu();
            }
        });

        profile_image = (ImageView) menu.findViewById(R.id.profile_image_drawer);
        TextView fullname = (TextView) menu.findViewById(R.id.fullname);
        // Publishes the drawer's name view through the static SampleActivity.mytext, then fills it
        // with the full name from preferences.
        SampleActivity.mytext = fullname;
        Log.d("getname", "" + get_name);
        SampleActivity.mytext.setText(get_name);

        // Starts the first unfiltered load: paging is re-enabled, the list is emptied again, and
        // offset "0" asks the server for the first page.
        filterApplied = false;
        bicycledataList.clear();
        getbicycle_data("" + 0);


        // Chooses the bottom-bar setup from the account type: "corporate-admin" and
        // "corporate-member" swap in the navigation_admin menu, and any other value, including an
        // empty string, keeps the layout's own menu with its own handling.
        if (sType.equals("corporate-admin")) {
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear(); //clear old inflated items.
            navigation.inflateMenu(R.menu.navigation_admin); //inflate new items.

            // Home builds a HomeFragment that loadFragment puts into fragment_container without a
            // back-stack entry, returning true so the bar shows Home as selected. Vehicle and
            // property replace R.id.container with a back-stack entry and leave fragment null, so
            // loadFragment returns false. Property also hides the bar and clears backflag.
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

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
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


        } else if (sType.equals("corporate-member")) {
            // Same menu resource and the same three cases as the corporate-admin branch; a change
            // to one branch needs the same change in the other to keep both account types alike.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear(); //clear old inflated items.
            navigation.inflateMenu(R.menu.navigation_admin); //inflate new items.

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

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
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
        } else{
            // Keeps the menu defined in the layout and marks its item at index 2 as checked when
            // the screen opens.
            BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().getItem(2).setChecked(true);

            // Every case ends in loadFragment(null), which returns false, so the bar does not move
            // its selection to the tapped item by itself. The checked state changes only where a
            // case calls setChecked itself.
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        // Home does not swap fragments here; it starts SampleActivity again with a
                        // plain intent.
                        case R.id.navigation_home:
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);
                            Intent intent = new Intent(getContext(), SampleActivity.class);
                            startActivity(intent);
                            break;

                        // No fragment transaction in this case. It only syncs the drawer: it
                        // collapses the property section, expands the bicycle section with a down
                        // arrow, and highlights the Manage Bicycle row green while every other
                        // listed drawer row is set transparent.
                        case R.id.navigation_my_bicycle:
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

                        // Replaces the container with my_vehicle, keeping this list on the back
                        // stack. It then collapses the bicycle, property and account sections of
                        // the drawer, making their arrows point right.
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
                            SampleActivity.layoutMyLock.setBackgroundColor( getResources().getColor( R.color.transparent ) );
                            SampleActivity.layoutMyOrder.setBackgroundColor( getResources().getColor( R.color.transparent ) );

                            // Set after the resets above, so the My Vehicle row ends green while
                            // all the others stay transparent.
                            SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));

                            break;

                        // Opens Myproperty on the back stack, expands the drawer's property
                        // section with a down arrow, and highlights Manage Property while the
                        // bicycle section collapses.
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
                    }
                    return loadFragment(null);
                }
            });
        }

        // The floating button opens the filter dialog; the dialog itself sends the type request
        // that fills its spinner.
        fab_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openfilterdialog();
            }
        });

        // Opens Add_Bicycle with the argument "type" set to "add" in place of this list, adding
        // the transaction to the back stack so Back returns here.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_Bicycle add_bicycle = Add_Bicycle.createFornew();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                add_bicycle.setArguments(bundle);
                transaction.replace(R.id.container, add_bicycle);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // The next page starts at the current list size, so with 10 rows loaded the request
        // carries offset "10" and appends the following rows. filterApplied stops this request
        // while filtered rows are showing, so unfiltered pages are not mixed into them.
        scrollListener = new EndlessScrollRecyclListener(){
            @Override
            public void onLoadMore(int current_page, int pagecount) {
                FirstLoader = true;
                // No further page is requested while pagecount is below 10 or a filter is applied.
                if (pagecount >= 10 && !filterApplied)
                    getbicycle_data("" + bicycledataList.size());
            }
        };
        frag_bicycle_recyclerview.addOnScrollListener(scrollListener);
    }

    /**
     * Swaps R.id.container to the given fragment and pushes the transaction on the back stack, so
     * Back returns to this list.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Targets R.id.fragment_container, not R.id.container, and adds no back-stack entry. The
     * return value says whether a transaction was committed, and the bottom-bar listeners pass it
     * straight back to mark the tapped item as selected or not.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }


    /**
     * Last content URI read from a picker or camera result in onActivityResult; each image branch
     * overwrites it.
     */
    private Uri uri;
    /**
     * Request codes 0 and 1 serve the add-form image, 2 and 3 below serve the edit form, and 100
     * to 103 serve speech input. All are distinct, so in onActivityResult the image if-chain and
     * the speech switch never both act on one result.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    // Speech to text request codes
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT_AGAIN = 101;
    private final int REQ_CODE_SPEECH_INPUT_EDIT = 102;
    private final int REQ_CODE_SPEECH_INPUT_EDIT_AGAIN = 103;
    /**
     * Account type from preferences; onViewCreated compares it with "corporate-admin" and
     * "corporate-member" to choose the bottom-bar setup.
     */
    String sType;
    /**
     * Static field that receives the first speech result for request code REQ_CODE_SPEECH_INPUT in
     * onActivityResult.
     */
    public static EditText add_serial_num;

    /**
     * Static field that receives the first speech result for request code
     * REQ_CODE_SPEECH_INPUT_EDIT.
     */
    public static EditText edit_serial_num;
    EditText unique_char;
    EditText edit_unique_char;
    ImageView edit_camera;
    ImageView camera;

    /**
     * Filter choices kept between dialog openings. The name is put back into the text box when the
     * dialog opens. The type name is used to reselect the spinner once the types load. The reset
     * button sets both back to "".
     */
    private String get_bicycle_name = "";
    private String get_filter_selectedbicycletype_str = "";

    /**
     * Builds a new bottom-anchored, full-width dialog on each call, with a transparent background,
     * that closes on Back or on an outside touch. It then creates fresh type lists, wires Apply,
     * Reset, Close and the spinner, and finally requests the bicycle types. The spinner has no
     * adapter until that reply arrives.
     */
    public void openfilterdialog() {
        alertDialog_filter = new Dialog(getContext(), R.style.CustomDialog);
        alertDialog_filter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog_filter.setContentView(R.layout.addfilterbicycle_layout);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog_filter.getWindow().setLayout(width, height);
        alertDialog_filter.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog_filter.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog_filter.setCancelable(true);
        alertDialog_filter.setCanceledOnTouchOutside(true);
        // The dialog is shown before its views are looked up, and before the type request is sent,
        // so the user sees it while the spinner is still empty.
        alertDialog_filter.show();

        // Fresh, empty lists for this dialog instance; the type reply in get_bicycle_type_again
        // fills them, and Apply_filter reads them by spinner position.
        user_bicycle_filter_list = new ArrayList<>();
        user_bicycleid_filter_list = new ArrayList<>();

        close_dialog_filter = alertDialog_filter.findViewById(R.id.close_dialog_filter);
        spinner_bicycle_type = alertDialog_filter.findViewById(R.id.spinner_bicycle_type);
        btn_apply_filter = alertDialog_filter.findViewById(R.id.btn_apply_filter);
        bicycle_name = alertDialog_filter.findViewById(R.id.bicycle_name);
        // Prefills the name box with the last applied name, or "" after a reset, so reopening the
        // dialog shows the current filter.
        bicycle_name.setText(get_bicycle_name);
        reset = alertDialog_filter.findViewById(R.id.reset);

        btn_apply_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Apply_filter();
            }
        });

        // Clears both saved criteria and the name box, re-enables paging, and reloads the first
        // unfiltered page from offset "0". It then refetches the types, and because the saved type
        // name is now empty, the new spinner adapter is left on its header row. The dialog stays
        // open.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_bicycle_name = "";
                get_filter_selectedbicycletype_str = "";
                bicycle_name.setText(get_bicycle_name);
                filterApplied = false;
                bicycledataList.clear();
                getbicycle_data("" + 0);
                get_bicycle_type_again();

            }
        });

        close_dialog_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_filter.dismiss();
            }
        });

        // Any touch on the spinner forgets the saved type name, so a later type reload does not
        // reselect the old type. It also hides the keyboard the name box may have opened.
        // Returning false lets the spinner handle the touch and open its dropdown.
        spinner_bicycle_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                get_filter_selectedbicycletype_str = "";
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });

        get_bicycle_type_again();

    }

    /**
     * Turns the dialog state into one filtered request. Spinner position 0 is the header, giving
     * index -1 and no type filter. Position 2 gives index 1, which reads the id at
     * user_bicycleid_filter_list[1] and the name at user_bicycle_filter_list[2], both the second
     * type the server sent. With no selection at all, the position is -1 and the index -2, which
     * also counts as no type.
     */
    public void Apply_filter() {

        Integer Selected_bicycletype = spinner_bicycle_type.getSelectedItemPosition();
        Integer Selected_bicycletype_pos = Selected_bicycletype-1;

        Log.d("Selected_bicycletype", "" + Selected_bicycletype_pos);

        // The name is trimmed before the emptiness check, so a name of only spaces counts as no
        // name filter, and the trimmed text is what gets sent.
        get_bicycle_name = bicycle_name.getText().toString().trim();

        chk_filter_bicyclename = get_bicycle_name.equals("");
        if (Selected_bicycletype_pos >= 0) {
            chk_filter_bicycletype = false;
            get_filter_selectedbicycletype = user_bicycleid_filter_list.get(Selected_bicycletype_pos);
            // The name is read one place further on than the id because of the header at index 0
            // of the names list; the saved name lets get_bicycle_type_again reselect this type the
            // next time the dialog opens.
            get_filter_selectedbicycletype_str = user_bicycle_filter_list.get(Selected_bicycletype_pos+1);
        } else {
            chk_filter_bicycletype = true;
        }

        // With neither a name nor a type given, the dialog just closes; no request is sent, and
        // the list and filterApplied stay as they were.
        if (chk_filter_bicycletype.equals(true) && chk_filter_bicyclename.equals(true)) {
            alertDialog_filter.dismiss();
        } else if (chk_filter_bicycletype.equals(false) || chk_filter_bicyclename.equals(false)) {
            // Set before the request goes out, so the scroll listener stops adding unfiltered
            // pages both while the filtered reply is pending and after it arrives.
            filterApplied = true;

            // Shows the progress indicator only if no other request has it showing, then marks it
            // as shown.
            if (flagprogress == 0)
            {
                cShowProgress = CShowProgress.getInstance();
                cShowProgress.showProgress(getContext());
                flagprogress = 1;
            }
            Log.d("Inside_getroomdata","Inside1");
            RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
            // Same endpoint as unfiltered paging; only the body built in getParams below differs.
            String url = SampleActivity.URLis + SampleActivity.version + "bicycle/get";
            StringRequest roomrequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            try {
                                Log.d("myresponse",response+"responseinfilter");
                                JSONObject jsonObject_rooms = new JSONObject(response);
                                // The list is emptied before the status is checked, so a reply
                                // whose status is not "true" leaves an empty list, which that
                                // branch then pushes to the adapter.
                                bicycledataList.clear();
                                if (jsonObject_rooms.getString("status").equals("true")) {

                                    JSONArray loginjsonArray = jsonObject_rooms.getJSONArray("data");

                                    int len = loginjsonArray.length();
                                    Log.d("jsonArraylen",len+"hiii");

                                    // No matches: the list is hidden behind the message, a "Data
                                    // not found." toast appears, and the dialog and progress
                                    // indicator close after a 500 ms delay.
                                    if (len==0)
                                    {
                                        txtMessage.setVisibility(View.VISIBLE);
                                        frag_bicycle_recyclerview.setVisibility(View.GONE);
                                        Toast.makeText(getContext(), "Data not found.", Toast.LENGTH_SHORT).show();
                                        bicycledataList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                alertDialog_filter.dismiss();
                                                cShowProgress.hideProgress();
                                                flagprogress = 0;
                                            }
                                        }, 500);
                                    }
                                    else {

                                        // At least one match: the message is hidden and the list
                                        // shown again before the rows are parsed into it.
                                        txtMessage.setVisibility(View.GONE);
                                        frag_bicycle_recyclerview.setVisibility(View.VISIBLE);

                                    // Each record must have every key read below;
                                    // JSONObject.getString and getJSONObject throw JSONException
                                    // on a missing key, which ends the loop in the catch block and
                                    // keeps only the rows added before it.
                                    for (int i = 0; i < loginjsonArray.length(); i++) {
                                        JSONObject c = loginjsonArray.getJSONObject(i);

                                        String iBicycleID = c.getString("iBicycleID");
                                        Log.d("iBicycleID_filter", "" + iBicycleID);

                                        String sBicycleName = c.getString("sBicycleName");
                                        Log.d("sBicycleName_filter", "" + sBicycleName);

                                        String sModel = c.getString("sModel");
                                        Log.d("sModel_filter", "" + sModel);

                                        String sMake = c.getString("sMake");
                                        Log.d("sMake_filter", "" + sMake);

                                        String sSerialNumber = c.getString("sSerialNumber");
                                        Log.d("sSerialNumber_filter", "" + sSerialNumber);

                                        String sApproxValue = c.getString("sApproxValue");
                                        Log.d("sApproxValue_filter", "" + sApproxValue);

                                        String sUniqueidingFeatures = c.getString("sUniqueidentifyingFeatures");
                                        Log.d("sUniqueFeatures_filt", "" + sUniqueidingFeatures);

                                        String sBicycleColor = c.getString("sBicycleColor");
                                        Log.d("sBicycleColor_filter", "" + sBicycleColor);

                                        String sImage = c.getString("sImage");
                                        Log.d("sImage_filter", "" + sImage);

                                        String isImageUploaded = c.getString("isImageUploaded");
                                        Log.d("isImageUploaded_filter", "" + isImageUploaded);

                                        JSONObject bicycleType_detail = c.getJSONObject("bicycletype_detail");

                                        String iBicycleTypeID = bicycleType_detail.getString("iBicycleTypeID");
                                        Log.d("iBicycleTypeID_filter", "" + iBicycleTypeID);

                                        String sTypeName = bicycleType_detail.getString("sTypeName");
                                        Log.d("sTypeName_filter", "" + sTypeName);

                                        JSONObject pin_detail = c.getJSONObject("pin_detail");

                                        String iPinID = pin_detail.getString("iPinID");
                                        Log.d("iPinID_filter", "" + iPinID);

                                        String sPin = pin_detail.getString("sPin");
                                        Log.d("sPin_filter", "" + sPin);

                                        String iPinKitID = "";
                                        String sTypeOfKit = "";

                                        // A JSON null kit_detail comes back from getString as the
                                        // text "null", and then the kit id and kit type stay
                                        // empty. Otherwise both are read from the nested object.
                                        if (pin_detail.getString("kit_detail").equals("null")) {
                                            iPinKitID = "";
                                            sTypeOfKit = "";
                                        } else {
                                            JSONObject kit_detail = pin_detail.getJSONObject("kit_detail");
                                            iPinKitID = kit_detail.getString("iKitID");
                                            sTypeOfKit = kit_detail.getString("sTypeOfKit");
                                        }

                                        // The sixteen strings are passed by position, so their
                                        // order here must match the Bicycledata constructor
                                        // exactly.
                                        bicycledata = new Bicycledata(iBicycleID,
                                                sBicycleName,
                                                sModel,
                                                sMake,
                                                sSerialNumber,
                                                sApproxValue,
                                                sUniqueidingFeatures,
                                                sBicycleColor,
                                                sImage,
                                                isImageUploaded,
                                                iBicycleTypeID,
                                                sTypeName,
                                                iPinID,
                                                sPin,
                                                iPinKitID,
                                                sTypeOfKit);
                                        bicycledataList.add(bicycledata);

                                        // The adapter is notified once per added row, not once
                                        // after the loop.
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // After all rows are added, the dialog and progress indicator
                                    // close after a 500 ms delay.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            alertDialog_filter.dismiss();
                                            cShowProgress.hideProgress();
                                            flagprogress = 0;
                                        }
                                    }, 500);
                                    }

                                } else {

                                    // Status other than "true": the dialog and progress close at
                                    // once, and the already-emptied list is shown.
                                    alertDialog_filter.dismiss();
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                // A parse failure leaves whatever rows were added so far,
                                // refreshes the adapter, closes the dialog and progress, and shows
                                // a generic retry toast.
                                e.printStackTrace();
                                mAdapter.notifyDataSetChanged();
                                alertDialog_filter.dismiss();
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                                Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors with a response body split on status code. A 403 logs the body as
                    // UTF-8, toasts "Session Expired", closes every activity in the task with
                    // finishAffinity and opens LoginActivity. Other codes hide the progress and
                    // toast a retry message. No response or no body counts as a timeout or a
                    // connection problem. The filter dialog stays open on these paths.
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 403:
                                if (response != null && error.networkResponse.data != null) {
                                    String errorMsg = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                    Log.e("Network Response again", errorMsg);
                                    Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                    getActivity().finishAffinity();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                                Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                                break;

                        }
                    }else{
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                // Volley calls this when it builds the body, after Apply_filter has returned, so
                // it reads the flags and ids as they are at that moment. The offset is always "0",
                // so filtered results are only ever the first page. Name and type are both sent
                // when both are set; otherwise only the one that is present is sent.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    if (chk_filter_bicyclename.equals(false) && chk_filter_bicycletype.equals(false)) {
                        Log.d("Insideif","insideif_filter");
                        Log.d("getbicyclenamefilter", "" + get_bicycle_name);
                        Log.d("getbicycletypeid", "" + get_filter_selectedbicycletype);
                        params.put("iUserID", getuser_id);
                        params.put("sBicycleName", get_bicycle_name);
                        params.put("iBicycleTypeID", get_filter_selectedbicycletype);
                        params.put("offset", ""+0);
                    } else {
                        if (!chk_filter_bicyclename) {
                            Log.d("inelseinif","insideelseinsideif");
                            Log.d("getbicyclenamefilter", "" + get_bicycle_name);
                            params.put("iUserID", getuser_id);
                            params.put("sBicycleName", get_bicycle_name);
                            params.put("offset", ""+0);
                        } else if (!chk_filter_bicycletype) {
                            Log.d("insideelseif","insideelseif");
                            params.put("iUserID", getuser_id);
                            params.put("iBicycleTypeID", get_filter_selectedbicycletype);
                            params.put("offset", ""+0);
                        } else {
                            Log.d("insideelse","insideelse");
                            params.put("iUserID", getuser_id);
                            params.put("offset", ""+0);
                        }
                    }
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("api_token", get_token);
                    return headers;
                }
            };
            requestQueue.add(roomrequest);
        }
    }

    /**
     * Fetches the user's bicycle types and installs them as a new spinner adapter. It writes into
     * the lists and spinner that openfilterdialog creates, so it is only called from that dialog,
     * when it opens and from its reset button.
     */
    public void get_bicycle_type_again() {
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        // POSTs to bicycle/getbicycletype with only iUserID in the body, through the same shared
        // request queue as the list requests.
        String url = SampleActivity.URLis + SampleActivity.version + "bicycle/getbicycletype";
        StringRequest roomrequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            JSONObject jsonObject_rooms = new JSONObject(response);
                            String status = jsonObject_rooms.getString("status");
                            // Both lists are emptied before the status check, so a reply whose
                            // status is not "true" leaves them empty and the spinner keeps
                            // whatever adapter it had.
                            user_bicycle_filter_list.clear();
                            user_bicycleid_filter_list.clear();
                            if (status.equals("true")) {

                                // The header goes in before any type, which creates the one-place
                                // shift between names and ids that Apply_filter compensates for.
                                user_bicycle_filter_list.add("Bicycle Type");
                                JSONArray bicycletypejsonArray = jsonObject_rooms.getJSONArray("data");

                                for (int i = 0; i < bicycletypejsonArray.length(); i++) {
                                    JSONObject c = bicycletypejsonArray.getJSONObject(i);

                                    String bicycle_id = c.getString("iBicycleTypeID");
                                    Log.d("bicycle_id", bicycle_id);

                                    String bicycle_name = c.getString("sTypeName");
                                    Log.d("bicycle_name", bicycle_name);
                                    user_bicycleid_filter_list.add(bicycle_id);
                                    user_bicycle_filter_list.add(bicycle_name);
                                }

                                // Wraps the names list, header included, in a new adapter each
                                // time; the closed spinner uses _singleItemRes and the open
                                // dropdown uses the platform dropdown row.
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), _singleItemRes, user_bicycle_filter_list);
                                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                adapter2.notifyDataSetChanged();
                                spinner_bicycle_type.setAdapter(adapter2);

                                // Restores the earlier choice by matching its text: if the saved
                                // name is at index 3 of the names list, position 3 is selected. An
                                // empty saved name leaves the spinner on its header.
                                if (!get_filter_selectedbicycletype_str.equals("")) {
                                    int spinnerPosition = adapter2.getPosition(get_filter_selectedbicycletype_str);

                                    //set the default according to value
                                    spinner_bicycle_type.setSelection(spinnerPosition);
                                }
                                // On both status outcomes the progress closes after a 500 ms delay
                                // and the shared flag returns to 0.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            } else {

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }
                        } catch (JSONException e) {
                            // A malformed reply only prints the stack trace; no toast appears
                            // here.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same status handling as the other requests: a 403 ends the session and opens
                // LoginActivity, and other codes hide the progress with a retry toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 403:
                            if (response != null && error.networkResponse.data != null) {
                                String errorMsg = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", errorMsg);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                            break;

                    }
                }else{
                    // Without a network response the progress closes after a 500 ms delay, while
                    // the timeout toast shows at once.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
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
                // The type list is requested per user, so the only body field is iUserID.
                params.put("iUserID", getuser_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("api_token", get_token);
                return headers;
            }
        };
        requestQueue.add(roomrequest);
    }

    /**
     * Fetches a page of the user's bicycles starting at the given offset.
     */
    public void getbicycle_data(String Offset) {
        Log.d("helloinside", "getbicycledata");

        // Same progress gate as the other requests, so a page request started while the type
        // request is running does not open a second indicator.
        if (flagprogress == 0)
        {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // Same endpoint the filter uses; the body here carries only the user id and the offset.
        String url = SampleActivity.URLis + SampleActivity.version + "bicycle/get";
        StringRequest roomrequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            JSONObject jsonObject_rooms = new JSONObject(response);
                            String status = jsonObject_rooms.getString("status");
                            // The progress is hidden as soon as a reply parses to a status, before
                            // the branches below; their delayed hides repeat this and reset the
                            // flag again.
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            if (status.equals("true")) {
                                JSONArray loginjsonArray = jsonObject_rooms.getJSONArray("data");

                                // An empty page has two meanings. If rows are already loaded,
                                // paging has passed the end, and the rows stay as they are. If the
                                // list is empty, the user has no bicycles, and the empty-state
                                // views replace the list.
                                if(loginjsonArray.length()==0){

                                    if (bicycledataList.size() > 0){
                                        mAdapter.notifyDataSetChanged();
                                    } else{
                                        txtMessage.setVisibility(View.VISIBLE);
                                        frag_bicycle_recyclerview.setVisibility(View.GONE);
                                        img_oops.setVisibility(View.VISIBLE);
                                        scroll_bicycle.setVisibility(View.GONE);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                cShowProgress.hideProgress();
                                                flagprogress = 0;
                                            }
                                        }, 500);
                                    }
                                }
                                else {

                                    // A page with rows restores the list views and hides both
                                    // empty-state views, in case an earlier empty reply showed
                                    // them.
                                    scroll_bicycle.setVisibility(View.VISIBLE);
                                    img_oops.setVisibility(View.GONE);
                                    txtMessage.setVisibility(View.GONE);
                                    frag_bicycle_recyclerview.setVisibility(View.VISIBLE);

                                    // Rows are appended after the existing ones, so successive
                                    // pages build up one list whose size is the next offset.
                                    for (int i = 0; i < loginjsonArray.length(); i++) {
                                        JSONObject c = loginjsonArray.getJSONObject(i);

                                        String iBicycleID = c.getString("iBicycleID");
                                        Log.d("iBicycleID", "" + iBicycleID);

                                        String sBicycleName = c.getString("sBicycleName");
                                        Log.d("sBicycleName", "" + sBicycleName);

                                        String sModel = c.getString("sModel");
                                        Log.d("sModel", "" + sModel);

                                        String sMake = c.getString("sMake");
                                        Log.d("sMake", "" + sMake);

                                        String sSerialNumber = c.getString("sSerialNumber");
                                        Log.d("sSerialNumber", "" + sSerialNumber);

                                        String sApproxValue = c.getString("sApproxValue");
                                        Log.d("sApproxValue", "" + sApproxValue);

                                        String sUniqueidingFeatures = c.getString("sUniqueidentifyingFeatures");
                                        Log.d("sUniqueidingFeatures", "" + sUniqueidingFeatures);

                                        String sBicycleColor = c.getString("sBicycleColor");
                                        Log.d("sBicycleColor", "" + sBicycleColor);

                                        String sImage = c.getString("sImage");
                                        Log.d("sImage", sImage+ " & " +iBicycleID);

                                        String isImageUploaded = c.getString("isImageUploaded");
                                        Log.d("isImageUploaded", "" + isImageUploaded);

                                        JSONObject bicycleType_detail = c.getJSONObject("bicycletype_detail");

                                        String iBicycleTypeID = bicycleType_detail.getString("iBicycleTypeID");
                                        Log.d("iBicycleTypeID", "" + iBicycleTypeID);

                                        String sTypeName = bicycleType_detail.getString("sTypeName");
                                        Log.d("sTypeName", "" + sTypeName);

                                        JSONObject pin_detail = c.getJSONObject("pin_detail");

                                        String iPinID = pin_detail.getString("iPinID");
                                        Log.d("iPinID", "" + iPinID);

                                        // As in the filter reply, a missing key in any record
                                        // throws JSONException and ends the loop, keeping the rows
                                        // added so far.
                                        String sPin = pin_detail.getString("sPin");

                                        String iPinKitID = "";
                                        String sTypeOfKit = "";

                                        // A JSON null kit_detail reads as the text "null" and
                                        // leaves both kit fields empty. Otherwise the kit id and
                                        // kit type come from the nested object.
                                        if (pin_detail.getString("kit_detail").equals("null")) {
                                            iPinKitID = "";
                                            sTypeOfKit = "";
                                        } else {
                                            JSONObject kit_detail = pin_detail.getJSONObject("kit_detail");
                                            iPinKitID = kit_detail.getString("iKitID");
                                            sTypeOfKit = kit_detail.getString("sTypeOfKit");
                                            Log.d("sPin", "" + sPin);
                                        }

                                        // Built with the same sixteen positional arguments as in
                                        // Apply_filter; a change to Bicycledata's constructor has
                                        // to be made in both places.
                                        bicycledata = new Bicycledata(iBicycleID,
                                                sBicycleName,
                                                sModel,
                                                sMake,
                                                sSerialNumber,
                                                sApproxValue,
                                                sUniqueidingFeatures,
                                                sBicycleColor,
                                                sImage,
                                                isImageUploaded,
                                                iBicycleTypeID,
                                                sTypeName,
                                                iPinID,
                                                sPin,
                                                iPinKitID,
                                                sTypeOfKit);
                                        bicycledataList.add(bicycledata);

                                        mAdapter.notifyDataSetChanged();
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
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
                            // A parse failure hides the progress, resets the flag and shows a
                            // retry toast; rows added before the failure stay in the list.
                            e.printStackTrace();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 403 ends the session through finishAffinity and LoginActivity. Other codes, and
                // a missing response, hide the progress and show a toast that differs by case.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 403:
                            if (response != null && error.networkResponse.data != null) {
                                String errorMsg = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", errorMsg);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                            break;

                    }
                }else{
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Offset is passed as the caller gave it: "0" for the first page, or the list size
                // from the scroll listener.
                params.put("iUserID", getuser_id);
                params.put("offset", Offset);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("api_token", get_token);
                return headers;
            }
        };
        requestQueue.add(roomrequest);
    }

    /**
     * Request codes for the edit-form image, distinct from the add-form codes 0 and 1 and from the
     * speech codes 100 to 103.
     */
    protected static final int CAMERA_REQUEST_EDIT = 2;
    protected static final int GALLERY_PICTURE_EDIT = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These resets run for every result, speech results included, so any image picked earlier
        // is dropped whenever a result arrives.
        bitmap = null;
        bitmap_edit = null;
        selectedImagePath = null;
        // The image branches act only on RESULT_OK. The speech cases below check the result code
        // again themselves, because the switch runs whatever the outcome.
        if (resultCode == Activity.RESULT_OK) {
            // Takes the returned URI, asks the content resolver for its MediaStore DATA column to
            // get a file path, decodes that file into bitmap, and shows it in the add-form image
            // view.
            if (requestCode == CAMERA_REQUEST) {
                bitmap = null;
                uri = data.getData();
                String[] f = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(uri,f, null, null, null);
                cursor.moveToFirst();

                int myindex = cursor.getColumnIndex(f[0]);
                selectedImagePath = cursor.getString(myindex);
                cursor.close();


                bitmap = BitmapFactory.decodeFile(selectedImagePath);
                camera.setImageBitmap(bitmap);

            } else if (requestCode == GALLERY_PICTURE) {
                bitmap = null;
                if (data != null) {
                    uri = data.getData();
                    String[] f = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContext().getContentResolver().query(uri,f, null, null, null);
                    cursor.moveToFirst();

                    int myindex = cursor.getColumnIndex(f[0]);
                    selectedImagePath = cursor.getString(myindex);
                    cursor.close();


                    bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    camera.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
                }
            }else if (requestCode == CAMERA_REQUEST_EDIT) {
                bitmap_edit = null;
                uri = data.getData();
                String[] f = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(uri,f, null, null, null);
                cursor.moveToFirst();

                int myindex = cursor.getColumnIndex(f[0]);
                selectedImagePath = cursor.getString(myindex);
                cursor.close();


                bitmap_edit = BitmapFactory.decodeFile(selectedImagePath);
                edit_camera.setImageBitmap(bitmap_edit);

            } else if (requestCode == GALLERY_PICTURE_EDIT) {
                bitmap_edit = null;
                if (data != null) {
                    uri = data.getData();
                    String[] f = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContext().getContentResolver().query(uri,f, null, null, null);
                    cursor.moveToFirst();

                    int myindex = cursor.getColumnIndex(f[0]);
                    selectedImagePath = cursor.getString(myindex);
                    cursor.close();


                    bitmap_edit = BitmapFactory.decodeFile(selectedImagePath);
                    edit_camera.setImageBitmap(bitmap_edit);
                } else {
                    Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Each speech code copies the first entry of RecognizerIntent.EXTRA_RESULTS into its own
        // field: 100 fills the add serial number, 101 unique_char, 102 the edit serial number, and
        // 103 edit_unique_char. A result that is not OK, or has no intent, changes nothing.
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
}
