/*
 * Lets the user edit their profile. The form is pre-filled from the first entry of
 * ProfileFragment.profiledataList, the country choices are loaded, and a typed zip or postal code
 * is resolved into city, county and state rows through a server lookup. Loading runs as a chain:
 * getCountryNameResponse fills the country lists and, when a saved zip id exists, calls
 * getLocationAddressresponse, which fills eight parallel lists and the location spinner. On save,
 * the spinner's selected position indexes those lists to pick the ids, a validation cascade shows
 * the first failing error, and getEditProfileResponse posts the fields. All three requests go
 * through Volley with an api_token header, and a 403 reply opens LoginActivity.
 */
package com.ralmevia.userapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.CanadaPostalFormatter;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.UsPhoneNumberFormatter;
import com.ralmevia.userapp.Model.UsPostalFormatter;
import com.ralmevia.userapp.fragment.ProfileFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the item-selected listener for its spinners, but onItemSelected acts only on
 * selections from spinner_location.
 */
public class Edit_Profile extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * 0 while no progress dialog is up, 1 while one is showing. The two request methods call
     * showProgress only when it is 0, so a second request started before the first answers does
     * not open another dialog. The callbacks that hide the dialog set it back to 0.
     */
    public int flagprogress = 0;
    /**
     * Set by the first showProgress call in getLocationAddressresponse or getEditProfileResponse
     * and stays null until one of them runs.
     */
    private CShowProgress cShowProgress;

    public Edit_Profile() {
        // Required empty public constructor
    }

    /**
     * Factory that returns a fresh instance with no arguments. All starting data comes from shared
     * preferences and ProfileFragment.profiledataList in onViewCreated.
     */
    public static Edit_Profile createFornew() {
        Edit_Profile add_git_data = new Edit_Profile();
        return add_git_data;
    }
    EditText edtFirstName, edtLastName, edtPhone, edtEmail, edtAddress;
    Spinner spinner_state, spinner_county, spinner_city, spinner_zip;
    TextView tv_fnerror, tv_lnerror, tv_phn_error, tv_email_error, tv_add_error, tv_state_error,
            tv_county_error, tv_city_error, tv_zip_error, tv_error_Country,tv_state_location,tv_locationTitle,txtZipCode;
    Spinner spinner_location;
    LinearLayout layoutUsa,layoutCanada;
    ImageView imgUsa, imgCanada;
    TextView tvUsa, txtSave, tvCanada;
    ImageView btnSearch;
    /**
     * Country ids and names from getCountryNameResponse, kept index-aligned. Index 0 backs the
     * tvUsa/layoutUsa choice and index 1 the tvCanada/layoutCanada choice.
     */
    ArrayList<String> myCountryid_list;
    ArrayList<String> myCountry_list;
    /**
     * Written by onItemSelected from the parallel lists at the selected spinner_location row.
     */
    String Selected_stateid, Selected_countryid, Selected_city;
    /**
     * Parallel lists rebuilt by each zip lookup response, with one entry per returned record, so
     * index n in every list describes spinner_location row n. mylist_county holds the visible
     * labels and the others hold the matching ids and names, with "" where a record lacks that
     * part.
     */
    ArrayList<String> mylist_state = new ArrayList<String>();
    ArrayList<String> mylist_stateid = new ArrayList<String>();
    ArrayList<String> mylist_county = new ArrayList<String>();
    ArrayList<String> mylist_countyid = new ArrayList<String>();
    ArrayList<String> mylist_city_id = new ArrayList<String>();
    ArrayList<String> mylist_city = new ArrayList<String>();
    ArrayList<String> mylist_zipcode = new ArrayList<String>();
    ArrayList<String> mylist_zipcodeid = new ArrayList<String>();
    UsPostalFormatter addLineNumberFormatter_zip;
    CanadaPostalFormatter CanadaPostalFormatter;
    ArrayAdapter aa_state;
    Toolbar toolbar;
    /**
     * Form values captured when Save is tapped. getParams in getEditProfileResponse reads these
     * fields when Volley builds the request body, so they must be set before the request is
     * queued.
     */
    String strFirstName = "";
    String strLastName = "";
    String strPhone = "";
    String strEmail = "";
    String strAddress = "";
    String strStateId = "";
    String strCountyId = "";
    String strCityId = "";
    String strZipId = "";
    String strZIPCodeText="";
    EditText edtZipCode;
    String strUserId = "", strToken = "";
    /**
     * Empty until the search button is tapped, then "yes". A lookup response preselects the saved
     * profile location only while this is still empty.
     */
    String strSearch = "";
    /**
     * strCountryID drives the zip validation path, the label format of the lookup rows and the
     * iCountryID sent with both the lookup and the update. An empty value stops Save at the
     * country check.
     */
    String strCountry = "", strCountryID = "";



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    /**
     * Order matters here: text fields and the saved ids are filled before getCountryNameResponse
     * runs, because its chained zip lookup reads edtZipCode, strZipId and strCountryID.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // User id and API token come from the "IDvalue" preferences and default to "" when absent.
        // strToken is sent as the api_token header on every request.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", 0);
        strUserId = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", strUserId);
        strToken = sharedPreferences.getString("apitoken", "");


        myCountry_list = new ArrayList<>();
        myCountryid_list = new ArrayList<>();


        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        edtFirstName = view.findViewById(R.id.first_name_dialog);
        edtLastName = view.findViewById(R.id.last_name_dialog);
        edtPhone = view.findViewById(R.id.phone_no_dialog);
        edtEmail = view.findViewById(R.id.email_dialog);
        edtAddress = view.findViewById(R.id.address_dialog);
        edtZipCode = view.findViewById(R.id.edtZipCode);
        btnSearch = view.findViewById(R.id.btnSearch);
        tvUsa = view.findViewById(R.id.txtUsa);
        tvCanada = view.findViewById(R.id.txtCanada);
        imgUsa = view.findViewById(R.id.imgUsa);
        imgCanada = view.findViewById(R.id.imgCanada);
        tv_locationTitle=view.findViewById(R.id.tv_locationTitle);
        layoutUsa=view.findViewById(R.id.layoutUsa);
        layoutCanada=view.findViewById(R.id.layoutCanada);
        txtZipCode=view.findViewById(R.id.txtZipCode);

        spinner_location = view.findViewById(R.id.spinner_location);


        SampleActivity.backInAllFragment=true;



        txtSave = view.findViewById(R.id.tv_save);
        tv_fnerror = view.findViewById(R.id.tv_fnerror);
        tv_lnerror = view.findViewById(R.id.tv_lnerror);
        tv_phn_error = view.findViewById(R.id.tv_phn_error);
        tv_email_error = view.findViewById(R.id.tv_email_error);
        tv_add_error = view.findViewById(R.id.tv_add_error);
        tv_state_error = view.findViewById(R.id.tv_state_error);
        tv_county_error = view.findViewById(R.id.tv_county_error);
        tv_city_error = view.findViewById(R.id.tv_city_error);
        tv_zip_error = view.findViewById(R.id.tv_zip_error);
        tv_error_Country = view.findViewById(R.id.tv_error_Country);
        tv_state_location=view.findViewById(R.id.tv_state_location);
        spinner_state = view.findViewById(R.id.spinner_state);
        spinner_county = view.findViewById(R.id.spinner_county);
        spinner_city = view.findViewById(R.id.spinner_city);
        spinner_zip = view.findViewById(R.id.spinner_zipcode);


        // All four spinners report to this fragment, but only spinner_location changes any state.
        spinner_state.setOnItemSelectedListener(this);
        spinner_county.setOnItemSelectedListener(this);
        spinner_city.setOnItemSelectedListener(this);
        spinner_zip.setOnItemSelectedListener(this);

        // The sliding navigation menu is locked while the soft keyboard is visible and unlocked
        // when it hides. In both cases any open menu is closed.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener()
        {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible)
            {
                if (isVisible)
                {
                    SampleActivity.slidingRootNav.setMenuLocked(true);
                    Log.d("keyboard", "keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();

                }
                else
                {
                    SampleActivity.slidingRootNav.setMenuLocked(false);
                    Log.d("keyboard", "keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
            }
        });



        // Pre-fill reads the first element of the shared profile list, so that list must hold at
        // least one entry when this view is created; get(0) throws otherwise.
        if (ProfileFragment.profiledataList.get(0).getsFirstName().equals(""))
        {
            edtFirstName.setText("");
        }
        else
        {
            edtFirstName.setText(ProfileFragment.profiledataList.get(0).getsFirstName());
        }

        if (ProfileFragment.profiledataList.get(0).getsLastName().equals(""))
        {
            edtLastName.setText("");
        }
        else
        {
            edtLastName.setText(ProfileFragment.profiledataList.get(0).getsLastName());
        }

        if (ProfileFragment.profiledataList.get(0).getsPhone().equals(""))
        {
            edtPhone.setText("");
        }
        else
        {
            edtPhone.setText(ProfileFragment.profiledataList.get(0).getsPhone());
        }

        if (ProfileFragment.profiledataList.get(0).getsEmailID().equals(""))
        {
            edtEmail.setText("");
        }
        else
        {
            edtEmail.setText(ProfileFragment.profiledataList.get(0).getsEmailID());
        }

        if (ProfileFragment.profiledataList.get(0).getsAddressline1().equals(""))
        {
            edtAddress.setText("");
        }
        else
        {
            edtAddress.setText(ProfileFragment.profiledataList.get(0).getsAddressline1());
            edtAddress.setText(ProfileFragment.profiledataList.get(0).getsAddressline1());
        }


        // With no saved zip, only the country list is loaded. With a saved zip, the saved ids are
        // copied first, so getCountryNameResponse finds strZipId non-empty and chains into the zip
        // lookup using the text just placed in edtZipCode.
        if (ProfileFragment.profiledataList.get(0).getsZipcode().equals(""))
        {
            getCountryNameResponse();
        }
        else
        {
            edtZipCode.setText(ProfileFragment.profiledataList.get(0).getsZipcode());

            strZipId=ProfileFragment.profiledataList.get(0).getiZipCodeID();
            strCityId=ProfileFragment.profiledataList.get(0).getiCityID();
            strCountyId=ProfileFragment.profiledataList.get(0).getiCountyID();
            strStateId=ProfileFragment.profiledataList.get(0).getiStateID();
            strCountryID=ProfileFragment.profiledataList.get(0).getiCountryID();

            getCountryNameResponse();
        }


        // The mask "(###) ###-####" is 14 characters long, e.g. "(555) 123-4567", which matches
        // the minimum length the Save check requires.
        UsPhoneNumberFormatter addLineNumberFormatter = new UsPhoneNumberFormatter(edtPhone,"(###) ###-####");
        edtPhone.addTextChangedListener(addLineNumberFormatter);


        spinner_location.setOnItemSelectedListener(this);

        // Switching to the first country swaps the zip formatter. The postal formatter is removed
        // before the 5-digit one is added, so only one watcher rewrites the text. The zip text and
        // spinner adapter are cleared because earlier rows belong to the other country; with no
        // adapter the spinner position is -1, so Save stops at the zip check until a new search.
        // This needs the country list loaded, since get(0) throws while it is empty.
        layoutUsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("HMtest","USA img click");
                addLineNumberFormatter_zip = new UsPostalFormatter(edtZipCode, "#####");
                edtZipCode.removeTextChangedListener(CanadaPostalFormatter);
                edtZipCode.addTextChangedListener(addLineNumberFormatter_zip);
                edtZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                imgUsa.setBackgroundResource(R.drawable.radio_selected);
                imgCanada.setBackgroundResource(R.drawable.radio_unselected);
                strCountry = myCountry_list.get(0);
                strCountryID = myCountryid_list.get(0);
                tv_locationTitle.setText("Location(City,County,State)");
                txtZipCode.setText("Zip Code");
                edtZipCode.setText("");
                spinner_location.setAdapter(null);



            }
        });

        // Mirror of the first-country handler, using the "### ###" formatter and text input. It
        // reads index 1, so at least two countries must have been loaded.
        layoutCanada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("HMtest","canada img click");
                CanadaPostalFormatter = new CanadaPostalFormatter(edtZipCode, "### ###");
                edtZipCode.removeTextChangedListener(addLineNumberFormatter_zip);
                edtZipCode.addTextChangedListener(CanadaPostalFormatter);
                edtZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
                imgCanada.setBackgroundResource(R.drawable.radio_selected);
                imgUsa.setBackgroundResource(R.drawable.radio_unselected);
                strCountry = myCountry_list.get(1);
                strCountryID = myCountryid_list.get(1);
                tv_locationTitle.setText("Location(City,Province)");
                txtZipCode.setText("Postal Code");
                edtZipCode.setText("");
                spinner_location.setAdapter(null);

            }
        });

        // Hides the keyboard, then validates the code for the selected country before calling
        // getLocationAddressresponse. The id "2" path checks isCanadaValid and caps input at 7
        // characters, e.g. "A1A 1A1". Any other id, including "", checks isUSAValid and caps input
        // at 5. An empty field fails both patterns, so the error shows and no request is sent.
        // strSearch is set first so the response does not reapply the saved selection.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSearch="yes";
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //here this is fragment and getAcivity() is used in fragment
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (strCountryID.equals("2")) {
                    if (isCanadaValid(edtZipCode.getText().toString())) {
                        tv_zip_error.setVisibility(View.GONE);
                        edtZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
                        edtZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                        if (edtZipCode.getText().toString().equals("")) {
                            tv_zip_error.setVisibility(View.VISIBLE);
                        } else {
                            tv_zip_error.setVisibility(View.GONE);
                            getLocationAddressresponse();
                        }
                    } else {
                        tv_zip_error.setVisibility(View.VISIBLE);

                    }
                } else {
                    edtZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    edtZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (isUSAValid(edtZipCode.getText().toString())) {
                        tv_zip_error.setVisibility(View.GONE);
                        if (edtZipCode.getText().toString().equals("")) {
                            tv_zip_error.setVisibility(View.VISIBLE);
                        } else {
                            tv_zip_error.setVisibility(View.GONE);
                            getLocationAddressresponse();
                        }
                    } else {
                        tv_zip_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Save reads the form, then takes every location id from the same selected spinner row.
        // The if/else chain stops at the first empty or invalid field, shows its error and hides
        // some earlier ones. getEditProfileResponse runs only when every check passes.
        txtSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                strFirstName = edtFirstName.getText().toString();
                strLastName = edtLastName.getText().toString();
                strPhone = edtPhone.getText().toString();
                strPhone.length();
                strEmail = edtEmail.getText().toString();
                strAddress = edtAddress.getText().toString();

                // getSelectedItemPosition returns -1 when the spinner has no adapter or no rows,
                // e.g. after a country switch. The zip id and text are then cleared, which later
                // stops the save at the zip check. Otherwise row n indexes mylist_zipcodeid,
                // because the id lists are built in the same order as the labels.
                Integer countPosition=spinner_location.getSelectedItemPosition();

                if (countPosition < 0) {
                    strZipId="";
                    strZIPCodeText="";
                } else {
                    strZIPCodeText=edtZipCode.getText().toString();
                    strZipId = mylist_zipcodeid.get(countPosition);
                }


                // State, county and city ids come from the same row of their parallel lists, since
                // each spinner row stands for one whole lookup record.
                Integer stateid = spinner_location.getSelectedItemPosition();
                if (stateid < 0) {
                    strStateId="";
                } else {
                    strStateId = mylist_stateid.get(stateid);
                }
                Integer countyid = spinner_location.getSelectedItemPosition();
                if (countyid < 0) {
                    strCountyId="";
                } else {
                    strCountyId = mylist_countyid.get(countyid);
                }
                Integer position1 = spinner_location.getSelectedItemPosition();
                if (position1 < 0) {
                    strCityId="";
                } else {
                    strCityId = mylist_city_id.get(position1);
                }


                tv_error_Country.setVisibility(View.GONE);
                if (strFirstName.equals("")) {
                    tv_fnerror.setVisibility(View.VISIBLE);
                } else if (strLastName.equals("")) {
                    tv_lnerror.setVisibility(View.VISIBLE);
                    tv_fnerror.setVisibility(View.GONE);
                } else if (strPhone.equals("")) {
                    tv_phn_error.setVisibility(View.VISIBLE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                } else if (strEmail.equals("")) {
                    tv_phn_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.VISIBLE);
                } else if (strAddress.equals("")) {
                    tv_add_error.setVisibility(View.VISIBLE);
                    tv_phn_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.GONE);
                } else if (strCountryID.equals("")) {
                    tv_add_error.setVisibility(View.GONE);
                    tv_phn_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.GONE);
                    // A missing country id is reported through tv_error_Country.
                    tv_error_Country.setVisibility(View.VISIBLE);

                } else if (strZIPCodeText.equals("")) {
                    tv_add_error.setVisibility(View.GONE);
                    tv_phn_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.GONE);
                    tv_county_error.setVisibility(View.GONE);

                    // The message names a zip code for id "1" and a postal code for id "2". No zip
                    // message is set for any other id.
                    if(strCountryID.equals("1")){
                        tv_zip_error.setVisibility(View.VISIBLE);
                        tv_zip_error.setText("Please select Zipcode");
                    }else if(strCountryID.equals("2")){
                        tv_zip_error.setVisibility(View.VISIBLE);
                        tv_zip_error.setText("Please select Postal Code");
                    }


                } else if (strStateId.equals("")) {
                    tv_add_error.setVisibility(View.GONE);
                    tv_phn_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.GONE);
                    tv_zip_error.setVisibility(View.GONE);
                    tv_state_location.setVisibility(View.VISIBLE);
                    tv_county_error.setVisibility(View.GONE);

                } else if (strCityId.equals("")) {
                    tv_add_error.setVisibility(View.GONE);
                    tv_phn_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.GONE);
                    tv_city_error.setVisibility(View.VISIBLE);
                    tv_county_error.setVisibility(View.GONE);
                    tv_state_location.setVisibility(View.GONE);
                    tv_zip_error.setVisibility(View.GONE);
                    tv_county_error.setVisibility(View.GONE);
                } else if (strPhone.length()<14){
                    tv_phn_error.setVisibility(View.VISIBLE);
                    tv_phn_error.setText("Please enter valid phone number");
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_county_error.setVisibility(View.GONE);
                } else {
                        tv_fnerror.setVisibility(View.GONE);
                        tv_lnerror.setVisibility(View.GONE);
                        tv_phn_error.setVisibility(View.GONE);
                        tv_email_error.setVisibility(View.GONE);
                        tv_add_error.setVisibility(View.GONE);
                        tv_zip_error.setVisibility(View.GONE);
                        tv_city_error.setVisibility(View.GONE);
                        tv_county_error.setVisibility(View.GONE);
                        tv_state_error.setVisibility(View.GONE);
                        tv_county_error.setVisibility(View.GONE);


                        getEditProfileResponse();

                }
            }
        });

        // Toolbar back uses the name of the top back stack entry as a fragment tag. If that
        // fragment implements BackPressedFragment, it handles the pop itself; otherwise the stack
        // is popped. The back stack must not be empty, since getBackStackEntryAt(-1) throws.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                Fragment fragment = getFragmentManager().findFragmentByTag(tag);
                if (fragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) fragment).onPopBackStack();
                } else {
                    fm.popBackStack();
                }
            }
        });


    }


    /**
     * Only spinner_location rows above index 0 are copied. Row 0 and the other three spinners
     * leave the Selected_ fields unchanged. Rows index the parallel lists built by
     * getLocationAddressresponse.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        Log.d("onItemSelected", "insideonItemSelected");
        if (parent.getId() == R.id.spinner_location) {
            if (i > 0) {
                String stateid = mylist_stateid.get(i);
                Selected_stateid = "" + stateid;


                String countyid = mylist_countyid.get(i);
                Selected_countryid = "" + countyid;


                String strcity = mylist_city_id.get(i);
                Selected_city = "" + strcity;

            }
        }
    }

    /**
     * Posts the typed code and country id to user/zipcodematch, then rebuilds the parallel
     * location lists and the spinner adapter from the reply. It is called from the search button
     * and, for a saved zip, from getCountryNameResponse.
     */
    private void getLocationAddressresponse() {

        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        String api = SampleActivity.URLis + SampleActivity.version + "user/zipcodematch";
        // Volley delivers both listeners on the main thread, so they update views directly. This
        // method returns as soon as the request is queued.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    // The dialog is hidden before the detach check so it is not left showing after
                    // the fragment is gone. getActivity() is null once the fragment is detached,
                    // and the adapter below needs a context.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    if (getActivity() == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    String strStatus = jsonObject.getString("status");
                    String strMsg = jsonObject.getString("message");
                    // Fresh lists replace the old ones on every parsed reply, including failures,
                    // so rows from an earlier lookup never mix with new ids.
                    mylist_state = new ArrayList<String>();
                    mylist_stateid = new ArrayList<String>();
                    mylist_county = new ArrayList<String>();
                    mylist_countyid = new ArrayList<String>();
                    mylist_city_id = new ArrayList<String>();
                    mylist_city = new ArrayList<String>();
                    mylist_zipcode = new ArrayList<String>();
                    mylist_zipcodeid = new ArrayList<String>();

                    if (strStatus.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");


                        String scountyName = "";
                        String  scityName= "";
                        String sstateName = "";
                        String scounty = "";
                        String scity = "";
                        String sstate = "";
                        String iZipcode = "";

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject dataObj = jsonArray.getJSONObject(i);
                            scountyName = "";
                            scityName = "";
                            sstateName = "";
                            scounty = "";
                            scity = "";
                            sstate = "";
                            iZipcode = "";


                            // getString returns "null" for a JSON null value. A missing city,
                            // state, county or zip object therefore leaves that part as "", while
                            // the record still adds one row to each list, keeping the lists
                            // aligned.
                            if (!dataObj.getString("city").equals("null"))
                            {
                                JSONObject   strcityObj = dataObj.getJSONObject("city");
                                scity = strcityObj.getString("iCityID");
                                scityName = strcityObj.getString("sCityName");

                            }
                            if (!dataObj.getString("state").equals("null"))
                            {
                                JSONObject strStateObj = dataObj.getJSONObject("state");
                                 sstate = strStateObj.getString("iStateID");
                                 sstateName = strStateObj.getString("sStateName");
                            }
                            if (!dataObj.getString("county").equals("null"))
                            {
                                JSONObject strCounrtyObj = dataObj.getJSONObject("county");
                                 scounty = strCounrtyObj.getString("iCountyID");
                                 scountyName = strCounrtyObj.getString("sCountyName");
                            }
                            if (!dataObj.getString("zipCode").equals("null"))
                            {
                                JSONObject strZipObj = dataObj.getJSONObject("zipCode");
                                iZipcode = strZipObj.getString("iZipCodeID");
                                String strZipCode = strZipObj.getString("sZipcode");
                            }


                            // Labels follow the country. Id "1" gives "city,county,state", e.g.
                            // "CityA,CountyB,StateC"; any other id gives "city,state". The
                            // preselection below rebuilds a label in this same format to find the
                            // saved row.
                            if (strCountryID.equals("1")) {
                                mylist_county.add(scityName + "," + scountyName + "," + sstateName);
                            }
                            else
                            {
                                mylist_county.add(scityName + "," + sstateName);
                            }

                            mylist_countyid.add(scounty);
                            mylist_city.add(scityName);
                            mylist_city_id.add(scity);
                            mylist_state.add(sstateName);
                            mylist_stateid.add(sstate);
                            mylist_zipcodeid.add(iZipcode);

                            Log.d("Stateid", "" + sstate);
                            Log.d("Statename", "" + sstateName);



                        }

                        Log.d("List Data", mylist_county.toString());
                        aa_state = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, mylist_county);
                        aa_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_location.setAdapter(aa_state);
                        // Only a lookup made before any search tries to restore the saved
                        // location. The saved city, county and state names are joined the same way
                        // as the labels, and getPosition finds the matching row. After a search,
                        // the new list is shown without preselection and the spinner starts at its
                        // first row.
                        if (strSearch.equals(""))
                        {
                            if (aa_state.getPosition(ProfileFragment.profiledataList.get(0).getsZipcode()) != 0) {
                                if(strCountryID.equals("1")){
                                spinner_location.setSelection(aa_state.getPosition(ProfileFragment.profiledataList.get(0).getsCityName() + "," + ProfileFragment.profiledataList.get(0).getsCountyName() + "," + ProfileFragment.profiledataList.get(0).getsStateName()));
                                }else{
                                    spinner_location.setSelection(aa_state.getPosition(ProfileFragment.profiledataList.get(0).getsCityName() + "," + ProfileFragment.profiledataList.get(0).getsStateName()));
                                }

                            }
                            tv_zip_error.setVisibility(View.GONE);

                        }

                        else
                        {
                            aa_state = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, mylist_county);
                            aa_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_location.setAdapter(aa_state);
                            tv_zip_error.setVisibility(View.GONE);
                        }


                    }
                    else
                    {
                        // A failed status shows the server message under the zip field and gives
                        // the spinner an empty list, so Save sees position -1 and stops at the zip
                        // check.
                        tv_zip_error.setVisibility(View.VISIBLE);
                        tv_zip_error.setText(strMsg);
                        aa_state = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, mylist_county);
                        aa_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        aa_state.notifyDataSetChanged();
                        spinner_location.setAdapter(aa_state);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley sets networkResponse only when the server answered. A 403 with a body is
                // treated as an expired session: the activity task is finished and LoginActivity
                // is started. Any other status just hides the dialog, and no answer at all shows a
                // connection toast.
                NetworkResponse errorres = volleyError.networkResponse;
                if (errorres != null && errorres.data != null) {
                    if (errorres.statusCode == 403 && errorres != null) {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        if (volleyError.networkResponse.data != null) {
                            String errordata = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", errordata);
                            Toast.makeText(getContext(),"Session Expired",Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent iLoginActivity = new Intent(getActivity(), LoginActivity.class);
                            startActivity(iLoginActivity);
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

            // Form-encoded POST body. The zip text is read when Volley builds the request, so it
            // reflects the field at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("sZipCode", edtZipCode.getText().toString());
                params.put("iCountryID", strCountryID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Token read in onViewCreated; it is "" if none was stored.
                Map<String, String> params = new HashMap<>();
                params.put("api_token", strToken);
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the captured profile fields to myprofile/update. The server's message is shown in a
     * dialog whether the update succeeds or fails, and in both cases its Ok button pops this
     * fragment off the back stack.
     */
    private void getEditProfileResponse() {

        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        String api = SampleActivity.URLis + SampleActivity.version + "myprofile/update";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String strStatus = jsonObject.getString("status");
                    String strMsg = jsonObject.getString("message");


                    cShowProgress.hideProgress();
                    flagprogress = 0;

                    if (strStatus.equals("true")) {

                        // Success empties the shared profile list, so the stale first entry is
                        // dropped rather than reused.
                        ProfileFragment.profiledataList.clear();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(strMsg);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // popBackStackImmediate performs the pop synchronously inside the
                                // dialog callback.
                                getFragmentManager().popBackStackImmediate();


                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();


                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(strMsg);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                getFragmentManager().popBackStackImmediate();

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Same 403 handling as the lookup, but here any other HTTP status also shows the
                // connection toast.
                NetworkResponse errorres = volleyError.networkResponse;
                if (errorres != null && errorres.data != null) {
                    if (errorres.statusCode == 403 && errorres != null) {
                        if (volleyError.networkResponse.data != null) {
                            String errordata = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", errordata);
                            Toast.makeText(getContext(),"Session Expired",Toast.LENGTH_SHORT).show();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            getActivity().finishAffinity();

                            Intent iLoginActivity = new Intent(getActivity(), LoginActivity.class);
                            startActivity(iLoginActivity);
                        }

                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }


            }
        }) {

            // The ids come from the spinner row captured in Save, and sDeviceType comes from
            // SampleActivity. All values are read when Volley builds the body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("iUserID", strUserId);
                params.put("sEmailID", strEmail);
                params.put("sFirstName", strFirstName);
                params.put("sLastName", strLastName);
                params.put("sPhone", strPhone);
                params.put("sAddressline1", strAddress);
                params.put("iStateID", strStateId);
                params.put("iCountyID", strCountyId);
                params.put("iCityID", strCityId);
                params.put("iZipCodeID", strZipId);
                params.put("iCountryID", strCountryID);
                params.put("sDeviceType", SampleActivity.sDeviceType);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("api_token", strToken);
                return params;
            }
        };
        requestQueue.add(stringRequest);


    }


    /**
     * Loads the country list from location/getcountry without showing a progress dialog. The first
     * two entries are bound to the two radio rows, and the saved country id selects one and sets
     * up its formatter and labels. A saved zip id then starts getLocationAddressresponse, which
     * depends on the strCountryID set here.
     */
    public void getCountryNameResponse() {

        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        String api = SampleActivity.URLis + SampleActivity.version + "location/getcountry";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String strStatus = jsonObject.getString("status");

                    // Cleared before parsing so a repeat call does not append duplicates. Indexes
                    // 0 and 1 must stay aligned with the two radio rows.
                    myCountry_list.clear();
                    myCountryid_list.clear();

                    if (strStatus.equals("true")) {


                        // A JSON null data field arrives from getString as the string "null" and
                        // skips parsing. A non-array value makes getJSONArray throw JSONException,
                        // which the catch logs.
                        if (!jsonObject.getString("data").equals(null) && !jsonObject.getString("data").equals("null")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");


                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject dataObj = jsonArray.getJSONObject(i);
                                String countryname = dataObj.getString("sCountryName");
                                String countryid = dataObj.getString("iCountryID");
                                myCountry_list.add(countryname);
                                myCountryid_list.add(countryid);

                            }
                            // The reply must list at least two countries. Otherwise get(1) throws
                            // IndexOutOfBoundsException, which the JSONException catch does not
                            // handle.
                            tvUsa.setText(myCountry_list.get(0));
                            tvCanada.setText(myCountry_list.get(1));

                            // A saved country id that matches neither of the first two entries
                            // leaves strCountryID as copied in onViewCreated and changes neither
                            // radio image.
                            if (!ProfileFragment.profiledataList.get(0).getiCountryID().equals("")) {
                                if (ProfileFragment.profiledataList.get(0).getiCountryID().equals(myCountryid_list.get(0))) {
                                    imgUsa.setBackgroundResource(R.drawable.radio_selected);
                                    imgCanada.setBackgroundResource(R.drawable.radio_unselected);
                                    strCountry = myCountry_list.get(0);
                                    strCountryID = myCountryid_list.get(0);

                                    edtZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    addLineNumberFormatter_zip = new UsPostalFormatter(edtZipCode, "#####");
                                    edtZipCode.removeTextChangedListener(CanadaPostalFormatter);
                                    edtZipCode.addTextChangedListener(addLineNumberFormatter_zip);

                                    tv_locationTitle.setText("Location(City,County,State)");
                                    txtZipCode.setText("Zip Code");

                                } else if (ProfileFragment.profiledataList.get(0).getiCountryID().equals(myCountryid_list.get(1))) {

                                    imgCanada.setBackgroundResource(R.drawable.radio_selected);
                                    imgUsa.setBackgroundResource(R.drawable.radio_unselected);
                                    strCountry = myCountry_list.get(1);
                                    strCountryID = myCountryid_list.get(1);
                                    tv_locationTitle.setText("Location(City,Province)");
                                    txtZipCode.setText("Postal Code");

                                    edtZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
                                    CanadaPostalFormatter = new CanadaPostalFormatter(edtZipCode, "### ###");
                                    edtZipCode.removeTextChangedListener(addLineNumberFormatter_zip);
                                    edtZipCode.addTextChangedListener(CanadaPostalFormatter);



                                }
                                // Only a saved zip id triggers the lookup, and only after
                                // strCountryID is set, so the request and the label format use the
                                // chosen country. strSearch is still "" unless search was tapped,
                                // so the response restores the saved row.
                                if(!strZipId.equals("")){
                                    getLocationAddressresponse();
                                }

                            }

                        } else {
                            myCountry_list.size();
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A 403 here only opens LoginActivity. Unlike the other two requests, it does not
                // finish the task or show a toast, and other HTTP statuses are ignored.
                NetworkResponse errorres = volleyError.networkResponse;
                if (errorres != null && errorres.data != null) {
                    if (errorres.statusCode == 403 && errorres != null) {
                        if (volleyError.networkResponse.data != null) {
                            String errordata = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", errordata);

                            Intent iLoginActivity = new Intent(getActivity(), LoginActivity.class);
                            startActivity(iLoginActivity);
                        }

                    }

                } else {

                    // When the server gave no reply, the progress flag is reset after 500 ms while
                    // the connection toast is shown at once.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // no progress dialog may have been shown before this request
                            if (cShowProgress != null) {
                                cShowProgress.hideProgress();
                            }
                            flagprogress = 0;


                        }
                    }, 500);


                    Toast.makeText(getActivity(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }


            }
        });
        requestQueue.add(stringRequest);


    }


    /**
     * Case-insensitive match of a six-character code in letter-digit-letter, digit-letter-digit
     * order, with any number of spaces between the halves, including none. The first letter must
     * come from the listed set. "A1A 1A1", "a1a1a1" and "A1A  1A1" match; "D1A 1A1" does not,
     * because D is not listed.
     */
    public boolean isCanadaValid(String postcode){
        String pattern = "^[ABCEGHJKLMNPRSTVXY]{1}\\d{1}[A-Z]{1} *\\d{1}[A-Z]{1}\\d{1}$";
        Pattern patternObj = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcherObj = patternObj.matcher(postcode);
        return matcherObj.matches();
    }


    /**
     * The first alternative accepts five digits with an optional hyphen and four more digits, e.g.
     * "12345" or "12345-6789". "1234", "123456" and "" fail it.
     */
    public boolean isUSAValid(String sZipCode) {
        String pattern = "(^\\d{5}(-\\d{4})?$)|(^[ABCEGHJKLMNPRSTVXY]{1}\\d{1}[A-Z]{1} *\\d{1}[A-Z]{1}\\d{1}$)\n";
        Pattern compile = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compile.matcher(sZipCode);
        return matcher.matches();
    }
}
