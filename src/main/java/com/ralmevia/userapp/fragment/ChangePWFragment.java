/*
 * Screen where a signed-in user changes their password, plus a bottom navigation bar whose menu
 * and actions depend on the account type. onViewCreated reads the user id, API token, name and
 * type from the "IDvalue" preferences, wires the three masked password fields and their error
 * labels, and sets up the navigation listener. Tapping Save validates the fields locally and, only
 * when all checks pass, calls getdata, which POSTs the old and new password through the shared
 * Volley queue. The reply, or a network error, decides whether the user returns to SampleActivity,
 * sees an inline or toast error, or is sent to LoginActivity.
 */
package com.ralmevia.userapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.Vehicle.my_vehicle;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Much of its navigation work writes to static views and flags on SampleActivity (the sliding
 * drawer and its rows), so it assumes that activity has already built those views.
 */
public class ChangePWFragment extends Fragment {
    Toolbar toolbar;
    ImageView profile_image, bellicon;
    TextInputLayout t1, t2, t3;
    TextView tv_Save;
    /**
     * The three password inputs; their text is copied into the matching String fields on each Save
     * tap, and getdata's request body reads those copies.
     */
    private EditText oldpw, newpw, confirmpw;
    private String old_password, new_password, confirm_password;
    private TextView tv_oldpw_error, tv_confirmpw_error, tv_newpw_error;
    /**
     * Loaded once in onViewCreated from preferences, each defaulting to "" when the key is
     * missing; getParams and getHeaders read getuser_id and get_token later, and sType picks the
     * navigation branch.
     */
    String getuser_id,get_token, get_name, sType;
    private CShowProgress cShowProgress;
    FragmentActivity myContext;
    /**
     * 0 while no progress dialog is showing and 1 while one is; getdata checks it so repeated taps
     * do not open a second dialog, and every reply or error path resets it to 0.
     */
    public int flagprogress = 0;
    /**
     * Each flag is true when its check failed on the last Save tap: old missing, new missing,
     * confirm missing, or new and confirm both filled but different; the request is sent only when
     * all four are false.
     */
    private Boolean oldpwchk = false, newpwchk = false, confirmpwchk = false, confirmnewold = false;
    public SharedPreferences mPrefs;
    /**
     * Factory that takes no arguments and returns a fresh instance with no arguments bundle.
     */
    public static ChangePWFragment createFornew() {
        ChangePWFragment fragment = new ChangePWFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups happen in onViewCreated, once the view
        // exists.
        return inflater.inflate(R.layout.fragment_change_pw, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusbargreen));
        }
        // face1 styles the three error labels; the input fields get the same asset font through
        // setExternalFonts.
        Typeface face1 = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
        SharedPreferences sp1 = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);

        getuser_id = sp1.getString("user_id", "");
        get_token = sp1.getString("apitoken", "");
        // Log.d throws on a null message, but getString never returns null here because the
        // default is "", so an absent key logs an empty string.
        Log.d("useridfrag", getuser_id);

        get_name = sp1.getString("sFullName", "");
        Log.d("sFullName", "" + get_name);

        sType = sp1.getString("sType", "");
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hamburger icon opens the drawer held statically by SampleActivity, so this
                // fragment must be shown inside that activity.
                SampleActivity.slidingRootNav.openMenu();
            }
        });
        toolbar.setNavigationIcon(R.drawable.hamburger);
        // Reaches into the drawer layout so the header shows the stored full name whenever this
        // screen opens.
        View rootView = SampleActivity.slidingRootNav.getLayout().findViewById(R.id.menu_left_drawerid);
        profile_image = (ImageView) rootView.findViewById(R.id.profile_image_drawer);
        SampleActivity.mytext = (TextView) rootView.findViewById(R.id.fullname).findViewById(R.id.fullname);
        Log.d("getname", "" + get_name);
        SampleActivity.mytext.setText(get_name);

        oldpw = (EditText) view.findViewById(R.id.oldpw);
        setExternalFonts(oldpw);

        newpw = (EditText) view.findViewById(R.id.newpw);
        setExternalFonts(newpw);

        confirmpw = (EditText) view.findViewById(R.id.confirmpw);
        setExternalFonts(confirmpw);

        t1 = (TextInputLayout) view.findViewById(R.id.et1);
        t2 = (TextInputLayout) view.findViewById(R.id.et2);
        t3 = (TextInputLayout) view.findViewById(R.id.et3);

        bellicon = (ImageView) view.findViewById(R.id.bellicon);

        tv_oldpw_error = (TextView) view.findViewById(R.id.tv_oldpw_error);
        tv_oldpw_error.setTypeface(face1);
        // The label's text from the layout is kept before any change, because the server-error
        // path overwrites it with "Old password is incorrect."; the empty-field checks restore it
        // from here.
        final CharSequence oldpwMissingText = tv_oldpw_error.getText();
        tv_confirmpw_error = (TextView) view.findViewById(R.id.tv_confirmpw_error);
        tv_confirmpw_error.setTypeface(face1);
        tv_newpw_error = (TextView) view.findViewById(R.id.tv_newpw_error);
        tv_newpw_error.setTypeface(face1);

        tv_Save = (TextView) view.findViewById(R.id.tv_save);

        // Each field gets its own masking instance, which shows every typed character as an
        // asterisk instead of the platform's default dot.
        oldpw.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        newpw.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        confirmpw.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are copied into fields rather than locals because getParams reads
                // old_password and confirm_password later, when Volley builds the request body.
                old_password = oldpw.getText().toString();
                new_password = newpw.getText().toString();
                confirm_password = confirmpw.getText().toString();

                // When all three fields are empty every label is shown at once and nothing is
                // sent; the check flags are left as they were, but getdata is not reached on this
                // path.
                if (old_password.equals("") && new_password.equals("") && confirm_password.equals("")) {
                    tv_oldpw_error.setText(oldpwMissingText);
                    tv_oldpw_error.setVisibility(View.VISIBLE);
                    tv_newpw_error.setVisibility(View.VISIBLE);
                    tv_confirmpw_error.setText("Please enter Confirm Password.");
                    tv_confirmpw_error.setVisibility(View.VISIBLE);
                } else {
                    // Labels are hidden first so that only the errors found by this tap stay
                    // visible.
                    tv_oldpw_error.setVisibility(View.GONE);
                    tv_newpw_error.setVisibility(View.GONE);
                    tv_confirmpw_error.setVisibility(View.GONE);

                    // A mismatch counts only when both are filled, so an empty field reports
                    // "missing" instead; for example new "abc" and confirm "abd" show the mismatch
                    // text and block the request.
                    if (!new_password.equals(confirm_password) && !new_password.equals("") && !confirm_password.equals("")) {
                        tv_confirmpw_error.setText("New and Confirm Password don't match.");
                        tv_confirmpw_error.setVisibility(View.VISIBLE);
                        confirmnewold = true;
                    } else {
                        confirmnewold = false;
                        tv_confirmpw_error.setVisibility(View.GONE);
                    }

                    if (old_password.equals("")) {
                        tv_oldpw_error.setText(oldpwMissingText);
                        tv_oldpw_error.setVisibility(View.VISIBLE);
                        oldpwchk = true;
                    } else {
                        oldpwchk = false;
                    }
                    if (new_password.equals("")) {
                        tv_newpw_error.setVisibility(View.VISIBLE);
                        newpwchk = true;
                    } else {
                        newpwchk = false;
                    }
                    // This runs after the mismatch check and can overwrite its text, but the two
                    // never both apply, because the mismatch check needs a non-empty confirm.
                    if (confirm_password.equals("")) {
                        tv_confirmpw_error.setText("Please enter Confirm Password.");
                        tv_confirmpw_error.setVisibility(View.VISIBLE);
                        confirmpwchk = true;
                    } else {
                        confirmpwchk = false;
                    }
                    // Reaching this call means all three fields are filled and new equals confirm,
                    // so confirm_password carries the same value as the new password.
                    if (oldpwchk.equals(false) && newpwchk.equals(false) && confirmpwchk.equals(false) && confirmnewold.equals(false)) {
                        getdata();
                    }
                }
            }
        });

        // Admin and member accounts replace the layout's default menu with navigation_admin; both
        // branches install identical handlers.
        if (sType.equals("corporate-admin")) {
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            //adding navigation menu dynamically
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    Fragment fragment = null;
                    // Home goes through loadFragment, so the listener returns true and the item
                    // shows as selected; the other two cases use replaceFragment and leave
                    // fragment null, so the listener returns false.
                    switch (item.getItemId()) {

                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle MyVehicleFragment = new my_vehicle();
                            replaceFragment(MyVehicleFragment);
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            // The bar is hidden before the property screen replaces this one.
                            navigation.setVisibility(View.GONE);
                            Myproperty MyPropertyFragment = new Myproperty();
                            replaceFragment(MyPropertyFragment);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });

        } else if (sType.equals("corporate-member")) {
            // Same menu and handler as the admin branch above.
            final BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            //adding navigation menu dynamically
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
                            my_vehicle MyVehicleFragment = new my_vehicle();
                            replaceFragment(MyVehicleFragment);
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);
                            Myproperty MyPropertyFragment = new Myproperty();
                            replaceFragment(MyPropertyFragment);
                            break;
                    }
                    return loadFragment(fragment);
                }
            });
        } else {
            // Other account types keep the menu from the layout; its first item is made
            // non-checkable so it never stays highlighted as the current tab.
            BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
            MenuItem home_menu = navigation.getMenu().getItem(0);
            home_menu.setCheckable(false);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            item.setChecked(false);
                            item.setIcon(R.drawable.home_select);
                            // Home restarts SampleActivity instead of swapping a fragment.
                            Intent intent = new Intent(getContext(), SampleActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.navigation_my_bicycle:
                            item.setIcon(R.drawable.my_bicycle_select);
                            MyBicycleFragment fragMyBicycle = new MyBicycleFragment();
                            replaceFragment(fragMyBicycle);
                            // The drawer's property, bicycle and account sections are collapsed
                            // and the bicycle-management row is highlighted in the status-bar
                            // green while every other listed row turns transparent, so the drawer
                            // matches the screen just opened.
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
                            break;

                        case R.id.navigation_myproperty:
                            item.setChecked(true);
                            item.setIcon(R.drawable.my_property_select);
                            Myproperty Mypropertyfragment = new Myproperty();
                            replaceFragment(Mypropertyfragment);

                            // The property section is expanded with its down arrow and the
                            // property-management row is highlighted while the bicycle section
                            // collapses.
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
                            break;

                        case R.id.navigation_my_vehicle:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle MyVehicleFragment = new my_vehicle();
                            replaceFragment(MyVehicleFragment);

                            // Both drawer sections are collapsed and only the vehicle row keeps
                            // the highlight colour.
                            SampleActivity.IsBicycleUp = false;
                            SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                            SampleActivity.IsPropertyUp = false;
                            SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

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
                    // Always false, so the bottom bar does not mark the tapped item as selected;
                    // each case above has already started its own navigation.
                    return loadFragment(null);
                }
            });
        }

    }
    /**
     * Swaps the fragment in R.id.container through this fragment's manager and adds the swap to
     * the back stack, so Back returns to this screen.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Unlike replaceFragment, it uses the activity's manager and R.id.fragment_container and adds
     * nothing to the back stack; a null fragment does nothing and returns false, which the
     * navigation listeners pass back as "do not select this item".
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
    //roboto font for an edittext
    public void setExternalFonts(EditText ed) {
        // Loads the font from assets on every call, once for each of the three fields.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
        ed.setTypeface(myTypeface);
    }
    /**
     * Sends the password-change request; Save calls it only after local validation passes, and all
     * results arrive later on Volley's callbacks.
     */
    public void getdata() {
        // CShowProgress is obtained through getInstance, and the same cShowProgress reference is
        // hidden in every callback below.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        Log.d("Inside", "cpw");
        // The request goes onto the application-wide queue, so it can still complete after the
        // user leaves this screen.
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // The endpoint is built from the base URL and API version kept statically on
        // SampleActivity.
        String url = SampleActivity.URLis + SampleActivity.version + "user/changepassword";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing "status" key or a reply that is not JSON throws here and
                            // is handled in the catch block.
                            JSONObject jsonObj = new JSONObject(response);
                            String sStatus = jsonObj.getString("status");

                            // The dialog is hidden before branching, so every JSON outcome below
                            // ends with it dismissed.
                            cShowProgress.hideProgress();
                            flagprogress = 0;

                            // "status" is compared as a string, so only the literal text "true"
                            // counts as success; the screen then reopens SampleActivity and
                            // finishes the current activity.
                            if (sStatus.equals("true")) {
                                Toast.makeText(getActivity(), "Password changed successfully", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), SampleActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                                String sMessage = jsonObj.getString("message");
                                // Only this exact server message is shown inline under the
                                // old-password field; any other failure message, including an
                                // empty one, produces a "Session Expired." toast.
                                if (sStatus.equals("false") && sMessage.equals("Old password is incorrect.")) {
                                    tv_oldpw_error.setVisibility(View.VISIBLE);
                                    tv_oldpw_error.setText("Old password is incorrect.");
                                }else{
                                    Toast.makeText(getActivity(), "Session Expired.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that has no "status" key, is logged,
                            // the dialog is hidden and the user sees a short message.
                            e.printStackTrace();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(getActivity(), "Unexpected server response.", Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error hides the dialog and clears flagprogress first, so a new
                        // Save tap can show it again.
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        // A null networkResponse means no HTTP reply was received (timeout or no
                        // connection), which gives the connectivity toast; a reply with data but a
                        // status other than 403 only hides the dialog.
                        if(error.networkResponse != null && error.networkResponse.data != null){
                            if(error.networkResponse.statusCode == 403 && error.networkResponse!=null && error.networkResponse.data!=null){
                                // The error body is decoded as UTF-8 only for logging.
                                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", responseBody);
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                // On 403 the whole task stack is finished and the login screen
                                // started, so Back cannot return to signed-in screens.
                                getActivity().finishAffinity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                        else{
                            Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            // Volley sends these as form fields: the stored user id, the old password, and the
            // confirm text, which validation guarantees equals the new password.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("iUserID", getuser_id);

                params.put("sPassword", old_password);
                params.put("sPasswordnew", confirm_password);

                return params;
            }

            // The token read from preferences in onViewCreated goes in an "api_token" header; if
            // it was missing, the header value is "".
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token",get_token);

                return params;
            }
        };
        requestQueue.add(postRequest);

    }

    /**
     * Inner (non-static) class, so each instance holds a reference to this fragment; it masks text
     * by wrapping the field's characters instead of the default dot substitution.
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // A new wrapper is returned each time the field asks for its display text; the
            // EditText still holds the real characters.
            return new PasswordCharSequence(source);
        }

        /**
         * A view over the field's text: it keeps the source reference, so its length follows later
         * edits without rebuilding the wrapper.
         */
        public class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                // Any index maps to '*', so a 5-character password displays as "*****".
                return '*'; // every character is shown as an asterisk
            }

            public int length() {
                // Reporting the source length keeps the number of asterisks equal to the number of
                // typed characters.
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                // Returns the matching range of the source characters themselves, not asterisks.
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
}
