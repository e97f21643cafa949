/*
 * Shows a paged list of the properties the signed-in user has transferred to others, loaded by
 * POST from the server into a RecyclerView through the TransferProperty adapter. onViewCreated
 * reads the user id, token, full name and account type from the "IDvalue" shared preferences. It
 * then sets up the drawer name label and a bottom navigation menu chosen by account type, clears
 * the shared static list and requests offset "0". get_transferred_property_data parses each
 * returned item into a TransferPropertydata, appends it to list_transfer_property and notifies the
 * adapter. The endless scroll listener calls it again with the current list size as the offset,
 * and the flagprogress field stops a second progress dialog from opening while one load is still
 * pending.
 */
package com.ralmevia.userapp.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.TransferProperty;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.EndlessRecyclerViewScrollListener;
import com.ralmevia.userapp.Model.TransferPropertydata;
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

//This class shows the list of properties the user has transferred
public class TransferPropertyFragment extends Fragment {

    /**
     * Toolbar from the fragment layout; its navigation button opens the activity's sliding drawer
     * instead of going back.
     */
    Toolbar change_toolbar;

    /**
     * Speech request codes checked in the switch at the end of onActivityResult: 100 fills
     * serial_num, 101 fills unique_features and 102 fills desc_of_prop.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT_AGAIN = 101;
    private final int REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN = 102;
    /**
     * Image request codes checked before that switch. Because 0 and 1 never equal 100 to 102, a
     * result reaches either the image branches or one speech case, not both.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    /**
     * Progress dialog taken from CShowProgress.getInstance() when a load starts. Every response
     * and error path hides it again.
     */
    private CShowProgress cShowProgress;
    /**
     * trans_property_recyclerview holds the transferred list; received_property_recyclerview is
     * only looked up from the layout here.
     */
    RecyclerView trans_property_recyclerview, received_property_recyclerview;
    /**
     * Static, so it outlives any one fragment instance. onViewCreated clears it before the first
     * request so a re-created view starts empty, and its size is the offset sent for the next
     * page.
     */
    public static ArrayList<TransferPropertydata> list_transfer_property = new ArrayList<TransferPropertydata>();
    private TransferProperty transferProperty;
    private String getuser_id;
    private String get_token;
    /**
     * Empty-state layouts; img_oops_transfer is shown only when the very first page comes back
     * with no items.
     */
    private LinearLayout img_oops_transfer;
    public static LinearLayout img_oops_received;
    /**
     * Holds the row most recently built while parsing a response; it is replaced for every item
     * before being added to the list.
     */
    private TransferPropertydata transferPropertydata;
    /**
     * Path and content URI of the last image picked from the camera or gallery, reset at the start
     * of each activity result.
     */
    String selectedImagePath;
    Uri uri;
    TextView errortvformsg;
    LinearLayout trans_property_layout, received_property_layout;
    ImageView camera, profile_image;
    Bitmap bitmap;
    FragmentActivity myContext;
    String get_name, sType;
    /**
     * Form widgets written by the speech results in onActivityResult; serial_num is static and
     * shared across instances.
     */
    TextView tv_error_pin, tv_prop_type_error, tv_room_name_error;
    public static EditText serial_num;
    EditText model, type_prop_marked, unique_features, desc_of_prop;
    Spinner myspinner_user_room, myspinner_pin;
    /**
     * Triggers the next page load when the list is scrolled near its end; it uses the same layout
     * manager as the list.
     */
    EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process restart.
     */
    public TransferPropertyFragment() {
    }

    //This method creates a new instance of this fragment
    public static TransferPropertyFragment createFornew() {
        // No arguments bundle is attached, so everything the fragment needs comes from shared
        // preferences in onViewCreated.
        TransferPropertyFragment transferPropertyFragment = new TransferPropertyFragment();

        return transferPropertyFragment;
    }
    /**
     * Zero means this fragment has no progress dialog open. get_transferred_property_data sets it
     * to 1 when it shows one, and every handler path sets it back to 0, so a scroll-triggered load
     * during a pending one opens no second dialog.
     */
    public int flagprogress=0;
    //This method inflates the transferred property layout
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(
                R.layout.fragment_transfer_property, container,
                false);
        return v;
    }

    //This method sets up the toolbar, drawer, bottom navigation and the transferred property list
    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        change_toolbar = (Toolbar) view.findViewById(R.id.change_toolbar);
        change_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer belongs to the hosting activity and is reached through its static
                // slidingRootNav field.
                SampleActivity.slidingRootNav.openMenu();
            }
        });
        change_toolbar.setNavigationIcon(R.drawable.hamburger);

        // Missing keys default to "". An empty sType then matches neither corporate type and falls
        // through to the default navigation branch below.
        SharedPreferences preferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = preferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = preferences.getString("apitoken", "");
        get_name = preferences.getString("sFullName", "");
        Log.d("sFullName", get_name + "");
        sType = preferences.getString("sType", "");

        // The drawer header lives in the activity's layout rather than this fragment's, so it is
        // found through slidingRootNav. The full name shown there is refreshed from preferences on
        // every view creation.
        final View get_left_drawerlayout = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image = (ImageView) get_left_drawerlayout.findViewById(R.id.profile_image_drawer);
        // The second findViewById is called on the view the first one found. A view matching its
        // own id returns itself, so both calls yield the same TextView.
        SampleActivity.mytext = (TextView) get_left_drawerlayout.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname", get_name + "");
        SampleActivity.mytext.setText(get_name);

        // Get access to the variables
        trans_property_layout = (LinearLayout) view.findViewById(R.id.trans_property_layout);
        received_property_layout = (LinearLayout) view.findViewById(R.id.received_property_layout);
        received_property_recyclerview = (RecyclerView) view.findViewById(R.id.received_property_recyclerview);
        trans_property_recyclerview = (RecyclerView) view.findViewById(R.id.trans_property_recyclerview);

        img_oops_transfer = (LinearLayout) view.findViewById(R.id.img_oops_transfer);
        img_oops_received = (LinearLayout) view.findViewById(R.id.img_oops_received);

        errortvformsg = (TextView) view.findViewById(R.id.errortvformsg);

        // Both corporate account types clear the layout's menu and inflate navigation_admin, with
        // identical item handlers.
        if (sType.equals("corporate-admin")) {
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            Menu menu = navigation.getMenu();
            menu.clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            // fragment stays null except for home. The return value of
                            // loadFragment therefore tells the navigation view to show only home
                            // as selected.
                            Fragment fragment = null;
                            switch (item.getItemId()) {
                                // Home goes into fragment_container without a back stack entry,
                                // while the other items use replaceFragment into R.id.container
                                // with a back stack entry.
                                case R.id.navigation_home: {
                                    SampleActivity.backflag = true;
                                    item.setChecked(true);
                                    item.setIcon(R.drawable.home_select);
                                    fragment = new HomeFragment();
                                    break;
                                }
                                case R.id.navigation_my_location: {
                                    item.setIcon(R.drawable.my_vehicle_selected);
                                    my_vehicle mFragmentE = new my_vehicle();
                                    replaceFragment(mFragmentE);
                                    break;
                                }
                                case R.id.navigation_myproperty: {
                                    SampleActivity.backflag = false;
                                    item.setIcon(R.drawable.my_property_select);
                                    item.setChecked(true);
                                    // The bottom bar is hidden before Myproperty replaces this
                                    // screen, so it does not stay visible over the property pages.
                                    navigation.setVisibility(View.GONE);
                                    Myproperty mFragmentE = new Myproperty();
                                    replaceFragment(mFragmentE);
                                    break;
                                }

                            }

                            return loadFragment(fragment);
                        }
                    });
        } else if (sType.equals("corporate-member")) {

            // Same setup as the corporate-admin branch, repeated for corporate members.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            Menu menu = navigation.getMenu();
            menu.clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            Fragment fragment = null;
                            switch (item.getItemId()) {
                                case R.id.navigation_home: {
                                    SampleActivity.backflag = true;
                                    item.setChecked(true);
                                    item.setIcon(R.drawable.home_select);
                                    fragment = new HomeFragment();
                                    break;
                                }
                                case R.id.navigation_my_location: {
                                    item.setIcon(R.drawable.my_vehicle_selected);
                                    my_vehicle mFragmentE = new my_vehicle();
                                    replaceFragment(mFragmentE);
                                    break;
                                }
                                case R.id.navigation_myproperty: {
                                    SampleActivity.backflag = false;
                                    item.setIcon(R.drawable.my_property_select);
                                    item.setChecked(true);
                                    navigation.setVisibility(View.GONE);
                                    Myproperty mFragmentE = new Myproperty();
                                    replaceFragment(mFragmentE);
                                    break;
                                }

                            }

                            return loadFragment(fragment);
                        }
                    });

        } else {
            // Other account types keep the menu from the layout. The first item is made
            // non-checkable so tapping it never leaves it marked as selected.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            MenuItem item_mylock = navigation.getMenu().getItem(0);
            item_mylock.setCheckable(false);
            navigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.navigation_home: {
                                    // Home starts a new SampleActivity instead of swapping
                                    // fragments, so the main screen is rebuilt from scratch.
                                    item.setChecked(false);
                                    item.setIcon(R.drawable.home_select);
                                    Intent intentmain = new Intent(getContext(), SampleActivity.class);
                                    startActivity(intentmain);
                                    break;
                                }
                                case R.id.navigation_my_bicycle: {
                                    // Opening My Bicycle also syncs the drawer. The bicycle
                                    // section is expanded, the property section collapsed, and
                                    // only the Manage Bicycle row gets the statusbargreen
                                    // highlight while every other row is set transparent.
                                    item.setChecked(true);
                                    item.setIcon(R.drawable.my_bicycle_select);
                                    MyBicycleFragment mFragmentE = new MyBicycleFragment();
                                    replaceFragment(mFragmentE);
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
                                case R.id.navigation_my_vehicle: {
                                    // Opening My Vehicle collapses the bicycle, property and
                                    // account sections of the drawer and highlights only the My
                                    // Vehicle row.
                                    item.setIcon(R.drawable.my_vehicle_selected);
                                    my_vehicle mFragmentE = new my_vehicle();
                                    replaceFragment(mFragmentE);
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
                                case R.id.navigation_myproperty: {
                                    // Opening My Property expands the property section of the
                                    // drawer, collapses bicycle and highlights only the Manage
                                    // Property row.
                                    item.setChecked(true);
                                    item.setIcon(R.drawable.my_property_select);
                                    Myproperty mFragmentE = new Myproperty();
                                    replaceFragment(mFragmentE);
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

                            }

                            // loadFragment(null) always returns false, so the navigation view
                            // never marks the tapped item itself. Only the items that call
                            // setChecked(true) appear selected.
                            return loadFragment(null);
                        }
                    });
        }
        // A new adapter is created for each view, and the static list is emptied and the adapter
        // notified before the first request, so rows from an earlier visit never show.
        transferProperty = new TransferProperty(getContext());
        list_transfer_property.clear();
        transferProperty.notifyDataSetChanged();
        // The same vertical layout manager is handed to the scroll listener, which uses it to tell
        // when the last visible row nears the end of the list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trans_property_recyclerview.setLayoutManager(mLayoutManager);
        trans_property_recyclerview.setAdapter(transferProperty);
        // The first page is always requested with offset "0".
        get_transferred_property_data("0");
        // The page argument is not used; the offset comes from the list instead. For example,
        // after a first page of 10 rows the next call sends "10", and after a second page of 10
        // rows it sends "20".
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Load the next page, using the number of loaded items as offset
                get_transferred_property_data(list_transfer_property.size() + "");


            }


        };
        trans_property_recyclerview.addOnScrollListener(scrollListener);

    }

    // fragment replace
    public void replaceFragment(Fragment someFragment) {
        // Swaps R.id.container and adds the change to the back stack, so Back returns to this
        // list.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    //This method is used for fragment replace instance to other fragments
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            // The hosting activity is cached on first use. The replacement has no back stack
            // entry, and commit() runs the change asynchronously.
            if (myContext == null) {
                myContext = getActivity();
            }
            myContext.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        // A null fragment changes nothing and returns false, which the navigation listeners pass
        // straight back as "not selected".
        return false;
    }

    //This method is used to perform activity result instances and based on requestcode perform operation
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fields are cleared first so a cancelled or unrelated result never leaves the
        // previous image or path in place.
        bitmap = null;
        selectedImagePath = null;
        // The camera result's data URI is resolved to a file path through the MediaStore DATA
        // column. The file is then decoded into a bitmap and shown in the camera ImageView.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            bitmap = null;
            uri = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            bitmap = BitmapFactory.decodeFile(selectedImagePath);

            camera.setImageBitmap(bitmap);
        }
        //get image from gallery
        else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {
            bitmap = null;

            // A gallery result with no data shows "Cancelled" and leaves the bitmap null.
            if (data != null) {
                uri = data.getData();
                //Get the Uri of the selected file
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Same URI-to-path lookup as the camera branch: query the DATA column, read the
                // first row, close the cursor, then decode the file.
                Cursor cursor = getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                bitmap = BitmapFactory.decodeFile(selectedImagePath);

                camera.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {

                    // EXTRA_RESULTS lists recognition candidates with the most confident first, so
                    // index 0 is the best match for the serial number.
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    serial_num.setText(result.get(0));

                }

                break;
            }

            case REQ_CODE_SPEECH_INPUT_AGAIN: {
                if (resultCode == RESULT_OK && null != data) {

                    // Same pattern as the serial number case, writing the top recognition result
                    // into the unique features field.
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    unique_features.setText(result.get(0));

                }

                break;
            }

            case REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN: {
                if (resultCode == RESULT_OK && null != data) {

                    // Same pattern again, writing the top recognition result into the property
                    // description field.
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    desc_of_prop.setText(result.get(0));

                }

                break;
            }

        }

    }

    //This method fetches the user's transferred properties from the API, starting at the given offset
    public void get_transferred_property_data(final String Offset) {
        // The dialog is shown only when none is pending. A load started by scrolling during
        // another load still sends its request but reuses the open dialog.
        if(flagprogress==0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress=1;
        }
        // Uses the application-wide Volley queue. The endpoint is the activity's base URL plus API
        // version plus "property/transferredproperty".
        RequestQueue request = MyApplication.requestQueue(getActivity());
        String url = SampleActivity.URLis + SampleActivity.version + "property/transferredproperty";

        request.add(new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("response", response + "");
                                try {
                                    // "status" and "message" must both be present; if either is
                                    // missing, getString throws and the catch block shows
                                    // "Something went wrong".
                                    JSONObject obj = new JSONObject(response);
                                    String status = obj.getString("status");
                                    String message = obj.getString("message");
                                    Log.d("checkitpin", "" + status);
                                    Log.d("mesgpin", "" + message);
                                    // The dialog is hidden as soon as the envelope parses, before
                                    // the status is checked. The delayed hides further down repeat
                                    // this once the rows are in place.
                                    cShowProgress.hideProgress();
                                    flagprogress=0;
                                    Log.d("json_transfereproperty", obj.toString());
                                    // Any status other than "true" only hides the dialog; the list
                                    // and its views stay as they were.
                                    if (status.equals("true")) {
                                        JSONArray data = obj.getJSONArray("data");
                                        // An empty page after rows are already loaded means paging
                                        // has reached the end, so the list is kept. An empty first
                                        // page swaps the recycler for the empty-state layout
                                        // instead.
                                        if (data.length() == 0) {
                                            if (list_transfer_property.size() > 0) {
                                                transferProperty.notifyDataSetChanged();
                                            }else {
                                                img_oops_transfer.setVisibility(View.VISIBLE);
                                                trans_property_recyclerview.setVisibility(View.GONE);
                                                Handler h = new Handler();
                                                h.postDelayed(new Runnable() {
                                                    public void run() {
                                                        cShowProgress.hideProgress();
                                                        flagprogress=0;
                                                    }
                                                }, 500L);
                                            }
                                        } else {
                                            // A non-empty page always restores the list and hides
                                            // the empty state, in case an earlier empty result had
                                            // swapped them.
                                            img_oops_transfer.setVisibility(View.GONE);
                                            trans_property_recyclerview.setVisibility(View.VISIBLE);

                                            for (int i = 0; i < data.length(); i++) {

                                                // Every item must carry these keys plus room_detail,
                                                // pin_detail and receiver_detail objects. A missing
                                                // one throws, which stops the rest of the page, but
                                                // rows already added stay in the list.
                                                JSONObject jsonObject = data.getJSONObject(i);
                                                String iPropertyID = jsonObject.getString("iPropertyID");
                                                String sModel = jsonObject.getString("sModel");
                                                String sMake = jsonObject.getString("sMake");
                                                String sSerialNumber = jsonObject.getString("sSerialNumber");
                                                String sApproxValue = jsonObject.getString("sApproxValue");
                                                String sTypeOfPropertyMarked = jsonObject.getString("sTypeOfPropertyMarked");
                                                String sDescriptionOfProperty = jsonObject.getString("sDescriptionOfProperty");
                                                String sUniqueidentifyingFeatures = jsonObject.getString("sUniqueidentifyingFeatures");
                                                String sImage = jsonObject.getString("sImage");
                                                String isImageUploaded = jsonObject.getString("isImageUploaded");

                                                JSONObject jsonObject2_room = jsonObject.getJSONObject("room_detail");
                                                String iRoomID = jsonObject2_room.getString("iRoomID");
                                                String sRoomName = jsonObject2_room.getString("sRoomName");

                                                JSONObject jsonObject2_pin = jsonObject.getJSONObject("pin_detail");
                                                String iPinID = jsonObject2_pin.getString("iPinID");
                                                String sPin = jsonObject2_pin.getString("sPin");

                                                // kit_detail is read as a string first because
                                                // org.json returns "null" for a JSON null. In that
                                                // case iKitID and sTypeOfKit stay "" and
                                                // getJSONObject is not attempted.
                                                String kit_detail = jsonObject2_pin.getString("kit_detail");
                                                String iKitID="";
                                                String sTypeOfKit="";
                                                if(kit_detail.equals("null")){

                                                }else {
                                                    JSONObject jsonObject_kit = jsonObject2_pin.getJSONObject("kit_detail");
                                                    iKitID = jsonObject_kit.getString("iKitID");
                                                     sTypeOfKit = jsonObject_kit.getString("sTypeOfKit");
                                                }


                                                // The receiver's iUserID is stored as iTransferID,
                                                // so the row identifies who received the property.
                                                JSONObject jsonObject2 = jsonObject.getJSONObject("receiver_detail");
                                                String iTransferID = jsonObject2.getString("iUserID");
                                                String sEmailID = jsonObject2.getString("sEmailID");
                                                String full_name = jsonObject2.getString("full_name");
                                                String address_line = jsonObject2.getString("address_line");
                                                String sPhone = jsonObject2.getString("sPhone");

                                                // The four location entries are read as strings to
                                                // test for JSON null the same way kit_detail is.
                                                String state_detail=jsonObject2.getString("state_detail");
                                                String county_detail=jsonObject2.getString("county_detail");
                                                String city_detail=jsonObject2.getString("city_detail");
                                                String zipcode_detail=jsonObject2.getString("zipcode_detail");
                                                Log.d("null_state",state_detail+"nullstate");
                                                Log.d("null_county",county_detail+"nullcounty");
                                                Log.d("null_city",city_detail+"nullcity");
                                                Log.d("null_zip",zipcode_detail+"nullzip");

                                                    // If any one of the four is null, all eight location
                                                    // fields are stored as "". For example, a receiver
                                                    // with a state but a null zipcode_detail gets a
                                                    // blank state as well.
                                                    if(state_detail.equals("null")||county_detail.equals("null")||city_detail.equals("null")||zipcode_detail.equals("null")){
                                                    // Location details are missing, so they are left empty
                                                    transferPropertydata = new TransferPropertydata(iPropertyID, sModel, sMake, sSerialNumber, sApproxValue, sTypeOfPropertyMarked,
                                                            sDescriptionOfProperty, sUniqueidentifyingFeatures, sImage, isImageUploaded, iRoomID,
                                                            sRoomName, iPinID, sPin, iTransferID, sEmailID,
                                                            full_name, address_line, sPhone,
                                                            "", "", "",
                                                            "", "", "",
                                                            "", "",iKitID,sTypeOfKit);
                                                    list_transfer_property.add(transferPropertydata);
                                                    transferProperty.notifyDataSetChanged();
                                                    // Like the other branch, this one only notifies.
                                                }else{
                                                    // All four location entries are objects here, each
                                                    // supplying an id and a name to the row.
                                                    JSONObject jsonObject_loc = jsonObject2.getJSONObject("state_detail");
                                                    String iStateID = jsonObject_loc.getString("iStateID");
                                                    String sStateName=jsonObject_loc.getString("sStateName");

                                                    JSONObject jsonObject_county= jsonObject2.getJSONObject("county_detail");
                                                    String iCountyID=jsonObject_county.getString("iCountyID");
                                                    String sCountyName=jsonObject_county.getString("sCountyName");

                                                    JSONObject jsonObject_city= jsonObject2.getJSONObject("city_detail");
                                                    String iCityID=jsonObject_city.getString("iCityID");
                                                    String sCityName=jsonObject_city.getString("sCityName");

                                                    JSONObject jsonObject_zipcode= jsonObject2.getJSONObject("zipcode_detail");
                                                    String iZipCodeID=jsonObject_zipcode.getString("iZipCodeID");
                                                    String sZipcode=jsonObject_zipcode.getString("sZipcode");


                                                    Log.d("res_item",iPropertyID+","+sModel+","+sMake+","+sSerialNumber+","+sApproxValue+","+sTypeOfPropertyMarked+","+
                                                            sDescriptionOfProperty+","+sUniqueidentifyingFeatures+","+sImage+","+isImageUploaded+","+iRoomID+","+sRoomName+","+iPinID+","+sPin
                                                            +","+iTransferID+","+sEmailID+","+full_name+","+address_line+","+sPhone+","+
                                                            iStateID+","+sStateName+","+iCountyID+","+sCountyName+","+iCityID+","+sCityName+","+iZipCodeID+","+sZipcode);
                                                     // The argument order matches the null-location
                                                     // branch above, with the eight location values in
                                                     // the same slots that were "" there.
                                                     transferPropertydata = new TransferPropertydata(iPropertyID, sModel, sMake, sSerialNumber, sApproxValue, sTypeOfPropertyMarked,
                                                            sDescriptionOfProperty, sUniqueidentifyingFeatures, sImage, isImageUploaded, iRoomID,
                                                            sRoomName, iPinID, sPin, iTransferID, sEmailID,
                                                            full_name, address_line, sPhone,
                                                            iStateID, sStateName, iCountyID,
                                                            sCountyName, iCityID, sCityName,
                                                            iZipCodeID, sZipcode,iKitID,sTypeOfKit);
                                                    list_transfer_property.add(transferPropertydata);
                                                    // The adapter is notified after each appended row,
                                                    // so the whole list rebinds once per item.
                                                    transferProperty.notifyDataSetChanged();
                                                }

                                            }
                                            // After a page has been appended, a second hide runs
                                            // 500 ms later and resets the flag again.
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    cShowProgress.hideProgress();
                                                    flagprogress=0;
                                                }
                                            }, 500L);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // A parse failure hides the dialog and resets the flag. The
                                    // toast is shown only while the fragment is still attached to
                                    // a context.
                                    e.printStackTrace();
                                    cShowProgress.hideProgress();
                                    flagprogress=0;
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A missing network response or body means a timeout or no connection, and
                        // only a connectivity toast is shown.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null || networkResponse.data == null) {
                            cShowProgress.hideProgress();
                            flagprogress=0;
                            Toast.makeText(getContext(),"Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                        } else {
                            cShowProgress.hideProgress();
                            flagprogress=0;
                            if (networkResponse != null && error.networkResponse.data != null) {

                                // Status 403 is treated as an expired session. The body is logged,
                                // every activity in the task is finished through finishAffinity,
                                // and LoginActivity is started. Other status codes only hide the
                                // dialog.
                                if (networkResponse.statusCode == 403) {
                                    // StandardCharsets exists only from API level 19 (KITKAT), so
                                    // the body is decoded as UTF-8 only on those versions.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        String responseBody = null;

                                        responseBody = new String(error.networkResponse.data , StandardCharsets.UTF_8);

                                        Log.e("Network Response again", responseBody);
                                    }

                                    // finishAffinity and startActivity need the hosting activity,
                                    // so the session redirect is skipped once the fragment is
                                    // detached.
                                    if (getActivity() != null) {
                                        Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                        getActivity().finishAffinity();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }

                    }

                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Sent as form fields: the stored user id and the offset passed to this
                        // call, for example "0" for the first page.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("iUserID", getuser_id);
                        params.put("offset", Offset);
                        return params;
                    }


                    @Override
                    public Map<String, String> getHeaders() {
                        // The token from preferences goes in the api_token header; the 403 branch
                        // above is what handles a token the server no longer accepts.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("api_token", get_token);
                        return params;
                    }

                }
        );
    }
}
