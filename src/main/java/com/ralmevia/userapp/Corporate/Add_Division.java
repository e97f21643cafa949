/*
 * Provides a form screen that creates a new division or updates an existing one by posting the
 * form to the server. onViewCreated reads the mode from the "type" argument and the user id and
 * API token from the "IDvalue" shared preferences. In edit mode it prefills the fields from the
 * static divisionEditList, then wires the save button. Save passes the trimmed name and
 * description to AddDivisionResponse. That method picks the update or add endpoint by the same
 * mode, posts the fields with an api_token header, and shows the server's message; on success it
 * pops this screen off the back stack.
 */
package com.ralmevia.userapp.Corporate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Devisiondata;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_Division extends Fragment {

    Toolbar toolbar;
    private String get_token, getuser_id;
    /**
     * Shared with whichever screen opens this one; edit mode reads only element 0, so the list
     * must hold at least one entry before this fragment is shown with type "edit", otherwise
     * get(0) throws IndexOutOfBoundsException.
     */
    public static List<Devisiondata> divisionEditList = new ArrayList<>();

    TextView tv_title, tv_Save, tv_division_name_error;
    private CShowProgress cShowProgress;
    /**
     * 0 means no progress indicator is currently shown by this fragment; set to 1 when shown and
     * back to 0 on every path that hides it.
     */
    public int flagprogress = 0;

    EditText edtDivision_Name, edtDiscription;
    /**
     * Mode taken from the arguments: "edit" updates, "ReceiveEdit" leaves the fields as inflated,
     * and any other value adds.
     */
    String type;
    String strDiscription = "", strDivisionName = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add__division, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Requires an arguments bundle holding "type"; a missing bundle throws here, and a missing
        // key gives null, which makes the later type.equals calls throw NullPointerException.
        type = getArguments().getString("type");

        //getting user_id & api token from shared preference
        SharedPreferences pref = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        // Both values default to an empty string when nothing has been stored, and are sent as-is
        // with every request.
        getuser_id = pref.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = pref.getString("apitoken", "");

        //Removing the StrictMode thread policy restrictions
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll turns off StrictMode detection for this thread, so disk or network work on
            // the UI thread is no longer flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar1);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        tv_Save = (TextView) view.findViewById(R.id.tv_Save);
        edtDivision_Name = view.findViewById(R.id.edtDivision_Name);
        edtDiscription = view.findViewById(R.id.edr_Description);
        tv_division_name_error = view.findViewById(R.id.tv_division_name_error);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        SampleActivity.backInAllFragment = true;

        // While the soft keyboard is up the sliding menu is locked; when it hides the menu is
        // unlocked; both branches also close the menu.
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

        // Only "edit" prefills and retitles; "ReceiveEdit" keeps the layout's own title and empty
        // fields.
        if (type.equals("edit")) {
            tv_title.setText("Update Division");
            edtDivision_Name.setText(divisionEditList.get(0).getsDivisionName());
            edtDiscription.setText(divisionEditList.get(0).getsDivisiondescription());
        } else if (type.equals("ReceiveEdit")) {

        } else {
            tv_title.setText("Add Division");
        }

        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strDivisionName = edtDivision_Name.getText().toString().trim();
                strDiscription = edtDiscription.getText().toString().trim();

                // Both fields are required after trimming; if either is empty the click does
                // nothing and no error text is shown.
                if (!strDivisionName.equals("") && !strDiscription.equals("")) {
                    AddDivisionResponse();
                }
            }
        });

    }

    private void AddDivisionResponse() {

        // A second tap while a request is pending reuses the indicator already on screen but still
        // queues another request.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getActivity());
            flagprogress = 1;
        }

        RequestQueue MyRequestQueue = MyApplication.requestQueue(getActivity());
        String url = null;

        // Only "edit" selects the update endpoint, so "ReceiveEdit" posts to adddivision just like
        // add mode.
        if (type.equals("edit")) {
            url = SampleActivity.URLis + SampleActivity.version + "corporate/updatedivision";
        } else {
            url = SampleActivity.URLis + SampleActivity.version + "corporate/adddivision";
        }

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject responseObject = new JSONObject(response);
                    String strStatus = responseObject.getString("status");
                    String strMessage = responseObject.getString("message");

                    // The status is compared as text: a JSON boolean true is read by getString as
                    // "true", so both forms match. A status other than "true" or "false" hides
                    // nothing and shows nothing.
                    if (strStatus.equals("true")) {

                        // The indicator is hidden 500 ms later on the main looper, while the
                        // result dialog is already showing.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                        // If the fragment was detached before the reply, no dialog is shown; the
                        // delayed hide still runs.
                        if (getActivity() == null) return;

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
                    } else if (strStatus.equals("false")) {

                        // On failure the indicator is hidden immediately and the form stays open;
                        // the dialog's OK button only dismisses it, so the user can correct the
                        // fields and save again.
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        if (getActivity() == null) return;

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        builder.setMessage(strMessage);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        androidx.appcompat.app.AlertDialog alert = builder.create();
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

                // A null networkResponse means no HTTP reply, such as a timeout or no connection.
                // Only status 403 with a body is acted on; any other status produces no message.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 403:
                            if (networkResponse != null && networkResponse.data != null) {
                                String resultResponse = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", resultResponse);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                // A 403 is treated as an expired session: all activities in this
                                // task are finished and the login screen is started fresh.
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
                // Volley calls this while building the form-encoded body, so it reads the field
                // values captured at the last save tap. In edit mode the record id also comes from
                // element 0 of divisionEditList.
                Map<String, String> params = new HashMap<>();
                params.put("iUserID", getuser_id);
                params.put("sDivisionName", strDivisionName);
                params.put("sDivisiondescription", strDiscription);
                if (type.equals("edit")) {
                    params.put("iDivisionID", divisionEditList.get(0).getiDivisionID());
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

}
