/*
 * Shows the signed-in user's order history as a paged list and sets up a bottom navigation bar
 * whose menu and actions depend on the stored account type. onViewCreated reads the user id, API
 * token, name and type from the "IDvalue" preferences, clears the static list_order and requests
 * the first page with offset "0". A scroll listener then asks for each further page, using the
 * current list size as the offset. get_OrderList_data posts to the myorder/get endpoint through
 * Volley, turns each returned order into an Order_Model, appends it to list_order and refreshes
 * the adapter. The flagprogress field keeps the progress dialog from being opened twice while a
 * request is pending.
 */
package com.ralmevia.userapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.OrderAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.EndlessScrollRecyclListener;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.EndlessRecyclerViewScrollListener;
import com.ralmevia.userapp.Model.Order_Model;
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

/**
 * Needs no arguments: its inputs come from shared preferences and from static members of
 * SampleActivity, so SampleActivity.slidingRootNav and its drawer views must already exist when
 * onViewCreated runs.
 */
public class MyOrder extends Fragment {
    /**
     * Set from preferences in onViewCreated and read by getParams when a request is sent, so
     * get_OrderList_data must not run before onViewCreated has filled it.
     */
    private String getuser_id;
    private CShowProgress cShowProgress;
    /**
     * Sent as the api_token header on every order request; it is an empty string when the
     * preference is missing.
     */
    private String get_token;
    /**
     * 0 means this fragment has no progress dialog up and 1 means one is showing.
     * get_OrderList_data opens a dialog only when it sees 0, so a load-more fired while a request
     * is pending does not open a second one. The success, parse-failure and non-403 error paths
     * set it back to 0.
     */
    public int flagprogress = 0;
    private RecyclerView OrderList;
    private Order_Model order_model;
    /**
     * Cart lines of the order currently being parsed. It is replaced by a fresh list for each
     * order, so one order's lines never land in another order's model.
     */
    ArrayList<HashMap<String, String>> arrCartItem = new ArrayList<>();
    /**
     * Static, so it outlives this fragment instance and is shared with any code that reads
     * MyOrder.list_order. onViewCreated clears it, so each visit starts from an empty list and
     * offset 0.
     */
    public static ArrayList<Order_Model> list_order = new ArrayList<>();
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Paging listener added to the RecyclerView; its onLoadMore requests the next page of orders.
     */
    EndlessScrollRecyclListener endlessScrollRecyclListener;
    OrderAdapter order_adapter;
    String get_name,sType;
    LinearLayout order_layout, img_oops_order;
    ImageView profile_image;
    Toolbar change_toolbar;


    /**
     * Factory that returns a plain instance with no arguments bundle.
     */
    public static MyOrder createFornew() {

        return new MyOrder();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_order, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        change_toolbar = view.findViewById(R.id.change_toolbar);
        change_toolbar.setNavigationIcon(R.drawable.hamburger);

        //shared preferences for user info
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        // All four preference reads fall back to an empty string, so the sType comparisons and the
        // request parameters get an empty value rather than null when nothing was stored.
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = sharedPreferences.getString("apitoken", "");
        get_name = sharedPreferences.getString("sFullName", "");
        Log.d("sFullName", "" + get_name);
        sType = sharedPreferences.getString("sType","");
        //for navigation drawer layout
        View v1 = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        // Drawer views are looked up through the static SampleActivity.slidingRootNav rather than
        // this fragment's view, because the drawer belongs to the activity's layout.
        profile_image = v1.findViewById(R.id.profile_image_drawer);

        // The hamburger icon set above opens the activity's sliding drawer instead of navigating
        // back.
        change_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });

        // Writes shared state on SampleActivity so that the drawer's name label shows the stored
        // full name whenever this screen opens.
        SampleActivity.profile_backflag = true;
        // The second findViewById returns the same view, because a view matches its own id before
        // it searches its children.
        SampleActivity.mytext = (TextView) v1.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname", "" + get_name);
        SampleActivity.mytext.setText(get_name);


        order_layout = view.findViewById(R.id.order_layout);

        img_oops_order = view.findViewById(R.id.img_oops_order);

        OrderList = view.findViewById(R.id.order_list);

        // The adapter is created before the list is cleared and the first page is requested, so
        // the notifyDataSetChanged below runs against an already empty list.
        order_adapter = new OrderAdapter(getContext(), MyOrder.this);

        // Clearing the static list here keeps orders from an earlier visit off the screen. It also
        // makes the first load-more offset equal to the number of orders fetched during this
        // visit.
        list_order.clear();

        order_adapter.notifyDataSetChanged();

        // The request is asynchronous and Volley delivers its result on the main thread after this
        // method has returned. The layout manager and adapter set below are therefore in place
        // before any response updates them.
        get_OrderList_data("0");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        OrderList.setLayoutManager(manager);
        OrderList.setAdapter(order_adapter);

        endlessScrollRecyclListener = new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The offset is the number of orders already held. For example, after a first page
                // of 10 orders the next request sends offset "10". The page and totalItemsCount
                // arguments are not used.
                get_OrderList_data("" + list_order.size());
            }
        };

        OrderList.addOnScrollListener(endlessScrollRecyclListener);

        // The account type picks the bottom menu. "corporate-admin" and "corporate-member" both
        // inflate navigation_admin and attach the same item handling. Any other value, including
        // an empty type, keeps the menu from the layout with its first item checked.
        if (sType.equals("corporate-admin")) {
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            // The menu is cleared first; otherwise inflateMenu would add the admin items after the
            // items already loaded from the layout.
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // fragment stays null for items that switch screens through replaceFragment,
                    // so loadFragment returns false for them. Only the home item yields a
                    // fragment, which loadFragment commits and reports as true.
                    // BottomNavigationView shows an item as selected only when this listener
                    // returns true.
                    Fragment fragment;
                    switch (item.getItemId()) {
                        case R.id.navigation_my_location:
                            // Opens the vehicle screen in R.id.container with a back-stack entry,
                            // so Back returns to the orders.
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle vehicle = new my_vehicle();
                            replaceFragment(vehicle);
                            fragment = null;
                            break;

                        case R.id.navigation_home:
                            // Home swaps in HomeFragment through loadFragment, which uses
                            // R.id.fragment_container without a back-stack entry.
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            // The bottom bar is hidden before the property screen replaces this
                            // one.
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            fragment = null;
                            break;
                        default:
                            fragment = null;
                            break;
                    }

                    return loadFragment(fragment);

                }
            });
        } else if (sType.equals("corporate-member")) {
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Same handling as the corporate-admin branch: only home returns a fragment,
                    // and the vehicle and property items go through replaceFragment.
                    Fragment fragment;
                    switch (item.getItemId()) {
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle vehicle = new my_vehicle();
                            replaceFragment(vehicle);
                            fragment = null;
                            break;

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
                            fragment = null;
                            break;
                        default:
                            fragment = null;
                            break;
                    }

                    return loadFragment(fragment);

                }
            });
        } else {
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            // Marks the first item of the layout-defined menu as the current one before any
            // selection happens.
            navigation.getMenu().getItem(0).setChecked(true);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Fragment fragment;
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            item.setIcon(R.drawable.home_select);
                            // Home starts SampleActivity as a new activity instead of swapping a
                            // fragment inside this screen.
                            Intent intent = new Intent(getContext(), SampleActivity.class);
                            startActivity(intent);
                            fragment = null;
                            break;

                        case R.id.navigation_my_bicycle:
                            item.setChecked(true);
                            item.setIcon(R.drawable.my_bicycle_select);
                            MyBicycleFragment myBicycleFragment = new MyBicycleFragment();
                            replaceFragment(myBicycleFragment);
                            fragment = null;
                            // Keeps the drawer's section flags in line with their views: the
                            // bicycle section is shown with a down arrow, and the property section
                            // is hidden with a right arrow.
                            SampleActivity.IsPropertyUp = false;
                            SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                            SampleActivity.IsBicycleUp = true;
                            SampleActivity.layoutBicycleShow.setVisibility(View.VISIBLE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
							
							// Gives Manage Bicycle the statusbargreen background and clears the
							// other listed drawer entries to transparent, so the drawer marks the
							// bicycle screen as current.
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
                            // Opens the property screen through replaceFragment; the drawer then
                            // mirrors the bicycle case, with the property section open and the
                            // bicycle section closed.
                            item.setIcon(R.drawable.my_property_select);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            fragment = null;

                            // for show/hide property data on settings on left navigation drawer
                            SampleActivity.IsBicycleUp = false;
                            SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                            SampleActivity.IsPropertyUp = true;
                            SampleActivity.layoutPropertyShow.setVisibility(View.VISIBLE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

                            SampleActivity.layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            SampleActivity.layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                            // Among the listed entries only Manage Property gets statusbargreen
                            // here.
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
                            // Unlike the other two cases, this one collapses all three drawer
                            // sections: bicycle, property and account.
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle vehicle = new my_vehicle();
                            replaceFragment(vehicle);
                            fragment = null;
                            // collapse the bicycle, property and account sections on left navigation drawer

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

                            //highlight my vehicle entry on left navigation drawer
                            SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                            SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                            // Only this case touches layoutMyVehicle, giving it the statusbargreen
                            // background.
                            SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                            break;

                        default:
                            fragment = null;
                            break;
                    }

                    // In this branch every case leaves fragment null, so the listener always
                    // returns false and the bar does not mark the tapped item as selected itself.
                    // The icon changes above are the only visual feedback.
                    return loadFragment(fragment);
                }
            });
        }

    }


    /**
     * Uses R.id.container and adds a back-stack entry, so Back returns to the orders. loadFragment
     * instead targets R.id.fragment_container and adds no back-stack entry.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Commits only a non-null fragment. The boolean is passed back as the navigation listener's
     * result, so null means "item not selected".
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    /**
     * Fetches one page of orders starting at offset, given as a decimal string, and appends the
     * parsed orders to list_order. The call returns before the reply arrives; the reply and any
     * error are handled in the listeners below.
     */
    public void get_OrderList_data(String offset) {

        // Skips opening the dialog while an earlier request is still pending, so rapid scrolling
        // does not open stacked dialogs.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        // The queue comes from MyApplication; this request is added to it at the end of the
        // method.
        RequestQueue queue = MyApplication.requestQueue(getActivity());
        // The endpoint is the app's base URL plus its version segment, both read from static
        // fields on SampleActivity, followed by "myorder/get".
        String URLis = SampleActivity.URLis+SampleActivity.version+"myorder/get";
        StringRequest jsonReq = new StringRequest(Request.Method.POST, URLis, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_received", "" + response);
                try {
                    JSONObject order_jsonObject = new JSONObject(response);
                    // status and message are read with getString, which throws JSONException when
                    // a key is missing; the catch block then hides the dialog.
                    String checkit = order_jsonObject.getString("status");
                    String mesg = order_jsonObject.getString("message");
                    Log.d("checkitpin_received", "" + checkit);
                    Log.d("mesgpin_received", "" + mesg);
                    // The dialog is hidden as soon as the reply parses, before the data is
                    // checked. The delayed hides further down close it again, in case another
                    // request reopened it in the meantime.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    // data is read before the status check. A reply that lacks a data array
                    // therefore goes to the catch block whatever its status says.
                    JSONArray datalist = order_jsonObject.getJSONArray("data");
                    // getString turns a JSON boolean into the text "true", so both a boolean and a
                    // string status match. Any other status leaves the list and views unchanged.
                    if (checkit.equals("true")) {
                        Log.d("receivedlist", order_jsonObject.toString() + "mydatareceived");

                        // An empty page has two meanings. If orders were already loaded, the end
                        // of the history has been reached and only a refresh is needed. If none
                        // were loaded, the user has no orders and the empty-state view replaces
                        // the list.
                        if (datalist.length() == 0) {
                            if (list_order.size() > 0) {
                                order_adapter.notifyDataSetChanged();
                            } else {
                                img_oops_order.setVisibility(View.VISIBLE);
                                OrderList.setVisibility(View.GONE);
                                // Hides the dialog again after 500 ms. The fragment's own instance
                                // field is read when this runs.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);

                            }
                        } else {
                            img_oops_order.setVisibility(View.GONE);
                            OrderList.setVisibility(View.VISIBLE);
                            // Each order's required keys are read with getString or getJSONObject,
                            // so one malformed order throws and ends parsing of the page. Orders
                            // parsed before it stay in list_order.
                            for (int i = 0; i < datalist.length(); i++) {
                                arrCartItem = new ArrayList<>();
                                JSONObject mylist_object = datalist.getJSONObject(i);
                                String iOrderID = mylist_object.getString("iOrderID");
                                String PriceFormat = mylist_object.getString("sPriceFormat");
                                String transactionID = mylist_object.getString("transactionID");
                                String orderDate = mylist_object.getString("order_date");
                                String status = mylist_object.getString("status");
                                String paymentstatus = mylist_object.getString("paymentstatus");
                                String subTotal = mylist_object.getString("subTotal");
                                String shippingFee = mylist_object.getString("shippingFee");
                                String orderAmount = mylist_object.getString("OrderAmount");

                                // The tracking number is optional and becomes an empty string when
                                // absent.
                                String stampstrack = "";
                                if (mylist_object.has("stampsTrackingNumber"))
                                    stampstrack = mylist_object.getString("stampsTrackingNumber");

                                JSONArray carddatalist = mylist_object.getJSONArray("CartData");
                                for (int k = 0; k < carddatalist.length(); k++) {
                                    JSONObject cardjson = carddatalist.getJSONObject(k);
                                    HashMap<String, String> json_rider = new HashMap<>();
                                    json_rider.put("Name", cardjson.getString("Name"));
                                    // A cart line without Quantity is stored with "0", and one
                                    // without Pice is stored with an empty string. Name and
                                    // isNegative are required.
                                    if (cardjson.has("Quantity"))
                                        json_rider.put("Quantity", cardjson.getString("Quantity"));
                                    else
                                        json_rider.put("Quantity", "0");

                                    if (cardjson.has("Pice"))
                                        json_rider.put("Pice", cardjson.getString("Pice"));
                                    else
                                        json_rider.put("Pice", "");
                                    json_rider.put("isNegative", cardjson.getString("isNegative"));
                                    arrCartItem.add(json_rider);
                                }
                                // The shipping address object and its email, first name, last name
                                // and phone are required. The address line, state, city, zip code,
                                // country and county default to empty strings.
                                JSONObject shippingaddressjsonobj = mylist_object.getJSONObject("ShippingAddress");
                                String semailid = shippingaddressjsonobj.getString("sEmailID");
                                String sfirstname = shippingaddressjsonobj.getString("sFirstName");
                                String slastname = shippingaddressjsonobj.getString("sLastName");
                                String sphone = shippingaddressjsonobj.getString("sPhone");
                                String saddress = "";

                                if (shippingaddressjsonobj.has("sAddressLine1"))
                                    saddress = shippingaddressjsonobj.getString("sAddressLine1");

                                String sstate = "";
                                if (shippingaddressjsonobj.has("sState"))
                                    sstate = shippingaddressjsonobj.getString("sState");

                                String scity = "";
                                if (shippingaddressjsonobj.has("sCity"))
                                    scity = shippingaddressjsonobj.getString("sCity");

                                String szipcode = "";
                                if (shippingaddressjsonobj.has("sZipcode"))
                                    szipcode = shippingaddressjsonobj.getString("sZipcode");

                                String scountryname = "";
                                if (shippingaddressjsonobj.has("sCountryName"))
                                    scountryname = shippingaddressjsonobj.getString("sCountryName");

                                String scountyname = "";
                                if (shippingaddressjsonobj.has("sCountyName"))
                                    scountyname = shippingaddressjsonobj.getString("sCountyName");


                                // The billing address follows the same rule as the shipping
                                // address: four required keys, and empty strings for the rest.
                                JSONObject billingaddressjsonobj = mylist_object.getJSONObject("BillingAddress");
                                String billingemailid = billingaddressjsonobj.getString("sEmailID");
                                String billingfirstname = billingaddressjsonobj.getString("sFirstName");
                                String billinglastname = billingaddressjsonobj.getString("sLastName");
                                String billingphone = billingaddressjsonobj.getString("sPhone");

                                String billingaddress = "";
                                if (billingaddressjsonobj.has("sAddressLine1"))
                                    billingaddress = billingaddressjsonobj.getString("sAddressLine1");

                                String billingstate = "";
                                if (billingaddressjsonobj.has("sState"))
                                    billingstate = billingaddressjsonobj.getString("sState");

                                String billingcity = "";
                                if (billingaddressjsonobj.has("sCity"))
                                    billingcity = billingaddressjsonobj.getString("sCity");

                                String billingzipcode = "";
                                if (billingaddressjsonobj.has("sZipcode"))
                                    billingzipcode = billingaddressjsonobj.getString("sZipcode");

                                String billingcountryname = "";
                                if (billingaddressjsonobj.has("sCountryName"))
                                    billingcountryname = billingaddressjsonobj.getString("sCountryName");

                                String billingcountyname = "";
                                if (billingaddressjsonobj.has("sCountyName"))
                                    billingcountyname = billingaddressjsonobj.getString("sCountyName");

                                // Every address argument is a String passed by position, with
                                // county before country for both addresses. Two swapped arguments
                                // would still compile and would show the wrong field on screen.
                                order_model = new Order_Model(iOrderID, stampstrack, PriceFormat, transactionID, orderDate, status, paymentstatus, subTotal, shippingFee, orderAmount, arrCartItem,
                                        semailid, sfirstname, slastname, sphone, saddress, sstate, scity, szipcode, scountyname, scountryname, billingemailid, billingfirstname, billinglastname,
                                        billingphone, billingaddress, billingstate, billingcity, billingzipcode, billingcountyname, billingcountryname);
                                list_order.add(order_model);
                                // The adapter is refreshed after each order is added, not once per
                                // page.
                                order_adapter.notifyDataSetChanged();

                                Log.d("Order_list", "" + OrderList);
                            }

                            Log.d("list_received", "" + list_order.size() + "" + "hi");

                            // Hides the dialog after the page has been appended, with the same 500
                            // ms delay as the empty-list case.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);
                        }

                    }
                } catch (JSONException e) {
                    // Parse failures only log and hide the dialog. No message is shown, and the
                    // list keeps any orders added before the failure.
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A reply with a body means the server answered; 403 is treated as an expired
                // session and any other status hides the progress dialog.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    // Only a reply that carries a body gets here; the status code decides between
                    // ending the session and just closing the dialog.
                    NetworkResponse errorRes = error.networkResponse;

                    // 403 logs the body, shows "Session Expired", closes every activity below this
                    // one in the task, and opens the login screen.
                    if (errorRes.statusCode == 403) {
                        if (errorRes != null && error.networkResponse.data != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // Decodes the error body as UTF-8 for the log only; it is not
                                // parsed.
                                String errorMsg = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", errorMsg);
                            }

                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            // finishAffinity only marks the activities to finish, so the fragment
                            // can still start LoginActivity from its activity right after.
                            getActivity().finishAffinity();
                            Intent inn = new Intent(getActivity(), LoginActivity.class);
                            startActivity(inn);
                        }

                    } else {
                        // Any other HTTP error only closes the dialog, with no message to the
                        // user.
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                } else {
                    // With no network response at all, such as a timeout or no connection, the
                    // dialog is closed and a connectivity message is shown.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a form-encoded POST body. iUserID and offset come from
                // preferences and from this method's argument.
                Map<String, String> list = new HashMap<String, String>();
                list.put("iUserID", getuser_id);
                list.put("offset", offset);
                return list;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // The stored token goes in the api_token header of each order request; it is empty
                // when none was saved.
                params.put("api_token", get_token);
                return params;
            }
        };
        // Queuing returns at once; Volley delivers the reply on the main thread to the listeners
        // above.
        queue.add(jsonReq);
    }
}
