/*
 * A screen where the signed-in user registers a PIN against a kit type. In onViewCreated it reads
 * the user id and API token from the "IDvalue" preferences, requests the kit types to fill the
 * spinner, and wires the mic (speech input), barcode (scanner activity), back arrow and save
 * controls. Save checks that a kit is chosen and a PIN is entered, then posts both with the user
 * id and device type, sending the token as a header. Success shows the server message and then
 * pops the fragment; failure shows the message under the PIN field. A 403 from either request ends
 * the task and opens the login screen.
 */
package com.ralmevia.userapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.ralmevia.userapp.BarcodeActivity;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Pin_Number extends Fragment {

    /**
     * Both values are read once in onViewCreated and default to an empty string when the key is
     * missing; the user id goes into the add-PIN body and the token into its "api_token" header.
     */
    private String getuser_id, get_token;
    private CShowProgress cShowProgress;
    Toolbar toolbar;
    Spinner spinner_pinType;
    /**
     * Created only after the kit-type response succeeds, so the spinner has no adapter until then.
     */
    private ArrayAdapter aa_PinKit;
    /**
     * Public and static, so the field points at the view of the most recently created instance and
     * can be reached from outside this fragment; the speech result writes into it here.
     */
    public static EditText edtPin;
    private ImageView barcode, mic;
    /**
     * Matched in onActivityResult to pick out the speech recognizer's result.
     */
    private final int REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN = 102;
    TextView tv_pintype_error, tv_pin_error, tv_Save;
    /**
     * 0 means no progress view is open; addpinfinal sets it to 1 so repeated saves do not open a
     * second one, and every hide path sets it back to 0.
     */
    public int flagprogress = 0;
    /**
     * checkPermission reads the isFirst field, not the askPermissions parameter of the same name;
     * the shown code never changes the field from true. isRationale becomes true when a missing
     * permission should get no rationale.
     */
    public Boolean isFirst = true, isRationale = true;
    /**
     * Parallel lists: index i of the names matches index i of the ids, and index 0 holds the
     * "Please choose" / "0" placeholder once the kit types have loaded.
     */
    ArrayList<String> mylist_KitName = new ArrayList<>();
    ArrayList<String> mylist_KitId = new ArrayList<>();
    /**
     * Set by the save handler and read in getParams, which Volley calls when it builds the request
     * body.
     */
    String strPinKid = "";
    String strPinId = "";

    public Add_Pin_Number() {
    }

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static Add_Pin_Number createFornew() {
        Add_Pin_Number fragment = new Add_Pin_Number();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; all lookups and listeners are set up in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_add_pin_number, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Mode 0 is private mode.
        SharedPreferences user_details=getActivity().getSharedPreferences("IDvalue",0);
        getuser_id=user_details.getString("user_id","");
        Log.d("user_id_roomfrag",getuser_id);
        get_token = user_details.getString("apitoken","");

        BottomNavigationView navigation = view.findViewById(R.id.navigation);
        toolbar = view.findViewById(R.id.pin_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        SampleActivity.backInAllFragment=true;

        tv_pintype_error = view.findViewById(R.id.tv_pintype_error);
        tv_pin_error = view.findViewById(R.id.tv_pin_error);
        tv_Save = view.findViewById(R.id.tv_Save);
        spinner_pinType = view.findViewById(R.id.spinner_pin);
        edtPin = view.findViewById(R.id.pin_num);
        barcode = view.findViewById(R.id.barcode);
        mic = view.findViewById(R.id.mic);

        // Makes sure the side menu is closed when this screen appears.
        SampleActivity.slidingRootNav.closeMenu();

        // While the soft keyboard is visible the sliding menu is locked so it cannot be opened
        // over the input; when the keyboard hides, the lock is released. Both branches close the
        // menu.
        KeyboardUtils.addKeyboardToggleListener(getActivity(),new KeyboardUtils.SoftKeyboardToggleListener(){
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if(isVisible){
                    SampleActivity.slidingRootNav.setMenuLocked(true);
                    Log.d("keyboard", "keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }else{
                    SampleActivity.slidingRootNav.setMenuLocked(false);
                    Log.d("keyboard", "keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
            }
        });
        // Starts the kit-type request before the listeners are set; the spinner stays empty until
        // its response arrives.
        getPinTypeResponse();
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput_again_again();
            }
        });
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and up the runtime permissions are requested first, but the scanner
                // activity starts right away without waiting for the grant result. Both branches
                // pass the "From" extra "3".
                if (Build.VERSION.SDK_INT >= 23) {
                    new SampleActivity();
                    askPermissions(true);
                    Intent intent = new Intent(getContext(), BarcodeActivity.class);
                    intent.putExtra("From", "3");
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getContext(), BarcodeActivity.class);
                    intent.putExtra("From", "3");
                    startActivity(intent);
                }
            }
        });
        // Reads the name of the top back-stack entry, looks up the fragment with that tag, and
        // lets it handle the pop itself if it implements BackPressedFragment; otherwise it does a
        // plain pop.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                String fragmentTag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                Fragment currentFragment = getFragmentManager().findFragmentByTag(fragmentTag);
                if (currentFragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) currentFragment).onPopBackStack();
                } else {
                    fm.popBackStack();
                }
            }
        });
        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, and -1 means nothing is selected, so any position
                // of 0 or less means no kit. For example, with ids ["0","5","9"], choosing
                // position 2 gives kit id "9". The kit error is checked before the PIN error, so
                // only one shows at a time.
                strPinId = edtPin.getText().toString();
                Integer strPinType = spinner_pinType.getSelectedItemPosition();
                if (strPinType <= 0) {
                    strPinKid = "";
                } else {
                    strPinKid = mylist_KitId.get(strPinType);
                }
                if (strPinKid.equals("")) {
                    tv_pintype_error.setVisibility(View.VISIBLE);
                } else if (strPinId.equals("")) {
                    tv_pintype_error.setVisibility(View.GONE);
                    tv_pin_error.setVisibility(View.VISIBLE);
                } else {
                    addpinfinal();
                }
            }
        });
    }

    /**
     * Adds a permission to the list when it is not granted. It returns false only when isFirst is
     * false and no rationale should be shown, setting isRationale. Below API 23, and whenever the
     * permission is granted, it returns true.
     */
    private boolean checkPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!isFirst) {
                    if (!ActivityCompat
                            .shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        isRationale = true;
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Resets isRationale, checks storage write, storage read and camera, and adds a readable name
     * to SampleActivity.permissionsRequired for each check that returns false. If anything is
     * missing and none was flagged, it requests the missing ones with code 11. If one was flagged,
     * a dialog points the user to the settings page. When all are granted, neither branch runs.
     */
    public void askPermissions(boolean isFirst) {
        isRationale = false;
        List<String> permissionsList = new ArrayList<>();
        if (!checkPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            SampleActivity.permissionsRequired.add("Write External Storage");
        if (!checkPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            SampleActivity.permissionsRequired.add("Read External Storage");
        if (!checkPermission(permissionsList, Manifest.permission.CAMERA))
            SampleActivity.permissionsRequired.add("Camera");

        if (permissionsList.size()>0 && !isRationale) {
            int allPermissionRequired = SampleActivity.permissionsRequired.size();
            if (isFirst && Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions(getActivity(), permissionsList.toArray(new String[permissionsList.size()]), 11);
            }
        } else if (isRationale && isFirst) {
            new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Dialog_Alert)
                    .setTitle("Permission Alert")
                    .setMessage("You need to grant permissions manually. Go to permission and grant all permissions.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Opens this app's details page in system settings, identified by a
                            // "package:" URI built from the package name.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 123);
                        }
                    })
                    .show();
        }
    }

    /**
     * Launches the system speech recognizer in free-form mode with the device's default locale.
     */
    private void promptSpeechInput_again_again() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN: {
                // Only a successful result with data is used; the first recognized phrase replaces
                // any text already in the PIN field.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    edtPin.setText(result.get(0));
                }
                break;
            }
        }
    }

    /**
     *  Third - Final PIN add
     */
    private void addpinfinal() {
        // Opens the progress view only when none is open, so a second save while one request is
        // pending does not stack progress views.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        // Re-read here so the request sends the field's current text.
        strPinId = edtPin.getText().toString();
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        // The endpoint is the SampleActivity base URL, then its version segment, then the path.
        String URL_User = SampleActivity.URLis + SampleActivity.version + "myprofile/addpin";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_User, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The progress hide is posted before the response is parsed. A malformed
                    // response or "data" object throws, but the progress view still closes.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);
                    JSONObject obj = new JSONObject(response);
                    String strResponse = obj.getString("status");
                    String strMessage = obj.getString("message");
                    Log.d("checkitpin", "" + strResponse);
                    Log.d("mesgpin", "" + strMessage);
                    // "status" is compared as a string, so the request counts as a success only
                    // when it reads exactly "true". On success "data" must be a JSON object, or
                    // getJSONObject throws and no dialog is shown.
                    if (strResponse.equals("true")) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getActivity());
                        builder1.setMessage(strMessage);
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Confirming the dialog pops this fragment at once,
                                        // returning to the previous screen.
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                });
                        android.app.AlertDialog alert11 = builder1.create();
                        alert11.show();
                    } else {
                        // The server's message replaces the PIN field's default error text.
                        tv_pin_error.setVisibility(View.VISIBLE);
                        tv_pin_error.setText(strMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Three cases: a 403 with a body means the session expired; any other status with
                // a body only hides the progress view at once, with no message; no response at all
                // (no connection or a timeout) hides it after a delay and shows a toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == 403) {
                        if (response != null && error.networkResponse.data != null) {
                            String res = new String(error.networkResponse.data,
                                    StandardCharsets.UTF_8);
                            Log.e("Network Response again", res);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);
                            // finishAffinity closes this activity and the ones below it in the
                            // task before the login activity starts.
                            getActivity().finishAffinity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Volley sends these as form fields in the POST body; an empty strPinKid is never
            // sent, because the save handler rejects it first.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("iUserID", getuser_id);
                params.put("sPin", strPinId);
                params.put("iKitID", strPinKid);
                params.put("sDeviceType", SampleActivity.sDeviceType);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("api_token", get_token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * First - Get Pin Kit
     */
    private void getPinTypeResponse() {
        // Fills the two parallel kit lists and the spinner from the server. This request has no
        // parameters or token header, and it shows no progress view.
        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        String URL_User = SampleActivity.URLis + SampleActivity.version + "user/getpintype";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_User, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String strResponse;
                try {
                    JSONObject obj = new JSONObject(response);
                    strResponse = obj.getString("status");
                    if (strResponse.equals("true")) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // The placeholder goes in first, so server kits start at index 1. For
                        // example, data [{"iKitID":"5","sTypeOfKit":"A"}] gives names ["Please
                        // choose","A"] and ids ["0","5"], and choosing position 1 yields "5".
                        mylist_KitName.add("Please choose");
                        mylist_KitId.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String strKitID = jsonObject1.getString("iKitID");
                            String strKitName = jsonObject1.getString("sTypeOfKit");
                            mylist_KitName.add(strKitName);
                            mylist_KitId.add(strKitID);
                            Log.d("KitId", "" + strKitID);
                            Log.d("KitName", "" + strKitName);
                        }
                        // The adapter wraps mylist_KitName and is attached only after both lists
                        // are filled, so spinner positions line up with mylist_KitId.
                        aa_PinKit = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, mylist_KitName);
                        aa_PinKit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        aa_PinKit.notifyDataSetChanged();
                        spinner_pinType.setAdapter(aa_PinKit);
                    }
                } catch (JSONException e) {
                    // A malformed response or a missing field leaves the spinner without an
                    // adapter, so save reports no kit chosen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 403 expires the session as in addpinfinal, but there is no progress view to
                // hide; other statuses that return a body are ignored, and a missing response
                // shows a connection toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == 403) {
                        if (response != null && error.networkResponse.data != null) {
                            String res = new String(error.networkResponse.data,
                                    StandardCharsets.UTF_8);
                            Log.e("Network Response again", res);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                } else
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(stringRequest);
    }
}
