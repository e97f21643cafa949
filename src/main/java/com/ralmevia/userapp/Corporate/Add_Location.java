/*
 * Provides a form screen that creates or updates a location and ties it to a division picked from
 * a spinner. onViewCreated reads the mode from the "type" argument and the credentials from shared
 * preferences, prefills from the static locationEditList in edit mode, and in both modes calls
 * getDivisionResponse. That method fills the spinner from the server, keeping mylist_DivisonName
 * and mylist_DivisonId index-aligned behind a "Please choose" placeholder at index 0. Save checks
 * that a real division is chosen and the name is not empty, then AddLocationResponse posts to the
 * add or update endpoint and shows the server's message. On success confirming the message pops
 * this screen.
 */
package com.ralmevia.userapp.Corporate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.Locationdata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Location extends Fragment {

    TextView tv_Save, tv_division_error, tv_location_error, tv_title;

    Toolbar toolbar;
    private CShowProgress cShowProgress;
    public int flagprogress = 0;

    Spinner spinner_pinType;

    private String getuser_id, get_token;

    /**
     * Filled by the opening screen; edit mode reads element 0 for the name, description, location
     * id and division name, so it must not be empty when type is "edit".
     */
    public static List<Locationdata> locationEditList = new ArrayList<>();

    /**
     * mylist_DivisonId and mylist_DivisonName are appended in lockstep, so spinner position i maps
     * to the id at index i.
     */
    ArrayList<String> mylist_DivisonId = new ArrayList<>();
    ArrayList<String> mylist_DivisonName = new ArrayList<>();
    ArrayList<String> mylist_DivDiscription = new ArrayList<>();

    EditText edt_LocationName, edt_Discription;
    /**
     * type defaults to "" but is overwritten from the arguments in onViewCreated.
     */
    String strLocationName = "", strDiscription = "", strDivisionId = "", type = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_location, container, false);
    }

    /**
     * Returns an instance with no arguments; the caller must still call setArguments with a "type"
     * entry, because onViewCreated reads it without a null check.
     */
    public static Add_Location createFornew() {
        Add_Location fr = new Add_Location();
        return fr;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A missing arguments bundle throws here, and a missing "type" key yields null, which
        // makes the equals calls below throw.
        type = getArguments().getString("type");

        //getting user_id & api token from shared preference
        SharedPreferences pref = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = pref.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = pref.getString("apitoken", "");

        BottomNavigationView bnb = (BottomNavigationView) view.findViewById(R.id.navigation);
        toolbar = (Toolbar) view.findViewById(R.id.pin_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        SampleActivity.backInAllFragment = true;

        tv_division_error = view.findViewById(R.id.tv_division_error);
        tv_location_error = view.findViewById(R.id.tv_location_error);
        tv_Save = (TextView) view.findViewById(R.id.tv_Save);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        spinner_pinType = (Spinner) view.findViewById(R.id.spinner_pin);

        edt_LocationName = view.findViewById(R.id.edt_LocationName);
        edt_Discription = view.findViewById(R.id.edt_Discription);

        // Both modes load the divisions; in edit mode the text fields are filled now, but the
        // spinner is selected only later, once the division list arrives.
        if (type.equals("edit")) {
            tv_title.setText("Update Location");
            edt_LocationName.setText(locationEditList.get(0).getsLocationName());
            edt_Discription.setText(locationEditList.get(0).getsDescription());
            getDivisionResponse();
        } else {
            tv_title.setText("Add Location");
            getDivisionResponse();
        }
        // Closes the sliding menu when this screen appears.
        SampleActivity.slidingRootNav.closeMenu();
        // Locks the sliding menu while the soft keyboard is visible and unlocks it when hidden;
        // both branches close the menu.
        KeyboardUtils.addKeyboardToggleListener(this.getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if (isVisible) {
                    SampleActivity.slidingRootNav.setMenuLocked(true);
                    Log.d("keyboard", "keyboard visible: " + isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                } else {
                    SampleActivity.slidingRootNav.setMenuLocked(false);
                    Log.d("keyboard", "keyboard visible: " + isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
            }
        });


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks up the top back stack entry's name and uses it as a fragment tag. If that
                // fragment implements BackPressedFragment it handles the pop itself; if no
                // fragment has that tag, or it does not implement the interface, a plain pop runs.
                // With an empty back stack the count is 0 and index -1 throws.
                FragmentManager fragmentManager = getFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                String fragmentTag = fragmentManager.getBackStackEntryAt(count - 1).getName();
                Fragment currentFragment = getFragmentManager().findFragmentByTag(fragmentTag);
                if (currentFragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) currentFragment).onPopBackStack();
                } else {
                    fragmentManager.popBackStack();
                }
            }
        });

        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the division form these values are not trimmed, so a name made only of
                // spaces passes the empty check.
                strLocationName = edt_LocationName.getText().toString();
                strDiscription = edt_Discription.getText().toString();
                // Position 0 is the placeholder and -1 means the spinner has no adapter or
                // selection; both count as no division. Example: picking the third entry gives
                // position 2 and mylist_DivisonId.get(2), the id of the second division returned
                // by the server.
                Integer position = spinner_pinType.getSelectedItemPosition();
                if (position <= 0) {
                    strDivisionId = "";
                } else {
                    strDivisionId = mylist_DivisonId.get(position);
                }
                // Only one error is reported per tap, division first; the description is optional.
                if (strDivisionId.equals("")) {
                    tv_division_error.setVisibility(View.VISIBLE);
                } else if (strLocationName.equals("")) {
                    tv_division_error.setVisibility(View.GONE);
                    tv_location_error.setVisibility(View.VISIBLE);
                } else {
                    AddLocationResponse();
                }
            }
        });

    }

    private void AddLocationResponse() {

        // A second tap while a request is pending queues another request but does not show a
        // second indicator.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getActivity());
            flagprogress = 1;
        }

        RequestQueue MyRequestQueue = MyApplication.requestQueue(getActivity());
        String url = null;

        // Only "edit" posts to updatelocation; every other mode adds.
        if (type.equals("edit")) {
            url = SampleActivity.URLis + SampleActivity.version + "corporate/updatelocation";
        } else {
            url = SampleActivity.URLis + SampleActivity.version + "corporate/addlocation";
        }

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject responseObject = new JSONObject(response);
                    String strStatus = responseObject.getString("status");
                    String strMessage = responseObject.getString("message");


                    // The indicator hide is scheduled before the status check, so it runs 500 ms
                    // later for every parsed reply, whatever its status.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);
                    if (getActivity() == null) return;

                    // Only a "true" status shows a dialog; "false" or any other value only hides
                    // the indicator, leaving the form open without a message.
                    if (strStatus.equals("true")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(strMessage);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the success dialog removes this form at once and
                                // returns to the previous screen.
                                getFragmentManager().popBackStackImmediate();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks "status" or "message".
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    if (getActivity() == null) return;
                    Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cShowProgress.hideProgress();
                flagprogress = 0;
                if (getActivity() == null) return;

                // A null networkResponse means no HTTP reply was received. Only 403 with a body is
                // handled: it finishes every activity in the task and opens the login screen.
                // Other statuses show nothing.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 403:
                            if (networkResponse != null && networkResponse.data != null) {
                                String resultResponse = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", resultResponse);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();

                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                    }
                } else {
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley sends the request. iDivisionID is the spinner-derived id
                // captured at the save tap, and edit mode adds the location id from element 0 of
                // locationEditList.
                Map<String, String> params = new HashMap<>();
                params.put("iUserID", getuser_id);
                params.put("sLocationName", strLocationName);
                params.put("sDescription", strDiscription);
                params.put("iDivisionID", strDivisionId);

                if (type.equals("edit")) {
                    params.put("iLocationID", locationEditList.get(0).getiLocationID());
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
        // The initial timeout is 0 ms, passed to Volley with its default retry count and backoff
        // multiplier.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Fetches this user's divisions for the spinner. No progress indicator is shown and no retry
     * policy is set, so Volley's default applies.
     */
    private void getDivisionResponse() {
        RequestQueue MyRequestQueue = MyApplication.requestQueue(getContext());
        String url = SampleActivity.URLis + SampleActivity.version + "corporate/getdivision";

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A detached fragment has no activity to build the adapter, so the reply
                        // is dropped.
                        if (getActivity() == null) return;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //getting the status from the response
                            String strStatus = jsonObject.getString("status");

                            // If the status is not "true" the spinner keeps no adapter, and a
                            // later save reads position -1 and shows the division error.
                            if (strStatus.equals("true")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // The lists are fields and are not cleared here, so each
                                // successful call appends another placeholder and another copy of
                                // the divisions to what the instance already holds.
                                mylist_DivisonName.add("Please choose");
                                mylist_DivisonId.add("0");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mJsonObject = jsonArray.getJSONObject(i);
                                    String strDivisionID = mJsonObject.getString("iDivisionID");
                                    String strDivisionName = mJsonObject.getString("sDivisionName");
                                    // The value is discarded, but getString still throws if the
                                    // key is absent. One entry without a description aborts the
                                    // loop, leaving the lists partly filled and the spinner
                                    // without an adapter.
                                    mJsonObject.getString("sDivisiondescription");

                                    mylist_DivisonName.add(strDivisionName);
                                    mylist_DivisonId.add(strDivisionID);
                                    Log.d ("KitId", "" + strDivisionID);
                                    Log.d ("KitName", "" + strDivisionName);
                                }

                                //creating adapter for spinner
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mylist_DivisonName);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                dataAdapter.notifyDataSetChanged();
                                //attaching data adapter to spinner
                                spinner_pinType.setAdapter(dataAdapter);

                                // getPosition returns the first index whose text equals the stored
                                // division name. Example: with names ["Please choose", "North",
                                // "South"] and a stored "South", the spinner moves to index 2. The
                                // placeholder at 0 is never selected this way.
                                if (type.equals("edit")) {
                                    if (locationEditList.size() > 0) {
                                        int spinnerPosition = dataAdapter.getPosition(locationEditList.get(0).getsDivisionName());
                                        if (spinnerPosition != 0) {
                                            spinner_pinType.setSelection(spinnerPosition);
                                        }
                                    }
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the save request there is no indicator to hide, so a detached
                        // fragment just returns.
                        if (getActivity() == null) return;

                        NetworkResponse networkResponse = error.networkResponse;
                        // A null networkResponse means no HTTP reply was received. Only 403 with a
                        // body is handled, as an expired session that restarts at the login
                        // screen; other statuses show nothing.
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                case 403:
                                    if (networkResponse != null && networkResponse.data != null) {
                                        String resultResponse = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                        Log.e("Network Response again", resultResponse);
                                        Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                        getActivity().finishAffinity();

                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                            }
                        } else {
                            Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The server is expected to return only this user's divisions; the user id is the
                // only parameter sent.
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
        MyRequestQueue.add(MyStringRequest);
    }

}
