/*
 * Shows the bicycle held first in the static TransferdataList and sends a request to transfer it
 * to another account, given an email address and a chosen transfer option. When the view is
 * created, the user id and API token are read from shared preferences. Transfer options are then
 * fetched by POST, and pin types are also fetched when the bicycle has no kit type. Each response
 * fills a pair of parallel lists whose positions line up with its spinner's items. Tapping
 * Transfer turns the spinner positions back into ids, checks the inputs and posts the transfer; on
 * success the back stack is popped.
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
import com.bumptech.glide.Glide;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Bicycledata;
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

/**
 * The item-selected callback is registered only on the transfer spinner, in onViewCreated.
 */
public class Transfered_Bicycle extends Fragment implements AdapterView.OnItemSelectedListener{

    TextView txt_Title;
    TextView txt_SerialNumber;
    TextView txt_ModelName;
    TextView txt_ApproxValue;
    TextView txt_Pin;
    TextView txt_PinNumber;
    TextView txt_Transfer;
    TextView tv_email_error;
    TextView tv_transfer_error;
    LinearLayout layoutSpinner;
    ImageView img_Transfer;
    EditText edtEmail;
    Spinner Transfer_Spinner;
    Spinner spinner_pinType;
    /**
     * A value of 1 means this fragment is showing the progress dialog, so a second tap does not
     * open another one; every finished transfer request sets it back to 0.
     */
    public int flagprogress = 0;
    Toolbar toolbar;
    /**
     * Parallel to mylist_TransferId, with the same index for the same option; position 0 is the
     * "Please choose" placeholder. Only the response handler writes these lists, appending each
     * time it runs.
     */
    ArrayList<String> mylist_TransferName = new ArrayList<>();
    ArrayList<String> mylist_TransferId = new ArrayList<>();
    String strTransferId = "",strBicycleID="",strEmail="",strKitID="";
    /**
     * Must be filled before the view is created, because onViewCreated and the transfer request
     * read element 0 without a size check. Being static, it is shared by every instance of this
     * fragment.
     */
    public static List<Bicycledata> TransferdataList=new ArrayList<>();
    /**
     * True means the field failed its last check; the transfer is posted only when both are false.
     */
    Boolean chkEmail=false,chkTransfer=false;
    /**
     * Kit names and ids line up by index, with a "Please choose" / "0" placeholder at position 0,
     * so a pin spinner position indexes mylist_KitId directly.
     */
    ArrayList<String> mylist_KitName= new ArrayList<>();
    ArrayList<String> mylist_KitId= new ArrayList<>();
    private String strUserId="",strToken="";
    private ArrayAdapter aa_TransferKit,aa_PinKit;
    private CShowProgress cShowProgress;

    public static Transfered_Bicycle createFornew(){
        return new Transfered_Bicycle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfered__bicycle, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With pan mode, the window scrolls to keep the focused email field above the keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Missing keys default to empty strings, which are then sent as the user id parameter and
        // the api_token header.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        strUserId = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", strUserId);
        strToken=sharedPreferences.getString("apitoken", "");
        Log.d("get_token_romfrag", strToken);
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        txt_Title=(TextView)view.findViewById(R.id.transfer_title);
        txt_SerialNumber=(TextView)view.findViewById(R.id.txt_SerialNumber);
        txt_ModelName=(TextView)view.findViewById(R.id.txt_ModelName);
        txt_ApproxValue=(TextView)view.findViewById(R.id.txt_ApproxValue);
        txt_Pin=(TextView)view.findViewById(R.id.tv_Pin);
        txt_PinNumber=(TextView)view.findViewById(R.id.tv_PinType);
        txt_Transfer=(TextView)view.findViewById(R.id.tv_Transfer);
        edtEmail=(EditText)view.findViewById(R.id.edt_Email);
        img_Transfer=(ImageView)view.findViewById(R.id.img_tansfer);
        Transfer_Spinner=(Spinner)view.findViewById(R.id.spinner_transfer);
        tv_email_error=(TextView)view.findViewById(R.id.tv_email_error);
        tv_transfer_error=(TextView)view.findViewById(R.id.tv_transfer_error);
        spinner_pinType=(Spinner)view.findViewById(R.id.spinner_pin);
        layoutSpinner=(LinearLayout)view.findViewById(R.id.layoutSpinner);
        SampleActivity.backInAllFragment=true;

        // Every displayed detail comes from the first list entry.
        txt_Title.setText(TransferdataList.get(0).getsBicycleName());
        txt_SerialNumber.setText(TransferdataList.get(0).getsSerialNumber());
        txt_ModelName.setText(TransferdataList.get(0).getsModel());
        txt_ApproxValue.setText(TransferdataList.get(0).getsApproxValue());
        txt_Pin.setText(TransferdataList.get(0).getsPin());
        // An empty kit type means the bicycle has none yet, so the user must pick one from the pin
        // spinner, and that fetch starts only in this case. Otherwise the stored type is shown as
        // text, and its kit id is read from the list entry at transfer time.
        if (TransferdataList.get(0).getsTypeOfKit().equals("")){
            layoutSpinner.setVisibility(View.VISIBLE);
            txt_PinNumber.setVisibility(View.GONE);
            getPinTypeResponse();
        }else{
            layoutSpinner.setVisibility(View.GONE);
            txt_PinNumber.setText(TransferdataList.get(0).getsTypeOfKit());
        }

        Glide.with(getActivity())
                .load(TransferdataList.get(0).getsImage()).into(img_Transfer);
        // The adapter is attached only when the response arrives. Until then the spinner has no
        // selection, and its position is treated as "nothing chosen".
        Transfer_Spinner();

        Transfer_Spinner.setOnItemSelectedListener(this);
        txt_Transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTransferBicycleResponse();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the back stack holds at least one entry, because the top entry's name is
                // used as the tag to find the current fragment. A fragment implementing
                // BackPressedFragment handles its own pop; any other fragment simply pops the
                // stack.
                FragmentManager fragmentManager = getFragmentManager();
                String fragTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
                Fragment currentFragment = getFragmentManager().findFragmentByTag(fragTag);
                if (currentFragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) currentFragment).onPopBackStack();
                } else {
                    fragmentManager.popBackStack();
                }
            }
        });

    }

    /**
     * Fetches the transfer options and builds the transfer spinner's adapter from them.
     */
    private void Transfer_Spinner() {
        // Requests go through the shared queue from MyApplication rather than a queue created per
        // call.
        RequestQueue myqueue= MyApplication.requestQueue(getContext());
        // Endpoint URLs are the base address, then the API version, then the path.
        String Url= SampleActivity.URLis+ SampleActivity.version+"bicycle/gettransferoptions";
        StringRequest sr = new StringRequest(Request.Method.POST,Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result=new JSONObject(response);
                    String status=result.getString("status");
                    // Status is compared as the string "true"; any other value, or an empty data
                    // array apart from the placeholder, leaves the spinner with no real options.
                    if (status.equals("true")){
                        JSONArray jsonArray=result.getJSONArray("data");
                        // The placeholder at index 0 makes real options start at position 1, which
                        // matches the position > 0 test in getTransferBicycleResponse.
                        mylist_TransferName.add("Please choose");
                        mylist_TransferId.add("Please choose");
                        for(int i=0;i<jsonArray.length();i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("title");
                            String img = jsonObject.getString("value");
                            mylist_TransferName.add(img);
                            mylist_TransferId.add(name);
                            Log.d("KitId", "" + name);
                            Log.d("KitName", "" + img);
                        }
                        // The fragment can be detached before the reply arrives. Without a context
                        // no adapter can be built, so the lists are filled but the spinner is not.
                        if (getContext() == null) {
                            return;
                        }
                        // The spinner displays mylist_TransferId, which holds each option's
                        // "title", so the selected title is also what gets sent as transferto.
                        aa_TransferKit = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, mylist_TransferId);
                        aa_TransferKit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        aa_TransferKit.notifyDataSetChanged();
                        Transfer_Spinner.setAdapter(aa_TransferKit);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a 403 reply with a body is acted on: the session is treated as expired, the
                // task's activities are finished and login is opened. Other status codes are
                // ignored, and a missing response counts as a connectivity failure.
                NetworkResponse response = error.networkResponse;
                if(response != null && response.data != null){
                    switch(response.statusCode){
                        case 403:
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
                                //This indicates that your session has expired
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();

                                // finishAffinity closes this activity and those below it in the
                                // task, so Back from the login screen cannot return to this
                                // screen.
                                getActivity().finishAffinity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                        }
                    }
                }else {
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                // Sent as form-encoded POST body parameters.
                Map<String, String> params= new HashMap<>();
                params.put("iUserID", strUserId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The token goes in a custom api_token header, not in the body.
                Map<String, String> params= new HashMap<>();
                params.put("api_token", strToken);
                return params;
            }
        };

        myqueue.add(sr);

    }

    private void getTransferBicycleResponse() {
        // Spinner returns -1 (INVALID_POSITION) before its adapter is set, and 0 for the
        // placeholder. Both fail the > 0 test and leave the id empty, so the transfer error is
        // shown.
        Integer et_transfer_index = Transfer_Spinner.getSelectedItemPosition();
        if(et_transfer_index>0) {
            // Example: choosing the second real option, position 2, sends
            // mylist_TransferId.get(2), which is that option's title.
            strTransferId = "" + mylist_TransferId.get(et_transfer_index);
        }else{
            strTransferId = "" ;
        }

        strBicycleID=TransferdataList.get(0).getiBicycleID();
        strEmail=edtEmail.getText().toString();
        // The same empty-kit-type test as in onViewCreated decides the kit id's source. With the
        // pin spinner, a position of 0 or -1 gives an empty kit id. The kit id itself is never
        // validated, so it may be posted empty.
        if (TransferdataList.get(0).getsTypeOfKit().equals("")){
            Integer et_user_kit_index = spinner_pinType.getSelectedItemPosition();
            if (et_user_kit_index <=0){
                strKitID ="";
            }else {
                strKitID = mylist_KitId.get(et_user_kit_index);
            }
        }else{
            strKitID=TransferdataList.get(0).getiKitID();
        }
        // Both fields are checked before deciding, so both error labels can show at once instead
        // of only the first failure.
        if (strTransferId.equals("")){
            tv_transfer_error.setVisibility(View.VISIBLE);
            chkTransfer=true;
        }else{
            tv_transfer_error.setVisibility(View.GONE);
            chkTransfer=false;
        }
        if (strEmail.equals("")){
            tv_email_error.setVisibility(View.VISIBLE);
            chkEmail=true;
        }else{
            tv_email_error.setVisibility(View.GONE);
            chkEmail=false;
        }
        Log.d("insideif","insideaddbycycle");
        if(chkEmail.equals(false) && chkTransfer.equals(false)) {
            // The dialog comes from a shared CShowProgress instance, and every outcome of the
            // request below hides it again.
            if (flagprogress == 0) {
                cShowProgress = CShowProgress.getInstance();
                cShowProgress.showProgress(getContext());
                flagprogress = 1;
            }
            RequestQueue myqueue = MyApplication.requestQueue(getContext());
            String Url = SampleActivity.URLis + SampleActivity.version + "bicycle/transfer";
            StringRequest sr = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        String status = result.getString("status");
                        // The message is read before the status branch, so a reply without
                        // "message" goes to the catch block even when the status is "true".
                        String message = result.getString("message");
                        if (status.equals("true")) {
                            cShowProgress.hideProgress();
                            flagprogress=0;
                            // Popping immediately returns to the previous screen as soon as the
                            // server confirms the transfer.
                            getFragmentManager().popBackStackImmediate();
                        }else if (status.equals("false")){
                            cShowProgress.hideProgress();
                            flagprogress=0;
                            tv_email_error.setVisibility(View.VISIBLE);
                            // The server's reason is shown in the email error label, reusing it as
                            // the general failure text for a rejected transfer.
                            tv_email_error.setText(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cShowProgress.hideProgress();
                        flagprogress=0;
                        Toast.makeText(getContext(), "Transfer failed, please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse response = error.networkResponse;
                    if(response != null && response.data != null){
                        switch(response.statusCode){
                            // Unlike the two fetch requests, this handler also hides the progress
                            // dialog and shows a failure toast for status codes other than 403.
                            case 403:
                                if (error.networkResponse != null && error.networkResponse.data != null) {
                                    Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
                                    //This indicates that your session has expired
                                    Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                    cShowProgress.hideProgress();
                                    flagprogress=0;
                                    getActivity().finishAffinity();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                cShowProgress.hideProgress();
                                flagprogress=0;
                                Toast.makeText(getContext(), "Transfer failed, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        cShowProgress.hideProgress();
                        flagprogress=0;
                        Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                    }

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("iUserID", strUserId);
                    params.put("iKitID", strKitID);
                    params.put("iBicycleID", strBicycleID);
                    params.put("sEmailID", strEmail);
                    params.put("transferto", strTransferId);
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

            // Initial timeout is 0 ms with Volley's default retry count, and the backoff
            // multiplier of 1 keeps the timeout the same on each retry.
            sr.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1 * 1f));
            myqueue.add(sr);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinners are told apart by view id, because one listener method can serve both.
        // getTransferBicycleResponse reads the spinner positions again before sending, so the
        // values set here are overwritten at that point.
        int typeofspin = parent.getId();
        switch (typeofspin) {
            case R.id.spinner_pin:
                strKitID = mylist_KitId.get(position);
                break;
            case R.id.spinner_transfer:
                // Concatenating with an empty string stores a non-null String, and this covers the
                // placeholder at position 0 too.
                strTransferId = "" + mylist_TransferId.get(position);
                break;
        }
    }

    @Override
    public void onNothingSelected (AdapterView < ? > parent){

    }

    /**
     * Unlike the other two requests, this one sends no user id parameter and no api_token header.
     */
    private void getPinTypeResponse() {
        RequestQueue myqueue = MyApplication.requestQueue(getContext());
        String Url = SampleActivity.URLis + SampleActivity.version + "user/getpintype";
        StringRequest sr = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    String status = result.getString("status");
                    if (status.equals("true")) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        mylist_KitName.add("Please choose");
                        // The placeholder's id is "0", but it is never sent, because position 0 is
                        // turned into an empty kit id before the transfer.
                        mylist_KitId.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String type = jsonObject.getString("iKitID");
                            String name = jsonObject.getString("sTypeOfKit");
                            mylist_KitName.add(name);
                            mylist_KitId.add(type);
                            Log.d("KitId", "" + type);
                            Log.d("KitName", "" + name);
                        }
                        if (getContext() == null) {
                            return;
                        }
                        // The spinner shows kit names, and its positions map one-to-one onto
                        // mylist_KitId.
                        aa_PinKit = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, mylist_KitName);
                        aa_PinKit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        aa_PinKit.notifyDataSetChanged();
                        spinner_pinType.setAdapter(aa_PinKit);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if(response != null && response.data != null){
                    switch(response.statusCode){
                        case 403:
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));
                                //This indicates that your session has expired
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();

                                getActivity().finishAffinity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                    }
                }else {
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The reply arrives asynchronously, so the pin spinner stays empty until then and reports
        // position -1.
        myqueue.add(sr);
    }
}
