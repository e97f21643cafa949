/*
 * Lets the user pick a kit type from a spinner filled by a server request, then posts that kit id
 * with the pin ids held in MyPin_Numbers.arrSelectedPin. onViewCreated reads the user id and api
 * token from the "IDvalue" preferences, requests the kit list, and wires the toolbar back button
 * and Save. Save checks the spinner position, then addpinTypeResponse shows a progress dialog
 * guarded by flagprogress and sends the form. On success the container is replaced with
 * MyPin_Numbers, and on failure the server message is shown in a dialog. Both requests treat a 403
 * as an expired session and switch to LoginActivity.
 */
package com.ralmevia.userapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class add_PinType extends Fragment {
    Toolbar toolbar;
    Spinner spinner_pinType;
    TextView tv_Save,tv_pintype_error;
    private ArrayAdapter aa_PinKit;
    private String get_token, getuser_id;
    /**
     * Set to 1 when the progress dialog is shown and back to 0 on each path that hides it, so a
     * repeated Save tap reuses the open dialog instead of creating another.
     */
    public int flagprogress = 0;       //0--main screen 1--progresss
    private CShowProgress cShowProgress;
    /**
     * Kept parallel with mylist_KitId, so index i of the names is the label for index i of the
     * ids; index 0 holds the "Please choose" placeholder.
     */
    ArrayList<String> mylist_KitName = new ArrayList<String>();
    ArrayList<String> mylist_KitId = new ArrayList<String>();
    /**
     * Filled by the Save handler and read later by getParams when Volley builds the request body.
     */
    String strPinKid="";

    public static add_PinType createFornew() {
        return new add_PinType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_add_pin_type, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both values fall back to an empty string when nothing is stored; the token is sent as
        // the api_token header.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue",Context.MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = sharedPreferences.getString("apitoken", "");

        SampleActivity.backInAllFragment = true;

        BottomNavigationView navigationView = view.findViewById(R.id.navigation);
        toolbar = view.findViewById(R.id.pin_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        tv_pintype_error = view.findViewById(R.id.tv_pintype_error);

        spinner_pinType = view.findViewById(R.id.spinner_pin);
        tv_Save = view.findViewById(R.id.tv_Save);
        //pin type api check
        getPinTypeResponse();

        // Locks the sliding menu while the soft keyboard is visible and unlocks it when hidden;
        // the menu is closed in both cases.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if (isVisible) {
                    //call when keyboard is open
                    SampleActivity.slidingRootNav.setMenuLocked(true);                    Log.d("keyboard", "keyboard visible: " + isVisible);

                    SampleActivity.slidingRootNav.closeMenu();
                } else {
                    //call when keyboard is hide
                    SampleActivity.slidingRootNav.setMenuLocked(false);                    Log.d("keyboard", "keyboard visible: " + isVisible);

                    SampleActivity.slidingRootNav.closeMenu();
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fm = getFragmentManager();
                int count = fm.getBackStackEntryCount();
                // The name of the top back stack entry is used as a fragment tag to find the
                // fragment currently shown.
                String tag_fragment = fm.getBackStackEntryAt(count - 1).getName();
                Fragment f = getFragmentManager().findFragmentByTag(tag_fragment);
                // A fragment implementing BackPressedFragment handles its own pop; any other
                // fragment is popped directly from the back stack.
                if (f instanceof BackPressedFragment) {
                    ((BackPressedFragment) f).onPopBackStack();
                } else {
                    fm.popBackStack();
                }

            }
        });

        //Save

        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Integer n = spinner_pinType.getSelectedItemPosition();
                // Position 0 is the placeholder and -1 means no selection (for example before the
                // list has loaded), so both give an empty id. Choosing position 2 takes
                // mylist_KitId.get(2), the second kit returned by the server.
                if(n<=0)
                {
                    strPinKid = "";
                }
                else {
                    strPinKid = mylist_KitId.get(n);
                }
                // An empty id only reveals the error text; no request is sent.
                if (strPinKid.equals("")) {
                    tv_pintype_error.setVisibility(View.VISIBLE);
                }
                else {
                    addpinTypeResponse();
                }

            }
        });
    }

    private void showFragmentnew(Fragment fragment)
    {
        // The transaction is not added to the back stack, so Back does not return to this screen.
        getFragmentManager().beginTransaction().replace(R.id.container,fragment).commit();
    }


    private void getPinTypeResponse() {


        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        String url_address = SampleActivity.URLis + SampleActivity.version + "user/getpintype";
        // The request overrides neither getParams nor getHeaders, so it is posted without a body
        // or api_token header.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_address,
                new com.android.volley.Response.Listener<String>() {

                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response);
                            String ids = obj.getString("status");

                            // Any status other than the string "true" leaves the spinner without
                            // an adapter.
                            if (ids.equals("true")) {
                                JSONArray jsonArrayCity = obj.getJSONArray("data");

                                // The placeholder at index 0 keeps spinner positions equal to list
                                // indices; with two kits returned, each list holds three entries
                                // and position 1 maps to the first kit.
                                mylist_KitName.add("Please choose");
                                mylist_KitId.add("0");
                                for (int i = 0; i < jsonArrayCity.length(); i++) {
                                    JSONObject jsonArr_Stype = jsonArrayCity.getJSONObject(i);
                                    String strKitId = jsonArr_Stype.getString("iKitID");
                                    String strKitName = jsonArr_Stype.getString("sTypeOfKit");

                                    mylist_KitName.add(strKitName);
                                    mylist_KitId.add(strKitId);
                                    Log.d("KitId", "" + strKitId);
                                    Log.d("KitName", "" + strKitName);
                                }
                                aa_PinKit = new ArrayAdapter<>(spinner_pinType.getContext(), android.R.layout.simple_spinner_item, mylist_KitName);
                                aa_PinKit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                aa_PinKit.notifyDataSetChanged();

                                spinner_pinType.setAdapter(aa_PinKit);

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // No response or no body is reported as a connectivity problem or timeout.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                } else if (error.networkResponse.statusCode == 403) {
                    if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                        String responsebody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        Log.e("Network Response again", responsebody);
                        Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                        // finishAffinity closes this activity and those below it in the task
                        // before the login screen is started.
                        getActivity().finishAffinity();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }) {


        };

        requestQueue.add(stringRequest);

    }

    private void addpinTypeResponse() {
        // Only shows the dialog when none is showing.
        if (flagprogress == 0) {

            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress =1;
        }
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        String url_address = SampleActivity.URLis + SampleActivity.version + "myprofile/addpintype";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_address,
                new com.android.volley.Response.Listener<String>() {

                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response);
                            String ids = obj.getString("status");
                            String strMesg = obj.getString("message");
                            Log.d("checkitpin",""+ids);
                            Log.d("mesgpin",""+strMesg);
                            // Hidden before branching so both the success and failure outcomes
                            // dismiss the dialog.
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            if (ids.equals("true")) {

                               MyPin_Numbers myPin_numbers = MyPin_Numbers.createFornew();
                                showFragmentnew(myPin_numbers);
                            } else {

                                // A failure reply must carry data.error_ids; if either is missing,
                                // a JSONException goes to the catch below and no dialog appears.
                                // The ids are collected and logged, but only the message is shown.
                                JSONObject jsonObjecterror_id = obj.getJSONObject("data");
                                JSONArray jsonArraycheck_ids = jsonObjecterror_id.getJSONArray("error_ids");

                                ArrayList<Integer> strAry_itemSelected = new ArrayList<Integer>();
                                for (int j = 0; j < jsonArraycheck_ids.length(); j++) {
                                    int check_ids = jsonArraycheck_ids.getInt(j);
                                    strAry_itemSelected.add(check_ids);
                                    Log.e("json", j + "=" + check_ids);
                                }

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(strMesg);
                                // The Ok button only dismisses the dialog.
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            // Hides the dialog only if it is still showing, which happens when
                            // reading "status" or "message" fails before the dialog is hidden
                            // above.
                            if (flagprogress != 0) {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Mirrors the kit-list handler but also releases the progress dialog on each
                // branch.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                } else if (error.networkResponse.statusCode == 403) {
                    if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                        String responsebody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        Log.e("Network Response again", responsebody);
                        Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        // The progress dialog is hidden before the activities are finished and the
                        // login screen is opened.
                        getActivity().finishAffinity();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // any other server error still has to release the progress dialog
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }
            }
        }) {


            // Builds iUserID, one iPinID[i] per entry of MyPin_Numbers.arrSelectedPin in list
            // order, and iKitID; an empty pin list sends only the user and kit fields.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);

                for(int i= 0;i<MyPin_Numbers.arrSelectedPin.size();i++)
                {
                    params.put("iPinID["+i+"]", MyPin_Numbers.arrSelectedPin.get(i));
                }

                params.put("iKitID", strPinKid);
                // The TreeMap orders keys as strings: with two pins the order is iKitID,
                // iPinID[0], iPinID[1], iUserID, and with eleven pins iPinID[10] comes before
                // iPinID[2] because '1' sorts before '2'.
                Map<String, String> sortedMap = new TreeMap<String, String>(params);
                return sortedMap;
            }

            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the token read from preferences, or an empty string if none was stored.
                headers.put("api_token", get_token);
                return headers;
            }
        };

        // Volley runs the request in the background and calls the listeners above with its result.
        requestQueue.add(stringRequest);

    }

}
