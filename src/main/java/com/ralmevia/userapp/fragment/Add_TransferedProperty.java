/*
 * Shows one property record as a transfer form and posts the transfer to the server together with
 * the recipient's email. onViewCreated reads the user id and API token from the "IDvalue"
 * preferences and fills the read-only fields from the first entry of the static TransferdataList.
 * When that entry has no kit type, getPinTypeResponse loads the kit types into a spinner. Tapping
 * Transfer runs getTransferBicycleResponse, which takes the kit id from the entry or from the
 * spinner, requires a non-empty email, posts the form and pops the back stack on success.
 */
package com.ralmevia.userapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.Glide;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.Propertydata;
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

public class Add_TransferedProperty extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Takes no arguments; the caller hands over the data by filling TransferdataList before the
     * fragment's view is created.
     */
    public static Add_TransferedProperty createFornew() {
        Add_TransferedProperty fragment = new Add_TransferedProperty();
        return fragment;
    }

    Toolbar toolbar;
    TextView txt_Title, txt_SerialNumber, txt_ModelName, txt_ApproxValue, txt_Transfer, txt_Pin, txt_PinNumber,tv_email_error;
    EditText edtEmail;
    ImageView img_Transfer;
    Spinner Transfer_Spinner, spinner_pinType;
    private CShowProgress cShowProgress;
    /**
     * Set to 1 while the progress dialog is showing, so repeated taps on Transfer don't open a
     * second dialog. Any response or error on the transfer request puts it back to 0.
     */
    public int flagprogress = 0;
    /**
     * Static and shared, so it must hold at least one entry before the view is created; only index
     * 0 is ever read, and an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public static List<Propertydata> TransferdataList = new ArrayList();
    ArrayList<String> mylist_TransferId = new ArrayList<String>();
    /**
     * strKitID is sent as iKitID and stays "" when no kit has been chosen; strEmail is sent
     * exactly as typed.
     */
    String strTransferId = "", strPropertyID = "", strEmail = "",strKitID="";
    /**
     * True when the email field was empty on the last Transfer tap, which stops the request from
     * being sent.
     */
    Boolean chkEmail = false;
    /**
     * Parallel lists where the same index pairs a kit name with its id; getPinTypeResponse puts a
     * "Please choose" placeholder with id "0" at index 0.
     */
    ArrayList<String> mylist_KitName = new ArrayList<String>();
    ArrayList<String> mylist_KitId = new ArrayList<String>();
    private String strUserId = "";
    private String strToken = "";
    private ArrayAdapter aa_PinKit;
    LinearLayout layoutSpinner;



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add__transfered_property, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Pans the window instead of resizing it when the soft keyboard opens, so the form layout
        // is not squeezed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Both values default to "" when missing; the token is sent in the api_token header of the
        // transfer request.
        SharedPreferences settings = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        strUserId = settings.getString("user_id", "");
        Log.d("user_id_roomfrag", strUserId);
        strToken = settings.getString("apitoken", "");
        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        txt_Title = view.findViewById(R.id.transfer_title);
        txt_SerialNumber = view.findViewById(R.id.txt_SerialNumber);
        txt_ModelName = view.findViewById(R.id.txt_ModelName);
        txt_ApproxValue = view.findViewById(R.id.txt_ApproxValue);
        txt_Pin = view.findViewById(R.id.tv_Pin);
        txt_PinNumber = view.findViewById(R.id.tv_PinType);
        txt_Transfer = view.findViewById(R.id.tv_Transfer);
        edtEmail = view.findViewById(R.id.edt_Email);
        img_Transfer = view.findViewById(R.id.img_tansfer);
        Transfer_Spinner = view.findViewById(R.id.spinner_transfer);
        tv_email_error = view.findViewById(R.id.tv_email_error);
        spinner_pinType = view.findViewById(R.id.spinner_pin);
        layoutSpinner = view.findViewById(R.id.layoutSpinner);

        SampleActivity.backInAllFragment = true;


        // Locks and closes the side menu while the keyboard is up and unlocks it once the keyboard
        // hides, so a swipe while typing cannot pull the menu open.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {

            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if (isVisible) {
                    SampleActivity.slidingRootNav.setMenuLocked(true);
                    Log.d("keyboard", "keyboard visible: " + isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }else {
                    SampleActivity.slidingRootNav.setMenuLocked(false);
                    Log.d("keyboard", "keyboard visible: " + isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
            }
        });

        txt_Title.setText(TransferdataList.get(0).getProp_title());
        txt_SerialNumber.setText(TransferdataList.get(0).getProp_serial_no());
        txt_ModelName.setText(TransferdataList.get(0).getProp_model());
        txt_ApproxValue.setText(TransferdataList.get(0).getProp_value());
        txt_Pin.setText(TransferdataList.get(0).getPin_serial());
        // Without a kit type the user has to pick one from the spinner
        if(TransferdataList.get(0).getsTypeOfKit().equals("")){
            layoutSpinner.setVisibility(View.VISIBLE);
            txt_PinNumber.setVisibility(View.GONE);
            // Asynchronous: the spinner has no items until the response arrives, and
            // getTransferBicycleResponse treats that state like no choice.
            getPinTypeResponse();
        }else {
            layoutSpinner.setVisibility(View.GONE);
            txt_PinNumber.setText(TransferdataList.get(0).getsTypeOfKit());
        }

        // Glide loads the image URL in the background and sets it on the view when it arrives.
        Glide.with(getActivity()).load(TransferdataList.get(0).getProp_imgurl()).into(img_Transfer);


        txt_Transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap; flagprogress only keeps a second progress dialog from opening
                // while a request is in flight.
                getTransferBicycleResponse();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the name of the top back-stack entry as a fragment tag; with 3 entries it
                // reads entry 2. If the tag matches no fragment, regFragment is null, the
                // instanceof check fails and the stack is simply popped.
                FragmentManager fragmentManager = getFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                String tag = fragmentManager.getBackStackEntryAt(backStackCount - 1).getName();
                Fragment regFragment = getFragmentManager().findFragmentByTag(tag);

                if (regFragment instanceof BackPressedFragment) {

                    ((BackPressedFragment) regFragment).onPopBackStack();

                } else {
                    fragmentManager.popBackStack();
                }
            }
        });

    }


    /**
     * POSTs to user/getpintype with no parameters or headers and, when status is "true", appends
     * the placeholder and every returned kit to the parallel lists, then binds the names to
     * spinner_pinType.
     */
    private void getPinTypeResponse() {
        RequestQueue queue = MyApplication.requestQueue(getContext());
        final String url = SampleActivity.URLis + SampleActivity.version + "user/getpintype";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    //converting into JSONobject
                    JSONObject jsonObject = new JSONObject(response);

                    //fetching particular object
                    String strResponse = jsonObject.getString("status");
                    if (strResponse.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // The placeholder keeps spinner positions aligned with mylist_KitId, so
                        // position 2 means mylist_KitId.get(2).
                        mylist_KitName.add("Please choose");
                        mylist_KitId.add("0");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // A missing key throws JSONException, which is caught below after part
                            // of the list has been filled and before any adapter is set.
                            String strId = jsonObject1.getString("iKitID");
                            String strName = jsonObject1.getString("sTypeOfKit");

                            mylist_KitName.add(strName);
                            mylist_KitId.add(strId);

                            Log.d("KitId", "" + strId);
                            Log.d("KitName", "" + strName);

                        }
                        aa_PinKit = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, mylist_KitName);
                        aa_PinKit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        aa_PinKit.notifyDataSetChanged();
                        spinner_pinType.setAdapter(aa_PinKit);

                    }


                } catch (JSONException E) {
                    E.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 403 with a body is treated as an expired session; other statuses that have a
                // body show nothing, and a null response (no network or timeout) shows a toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == 403) {
                        if (response != null && error.networkResponse.data != null) {
                            Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            // Finishes this activity and every activity below it in the task
                            // before opening the login screen, so Back cannot lead into the old
                            // session.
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

        };

        queue.add(stringRequest);
    }



    private void getTransferBicycleResponse() {

        // Only the empty string counts as a missing email; the text is sent exactly as typed.
        strPropertyID = TransferdataList.get(0).getProp_id();
        strEmail = edtEmail.getText().toString();

        // The kit id comes from the entry when it has a kit type, otherwise from the spinner. For
        // example, with items "Please choose", "City" and "Road", picking "Road" gives position 2
        // and mylist_KitId.get(2). Position 0 is the placeholder, and -1 means the spinner is
        // still empty, so both give "".
        if(TransferdataList.get(0).getsTypeOfKit().equals("")){
            Integer position = spinner_pinType.getSelectedItemPosition();
            if (position <= 0) {
                strKitID = "";
            } else {
                strKitID = mylist_KitId.get(position);
            }
        }else{
            strKitID = TransferdataList.get(0).getiKitID();
        }


        // An empty email shows the error label and sets chkEmail, which skips the request below; a
        // non-empty one hides the label again.
        if (strEmail.equals("")) {
            tv_email_error.setVisibility(View.VISIBLE);
            chkEmail = true;
        }else{
            tv_email_error.setVisibility(View.GONE);
            chkEmail = false;
        }


        Log.d("insideif", "insideaddbycycle");

        if (chkEmail.equals(false)) {

            // Shows the dialog only when none is already up; every handler below that hides it
            // also resets the flag to 0.
            if (flagprogress == 0) {
                cShowProgress = CShowProgress.getInstance();
                cShowProgress.showProgress(getContext());
                flagprogress = 1;
            }

            Log.d("insideif", "insideaddbycycle");

            RequestQueue queue = MyApplication.requestQueue(getContext());
            final String url = SampleActivity.URLis + SampleActivity.version + "property/transfer";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        //converting into JSONobject
                        JSONObject jsonObject = new JSONObject(response);

                        //fetching particular object
                        String strResponse = jsonObject.getString("status");
                        String strMessage = jsonObject.getString("message");

                        // On "true" the progress dialog closes and the back stack is popped at
                        // once, returning to the previous screen; on "false" the server's message
                        // appears in the email error label.
                        if (strResponse.equals("true")) {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            getFragmentManager().popBackStackImmediate();


                        } else if (strResponse.equals("false")) {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            tv_email_error.setVisibility(View.VISIBLE);
                            tv_email_error.setText(strMessage);
                        }


                    } catch (JSONException E) {
                        // Covers a body that is not JSON or that lacks "status" or "message",
                        // clearing the progress state and asking the user to retry.
                        E.printStackTrace();
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is hidden and the flag reset before the error is examined, so a
                    // failed request never blocks the next Transfer tap.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        if (response.statusCode == 403) {
                            if (response != null && error.networkResponse.data != null) {
                                Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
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
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("iUserID", strUserId);
                    params.put("iKitID", strKitID);
                    params.put("iPropertyID", strPropertyID);
                    params.put("sEmailID", strEmail);
                    params.put("sDeviceType", SampleActivity.sDeviceType);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> params = new HashMap<>();
                    // The stored token authenticates the call; a 403 reply is handled as an
                    // expired session in the error listener.
                    params.put("api_token", strToken);
                    return params;
                }
            };

            // An initial timeout of 0 ms, which HttpURLConnection-based stacks treat as no connect
            // or read timeout, so a slow transfer waits instead of failing early.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(stringRequest);

        }

    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Dispatches on the clicked view's id. A spinner_pin position maps to the same index in
        // mylist_KitId, so position 0 yields the placeholder id "0". getTransferBicycleResponse
        // recomputes strKitID from the spinner before each send.
        switch (view.getId()) {
            case R.id.spinner_transfer:

                strTransferId = "" + mylist_TransferId.get(i);
                break;

            case R.id.spinner_pin:
                strKitID = mylist_KitId.get(i);
                break;

        }

    }

    /**
     * Leaves the earlier selection in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
