/*
 * Runs the checkout payment screen: it shows the order total, fetches the payment gateway settings
 * from the server, opens the Braintree Drop-in UI and sends the returned payment nonce to the
 * server for the current order. The user id, API token and account type, plus the order id and
 * total, are read from SharedPreferences in onViewCreated before any request is built.
 * get_token_dynamic fills dropInRequest from the server response, so onBraintreeSubmit does
 * nothing until that request has succeeded. onActivityResult picks a payment type from the nonce's
 * type label and passes it to payment, which posts the nonce and, on success, stores the
 * transaction id and moves on to the success fragment. The bottom navigation menu and its handlers
 * depend on the stored account type.
 */
package com.ralmevia.userapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.StatedFragment;
import com.paypal.android.sdk.payments.PayPalService;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.Vehicle.my_vehicle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends StatedFragment from an external library; all payment state is kept in instance fields
 * that onViewCreated refills each time the view is created.
 */
public class PaymentFragment extends StatedFragment {
    /**
     * Request code passed to startActivityForResult for the Drop-in activity; onActivityResult
     * ignores any result that carries a different code.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Progress guard: 0 means no progress dialog is showing, 1 means payment has shown one that
     * has not yet been hidden.
     */
    public int flagprogress=0;
    /**
     * Static, so one value is shared by every instance of this fragment; it is set to true only
     * when the checkout link is tapped.
     */
    public static boolean flagback;
    private TextView summary_text;
    private TextView checkout_text;
    private Button pay_now;
    /**
     * Stays null until the gateway request succeeds; onBraintreeSubmit checks this before
     * launching the Drop-in UI.
     */
    DropInRequest dropInRequest;
    HashMap<String, String> paramHash;
    private CShowProgress cShowProgress;
    /**
     * Both read from the "IDvalue" preferences; sType selects which bottom navigation setup is
     * used.
     */
    private String getuser_id,sType;
    /**
     * Order total as a string, used for the on-screen label, the Google Pay total and the
     * OrderAmount request parameter.
     */
    private String total;
    TextView tv_total_payment;
    private String get_token,iOrderID;
    /**
     * Filled from the payment response and saved to the "trans_id" preferences.
     */
    String trans_id = "";
    String token = "";
    /**
     * Nonce from the Drop-in result; the payment request's getParams reads this field when the
     * request is built.
     */
    String stringNonce="";

    /**
     * Card networks offered to Google Pay; onViewCreated rebuilds this list before the gateway
     * request can read it.
     */
    private JSONArray payment_cards = new JSONArray();
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflates without attaching to the container (false), so the fragment manager adds the
        // view itself.
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {


        // Clears any nonce left from an earlier view, so a stale nonce cannot be sent if the view
        // is recreated.
        stringNonce="";
        // A fresh array stops the five network names from being appended twice when the view is
        // recreated.
        payment_cards = new JSONArray();
        payment_cards.put("AMEX");
        payment_cards.put("DISCOVER");
        payment_cards.put("JCB");
        payment_cards.put("MASTERCARD");
        payment_cards.put("VISA");

        // Missing keys default to empty strings; an empty sType falls through to the final else
        // branch of the navigation setup.
        SharedPreferences idPrefs = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = idPrefs.getString("user_id", "");
        get_token = idPrefs.getString("apitoken","");
        sType=idPrefs.getString("sType","");



        // The order id and the total are both read from the "iOrderID" preferences file.
        SharedPreferences iOrderID_prefs = getActivity().getSharedPreferences("iOrderID", Context.MODE_PRIVATE);
        iOrderID = iOrderID_prefs.getString("iOrderID", "");

        // total must hold a number, since Float.valueOf further down throws on an empty or
        // non-numeric string.
        total = iOrderID_prefs.getString("total","");


        // Static flags on SampleActivity; this screen sets backflag to false and backflag_payment
        // to true each time its view is created.
        SampleActivity.backflag = false;
        SampleActivity.backflag_payment=true;


        toolbar=(Toolbar) view.findViewById(R.id.toolbar_main_nav);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        // Called after payment_cards and total are set, because the response handler builds the
        // Google Pay request from both.
        get_token_dynamic();

        // Back arrow: hands the back action to the top back-stack fragment if it implements
        // BackPressedFragment, and otherwise pops the stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fm = getFragmentManager();

                // count - 1 is the topmost entry; this needs at least one back-stack entry,
                // because index -1 would throw.
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                String str = backEntry.getName();
                Fragment fragment = getFragmentManager().findFragmentByTag(str);

                // Lets the top fragment run its own back handling in place of the default pop.
                if (fragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) fragment).onPopBackStack();
                }else
                {
                    fm.popBackStack();
                }


            }

        });





        // Corporate admins get the admin menu; the handler below switches fragments according to
        // the tapped item.
        if (sType.equals("corporate-admin"))
        {
            final BottomNavigationView navigation= (BottomNavigationView)view.findViewById(R.id.navigation);
            // Clears the default menu before inflating the admin one, so items from the two menus
            // are not merged.
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Only the home case assigns this; the other cases navigate through
                    // replaceFragment and leave it null.
                    Fragment fragment = null;

                    switch (item.getItemId()) {

                        // Home is the only case routed through loadFragment, which replaces
                        // fragment_container without adding a back-stack entry.
                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        // The vehicle screen is pushed onto the back stack in R.id.container and
                        // the item is not marked checked.
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);

                            my_vehicle myProperty=new my_vehicle();
                            // replacing the fragment
                            replaceFragment(myProperty);

                            break;
                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;

                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);

                            // The navigation bar is hidden while the property screen is shown.
                            navigation.setVisibility(View.GONE);

                            Myproperty myproperty=new Myproperty();
                            // replacing the fragment
                            replaceFragment(myproperty);
                            break;
                    }

                    // Returns false whenever fragment is null, so BottomNavigationView does not
                    // show the tapped item as selected for the vehicle and property cases.
                    return loadFragment(fragment);
                }
            });

        }
        else if (sType.equals("corporate-member"))
        {
            // Corporate members get the same admin menu and the same item handling as the admin
            // branch above.
            final BottomNavigationView navigation= (BottomNavigationView)view.findViewById(R.id.navigation);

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

                        case R.id.navigation_my_location:

                            item.setIcon(R.drawable.my_vehicle_selected);

                            my_vehicle myProperty=new my_vehicle();
                            // replacing the fragment
                            replaceFragment(myProperty);
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;

                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);

                            navigation.setVisibility(View.GONE);

                            Myproperty myproperty=new Myproperty();
                            // replacing the fragment
                            replaceFragment(myproperty);
                            break;
                    }

                    // As in the admin branch, only the home item returns true.
                    return loadFragment(fragment);
                }
            });

        }
        else
        {
            // Any other account type, including an empty one, keeps the layout's own menu and
            // updates the side-menu rows of SampleActivity.
            final BottomNavigationView navigation= (BottomNavigationView)view.findViewById(R.id.navigation);
            // The first menu item is made non-checkable so it never stays highlighted, since
            // tapping it starts an activity rather than showing a fragment.
            MenuItem homeItem = navigation.getMenu().getItem(0);
            homeItem.setCheckable(false);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Fragment fragment = null;

                    switch (item.getItemId()) {

                        // Home starts a new SampleActivity; fragment stays null, so the item is
                        // not selected.
                        case R.id.navigation_home:


                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);

                            Intent i=new Intent(getContext(),SampleActivity.class);
                            startActivity(i);


                            break;


                        // Shows the property screen and highlights only the manage-property row
                        // among SampleActivity's static layout rows.
                        case R.id.navigation_myproperty:

                            item.setChecked(true);
                            item.setIcon(R.drawable.my_property_select);
                            Myproperty myproperty=new Myproperty();

                            // replacing the fragment
                            replaceFragment(myproperty);

                            // The listed rows are set to transparent and layoutManageProperty to
                            // statusbargreen, so one row appears selected.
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
                        // Shows the vehicle screen, collapses the three expandable side-menu
                        // sections and highlights the vehicle row.
                        case R.id.navigation_my_vehicle:

                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle myProperty=new my_vehicle();
                            // replacing the fragment
                            replaceFragment(myProperty);


                            // Each section's Is...Up flag is set to false, its list hidden and its
                            // arrow reset to the right-pointing icon, so the flags match what is
                            // drawn.
                            SampleActivity.IsBicycleUp=false;
                            SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);


                            SampleActivity.IsPropertyUp=false;

                            SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            SampleActivity.IsAccountUp=false;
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
                            // Set after the loop of transparent rows, so layoutMyVehicle ends up
                            // as the only highlighted row.
                            SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                            break;
                        // Shows the bicycle screen and highlights the manage-bicycle row.
                        case R.id.navigation_my_bicycle:
                            item.setIcon(R.drawable.my_bicycle_select);

                            MyBicycleFragment myBicycle=new MyBicycleFragment();
                            // replacing the fragment
                            replaceFragment(myBicycle);


                            // Only layoutManageBicycle is given the highlight color; every other
                            // listed row is made transparent.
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


                    // In this branch no case assigns fragment, so the result is always false and
                    // the item is not shown as selected.
                    return loadFragment(fragment);
                }
            });

        }


        tv_total_payment = (TextView) view.findViewById(R.id.tv_total_payment);

        // Formats the total to two decimals; for example total "12.5" gives Float 12.5, then
        // "12.50".
        String sub_total= String.format("%.2f", Float.valueOf(total));
        // Replaces every literal "0.00" in DNASummaryFragment's price pattern with the formatted
        // total; a pattern of "$0.00" would give "$12.50".
        String f_total= DNASummaryFragment.sPriceFormat.replace("0.00",""+sub_total);

        tv_total_payment.setText(f_total);
        summary_text=(TextView) view.findViewById(R.id.summary_text);
        checkout_text=(TextView) view.findViewById(R.id.checkout_text);
        pay_now=(Button)view.findViewById(R.id.pay_now);

        // Opens the order summary, setting its static backnav flag before the replacement.
        summary_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DNASummaryFragment dnaSummaryFragment=new DNASummaryFragment();
                DNASummaryFragment.backnav=true;
                replaceFragment(dnaSummaryFragment);
            }
        });

        // Opens the checkout screen and then sets the static flagback to true.
        checkout_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DNACheckoutFragment dnaCheckoutFragment=new DNACheckoutFragment();
                replaceFragment(dnaCheckoutFragment);
                flagback=true;
            }
        });

        // Opens the Drop-in UI; the tap does nothing until dropInRequest has been built.
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBraintreeSubmit();
            }
        });

    }

    /**
     * Posts the user id to the gateway endpoint and turns the response into a Drop-in request with
     * the enabled payment methods.
     */
    public void get_token_dynamic() {


        // Uses the queue supplied by MyApplication; Volley delivers both listeners on the main
        // thread, so they may touch views and fields directly.
        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        // The endpoint is the static base URL plus the version segment plus the path.
        String URL_token = SampleActivity.URLis + SampleActivity.version + "payment/getpaymentgatway";


        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status is compared as the string "true"; Android's getString
                            // also converts a JSON boolean true to "true".
                            String Response = jsonObject.getString("status");
                            if(Response.equals("true")) {

                                // getJSONObject and getString throw JSONException when a key is
                                // missing, which goes to the catch block and leaves dropInRequest
                                // null.
                                JSONObject jData = jsonObject.getJSONObject("data");


                                String braintree_creditcard = jData.getString("braintree_creditcard");

                                String braintree_paypal = jData.getString("braintree_paypal");

                                String google_pay = jData.getString("braintree_gpay");

                                String paypal_standart = jData.getString("paypal_standard");

                                // The TokenizationKeys value is passed to clientToken below to
                                // authorize the Drop-in UI.
                                token=jData.getString("TokenizationKeys");

                                // The Google Pay request is built here, so it carries the total
                                // and card list as they stand at response time.
                                dropInRequest=new DropInRequest().googlePaymentRequest(getGooglePaymentRequest())
                                        .clientToken(token);

                                // Each method is disabled only when its flag is exactly "false";
                                // any other value, such as "0", leaves it enabled.
                                if (braintree_paypal.equals("false"))
                                {
                                    dropInRequest.disablePayPal();
                                }


                                if (google_pay.equals("false"))
                                {
                                    dropInRequest.disableGooglePayment();
                                }

                                if (braintree_creditcard.equals("false"))
                                {
                                    dropInRequest.disableCard();
                                }



                            }

                        } catch (JSONException e) {
                            // A malformed response shows a toast, and the Pay button stays inert
                            // because dropInRequest stays null.
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Unable to load payment options", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // networkResponse is null when no HTTP response arrived, for example on a timeout
                // or with no connection.
                NetworkResponse response = error.networkResponse;
                if(response != null && response.data != null){

                    // A 403 with a body is reported as an expired session; other status codes with
                    // a body show no message.
                    if (response.statusCode == 403) {

                        if(response != null && error.networkResponse.data != null){
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();

                        }


                    }

                }else {
                    // Reached when there is no response or no body.
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Form parameters for the POST; is_sandbox is sent as the string "false".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("iUserID", getuser_id);
                map.put("sDeviceType", "android");
                map.put("is_sandbox", "false");

                return map;
            }

            // The API token travels in the api_token header, not in the form body.
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> map=new HashMap<>();
                map.put("api_token",get_token);
                return map;
            }

        };

        // Queued asynchronously; this method returns before the response arrives.
        requestQueue.add(stringRequest);



    }


    /**
     * Google Pay request using total as the final USD price, asking for the buyer's email, in the
     * PRODUCTION environment, limited to the networks in payment_cards.
     */
    private GooglePaymentRequest getGooglePaymentRequest() {
        return new GooglePaymentRequest()
                .transactionInfo(TransactionInfo.newBuilder()
                        .setTotalPrice(total)
                        .setCurrencyCode("USD")
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .build())
                .emailRequired(true)
                .googleMerchantId("YOUR_GOOGLE_MERCHANT_ID")
                .environment("PRODUCTION")
                .setAllowedCardNetworks("allowedCardNetworks", payment_cards);
    }


    /**
     * Launches the Drop-in activity; the result comes back to onActivityResult under REQUEST_CODE.
     */
    public void onBraintreeSubmit() {
        // the drop-in request exists only once the gateway token has been loaded
        if (dropInRequest == null) {
            return;
        }
        startActivityForResult(dropInRequest.getIntent(getContext()), REQUEST_CODE);
    }

    /**
     * Replaces fragment_container without adding a back-stack entry; returns false for a null
     * fragment, and the navigation listeners return that value.
     */
    private boolean loadFragment(Fragment fragment) {

        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
    /**
     * Replaces the content of R.id.container and records the change on the back stack, so the back
     * arrow handler above can pop it.
     */
    public void replaceFragment(Fragment myOrderFragment){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.container, myOrderFragment);
        // The entry is added with a null name.
        ft.addToBackStack(null);
        ft.commit();
    }   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the Drop-in request code are handled; others are ignored.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the Drop-in result is read from the intent under
                // DropInResult.EXTRA_DROP_IN_RESULT.
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                stringNonce="";
                // use the result to send the payment method nonce to the server

                PaymentMethodNonce paymentMethodNonce = result.getPaymentMethodNonce();

                // Stored in the field because payment's getParams reads stringNonce when the
                // request is sent.
                stringNonce = paymentMethodNonce.getNonce();
                Log.d("stringNonce", "nonce received");
                // This local sType shadows the account-type field; the field keeps its value.
                String sType=paymentMethodNonce.getTypeLabel();
                Log.d("Nonce_type",sType);
                paramHash = new HashMap<>();
                paramHash.put("amount", total);
                paramHash.put("nonce", stringNonce);


                // The label chooses the endpoint: "PayPal" gives type 1, "Google Pay" gives 3, and
                // any other label, such as a card brand, gives 2.
                if (paymentMethodNonce.getTypeLabel().equals("PayPal"))
                {
                    payment(1);
                }
                else if (paymentMethodNonce.getTypeLabel().equals("Google Pay"))
                {
                    payment(3);

                }

                else
                {
                    payment(2);
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled Drop-in is only logged; no request is sent.
                Log.d("mylog", "user canceled");
            }
            else {
                // an exception may be available in the result intent
                Exception error = (Exception) data.getSerializableExtra(DropInActivity.EXTRA_ERROR);
                Log.d("mylog", "Error : " + error.toString());
            }
        }
    }
    /**
     * Posts the nonce for the current order to the endpoint chosen by pamenttype, then stores the
     * transaction id and shows the success screen.
     */
    private void payment(final int pamenttype)
    {
        RequestQueue requestQueue = MyApplication.requestQueue(getContext());

        String URL_sendNonce;
        // Shows the progress dialog only if none is showing, then sets flagprogress to 1 so the
        // handlers below know to hide it.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;

        }

        // Type 1 goes to the Braintree PayPal path, type 3 to the Google Pay path, and any other
        // value to the card path.
        if (pamenttype==1)
        {
            URL_sendNonce = SampleActivity.URLis + SampleActivity.version + "payment/braintreepaypal";
        }
        else  if (pamenttype==3){
            URL_sendNonce = SampleActivity.URLis + SampleActivity.version + "payment/googlepay";
        }
        else {
            URL_sendNonce = SampleActivity.URLis + SampleActivity.version + "payment/creditcart";
        }

        Log.d("URL_Braintree",URL_sendNonce+" - call");
        // The response listener hides the progress dialog and resets flagprogress on every outcome
        // before showing the result.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_sendNonce,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("myjsonobj_alex", response + "myobj");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // As in the gateway request, success means a status that reads as the
                            // string "true".
                            String Response = jsonObject.getString("status");
                            Log.d("myjsonobj_alex_new", jsonObject.toString() + "myobj");
                            if (Response.equals("true")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                // A missing transaction_id throws JSONException and is reported as
                                // "UnSuccessful".
                                trans_id = jData.getString("transaction_id");
                                SharedPreferences iOrderID_prefs = getContext().getSharedPreferences("trans_id", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edt = iOrderID_prefs.edit();
                                edt.putString("trans_id", trans_id);
                                // commit() writes synchronously, so the transaction id is saved
                                // before the success screen replaces this one.
                                edt.commit();
                                cShowProgress.hideProgress();
                                flagprogress = 0;

                                CheckoutSuccessFragment checkoutSuccessFragment = new CheckoutSuccessFragment();
                                // The success screen is pushed with replaceFragment, so it goes
                                // onto the back stack above this fragment.
                                replaceFragment(checkoutSuccessFragment);

                            }
                            else
                            {

                                // The progress dialog is hidden only if this call showed it.
                                if(flagprogress == 1){
                                    cShowProgress.hideProgress();
                                    flagprogress=0;
                                }

                                Toast.makeText(getContext(), "UnSuccessful", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            if(flagprogress == 1){
                                cShowProgress.hideProgress();
                                flagprogress=0;
                            }
                            Toast.makeText(getContext(), "UnSuccessful", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The progress dialog is hidden before the error is classified, so it never stays
                // on screen after a network error.
                if(flagprogress == 1){
                    cShowProgress.hideProgress();
                    flagprogress=0;
                }

                // The same classification as the gateway request: a 403 with a body means an
                // expired session, and no response means a connection problem or timeout.
                NetworkResponse response = error.networkResponse;
                if(response != null && response.data != null){

                    if (response.statusCode == 403) {

                        if(response != null && error.networkResponse.data != null){
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();

                        }


                    }

                }else {
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }

            }
        })  {
            // Built when Volley sends the request, so these values are the field values at that
            // moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("iUserID", getuser_id);
                // The server gets the nonce as paymentMethodNonce and the amount as OrderAmount,
                // along with the order id and user id.
                map.put("paymentMethodNonce", stringNonce);
                map.put("iOrderID", iOrderID);
                Log.d("iOrderID_sent_braintree", iOrderID);
                map.put("OrderAmount", total);
                map.put("sDeviceType", "android");
                map.put("is_sandbox", "false");

                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> map=new HashMap<>();
                map.put("api_token",get_token);
                return map;
            }

        };
        // Initial timeout value passed to the retry policy below, in milliseconds.
        int socketTimeout = 0;
        // One retry with a backoff multiplier of 1: the next timeout is 0 + 0 × 1 = 0, so the
        // single retry uses the same timeout.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }
    /**
     * Stops PayPalService through the activity before the fragment's own teardown in
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        // Stop service when done
        getActivity().stopService(new Intent(getContext(), PayPalService.class));
        super.onDestroy();
    }
}
