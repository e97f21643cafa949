/*
 * Shows the DNA-kit order screen: it fetches the kit and add-on products from the server, shows an
 * optional free-kit card and a list of add-ons, and sends the chosen cart to the server on
 * checkout. When the view is created, get_product_list fills static pricing fields, adds the free
 * kit (when offered) to cart_arr_data and fills addon_prod_list for the adapter. The checkout
 * button wraps those fields and cart_arr_data into prodarray and calls savecartdata. A successful
 * reply stores the shipping, billing and order data in SharedPreferences and then opens
 * DNACheckoutFragment. Both requests share one progress dialog through flagprogress, and the
 * bottom navigation is rebuilt to match the user type read from preferences.
 */
package com.ralmevia.userapp.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.ManageAddonproductAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.HowitworksActivity;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.AddonProductModel;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.SplashActivity;
import com.ralmevia.userapp.Vehicle.my_vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the DNA-kit product summary; its fields carry server values from the product-list
 * reply into the later save-cart request.
 */
public class DNASummaryFragment extends Fragment{
    /**
     * Host activity kept in onAttach; loadFragment uses its fragment manager, so it is null until
     * the fragment is attached.
     */
    private FragmentActivity myContext;
    RecyclerView dnakit_prod_rec;
     ManageAddonproductAdapter mAdapter;
    /**
     * Static, so every instance shares one list and it outlives the fragment; onViewCreated clears
     * it before each fetch, and the product reply appends one model per add-on.
     */
    public static List<AddonProductModel> addon_prod_list=new ArrayList<>();
    private AddonProductModel addonProductModel;
    LinearLayout ll_card,layoutMessage;
    TextView txtMessage;
    /**
     * Read from the "IDvalue" preferences and empty if absent; getuser_id is sent as a body field
     * and get_token as the api_token header in both requests.
     */
    private String get_token,getuser_id;
    private Button howitworks,goto_checkout;
    Toolbar toolbar;
    /**
     * Set from the product-list reply and sent back as body fields by savecartdata; iOrderID is
     * then overwritten by the save-cart reply before it is stored.
     */
    String ShippingFee,iOrderID;
    /**
     * Static and filled by the product-list reply, so it stays null until that reply has arrived.
     */
    public static String InsuranceCredit;
    /**
     * Static price format, overwritten by whichever of the two replies arrived last.
     */
    public static String sPriceFormat="";
    ImageView profile_image,img_free_kit;
    /**
     * Static handles to the "shipping" and "billing" preference files, set only after a successful
     * save-cart reply.
     */
    public static SharedPreferences mPrefs_shipping,mPrefs_billing;
    /**
     * Cart entries sent on checkout. The only entry this file adds is the free kit from the
     * product reply; the array is public.
     */
    public JSONArray cart_arr_data= new JSONArray();
    /**
     * Static shipping country from the product-list reply; nothing in this file reads it.
     */
    public static String iShippingCountry="";
    private TextView tv_freekit_title,tv_freekit_desc;
    /**
     * 0 means no progress dialog from this fragment is showing, 1 means one is; the request
     * methods show the dialog only at 0, and the reply paths set it back to 0 when they hide the
     * dialog.
     */
    public int flagprogress=0;
    /**
     * Taken from CShowProgress.getInstance() each time a request shows the dialog, and used by the
     * reply paths to hide it.
     */
    private CShowProgress cShowProgress;
    /**
     * Static and never set in this file; when true, onViewCreated starts a new cart array before
     * the products are fetched again.
     */
    public static Boolean backnav=false;
    String get_name;

    /**
     * Creates a fragment with no arguments; nothing is passed in, because all state comes from
     * preferences and the server.
     */
    public static DNASummaryFragment createFornew() {
        DNASummaryFragment fragment = new DNASummaryFragment();
        return fragment;
    }

    /**
     * The cast fails with a ClassCastException if the host is not a FragmentActivity; myContext is
     * set before super so it is ready once attachment completes.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dnasummary,container,false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A view can be rebuilt on the same instance when it returns from the back stack, and the
        // product reply will append the free kit again. Replacing the array here drops the entry
        // from the earlier reply.
        Log.d("backnav_value",""+backnav);
        if (backnav){
            cart_arr_data=new JSONArray();
        }
        tv_freekit_title=(TextView)view.findViewById(R.id.tv_freekit_title);
        tv_freekit_desc=(TextView)view.findViewById(R.id.tv_freekit_desc);
        layoutMessage=(LinearLayout)view.findViewById(R.id.layoutMessgae);
        txtMessage=(TextView)view.findViewById(R.id.txtMessgae);
        img_free_kit=(ImageView)view.findViewById(R.id.img_free_kit);
        // Clears the activity-wide profile back flag while this screen is showing.
        SampleActivity.profile_backflag=false;
        dnakit_prod_rec=(RecyclerView)view.findViewById(R.id.dnakit_prod_rec);
        // Lets the RecyclerView skip re-measuring itself when the adapter reports changes.
        dnakit_prod_rec.setHasFixedSize(true);
        ll_card=(LinearLayout)view.findViewById(R.id.ll_card);
        // Lets the free-kit description scroll inside its own TextView when it is longer than the
        // space for it.
        tv_freekit_desc.setMovementMethod(new ScrollingMovementMethod());
        howitworks=(Button)view.findViewById(R.id.btn_howitworks);
        goto_checkout=(Button)view.findViewById(R.id.goto_checkout);
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("IDvalue",MODE_PRIVATE);
        getuser_id=sharedPreferences.getString("user_id","");
        Log.d("user_id_roomfrag",getuser_id);
        get_token=sharedPreferences.getString("apitoken","");
        get_name=sharedPreferences.getString("sFullName","");
        Log.d("sFullName",""+get_name);
        // sType is a field declared further down with "" as its default; it must be set here,
        // because the navigation branches below compare it.
        sType=sharedPreferences.getString("sType","");

        toolbar=(Toolbar)view.findViewById(R.id.toolbar_main_nav);
        // The hamburger icon opens the sliding drawer held as a static on SampleActivity, so this
        // fragment needs that activity to have built the drawer first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.openMenu();
            }
        });
        toolbar.setNavigationIcon(R.drawable.hamburger);
        // Finds the drawer's menu view so the profile image and full-name label can be reached
        // from this fragment.
        View view_left_drawer=SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);

       profile_image=(ImageView)view_left_drawer.findViewById(R.id.profile_image_drawer);
        // Publishes the drawer's name label through a static on SampleActivity and fills it with
        // the name from preferences, or an empty string if none is stored.
        SampleActivity.mytext=(TextView)view_left_drawer.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname",""+get_name);
        SampleActivity.mytext.setText(get_name);

        // The adapter gets this fragment as well as the context; the data itself comes from the
        // static addon_prod_list.
        mAdapter=new ManageAddonproductAdapter(getContext(),this);
        mAdapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dnakit_prod_rec.setLayoutManager(linearLayoutManager);
        dnakit_prod_rec.setAdapter(mAdapter);
        // The list is static and would still hold rows from an earlier view, so it is cleared
        // before the request refills it.
        addon_prod_list.clear();
        // Asynchronous: the Volley reply arrives later and fills the card, the list and the
        // pricing fields.
        get_product_list();
        // Corporate admins and members both get the navigation_admin menu in place of the layout's
        // menu. Any other type, including an empty sType, keeps the layout's menu and gets the
        // listener that also updates the drawer.
        if (sType.equals("corporate-admin")){
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Only the home case sets fragment. For the other items loadFragment returns
                    // false, which BottomNavigationView takes as not selecting the item; their
                    // screens come from replaceFragment instead.
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        // Home goes through loadFragment into fragment_container with no back
                        // stack, and backflag is set to true for the activity.
                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        // Hides the bottom bar and pushes Myproperty onto the back stack, so
                        // pressing back comes back to this screen.
                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty=new Myproperty();
                            replaceFragment(myproperty);
                            break;
                        // Pushes the vehicle screen onto the back stack without changing backflag
                        // or the bar's visibility.
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle myvehicle = new my_vehicle();
                            replaceFragment(myvehicle);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });
        }
        else if (sType.equals("corporate-member")){
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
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
                            Myproperty myproperty=new Myproperty();
                            replaceFragment(myproperty);
                            break;
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle myvehicle = new my_vehicle();
                            replaceFragment(myvehicle);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });
        }
        else{
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            // The first item is made non-checkable, so the default menu shows no selected item
            // when the screen opens.
            MenuItem menuItem = navigation.getMenu().getItem(0);
            menuItem.setCheckable(false);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        // In this branch Home starts a new SampleActivity instead of swapping
                        // fragments, and fragment stays null, so loadFragment does nothing.
                        case R.id.navigation_home:
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);
                            Intent intent= new Intent(getContext(),SampleActivity.class);
                            startActivity(intent);
                            break;

                        // Opens the bicycle screen and syncs the drawer: the bicycle section is
                        // expanded, the property section collapsed, and only Manage Bicycle is
                        // highlighted, with every other row set transparent.
                        case R.id.navigation_my_bicycle:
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
                            break;

                        // Mirror of the bicycle case: the property section is expanded, bicycle
                        // collapsed, and only Manage Property is highlighted.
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
                        // Collapses the bicycle, property and account sections. My Vehicle is set
                        // to the highlight colour last, after every other row has been set
                        // transparent.
                        case R.id.navigation_my_vehicle:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle myvehicle = new my_vehicle();
                            replaceFragment(myvehicle);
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

                    // Returns false for every case that does not set fragment, as described above.
                    return loadFragment(fragment);
                }
            });
        }

        // Opens the explanation screen as a separate activity, leaving this fragment and its cart
        // as they are.
        howitworks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HowitworksActivity.class);
                startActivity(intent);
            }
        });

        goto_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each tap with the current insurance credit, shipping fee and cart,
                // because savecartdata reads CartData from this object and stores it as a whole in
                // preferences.
                prodarray=new JSONObject();
                try {

                    prodarray.put("InsuranceCredit",InsuranceCredit);
                    prodarray.put("ShippingFee",ShippingFee);
                    prodarray.put("CartData",cart_arr_data);
                    Log.d("cart_arr_data",cart_arr_data+"yes");
                    Log.d("prodarray_summary",""+prodarray.toString());
                    // An empty cart never reaches the server. For example, with no free kit
                    // offered and nothing else in the cart, length() is 0, so only the toast
                    // appears.
                    if (cart_arr_data.length()>0){
                        savecartdata();
                    }
                    else{
                        Toast.makeText(getContext(),"Please select atleast one product.",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The latest checkout snapshot; getParams and the save-cart reply both read it later, so a new
     * tap before the reply arrives replaces what they see.
     */
    JSONObject prodarray=new JSONObject();
    String sType="";
    /**
     * Posts the cart to the server, then on success stores the returned addresses and order data
     * and opens the checkout screen. It expects get_product_list to have set the insurance credit,
     * shipping fee and order ID first.
     */
    private void savecartdata() {
        // If a dialog from this fragment is already showing, it is reused and a second one is not
        // opened.
        if (flagprogress==0){
            cShowProgress=CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress=1;
        }
        Log.d("savecartdata","savecartdata function called");
        // Uses the app-wide Volley queue instead of a new one for each call.
        RequestQueue requestQueue= MyApplication.requestQueue(getActivity());
        String api_url= SampleActivity.URLis +SampleActivity.version +"dnakit/savecartdata";
        // Volley delivers this listener on the main thread, which is why it can update preferences
        // and run fragment transactions directly.
        StringRequest jsonArrayRequest= new StringRequest(Request.Method.POST, api_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("response_savecartdata",""+jsonObject.toString());
                    // Status is compared as the text "true". Any other value only hides the
                    // dialog, with no message to the user.
                    if (jsonObject.getString("status").equals("true")) {

                        Log.d("Checkit_true_cartdata","Checkit_true_cartdata");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Log.d("jsonObject1 :- ", "" + jsonObject1.toString());
                        // The server may return a different order ID than the one sent; this one
                        // is what later goes into ProductArr.
                        iOrderID=jsonObject1.getString("iOrderID");
                        String sPriceFormat1=jsonObject1.getString("sPriceFormat");
                        sPriceFormat=sPriceFormat1;
                        String insurance=jsonObject1.getString("insurance");
                        Log.d("insurance_req",insurance+" - 5564");
                        String insuranceProvider=jsonObject1.getString("insuranceProvider");
                        Log.d("insuranceProvider_req",insuranceProvider+" - 123");

                        // getJSONObject and getString throw if a key is missing, so every address
                        // field listed here must be in the reply or the code jumps to the catch
                        // below.
                        JSONObject jsonObject5=jsonObject1.getJSONObject("ShippingAddress");
                        Log.d("shipping_jo",""+jsonObject5.toString());
                        // The file is cleared before writing so nothing from an earlier order
                        // remains. commit writes synchronously, so the data is on disk before the
                        // checkout screen opens.
                        mPrefs_shipping=getContext().getSharedPreferences("shipping",MODE_PRIVATE);
                        SharedPreferences.Editor shippingEditor=mPrefs_shipping.edit();
                        shippingEditor.clear();

                        String bEmailID=jsonObject5.getString("sEmailID");
                        shippingEditor.putString("sEmailID",bEmailID);

                        String bFirstName=jsonObject5.getString("sFirstName");
                        shippingEditor.putString("sFirstName",bFirstName);

                        String bLastName=jsonObject5.getString("sLastName");
                        shippingEditor.putString("sLastName",bLastName);

                        // Stored key names differ from the reply's in places (sAddressline1,
                        // sStateName, sCityName, sCountryID). Code that reads this file must use
                        // the stored names.
                        String bAddr=jsonObject5.getString("sAddressLine1");
                        shippingEditor.putString("sAddressline1",bAddr);

                        String bPhone=jsonObject5.getString("sPhone");
                        shippingEditor.putString("sPhone",bPhone);

                        String bState=jsonObject5.getString("sState");
                        shippingEditor.putString("sStateName",bState);

                        String bCity=jsonObject5.getString("sCity");
                        shippingEditor.putString("sCityName",bCity);

                        String sCode=jsonObject5.getString("sZipcode");
                        shippingEditor.putString("sZipcode",sCode);

                        String iCountryID=jsonObject5.getString("iCountryID");
                        shippingEditor.putString("sCountryID",iCountryID);
                        shippingEditor.commit();

                        // Billing values go under b-prefixed keys, except the country, which stays
                        // as sCountryID, and isSameAsShipping, which keeps its own name.
                        JSONObject jsonObject4=jsonObject1.getJSONObject("BillingAddress");
                        Log.d("billing_jo",""+jsonObject4.toString());
                        mPrefs_billing=getContext().getSharedPreferences("billing",MODE_PRIVATE);
                        SharedPreferences.Editor billingEditor=mPrefs_billing.edit();
                        billingEditor.clear();

                        String sEmailID=jsonObject4.getString("sEmailID");
                        billingEditor.putString("bEmailID",sEmailID);

                        String sFirstName=jsonObject4.getString("sFirstName");
                        billingEditor.putString("bFirstName",sFirstName);

                        String sLastName=jsonObject4.getString("sLastName");
                        billingEditor.putString("bLastName",sLastName);

                        String sAddr=jsonObject4.getString("sAddressLine1");
                        billingEditor.putString("bAddressline1",sAddr);

                        String sPhone=jsonObject4.getString("sPhone");
                        billingEditor.putString("bPhone",sPhone);

                        String sState=jsonObject4.getString("sState");
                        billingEditor.putString("bStateName",sState);

                        String sCity=jsonObject4.getString("sCity");
                        billingEditor.putString("bCityName",sCity);

                        String sZip=jsonObject4.getString("sZipcode");
                        billingEditor.putString("bZipcode",sZip);

                        String iCountID=jsonObject4.getString("iCountryID");
                        billingEditor.putString("sCountryID",iCountID);

                        String sameAss=jsonObject4.getString("isSameAsShipping");
                        billingEditor.putString("isSameAsShipping",sameAss);
                        billingEditor.commit();

                        // ProductArr holds the checkout snapshot as a JSON string, plus the order
                        // ID and the insurance values from this reply, for the screens that
                        // follow.
                        SharedPreferences productArr=getContext().getSharedPreferences("ProductArr",MODE_PRIVATE);
                        SharedPreferences.Editor productedit=productArr.edit();
                        shippingEditor.clear();
                        productedit.putString("prodarray",prodarray.toString());
                        productedit.putString("iOrderID",iOrderID);
                        Log.d("insurance_billing",insurance);
                        productedit.putString("insurance",insurance);
                        Log.d("insProvider_billing",insuranceProvider);
                        productedit.putString("insuranceProvider",insuranceProvider);
                        productedit.commit();

                        // A static flag on PaymentFragment, set before the checkout screen opens.
                        PaymentFragment.flagback=true;
                        // The checkout screen goes onto the back stack in R.id.container, so back
                        // returns to this summary.
                        DNACheckoutFragment dnaCheckoutFragment=new DNACheckoutFragment();
                        replaceFragment(dnaCheckoutFragment);

                        // The dialog is hidden 500 ms after the navigation, and flagprogress is
                        // reset at the same time, so a new request can show it again.
                        android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress=0;
                            }
                        }, 500);

                    } else {
                        android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress=0;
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
                // With a server response, 403 is treated as an expired session. Other codes hide
                // the dialog at once with a retry message. With no response, as on a timeout or no
                // network, the dialog is hidden after 500 ms.
                if(error.networkResponse != null && error.networkResponse.data != null){
                    if(error.networkResponse.statusCode == 403) {
                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            Toast.makeText(getContext(),"Session Expired",Toast.LENGTH_SHORT).show();
                            // finishAffinity closes this task's activities before the login screen
                            // starts; the dialog is not hidden in this path.
                            getActivity().finishAffinity();
                            Intent intent=new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress=0;
                        Toast.makeText(getContext(),"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress=0;
                        }
                    }, 500);
                    Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();

                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("iUserID", getuser_id);
                Log.d("iUserID", "" + getuser_id);

                headers.put("insuranceCredit", InsuranceCredit);
                Log.d("insuranceCredit",InsuranceCredit);

                headers.put("shippingfee", ShippingFee);
                Log.d("shippingfee", ShippingFee);

                headers.put("iOrderID", iOrderID);
                Log.d("iOrderID", iOrderID);

                try {
                    // CartData is sent as one JSON string, e.g.
                    // [{"iProductID":"12","ProductName":"Kit","ProductQuantity":"1","ProductPice":"0"}],
                    // taken from the snapshot, not from cart_arr_data.
                    headers.put("CartData",""+prodarray.getJSONArray("CartData").toString());
                    Log.d("CartData",""+prodarray.getJSONArray("CartData").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return headers;

            }
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();
                headers.put("api_token",get_token);
                return headers;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Swaps the activity's fragment_container with no back stack. It returns true only when a
     * fragment was given and committed, and the navigation listeners return that result.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            myContext.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
    /**
     * Uses the manager this fragment belongs to and R.id.container, a different container from
     * loadFragment. addToBackStack lets back return here.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Loads the kit offer and add-ons for this user. It sets the static pricing fields, the
     * free-kit card and cart entry, and the add-on list, and must finish before checkout has
     * values to send.
     */
    private void get_product_list() {
        if (flagprogress==0){
            cShowProgress=CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress=1;
        }
        RequestQueue requestQueue= MyApplication.requestQueue(getActivity());
        String api_url= SampleActivity.URLis +SampleActivity.version +"dnakit/getkitproduct";

        StringRequest jsonArrayRequest= new StringRequest(Request.Method.POST, api_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("response_product",""+jsonObject.toString());
                    // Any status other than the text "true" only hides the dialog; the card and
                    // the list stay as they were.
                    if (jsonObject.getString("status").equals("true")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        // These statics are overwritten on each load, so every instance and
                        // SplashActivity see the latest server values.
                        InsuranceCredit=jsonObject1.getString("InsuranceCredit");
                        iShippingCountry=jsonObject1.getString("iShippingCountry");
                        String sPriceFormat1=jsonObject1.getString("sPriceFormat");
                        sPriceFormat=sPriceFormat1;
                        ShippingFee=jsonObject1.getString("ShippingFee");
                        iOrderID=jsonObject1.getString("iOrderID");
                        // Stored on SplashActivity's static field and then read back from it
                        // below, so the card branch follows this reply.
                        boolean freednakit1=jsonObject1.getBoolean("freednakit");
                        SplashActivity.freednakit=freednakit1;

                        JSONObject jsonObject10 = jsonObject1.getJSONObject("free_WindowDecal");

                        String freeWindowDecal=jsonObject10.getString("free_WindowDecal");
                        String message=jsonObject10.getString("message");

                        // The decal flag is a string, so only the exact text "true" shows the
                        // message row; anything else hides it.
                        if (freeWindowDecal.equals("true"))
                        {
                            layoutMessage.setVisibility(View.VISIBLE);
                            txtMessage.setText(message);
                        }else{
                            layoutMessage.setVisibility(View.GONE);
                        }

                        // Products holds a freednakit object and an addon_product array; both are
                        // read below, so a missing key ends in the catch.
                        JSONObject jsonObject4 = jsonObject1.getJSONObject("Products");
                        Log.d("jsonArray_products", "" + jsonObject4.toString());
                        Log.d("jsonArray", "" + jsonObject4.toString());
                        Log.d("mylen", "" + jsonObject4.length());

                        // The offered free kit goes into the cart with quantity "1" and the
                        // server's price. With no free kit, nothing is added and the card is
                        // hidden.
                        if (SplashActivity.freednakit){
                            ll_card.setVisibility(View.VISIBLE);
                            JSONObject jsonObject5=jsonObject4.getJSONObject("freednakit");

                            String ProductName=jsonObject5.getString("ProductName");
                            String ProductDescription=jsonObject5.getString("ProductDescription");
                            // The result is discarded, but the call still makes sImage a required
                            // key: a missing key throws.
                            jsonObject5.getString("sImage");
                            JSONObject jsonObject2=new JSONObject();
                            // Keys match the CartData layout the save-cart request sends;
                            // ProductPice is spelled as the server uses it.
                            jsonObject2.put("iProductID",jsonObject5.getString("iProductID"));
                            jsonObject2.put("ProductName",jsonObject5.getString("ProductName"));
                            jsonObject2.put("ProductQuantity","1");
                            jsonObject2.put("ProductPice",jsonObject5.getString("ProductPice"));
                            cart_arr_data.put(jsonObject2);
                            tv_freekit_title.setText(ProductName);
                            tv_freekit_desc.setText(ProductDescription);

                        }else {
                            ll_card.setVisibility(View.GONE);
                        }
                        Log.d("cart_arr_data_y",cart_arr_data+"yes");

                        // Builds one AddonProductModel per entry. getInt also accepts a number
                        // given as a string, but throws for text that is not a number.
                        JSONArray jsonArray =jsonObject4.getJSONArray("addon_product");
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject3 = jsonArray.getJSONObject(k);
                            Log.d("jsonObject2", "" + jsonObject3.toString());
                            String iProductID = jsonObject3.getString("iProductID");
                            String ProductName = jsonObject3.getString("ProductName");
                            String ProductDescription = jsonObject3.getString("ProductDescription");
                            String image = jsonObject3.getString("sImage");
                            String ProductPice = jsonObject3.getString("ProductPice");
                            Integer ProductQuantity = jsonObject3.getInt("ProductQuantity");


                            addonProductModel = new AddonProductModel(iProductID, ProductName, ProductDescription, image, ProductPice,ProductQuantity);
                            addon_prod_list.add(addonProductModel);
                            // Runs inside the loop, so with three add-ons the adapter is refreshed
                            // three times as rows 1, 2 and 3 arrive.
                            mAdapter.notifyDataSetChanged();
                        }

                        // Hidden after 500 ms, once the list and card are filled; flagprogress
                        // returns to 0 along with it.
                        android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress=0;
                            }
                        }, 500);

                    } else {
                        android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress=0;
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
                // Same handling as in savecartdata: 403 sends the user to login, other codes get a
                // retry toast, and no response gets a timeout toast after the delayed hide.
                if(error.networkResponse != null && error.networkResponse.data != null){
                    if(error.networkResponse.statusCode == 403) {
                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            Toast.makeText(getContext(),"Session Expired",Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent intent=new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress=0;
                        Toast.makeText(getContext(),"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress=0;
                        }
                    }, 500);
                    Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();

                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("iUserID", getuser_id);
                headers.put("sDeviceType", SampleActivity.sDeviceType);
                return headers;

            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();
                headers.put("api_token", get_token);
                return headers;
            }

        };

        // Queued without waiting, so onViewCreated returns before any of the reply handling above
        // runs.
        requestQueue.add(jsonArrayRequest);
    }
}
