/*
 * A Fragment that runs the checkout step of a DNA kit order. When its view is created it posts the
 * user id and order id to a checkout-data endpoint. The reply fills the price labels, the product
 * list and the shipping and billing address fields, which come either from the reply or from the
 * "shipping" and "billing" preferences, depending on SampleActivity.ChangeAddress. The next button
 * checks those fields and the insurance input, then builds a JSON payload in prod_data_arr and
 * posts it to a save endpoint. On success it stores the returned order id and total and opens
 * PaymentFragment. The address fields and totals are instance state shared by the listeners and
 * both response handlers, while the order id, price format, product list and preference handles
 * are static and outlive any one instance.
 */
package com.ralmevia.userapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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
import com.ralmevia.userapp.Adapter.CheckoutProductAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.CheckoutProductModel;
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
 * Implements OnItemSelectedListener only to hide the soft keyboard when an item is chosen. The
 * address strings, insurance state and totals are instance fields, so they keep their values when
 * the view is rebuilt from the back stack.
 */
public class DNACheckoutFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Free-kit and insurance-credit rows. The checkout-data reply shows them only when
     * SplashActivity.freednakit is true and hides them otherwise.
     */
    LinearLayout ll_freekit, ll_inscredit;
    /**
     * Read from the "IDvalue" preferences in onViewCreated, defaulting to "". It is sent as
     * iUserID by both requests.
     */
    private String getuser_id;
    /**
     * API token from the same preferences. Both requests send it as the api_token header.
     */
    private String get_token;
    /**
     * Progress dialog singleton. It is fetched and shown only by the next button, and only when
     * flagprogress is 0. The save response and error handlers hide it through this reference.
     */
    private CShowProgress cShowProgress;
    /**
     * User type from preferences. "corporate-admin" and "corporate-member" get the admin bottom
     * menu, and any other value, including "", keeps the layout's own menu.
     */
    private String sType;
    CheckoutProductAdapter checkoutProductAdapter;
    CheckoutProductModel checkoutProductModel;
    /**
     * Static, so it survives from one fragment instance to the next. onViewCreated clears it
     * before the reply arrives, and the reply appends one model per listed cart row.
     */
    public static List<CheckoutProductModel> checkout_prod_list = new ArrayList<>();
    /**
     * Preference handles, fetched again before each use. The static fields only cache the most
     * recent handle.
     */
    public static SharedPreferences mPrefs,mPrefs_shipping,mPrefs_billing;
    private TextView tv_shipping_add_error,tv_billing_add_error;
    private LinearLayout lin_billing;

    /// Text view for address
    TextView tv_shipping_uname,tv_shipping_address,tv_shipping_phone_no,tv_shipping_email;
    TextView tv_billing_uname,tv_billing_address,tv_billing_phone_no,tv_billing_email;

    /////shipping address needs
    String sEmailID="",sFirstName="",sLastName="",sAddressline1="",sPhone="",sStateName="",sCityName="",sZipcode="",sCountyName="";
    ///billing address needs
    String bFirstName="",bLastName="",bAddressline1="",bPhone="",bEmailID="",bCountyName="",bStateName="",bCityName="",bZipcode="";

    /**
     * Only the two country ids are filled here. They come from the reply or the preferences and
     * are sent as iCountryID in the matching address object. The billing country is kept under the
     * key "sCountryID" in the "billing" preferences.
     */
    String bStateID="",bCountyID="",bCityID="",bZipCodeID="",bCountryID="",sCountryID="";
    /**
     * Holds "true" when the billing address was copied from shipping. It is compared as a string,
     * and any other value, including "", leaves the checkbox unchecked.
     */
    String isSameAsShipping = "";

    /**
     * Rebuilt as one-element arrays on every next click. Only their first element goes into the
     * payload.
     */
    JSONArray shipping_add = new JSONArray();
    JSONArray billing_add = new JSONArray();
    /**
     * First holds the reply's "data" object, then is replaced on each next click by the outgoing
     * payload. send_order_data's getParams reads ShippingAddress and sBillingAddress from it, so
     * the payload must be built before that request is queued.
     */
    public JSONObject prod_data_arr;
    /**
     * Starts as "no". It is overwritten from the "insurance" preference when that value is not
     * empty, and by the toggle with "Yes" or "No". Only the exact value "Yes" triggers the
     * provider check.
     */
    String isInsurance = "no";
    String insuranceProvider = "";

    RecyclerView rec_dna_checkout_prod;
    Button btn_next_chckout;

    private TextView summary_text,set_billingaddress;
    TextView tv_change_shipping_address,tv_change_billing_address;

    /**
     * iOrderID is read from preferences, sent with both requests and replaced by the save reply.
     * sPriceFormat is a template in which every "0.00" is replaced by a formatted amount. For
     * example, a template "USD 0.00" with 12.5 gives "USD 12.50".
     */
    public static String iOrderID,sPriceFormat="";

    Toolbar toolbar;
    CheckBox checkBox;
    ScrollView main_scroll;

    EditText et_ins_name;
    LinearLayout et1;
    Switch tgl_ins;
    String iStateID,iCountyID,iCityID,iZipCodeID;
    /**
     * 1 while the progress dialog opened by the next button is showing, and 0 otherwise. Every
     * path that hides the dialog resets it to 0, so the next click can show it again.
     */
    public int flagprogress = 0;
    public Dialog alertDialog;
    TextView tv_dna_kit_price,total,tv_shipping_fee,tv_insurance_discount,tv_ins_prv_error;
    /**
     * Totals computed by the checkout-data reply. The total label shows order_total from the
     * server's OrderAmount, not final_total.
     */
    Double final_total = 0.0;
    /**
     * add_total adds quantity times price for each cart row from index 2 on. shipping_fee and
     * order_total are parsed from the reply, and minus_total is reset to 0.0 on each reply.
     */
    Double add_total = 0.0, shipping_fee = 0.0, order_total = 0.0, minus_total = 0.0;
    private String arr_str;

    /**
     * The host activity captured in onAttach. loadFragment uses its support FragmentManager.
     */
    private FragmentActivity myContext;

    /**
     * The cast throws ClassCastException if the host is not a FragmentActivity. It runs before
     * super so myContext is set as early as possible.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Factory that returns a new instance with no arguments. All of its state comes from
     * preferences and the network.
     */
    public static DNACheckoutFragment createFornew() {
        DNACheckoutFragment dnaCheckoutFragment = new DNACheckoutFragment();
        return dnaCheckoutFragment;
    }

    /**
     * Inflates with attachToRoot false, because the fragment system adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dnacheckout, container, false);


    }

    /**
     * Binds views, reads saved ids and insurance state, starts the checkout-data request and wires
     * every listener. The request is asynchronous, so everything below runs before its reply is
     * handled.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tgl_ins = view.findViewById(R.id.tgl_ins);
        et1 = view.findViewById(R.id.et1);
        et_ins_name = view.findViewById(R.id.et_ins_name);
        tv_dna_kit_price = view.findViewById(R.id.tv_dna_kit_price);
        total = view.findViewById(R.id.total);
        tv_shipping_fee = view.findViewById(R.id.tv_shipping_fee);
        tv_insurance_discount = view.findViewById(R.id.tv_insurance_discount);

        /////// set the shipping address
        tv_shipping_uname = view.findViewById(R.id.tv_shipping_uname);
        tv_shipping_address = view.findViewById(R.id.tv_shipping_address);
        tv_shipping_phone_no = view.findViewById(R.id.tv_shipping_phone_no);
        tv_shipping_email = view.findViewById(R.id.tv_shipping_email);

        /////// set the biling address
        tv_billing_uname = view.findViewById(R.id.tv_billing_uname);
        tv_billing_address = view.findViewById(R.id.tv_billing_address);
        tv_billing_phone_no = view.findViewById(R.id.tv_billing_phone_no);
        tv_billing_email = view.findViewById(R.id.tv_billing_email);
        tv_ins_prv_error = view.findViewById(R.id.tv_ins_prv_error);

        ll_freekit = view.findViewById(R.id.ll_freekit);
        ll_inscredit = view.findViewById(R.id.ll_inscredit);

        checkBox=view.findViewById(R.id.checkbox);

        toolbar=view.findViewById(R.id.toolbar_main_nav);
        // Both flags are static on SampleActivity, so they keep these values after this fragment
        // is replaced. Only the home item of the admin menus sets backflag back to true here.
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        SampleActivity.backflag = false;
        SampleActivity.backflag_checkout = true;

        lin_billing=view.findViewById(R.id.lin_billing);
        btn_next_chckout = view.findViewById(R.id.btn_next_chckout);
        rec_dna_checkout_prod = view.findViewById(R.id.rec_dna_checkout_prod);

        tv_change_shipping_address = view.findViewById(R.id.tv_change_shipping_address);
        tv_change_billing_address=view.findViewById(R.id.tv_change_billing_address);
        set_billingaddress=view.findViewById(R.id.set_billingaddress);
        summary_text = view.findViewById(R.id.summary_text);
        main_scroll = view.findViewById(R.id.main_scroll);
        tv_shipping_add_error = view.findViewById(R.id.tv_shipping_add_error);
        tv_billing_add_error = view.findViewById(R.id.tv_billing_add_error);

        // Missing keys fall back to "". An empty user id or token is still sent as is.
        SharedPreferences preferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = preferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = preferences.getString("apitoken", "");
        sType = preferences.getString("sType", "");


        // Insurance flag, provider name and order id are read from the "ProductArr" preferences.
        // The prodarray string is only written to the log here.
        SharedPreferences pref02 = getActivity().getSharedPreferences("ProductArr", Context.MODE_PRIVATE);
        arr_str = pref02.getString("prodarray", "");
        String insuranceStatus = pref02.getString("insurance", "");
        iOrderID = pref02.getString("iOrderID", "");
        String insuName = pref02.getString("insuranceProvider", "");



        // Tapping any empty part of the page closes the sliding side menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.closeMenu();
            }
        });
        Log.d("INS_load :- ", insuranceStatus + " - Name - "+insuName);

        // Queued before the list is cleared and the adapter is created below. Volley delivers the
        // reply on the main thread only after onViewCreated returns, so the adapter exists and the
        // clear cannot remove rows from the reply.
        get_checkout_data_api();

        // Restores insurance only when a value was saved. The switch is turned on and the provider
        // field shown only for "Yes", and setChecked does not run the click listener set further
        // down.
        if (!insuranceStatus.equals("")) {
            isInsurance = insuranceStatus;
            insuranceProvider = insuName;
            if (isInsurance.equals("Yes")) {

                tgl_ins.setChecked(true);
                et1.setVisibility(View.VISIBLE);
                et_ins_name.setText(insuranceProvider);
            }
        }

        Log.d("prodarray_checkout", "" + arr_str);

        // The static list may still hold rows from an earlier instance. Clearing it stops those
        // rows from appearing twice when the reply appends again.
        checkout_prod_list.clear();
        // The adapter gets this fragment. Rows reach it through the static checkout_prod_list,
        // which the reply fills, followed by notifyDataSetChanged.
        checkoutProductAdapter=new CheckoutProductAdapter(getContext(), DNACheckoutFragment.this);
        LinearLayoutManager prdListManager = new LinearLayoutManager(getContext());
        prdListManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_dna_checkout_prod.setLayoutManager(prdListManager);
        rec_dna_checkout_prod.setAdapter(checkoutProductAdapter);

        // For a new instance isSameAsShipping is "", so the box starts unchecked. A view rebuilt
        // from the back stack keeps the field and shows the earlier choice. The change listener is
        // attached after this, so setting the box here copies nothing.
        if(isSameAsShipping.equals("true")){

            checkBox.setChecked(true);

        }else{
            checkBox.setChecked(false);
        }


        // Acts only on checking. Unchecking leaves the copied billing fields and preferences as
        // they are. Once this listener is attached, the reply's setChecked(true) on an unchecked
        // box also runs this copy.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {

                    // Copies each shipping preference into the matching billing field. County is
                    // not copied.
                    mPrefs_shipping = getActivity().getSharedPreferences("shipping", Context.MODE_PRIVATE);

                    String email_sID = mPrefs_shipping.getString("sEmailID", "");
                    bEmailID = email_sID;

                    String fName = mPrefs_shipping.getString("sFirstName", "");
                    bFirstName = fName;

                    String lName = mPrefs_shipping.getString("sLastName", "");
                    bLastName = lName;

                    String ad_1 = mPrefs_shipping.getString("sAddressline1", "");
                    bAddressline1 = ad_1;

                    String ph = mPrefs_shipping.getString("sPhone", "");
                    bPhone = ph;

                    String sta = mPrefs_shipping.getString("sStateName", "");
                    bStateName = sta;

                    // user part of the shipping e-mail, shown when no name is set
                    String url = sEmailID;
                    String[] separatedUrl = url.split("@");
                    String emailstr = separatedUrl[0].trim();

                    String ccity = mPrefs_shipping.getString("sCityName", "");
                    bCityName = ccity;

                    String zip = mPrefs_shipping.getString("sZipcode", "");
                    bZipcode = zip;

                    // The shipping country is stored under "sCountryID" in the shipping
                    // preferences and becomes the billing country.
                    bCountryID = mPrefs_shipping.getString("sCountryID", "");

                    // Set before the billing preferences are written, so both the saved value and
                    // the next payload carry "true".
                    isSameAsShipping = "true";

                    // An empty first name falls back to the part of the shipping e-mail before
                    // "@". For example, "a.b@host" shows "a.b".
                    if(!bFirstName.equals("") && !bFirstName.equals(null)){
                        tv_billing_uname.setText(bFirstName+" "+bLastName);
                    }else{
                        tv_billing_uname.setText(emailstr);
                    }
                    Log.d("tv_shipping_uname_HMT",""+tv_shipping_uname.getText().toString());
                    tv_billing_phone_no.setText(bPhone);
                    tv_billing_email.setText(bEmailID);

                    // Joins the non-empty parts as line, state, city and zip, without a leading
                    // separator. For example, "L1", "S", "C" and "Z" give "L1 , S , C - Z", and
                    // city "C" with zip "Z" alone give "C - Z".
                    String show_add_print = "";

                    if (!bAddressline1.equals(""))
                    {
                        show_add_print = show_add_print + bAddressline1;
                        Log.d("show_add_print", show_add_print);
                    }
                    if (!bStateName.equals(""))
                    {
                        if(show_add_print.equals("")) {
                            show_add_print = show_add_print + bStateName;
                        }else{
                            show_add_print = show_add_print + " , " + bStateName;
                        }
                        Log.d("show_add_print", show_add_print);
                    }

                    if (!bCityName.equals(""))
                    {
                        if(show_add_print.equals("")) {
                            show_add_print = show_add_print + bCityName;
                        }else{
                            show_add_print = show_add_print + " , " + bCityName;
                        }
                    }

                    if (!bZipcode.equals(""))
                    {
                        if(show_add_print.equals("")) {
                            show_add_print = show_add_print + bZipcode;
                        }else{
                            show_add_print = show_add_print + " - " + bZipcode;
                        }
                    }

                    tv_billing_address.setText(show_add_print);


                    // Writes the copied address to the "billing" preferences that the next button
                    // reads its zip from. The country goes under "sCountryID" in this file too.
                    mPrefs_billing = getContext().getSharedPreferences("billing", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = mPrefs_billing.edit();
                    prefsEditor.putString("bEmailID", bEmailID);
                    prefsEditor.putString("bFirstName", bFirstName);
                    prefsEditor.putString("bLastName", bLastName);
                    prefsEditor.putString("bAddressline1", bAddressline1);
                    prefsEditor.putString("bPhone", bPhone);
                    prefsEditor.putString("sCountryID", bCountryID);
                    prefsEditor.putString("isSameAsShipping", isSameAsShipping);
                    prefsEditor.putString("bStateName", bStateName);
                    prefsEditor.putString("bCityName", bCityName);
                    Log.d("zipcode_save", bZipcode+"savezip");
                    prefsEditor.putString("bZipcode", bZipcode);
                    // commit writes synchronously and returns a boolean, which is not checked. A
                    // later read in this process sees the new values at once.
                    prefsEditor.commit();

                }

            }
        });

        /////////// Bottom Navigation View
        if (sType.equals("corporate-admin")) {

            // Admin users get the navigation_admin menu in place of the layout's menu. Home
            // returns a fragment for loadFragment. The vehicle and property items push their
            // fragment with replaceFragment and leave fragment null, so the listener returns false
            // and the item is not shown as selected.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);

            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener
                    (new BottomNavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected( MenuItem item) {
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

                                    // Hides the bottom bar before the property screen opens. Only
                                    // the property item in the two corporate menus does this.
                                    navigation.setVisibility(View.GONE);

                                    Myproperty myproperty = new Myproperty();
                                    replaceFragment(myproperty);

                                    break;


                            }
                            return loadFragment(fragment);
                        }
                    });
        }

        else if (sType.equals("corporate-member")) {

            // Corporate members get the same admin menu with handling identical to the branch
            // above.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);

            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);


            navigation.setOnNavigationItemSelectedListener
                    (new BottomNavigationView.OnNavigationItemSelectedListener() {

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

        } else {
            // Every other user type keeps the layout's menu. The first item is made non-checkable
            // so it is never shown selected.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            MenuItem menuItem = navigation.getMenu().getItem(0);
            menuItem.setCheckable(false);

            navigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.navigation_home:
                                    item.setChecked(false);
                                    item.setIcon(R.drawable.home_select);
                                    // Starts a new SampleActivity for home rather than swapping a
                                    // fragment. This fragment's activity is not finished here.
                                    Intent it = new Intent(getContext(), SampleActivity.class);
                                    startActivity(it);
                                    break;

                                case R.id.navigation_my_bicycle:
                                    item.setIcon(R.drawable.my_bicycle_select);

                                    // Pushes the bicycle screen onto the back stack in
                                    // R.id.container. The lines below then sync the static
                                    // side-menu views in SampleActivity with it.
                                    MyBicycleFragment fragmentbicycle = new MyBicycleFragment();
                                    replaceFragment(fragmentbicycle);

                                    // Collapses the property group and expands the bicycle group,
                                    // with arrow icons to match. Manage-bicycle is then
                                    // highlighted in green and every other menu row is made
                                    // transparent.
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


                                case R.id.navigation_my_vehicle:
                                    item.setIcon(R.drawable.my_vehicle_selected);
                                    // The vehicle screen collapses the bicycle, property and
                                    // account groups and makes every row transparent.
                                    // layoutMyVehicle is then set to green last, so it is the only
                                    // highlighted row.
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
                                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));

                                    SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                                    break;

                                case R.id.navigation_myproperty:
                                    item.setChecked(true);
                                    item.setIcon(R.drawable.my_property_select);

                                    // The property screen expands the property group and collapses
                                    // bicycle. Manage-property is the only row set to green.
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
                            // Always passes null, so loadFragment returns false and no item in
                            // this menu stays selected. Navigation here happens only through
                            // replaceFragment or the activity start.
                            return loadFragment(null);
                        }

                    });

        }

        Log.d("arr_str", arr_str);

            // Opens the shipping editor in R.id.container with a back-stack entry.
            tv_change_shipping_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Edit_ShippingAddress shippingAddress = Edit_ShippingAddress.createFornew();
                    showFragmentnew(shippingAddress);

                }
            });

            ////////on press back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // The back arrow pushes a new summary fragment with backnav set to true, rather than
            // popping the back stack.
            @Override
            public void onClick(View view) {

                DNASummaryFragment dnaobj=new DNASummaryFragment();
                dnaobj.backnav=true;
                replaceFragment(dnaobj);


            }
        });

        /////////////////////////////////// Summary
        summary_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The summary link behaves like the back arrow and pushes a new summary fragment
                // with backnav true.
                DNASummaryFragment dnaobj=new DNASummaryFragment();
                dnaobj.backnav=true;
                replaceFragment(dnaobj);

            }
        });

        ////////// Toggle button funatationality
        tgl_ins.setOnClickListener(new View.OnClickListener() {
            // OnClickListener runs after the switch has toggled, so isChecked gives the new state.
            // Turning it off clears the provider text, hides the provider error and sets
            // isInsurance to "No".
            @Override
            public void onClick(View view) {

                if (tgl_ins.isChecked()) {

                    et1.setVisibility(View.VISIBLE);
                    isInsurance = "Yes";

                } else {
                    et1.setVisibility(View.GONE);
                    et_ins_name.setText("");
                    tv_ins_prv_error.setVisibility(View.GONE);
                    isInsurance = "No";
                    // Hides the keyboard using the switch's window token, since the provider field
                    // may have had focus.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });

        /////////////////////////////////// Billing Address
        set_billingaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the billing editor, the same screen as the change link below.
                Edit_BillingAddress billingAddress = Edit_BillingAddress.createFornew();
                showFragmentnew(billingAddress);

            }
        });

        // Opens the same billing editor as set_billingaddress.
        tv_change_billing_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Edit_BillingAddress billingAddress = Edit_BillingAddress.createFornew();
                showFragmentnew(billingAddress);

            }
        });

        // Shows the progress dialog, then runs the checks in order: insurance provider, shipping
        // fields, billing fields. The first failure shows its error, hides the dialog and returns.
        // Only when all pass does it build the payload and call send_order_data.
        btn_next_chckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The guard keeps repeated taps from opening a second dialog while a save is
                // pending.
                if (flagprogress == 0) {
                    cShowProgress = CShowProgress.getInstance();
                    cShowProgress.showProgress(getContext());
                    flagprogress=1;
                }

                // Only the zip codes are re-read from preferences here. The other address fields
                // keep the values loaded by the reply or the checkbox copy.
                mPrefs_shipping = getActivity().getSharedPreferences("shipping", Context.MODE_PRIVATE);
                String sshipZip = mPrefs_shipping.getString("sZipcode", "");
                sZipcode = sshipZip;
                Log.d("shipping_zip_save", sZipcode+"his");

                mPrefs_billing = getActivity().getSharedPreferences("billing", Context.MODE_PRIVATE);
                String sbillZip = mPrefs_billing.getString("bZipcode", "");
                bZipcode = sbillZip;
                Log.d("billing_zip_save", bZipcode+"hib");

                // The provider is taken from the text field on every click, so it is "" when
                // insurance is off and the field was cleared.
                insuranceProvider = et_ins_name.getText().toString();


                // When insurance is on and the provider is empty, shows the provider error,
                // scrolls to it and stops. This path hides the dialog without checking
                // flagprogress, relying on the dialog having been shown above.
                if (isInsurance.equals("Yes")) {
                    Log.d("isInsurance_if", "isInsurance");
                    if (insuranceProvider.equals("")) {
                        tv_ins_prv_error.setVisibility(View.VISIBLE);
                        main_scroll.smoothScrollTo(0,tv_ins_prv_error.getTop());
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        return;
                    } else {
                        tv_ins_prv_error.setVisibility(View.GONE);
                    }
                }

                // The shipping fields start as "". They are filled only by the
                // checkout-data response or the shipping preferences. Any empty field shows the
                // shipping error and stops the save. The shipping check does not require the
                // e-mail; the billing check below does.
                if (sZipcode.equals("") || sFirstName.equals("") || sLastName.equals("") || sPhone.equals("") || sAddressline1.equals("") || sStateName.equals("") || sCityName.equals("") || sZipcode.equals("")){
                    tv_shipping_add_error.setVisibility(View.VISIBLE);
                    // The dialog is hidden only if this click showed it, and flagprogress is then
                    // reset.
                    if (flagprogress == 1) {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                    return;
                }else{
                    tv_shipping_add_error.setVisibility(View.GONE);
                }

                // Billing needs all eight fields, including the e-mail. A missing field also
                // scrolls to the billing error, which the shipping failure does not do.
                if (bEmailID.equals("") || bFirstName.equals("") || bLastName.equals("") || bPhone.equals("") || bAddressline1.equals("") || bStateName.equals("") || bCityName.equals("") || bZipcode.equals("")){
                    tv_billing_add_error.setVisibility(View.VISIBLE);
                    main_scroll.smoothScrollTo(0,tv_billing_add_error.getTop());
                    if (flagprogress == 1) {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                    return;
                }else{
                    tv_billing_add_error.setVisibility(View.GONE);
                }

                //// new Array For save data
                shipping_add = new JSONArray();
                // New arrays are made on each click, so earlier attempts do not pile up extra
                // elements.
                billing_add = new JSONArray();

                // jsonObject1 is the shipping address and jsonObject2 the billing address. First
                // and last names are sent joined by a space as sName, and the zip key here is
                // "sZipCode". Only the billing object carries isSameAsShipping.
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();

                try {

                    jsonObject1.put("sName", sFirstName+" "+sLastName);
                    jsonObject1.put("sEmailID", sEmailID);
                    jsonObject1.put("sPhone", sPhone);
                    jsonObject1.put("sAddressLine1", sAddressline1);
                    jsonObject1.put("iCountryID", sCountryID);
                    jsonObject1.put("sState", sStateName);
                    jsonObject1.put("sCity", sCityName);
                    jsonObject1.put("sZipCode", sZipcode);


                    jsonObject2.put("sName", bFirstName+" "+bLastName);
                    jsonObject2.put("sEmailID", bEmailID);
                    jsonObject2.put("sPhone", bPhone);
                    jsonObject2.put("sAddressLine1", bAddressline1);
                    jsonObject2.put("sState", bStateName);
                    jsonObject2.put("isSameAsShipping",isSameAsShipping);
                    jsonObject2.put("sCity", bCityName);
                    jsonObject2.put("sZipCode", bZipcode);
                    jsonObject2.put("iCountryID", bCountryID);

                    shipping_add.put(jsonObject1);
                    billing_add.put(jsonObject2);


                // Replaces the loaded checkout data with the save payload, which has the keys
                // ShippingAddress, sBillingAddress, insurance and insuranceProvider.
                // send_order_data depends on the first two keys being present.
                prod_data_arr = new JSONObject();
                prod_data_arr.put("ShippingAddress", shipping_add.get(0));
                prod_data_arr.put("sBillingAddress", billing_add.get(0));
                prod_data_arr.put("insurance", isInsurance);
                prod_data_arr.put("insuranceProvider", insuranceProvider);

                Log.d("prod_data_arr", ""+prod_data_arr.toString());
                // Called only after every check has passed and the payload is built. The dialog
                // stays up until the save reply or error arrives.
                send_order_data();

            }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Replaces R.id.container and adds a back-stack entry, the same effect as replaceFragment. It
     * is used for the two address editors.
     */
    private void showFragmentnew(Fragment nextFragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, nextFragment).addToBackStack(null).commit();
    }

    /**
     * Replaces R.id.fragment_container in the host's support manager with no back-stack entry. It
     * returns true only for a non-null fragment, and the bottom bar uses that result to decide
     * whether to mark the tapped item selected.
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
    public void onResume() {
        super.onResume();
    }

    /////////// api for the set values in checkout page
    public void get_checkout_data_api() {
        // POSTs iUserID and iOrderID as form fields, with the token header, to URLis + version +
        // "dnakit/getcheckoutdata". The reply sets the totals, lists the cart rows and fills both
        // addresses. If the request fails it only shows a message or, on a 403, sends the user to
        // login.
        RequestQueue queue = MyApplication.requestQueue(getContext());
        String url = SampleActivity.URLis + SampleActivity.version + "dnakit/getcheckoutdata";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The fragment may be detached by the time the reply arrives. Without this
                        // check, getActivity and getContext would return null in the steps below.
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // status is compared as the string "true". Any other value only logs
                            // and leaves the page unfilled.
                            if (jsonObject.getString("status").equals("true")) {

                                Log.d("get_checkout_data_api", ""+jsonObject.toString());

                                try {

                                    String discount = "";
                                    String kitprice = "";
                                    JSONArray jsonArray;


                                    prod_data_arr = jsonObject.getJSONObject("data");
                                    minus_total = 0.0;
                                    // The fee and order amount arrive as strings and are parsed to
                                    // Double. OrderAmount is what the total label shows.
                                    shipping_fee = Double.parseDouble(prod_data_arr.getString("shippingFee"));
                                    sPriceFormat = prod_data_arr.getString("sPriceFormat");
                                    order_total = Double.parseDouble(prod_data_arr.getString("OrderAmount"));
                                    Log.d("minus_total", minus_total.toString()+" - harsh");
                                    Log.d("shipping_fee", shipping_fee.toString()+" - harsh");
                                    jsonArray = prod_data_arr.getJSONArray("CartData");
                                    Log.d("CartData", jsonArray.toString()+"");
                                    // Rows 0 and 1 add 0. From row 2 on, the amount is Quantity
                                    // times Pice. For example, a third row with "2" and "4.5" adds
                                    // 9.0 to add_total, which is not reset between replies.
                                    for(int k=0; k<jsonArray.length(); k++){

                                        Log.d("in_arra", k+"- hm");

                                        JSONObject cart_obj = jsonArray.getJSONObject(k);

                                        // the first two cart rows count as quantity 1 at price 0
                                        String Quantity = "1";
                                        String PRice = "0";

                                        if(k > 1){
                                            Quantity = cart_obj.getString("Quantity");
                                            PRice = cart_obj.getString("Pice");
                                        }

                                        Integer qty = Integer.parseInt(Quantity);
                                        Float prc = Float.parseFloat(PRice);

                                        Float amt = qty * prc;

                                        add_total = add_total + amt;
                                    }

                                    // With the free kit on, row 0's Pice is shown both as the kit
                                    // price and as the discount. For example, "49.9" becomes
                                    // "49.90" in the template, and the discount gets a leading
                                    // "-". String.format uses the device's default locale for the
                                    // decimal mark.
                                    if (SplashActivity.freednakit == true) {

                                        JSONObject kit_price = (JSONObject) jsonArray.get(0);

                                        kitprice = String.format("%.2f", Float.valueOf(kit_price.getString("Pice")));
                                        discount = String.format("%.2f", Float.valueOf(kit_price.getString("Pice")));

                                        kitprice = sPriceFormat.replace("0.00", kitprice);
                                        discount = sPriceFormat.replace("0.00", discount);

                                        System.out.println("orginal string: " + sPriceFormat);
                                        System.out.println("replaced string: " + kitprice);

                                        tv_dna_kit_price.setText(kitprice);

                                        JSONObject discount_obj= (JSONObject) jsonArray.get(1);

                                        tv_insurance_discount.setText("-"+discount);

                                        ll_freekit.setVisibility(View.VISIBLE);
                                        ll_inscredit.setVisibility(View.VISIBLE);

                                        // minus_total was reset to 0.0 above and nothing here
                                        // changes it, so this equals add_total plus the shipping
                                        // fee.
                                        final_total = add_total + shipping_fee - minus_total;

                                    } else {

                                        ll_freekit.setVisibility(View.GONE);
                                        ll_inscredit.setVisibility(View.GONE);
                                        final_total = add_total + shipping_fee;
                                    }

                                    // The fee is formatted to two decimals and placed into the
                                    // template. The total label uses OrderAmount the same way.
                                    String shipping_fee_f = String.format("%.2f", shipping_fee);

                                    shipping_fee_f = sPriceFormat.replace("0.00", shipping_fee_f);
                                    tv_shipping_fee.setText(shipping_fee_f);

                                    String order_total_f = String.format("%.2f", order_total);
                                    order_total_f = sPriceFormat.replace("0.00", order_total_f);
                                    total.setText(order_total_f);

                                    Log.d("freednakit_val", SplashActivity.freednakit.toString() + "");
                                    // Sets where listing starts. With the free kit, rows 0 and 1
                                    // (kit and discount) are skipped, otherwise every row is
                                    // listed. For example, four rows with the free kit list rows 2
                                    // and 3.
                                    int i = 0;
                                    if(SplashActivity.freednakit == true)
                                    {
                                        i = 2;
                                    }

                                    if (jsonArray.length() > i) {

                                        for (; i<jsonArray.length(); i++){
                                            Log.d("inside_2nd_loop", i+" - HM");
                                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                            String Name = jsonObject2.getString("Name");
                                            String Quantity = jsonObject2.getString("Quantity");
                                            String Pice = jsonObject2.getString("Pice");

                                            checkoutProductModel = new CheckoutProductModel(Name, Quantity, Pice);
                                            checkout_prod_list.add(checkoutProductModel);

                                            // Notifies after each append, so the list redraws once
                                            // per added row.
                                            checkoutProductAdapter.notifyDataSetChanged();


                                        }

                                    }


                                    // With ChangeAddress set, the shipping address comes from the
                                    // "shipping" preferences that an editor or an earlier load
                                    // wrote. Otherwise it comes from the reply and is then saved
                                    // to those preferences.
                                    if (SampleActivity.ChangeAddress) {
                                        mPrefs_shipping = getActivity().getSharedPreferences("shipping", Context.MODE_PRIVATE);

                                        String email_sID = mPrefs_shipping.getString("sEmailID", "");
                                        sEmailID = email_sID;

                                        String url = sEmailID;
                                        String[] separatedUrl = url.split("@");
                                        String emailstr = separatedUrl[0].trim();

                                        String fName = mPrefs_shipping.getString("sFirstName", "");
                                        sFirstName = fName;

                                        String lName = mPrefs_shipping.getString("sLastName", "");
                                        sLastName = lName;

                                        String ad_1 = mPrefs_shipping.getString("sAddressline1", "");
                                        sAddressline1 = ad_1;

                                        String ph = mPrefs_shipping.getString("sPhone", "");
                                        sPhone = ph;

                                        String sta = mPrefs_shipping.getString("sStateName", "");
                                        sStateName = sta;

                                        String ccity = mPrefs_shipping.getString("sCityName", "");
                                        sCityName = ccity;

                                        String zip = mPrefs_shipping.getString("sZipcode", "");
                                        sZipcode = zip;

                                        sCountryID = mPrefs_shipping.getString("sCountryID", "");

                                        // Same name fallback as the billing copy: an empty first
                                        // name shows the e-mail's part before "@".
                                        if(!sFirstName.equals("") && !sFirstName.equals(null)) {


                                            tv_shipping_uname.setText(sFirstName +" "+sLastName);
                                        }else{
                                            tv_shipping_uname.setText(emailstr);
                                        }
                                        Log.d("tv_shipping_uname_HMT",""+tv_shipping_uname.getText().toString());
                                        tv_shipping_phone_no.setText(sPhone);
                                        tv_shipping_email.setText(sEmailID);

                                        // Same joining as the billing copy: parts separated by " ,
                                        // ", with " - " before the zip, and empty parts skipped.
                                        String show_add_print = "";

                                        if (!sAddressline1.equals(""))
                                        {
                                            show_add_print = show_add_print + sAddressline1;
                                            Log.d("show_add_print", show_add_print);
                                        }
                                        if (!sStateName.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + sStateName;
                                            }else{
                                                show_add_print = show_add_print + " , " + sStateName;
                                            }
                                            Log.d("show_add_print", show_add_print);
                                        }

                                        if (!sCityName.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + sCityName;
                                            }else{
                                                show_add_print = show_add_print + " , " + sCityName;
                                            }
                                        }

                                        if (!sZipcode.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + sZipcode;
                                            }else{
                                                show_add_print = show_add_print + " - " + sZipcode;
                                            }
                                        }

                                        tv_shipping_address.setText(show_add_print);

                                    }else {
                                        JSONObject jsonObject2 = new JSONObject();
                                        // getJSONObject throws if ShippingAddress is missing. The
                                        // catch below then skips everything after this point,
                                        // billing included.
                                        jsonObject2 = prod_data_arr.getJSONObject("ShippingAddress");
                                        Log.d("jsonObject1_hmtest", jsonObject2.toString());

                                        // Each getString throws if its key is missing. Shipping
                                        // state, city and zip are required here, unlike the
                                        // billing branch, which falls back to "". The reply's zip
                                        // key is "sZipcode".
                                        sFirstName = jsonObject2.getString("sFirstName");
                                        sLastName = jsonObject2.getString("sLastName");
                                        sAddressline1 = jsonObject2.getString("sAddressLine1");
                                        sPhone = jsonObject2.getString("sPhone");
                                        sEmailID = jsonObject2.getString("sEmailID");

                                        String url = sEmailID;
                                        String[] separatedUrl = url.split("@");
                                        String emailstr = separatedUrl[0].trim();

                                        sStateName = jsonObject2.getString("sState");
                                        sCountryID = jsonObject2.getString("iCountryID");
                                        sCityName = jsonObject2.getString("sCity");
                                        sZipcode = jsonObject2.getString("sZipcode");

                                        if(!sFirstName.equals("") && !sFirstName.equals(null)) {


                                            tv_shipping_uname.setText(sFirstName +" "+sLastName);
                                        }else{
                                            tv_shipping_uname.setText(emailstr);
                                        }
                                        Log.d("tv_shipping_uname_HMT",""+tv_shipping_uname.getText().toString());
                                        tv_shipping_phone_no.setText(sPhone);
                                        tv_shipping_email.setText(sEmailID);

                                        String show_add_print = "";

                                        if (!sAddressline1.equals(""))
                                        {
                                            show_add_print = show_add_print + sAddressline1;
                                            Log.d("show_add_print", show_add_print);
                                        }
                                        if (!sStateName.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + sStateName;
                                            }else{
                                                show_add_print = show_add_print + " , " + sStateName;
                                            }
                                            Log.d("show_add_print", show_add_print);
                                        }

                                        if (!sCityName.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + sCityName;
                                            }else{
                                                show_add_print = show_add_print + " , " + sCityName;
                                            }
                                        }

                                        if (!sZipcode.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + sZipcode;
                                            }else{
                                                show_add_print = show_add_print + " - " + sZipcode;
                                            }
                                        }

                                        tv_shipping_address.setText(show_add_print);

                                        //// Shared Preferences

                                        mPrefs_shipping = getContext().getSharedPreferences("shipping", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor prefsEditor = mPrefs_shipping.edit();
                                        prefsEditor.putString("sEmailID", sEmailID);
                                        prefsEditor.putString("sFirstName", sFirstName);
                                        prefsEditor.putString("sLastName", sLastName);
                                        prefsEditor.putString("sAddressline1", sAddressline1);
                                        prefsEditor.putString("sPhone", sPhone);
                                        prefsEditor.putString("sCountryID", sCountryID);
                                        prefsEditor.putString("sStateName", sStateName);
                                        prefsEditor.putString("sCityName", sCityName);
                                        prefsEditor.putString("sZipcode", sZipcode);
                                        prefsEditor.commit();

                                    }

                                    /////////////////// bill

                                    if (SampleActivity.ChangeAddress) {
                                        // Loads billing from its preferences, including
                                        // isSameAsShipping, then writes the same values back.
                                        mPrefs_billing = getActivity().getSharedPreferences("billing", Context.MODE_PRIVATE);

                                        String email_sID = mPrefs_billing.getString("bEmailID", "");
                                        bEmailID = email_sID;

                                        String fName = mPrefs_billing.getString("bFirstName", "");
                                        bFirstName = fName;

                                        String lName = mPrefs_billing.getString("bLastName", "");
                                        bLastName = lName;

                                        String ad_1 = mPrefs_billing.getString("bAddressline1", "");
                                        bAddressline1 = ad_1;

                                        String ph = mPrefs_billing.getString("bPhone", "");
                                        bPhone = ph;

                                        String sta = mPrefs_billing.getString("bStateName", "");
                                        bStateName = sta;

                                        String ccity = mPrefs_billing.getString("bCityName", "");
                                        bCityName = ccity;

                                        String zip = mPrefs_billing.getString("bZipcode", "");
                                        bZipcode = zip;

                                        isSameAsShipping = mPrefs_billing.getString("isSameAsShipping", "");

                                        bCountryID = mPrefs_billing.getString("sCountryID", "");

                                        // The fallback here shows the whole billing e-mail, where
                                        // the other branches show only the part before "@".
                                        if(!bFirstName.equals("") && !sFirstName.equals(null)) {


                                            tv_billing_uname.setText(bFirstName +" "+bLastName);
                                        }else{
                                            tv_billing_uname.setText(bEmailID);
                                        }
                                        Log.d("tv_billing_uname_HMT",""+tv_billing_uname.getText().toString());
                                        tv_billing_phone_no.setText(bPhone);
                                        tv_billing_email.setText(bEmailID);

                                        String show_add_print = "";

                                        if (!bAddressline1.equals(""))
                                        {
                                            show_add_print = show_add_print + bAddressline1;
                                            Log.d("show_add_print", show_add_print);
                                        }
                                        if (!bStateName.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + bStateName;
                                            }else{
                                                show_add_print = show_add_print + " , " + bStateName;
                                            }
                                            Log.d("show_add_print", show_add_print);
                                        }

                                        if (!bCityName.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + bCityName;
                                            }else{
                                                show_add_print = show_add_print + " , " + bCityName;
                                            }
                                        }

                                        if (!bZipcode.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + bZipcode;
                                            }else{
                                                show_add_print = show_add_print + " - " + bZipcode;
                                            }
                                        }

                                        tv_billing_address.setText(show_add_print);

                                        // If the box was unchecked, setChecked(true) fires the
                                        // listener from onViewCreated. That listener copies the
                                        // shipping preferences over the billing fields just shown
                                        // and saves them again.
                                        if(isSameAsShipping.equals("true")){

                                            checkBox.setChecked(true);

                                        }else{
                                            checkBox.setChecked(false);
                                        }

                                        //// Shared Preferences

                                        SharedPreferences.Editor prefsEditor = mPrefs_billing.edit();
                                        prefsEditor.putString("bEmailID", bEmailID);
                                        prefsEditor.putString("bFirstName", bFirstName);
                                        prefsEditor.putString("bLastName", bLastName);
                                        prefsEditor.putString("bAddressline1", bAddressline1);
                                        prefsEditor.putString("bPhone", bPhone);
                                        prefsEditor.putString("sCountryID", bCountryID);
                                        prefsEditor.putString("isSameAsShipping", isSameAsShipping);
                                        prefsEditor.putString("bStateName", bStateName);
                                        prefsEditor.putString("bCityName", bCityName);
                                        prefsEditor.putString("bZipcode", bZipcode);
                                        prefsEditor.commit();

                                    }else {

                                        JSONObject jsonObject2 = new JSONObject();
                                        // The reply's billing address. Names, phone, line,
                                        // country, isSameAsShipping and e-mail are required, and a
                                        // missing key jumps to the catch.
                                        jsonObject2 = prod_data_arr.getJSONObject("BillingAddress");
                                        Log.d("jsonObject1_billing", jsonObject2.toString());


                                        bFirstName = jsonObject2.getString("sFirstName");
                                        bLastName = jsonObject2.getString("sLastName");
                                        bAddressline1 = jsonObject2.getString("sAddressLine1");
                                        bPhone = jsonObject2.getString("sPhone");
                                        bCountryID = jsonObject2.getString("iCountryID");
                                        isSameAsShipping = jsonObject2.getString("isSameAsShipping");


                                        bEmailID = jsonObject2.getString("sEmailID");
                                        String url = bEmailID;
                                        String[] separatedUrl = url.split("@");
                                        String emailstr = separatedUrl[0].trim();

                                        // State, county and city are optional in the reply, and
                                        // each falls back to "" when absent.
                                        if(jsonObject2.has("sState")){
                                            bStateName = jsonObject2.getString("sState");
                                        }
                                        else{
                                            bStateName = "";
                                        }
                                        if(jsonObject2.has("sCountyName")){
                                            bCountyName = jsonObject2.getString("sCountyName");
                                        }
                                        else{
                                            bCountyName = "";
                                        }
                                        if(jsonObject2.has("sCity")){
                                            bCityName = jsonObject2.getString("sCity");
                                        }
                                        else{
                                            bCityName = "";
                                        }
                                        // Like the shipping object, the reply uses "sZipcode". A
                                        // missing zip becomes "" and later fails the billing check
                                        // on next.
                                        if(jsonObject2.has("sZipcode")){

                                            bZipcode = jsonObject2.getString("sZipcode");
                                        }
                                        else{
                                            bZipcode = "";
                                        }

                                        if(!bFirstName.equals("") && !sFirstName.equals(null)) {


                                            tv_billing_uname.setText(bFirstName +" "+bLastName);
                                        }else{
                                            tv_billing_uname.setText(emailstr);
                                        }
                                        Log.d("tv_billing_uname_HMT",""+tv_billing_uname.getText().toString());
                                        tv_billing_phone_no.setText(bPhone);
                                        tv_billing_email.setText(bEmailID);

                                        String show_add_print = "";

                                        if (!bAddressline1.equals(""))
                                        {
                                            show_add_print = show_add_print + bAddressline1;
                                            Log.d("show_add_print", show_add_print);
                                        }
                                        if (!bStateName.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + bStateName;
                                            }else{
                                                show_add_print = show_add_print + " , " + bStateName;
                                            }
                                            Log.d("show_add_print", show_add_print);
                                        }

                                        if (!bCityName.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + bCityName;
                                            }else{
                                                show_add_print = show_add_print + " , " + bCityName;
                                            }
                                        }

                                        if (!bZipcode.equals(""))
                                        {
                                            if(show_add_print.equals("")) {
                                                show_add_print = show_add_print + bZipcode;
                                            }else{
                                                show_add_print = show_add_print + " - " + bZipcode;
                                            }
                                        }

                                        tv_billing_address.setText(show_add_print);

                                        // When the box turns on from unchecked, the listener
                                        // copies the shipping preferences that were just saved
                                        // from this reply. Billing then ends up equal to the
                                        // reply's shipping address.
                                        if(isSameAsShipping.equals("true")){

                                            checkBox.setChecked(true);

                                        }else{
                                            checkBox.setChecked(false);
                                        }

                                        /////// save in the shared pref.

                                        mPrefs_billing = getContext().getSharedPreferences("billing", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor prefsEditor = mPrefs_billing.edit();
                                        prefsEditor.putString("bEmailID", bEmailID);
                                        prefsEditor.putString("bFirstName", bFirstName);
                                        prefsEditor.putString("bLastName", bLastName);
                                        prefsEditor.putString("bAddressline1", bAddressline1);
                                        prefsEditor.putString("bPhone", bPhone);
                                        prefsEditor.putString("sCountryID", bCountryID);
                                        prefsEditor.putString("isSameAsShipping", isSameAsShipping);
                                        prefsEditor.putString("bStateName", bStateName);
                                        prefsEditor.putString("bCityName", bCityName);
                                        prefsEditor.putString("bZipcode", bZipcode);
                                        prefsEditor.commit();

                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Log.d("get_checkout_data_api", "else checkit");
                            }

                    } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A 403 that carries a body hides any dialog, shows a toast, finishes every
                // activity in the task and opens LoginActivity. A response without a body shows
                // the connection toast, and other statuses that carry a body show nothing.
                if (getActivity() == null) return;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if(networkResponse.statusCode == 403) {
                        if (networkResponse != null) {
                            if (cShowProgress != null) {
                                cShowProgress.hideProgress();
                            }
                            flagprogress = 0;
                            if (error.networkResponse.data != null) {
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);

                            }
                        }
                    }
                } else{
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Builds the form body when the request is sent, so it uses the user id and static
            // order id current at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                params.put("iOrderID", DNACheckoutFragment.this.iOrderID);
                return params;
            }

            // Sends the stored token as api_token, the same header used by the save request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };

        // Queued with Volley's default retry policy, unlike the save request.
        queue.add(stringRequest);

    }



    /////// api res. function for the store data
    public void send_order_data() {
        // POSTs the payload built by the next button to URLis + version +
        // "Dnakit/saveaddressdata". On status "true" it stores the returned order id and total,
        // hides the dialog and opens PaymentFragment. On any failure it hides the dialog and the
        // user stays on this page.
        RequestQueue queue = MyApplication.requestQueue(getContext());
        String url = SampleActivity.URLis + SampleActivity.version + "Dnakit/saveaddressdata";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // response
                            Log.d("jsonObject response", "" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("jsonObject response", "" + jsonObject.toString());
                            if (jsonObject.getString("status").equals("true")) {

                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1 = jsonObject.getJSONObject("data");


                                // The server's order id replaces the static iOrderID, which later
                                // requests in this process then use.
                                iOrderID = jsonObject1.getString("iOrderID");
                                Double OrderAmount = jsonObject1.getDouble("OrderAmount");
                                sPriceFormat = jsonObject1.getString("sPriceFormat");

                                // The amount is saved as text with two decimals, for example 59.9
                                // becomes "59.90", without the price template.
                                String OrderAmount_f = String.format("%.2f", OrderAmount);

                                // Uses a separate "iOrderID" preferences file for the order id and
                                // total, not the "ProductArr" file read in onViewCreated.
                                SharedPreferences ok = getContext().getSharedPreferences("iOrderID", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ok_prefsEditor = ok.edit();
                                ok_prefsEditor.putString("iOrderID", iOrderID);
                                ok_prefsEditor.putString("total", OrderAmount_f);
                                ok_prefsEditor.commit();

                                // The dialog is hidden before navigating. PaymentFragment is
                                // pushed onto the back stack, so Back returns to this page.
                                cShowProgress.hideProgress();
                                flagprogress = 0;

                                PaymentFragment payment_fragment = new PaymentFragment();
                                replaceFragment(payment_fragment);

                            } else {
                                // A status other than "true" hides the dialog with no message, and
                                // the page stays editable.
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }



                        } catch (JSONException e) {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A 403 ends the session as in the checkout-data request. Other statuses
                        // that come with a body hide the progress dialog with a toast.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            if (networkResponse.statusCode == 403) {
                                if (networkResponse != null) {
                                    if (error.networkResponse.data != null) {
                                        Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                        getActivity().finishAffinity();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);

                                    }
                                }
                            } else {
                                // Any status other than 403 that carries a body ends the save with
                                // a generic retry message.
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                                Toast.makeText(getContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // No response or no body, such as a timeout or lost connection, hides
                            // the dialog and shows the connection message.
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The two address objects are sent as JSON text in form fields. If either key is
                // missing, the catch returns the map with only iUserID filled in.
                Map<String, String> params = new HashMap<String, String>();

                try {
                    params.put("iUserID", getuser_id);
                    params.put("ShippingAddress", prod_data_arr.getJSONObject("ShippingAddress").toString());
                    params.put("sBillingAddress", prod_data_arr.getJSONObject("sBillingAddress").toString());
                    params.put("iOrderID", iOrderID);
                    params.put("insurance", isInsurance + "");
                    params.put("insuranceProvider", insuranceProvider + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };

        // Uses an initial timeout of 0 ms with Volley's default retry count and backoff
        // multiplier. The checkout-data request keeps the default policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(

                0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);

    }

    /**
     * Replaces R.id.container and adds a back-stack entry, so Back returns here. It is used for
     * the summary, payment and bottom-menu screens.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Hides the keyboard using the selected item's view window token whenever a selection is made.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Required by the listener interface. An empty selection does nothing.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


}
