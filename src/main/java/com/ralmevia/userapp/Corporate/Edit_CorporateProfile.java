/*
 * Lets a signed-in corporate user edit their profile and sends the changes to the server. On view
 * creation it reads the user id and API token from the "IDvalue" SharedPreferences and fills five
 * fields from the first entry of Corporate_profile.CorporatedataList. Tapping Save copies the
 * fields into the string members, checks them in a fixed order and, if all pass, queues a Volley
 * POST to corporate/updateprofile whose body and header are built from those members. The response
 * callbacks hide the shared progress dialog, reset flagprogress, and then show the server message,
 * show a toast or send the user to login.
 */
package com.ralmevia.userapp.Corporate;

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
import android.widget.EditText;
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
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.fragment.ProfileFragment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_CorporateProfile extends Fragment {

    EditText edtFirstName,edtLastName,edtPhone,edtEmail,edtAdminTitle;
    TextView txtSave;
    /**
     * Guards the progress dialog: 0 means this fragment is not showing it, 1 means it is. It is
     * set to 1 when the dialog is shown and set back to 0 on every response and error path.
     */
    public int flagprogress = 0;
    private CShowProgress cShowProgress;
    TextView tv_fnerror,tv_lnerror,tv_phn_error,tv_email_error,tv_AdminTitleerror;

    /**
     * These hold the values copied from the fields when Save is tapped. Volley reads them in
     * getParams when it builds the request body, so they must be set before the request is queued.
     */
    String strUserId = "", strToken = "",strFirstName = "", strLastName = "", strPhone = "",
            strEmail = "", strAdmintTitle = "";

    Toolbar toolbar;



    /**
     * Returns a plain new instance with no arguments bundle. All data comes from SharedPreferences
     * and static lists once the view exists.
     */
    public static Edit_CorporateProfile createFornew(){
        Edit_CorporateProfile edit_corporateProfile = new Edit_CorporateProfile();
        return edit_corporateProfile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_edit_corporate_profile, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        // Missing keys fall back to empty strings. Those empty strings are then sent as the user
        // id and the api_token header without any check.
        SharedPreferences preferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        strUserId = preferences.getString("user_id", "");
        Log.d("user_id_roomfrag", strUserId);
        strToken = preferences.getString("apitoken", "");

        edtFirstName = (EditText)v.findViewById(R.id.first_name_dialog);
        edtLastName = (EditText)v.findViewById(R.id.last_name_dialog);
        edtPhone = (EditText)v.findViewById(R.id.phone_no_dialog);
        edtEmail = (EditText)v.findViewById(R.id.email_dialog);
        edtAdminTitle = (EditText)v.findViewById(R.id.AdminTitle_dialog);
        toolbar = (Toolbar)v.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        SampleActivity.backInAllFragment = true;

        txtSave = (TextView)v.findViewById(R.id.tv_save);

        tv_fnerror=(TextView)v.findViewById(R.id.tv_fnerror);
        tv_lnerror=(TextView)v.findViewById(R.id.tv_lnerror);
        tv_phn_error=(TextView)v.findViewById(R.id.tv_phn_error);
        tv_email_error=(TextView)v.findViewById(R.id.tv_email_error);
        tv_AdminTitleerror=(TextView)v.findViewById(R.id.tv_AdminTitleerror);

        // While the soft keyboard is visible, the sliding menu is locked, and it is unlocked when
        // the keyboard hides. The menu is closed in both cases, so the drawer cannot be left open
        // over the form while the user types.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener()
        {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible)
            {
                if(isVisible)
                {
                    SampleActivity.slidingRootNav.setMenuLocked(true);
                    Log.d("keyboard","keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }else {
                    SampleActivity.slidingRootNav.setMenuLocked(false);
                    Log.d("keyboard","keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }

            }
        });

        // Reads index 0, so Corporate_profile.CorporatedataList must hold at least one entry
        // before this view is created, or get(0) throws. Each getter must return a non-null string
        // because equals is called on it. Both branches give the same field text for an empty
        // value.
        if (Corporate_profile.CorporatedataList.get(0).getsFirstName().equals("")){
            edtFirstName.setText("");
        }
        else {
            edtFirstName.setText(Corporate_profile.CorporatedataList.get(0).getsFirstName());
        }

        if (Corporate_profile.CorporatedataList.get(0).getsLastName().equals("")){
            edtLastName.setText("");
        }
        else {
            edtLastName.setText(Corporate_profile.CorporatedataList.get(0).getsLastName());
        }

        if (Corporate_profile.CorporatedataList.get(0).getsPhone().equals("")){
            edtPhone.setText("");
        }
        else {
            edtPhone.setText(Corporate_profile.CorporatedataList.get(0).getsPhone());
        }

        if (Corporate_profile.CorporatedataList.get(0).getsEmailID().equals("")){
            edtEmail.setText("");
        }
        else {
            edtEmail.setText(Corporate_profile.CorporatedataList.get(0).getsEmailID());
        }

        if (Corporate_profile.CorporatedataList.get(0).getsAdminTitle().equals("")){
            edtAdminTitle.setText("");
        }
        else {
            edtAdminTitle.setText(Corporate_profile.CorporatedataList.get(0).getsAdminTitle());
        }



        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are captured at click time, so a later edit to a field only reaches the
                // server after Save is tapped again.
                strFirstName = edtFirstName.getText().toString();
                strLastName = edtLastName.getText().toString();
                strPhone = edtPhone.getText().toString();
                int numchar = strPhone.length();
                strEmail = edtEmail.getText().toString();
                strAdmintTitle = edtAdminTitle.getText().toString();

                // Only the first empty field in the order first name, last name, phone, email,
                // admin title is reported. Its error is shown and the errors of the fields before
                // it are hidden, while errors of later fields are left as they were. For example,
                // a filled first name with an empty last name shows tv_lnerror and hides
                // tv_fnerror.
                if (strFirstName.equals(""))
                {
                    tv_fnerror.setVisibility(View.VISIBLE);
                }

                else if (strLastName.equals("")){

                    tv_lnerror.setVisibility(View.VISIBLE);
                    tv_fnerror.setVisibility(View.GONE);

                }

                else if (strPhone.equals("")){

                    tv_phn_error.setVisibility(View.VISIBLE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);

                }
                else if (strEmail.equals("")){
                    tv_phn_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.VISIBLE);
                }
                else if (strAdmintTitle.equals("")){
                    tv_AdminTitleerror.setVisibility(View.VISIBLE);

                    tv_phn_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.GONE);
                }


                else if (strPhone.length()<14){
                    tv_phn_error.setVisibility(View.VISIBLE);
                    tv_phn_error.setText("Please enter valid phone number");
                    tv_email_error.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_fnerror.setVisibility(View.GONE);
                    tv_AdminTitleerror.setVisibility(View.GONE);

                }
                else {

                    // All checks passed, so every error label is hidden before the request goes
                    // out.
                    tv_fnerror.setVisibility(View.GONE);
                    tv_lnerror.setVisibility(View.GONE);
                    tv_phn_error.setVisibility(View.GONE);
                    tv_email_error.setVisibility(View.GONE);
                    tv_AdminTitleerror.setVisibility(View.GONE);
                    getEditProfileResponse();
                }



            }
        });

        // Looks up the fragment at the top of the back stack by using the entry's name as a tag.
        // If that fragment implements BackPressedFragment, it handles the pop itself; otherwise a
        // plain pop is done. The back stack must be non-empty, because a count of 0 gives index
        // -1.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final FragmentManager fragmentManager = getFragmentManager();
                FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
                String tag = backEntry.getName();
                Fragment currentFragment = getFragmentManager().findFragmentByTag(tag);
                if (currentFragment instanceof BackPressedFragment) {
                    BackPressedFragment backPressedFragment = (BackPressedFragment) currentFragment;
                    backPressedFragment.onPopBackStack();

                } else {
                    fragmentManager.popBackStack();
                }
            }
        });

        }

    private void getEditProfileResponse() {

        // The dialog is created only when none is showing, so repeated Save taps while a request
        // is pending do not stack dialogs. Each tap still queues its own request.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // The full address is the base URL and API version from SampleActivity's static fields
        // followed by the endpoint path.
        String url = SampleActivity.URLis+SampleActivity.version+"corporate/updateprofile";
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Both "status" and "message" must be present, or the JSONException branch
                    // runs. Status is read as a string and compared with "true", so any other
                    // value, including "false", takes the failure branch.
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    String message = jsonObj.getString("message");
                    cShowProgress.hideProgress();
                    flagprogress = 0;

                    if (status.equals("true")) {

                        // Only a successful update clears the static list in ProfileFragment; a
                        // failure leaves it as it is.
                        ProfileFragment.profiledataList.clear();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage(message);
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Pressing OK returns to the previous screen at once.
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                    else {

                        cShowProgress.hideProgress();
                        flagprogress = 0;

                        // A failure shows the server's message in the same way as success. OK also
                        // pops back, so the user leaves the form either way.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage(message);
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                       getFragmentManager().popBackStackImmediate();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key hides the progress dialog and shows a
                    // toast. The form stays open with its input, so Save can be tapped again.
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // There are three outcomes. A 403 with a body means the session expired. Any other
                // status with a body only hides the progress dialog, with no message to the user.
                // No response data at all, as with a timeout or no connection, hides the dialog
                // and shows a toast.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 403 && networkResponse != null && error.networkResponse.data != null) {
                        String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        Log.e("Network Response again", jsonError);
                        //session expired: send the user back to login
                        Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        // finishAffinity closes this activity and those below it in the task
                        // before LoginActivity starts. Back from the login screen therefore cannot
                        // return into the app.
                        getActivity().finishAffinity();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);

                    }
                    else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                }
                else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the form as POST fields using the server's key names. The user id comes
                // from preferences, the five values come from the last Save tap, and the device
                // type comes from a static field on SampleActivity.
                Map<String, String > map = new HashMap<>();
                map.put("iUserID",strUserId);
                map.put("sEmailID",strEmail);

                map.put("sFirstName",strFirstName);
                map.put("sLastName",strLastName);
                map.put("sPhone",strPhone);
                map.put("sAdminTitle",strAdmintTitle);
                map.put("sDeviceType",SampleActivity.sDeviceType);

                return map;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // The token from preferences travels as the api_token header rather than in the
                // body. A rejected token is what leads to the 403 branch above.
                params.put("api_token", strToken);
                return params;
            }

        };

        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread. That is why they can touch dialogs and toasts directly.
        requestQueue.add(stringRequest1);
    }
}
