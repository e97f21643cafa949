/*
 * Shows two tabs of lock help content, functions and FAQ, both fetched from the same
 * bluetoothlock/getcontent endpoint. A tab tap or onResume records the tab in the static
 * Isselected, restyles both tabs, and calls getFunctionResponse or getFAQResponse. Each method
 * POSTs the user id and device type with an api_token header, rebuilds the static arrFaq and
 * arrFunction lists from the reply, and attaches a new adapter to the visible list only when its
 * list is non-empty. flagprogress links the progress dialog to these calls, so a call made while
 * one dialog is up does not open another. Errors are split three ways: no HTTP reply, a 403
 * session expiry that sends the user to LoginActivity, and other HTTP errors.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralmevia.userapp.Adapter.FAQ_Adapter;
import com.ralmevia.userapp.Adapter.Function_Adapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lock_Info extends Fragment {
    /**
     * Either method replaces both lists with new ones on every parsed reply. After a function
     * fetch arrFaq is empty, and after an FAQ fetch arrFunction is empty. Being static, they
     * outlive this fragment instance and can be read from other classes.
     */
    public static ArrayList<HashMap<String, String>> arrFaq, arrFunction;
    TextView txtFunction, txtFaq;
    Toolbar toolbar;
    /**
     * "" selects the function tab and "yes" selects the FAQ tab. Being static, it lets a newly
     * created Lock_Info reopen on the tab last chosen during this process.
     */
    public static String Isselected = "";
    RecyclerView list_faq, list_function;
    /**
     * Assigned only when a request finds flagprogress at 0. A request that starts while
     * flagprogress is 1 uses the instance stored by the earlier call for its hide calls.
     */
    private CShowProgress cShowProgress;
    /**
     * 0 means no progress dialog is pending from this fragment, 1 means one was shown. It stops
     * repeated tab taps from opening a second dialog. It goes back to 0 on a parsed or unparsable
     * response, 500 ms after a non-"true" status, 500 ms after an error with no HTTP body, and at
     * once after an error with a body.
     */
    public int flagprogress = 0;
    /**
     * Read once in onViewCreated and used later by getParams and getHeaders when Volley builds
     * each request. Missing preferences give empty strings.
     */
    private String getuser_id, get_token;

    public Lock_Info() {
    }

    public static Lock_Info createFornew() {
        Lock_Info fragment = new Lock_Info();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", getActivity().MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = sharedPreferences.getString("apitoken", "");



        list_faq = (RecyclerView) view.findViewById(R.id.list_faq);
        list_function = (RecyclerView) view.findViewById(R.id.list_function);
        txtFunction = (TextView) view.findViewById(R.id.txtFunction);
        txtFaq = (TextView) view.findViewById(R.id.txtFaq);
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        SampleActivity.backLockFragment = true;



        // Each tap sends a fresh request even when the tab is already selected. The tab colors are
        // set by hand here, and onResume repeats the same styling.
        txtFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Isselected = "";
                txtFunction.setBackgroundColor(getResources().getColor(R.color.white));
                txtFaq.setBackgroundColor(getResources().getColor(R.color.transparent));
                txtFunction.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtFaq.setTextColor(getResources().getColor(R.color.white));
                list_function.setVisibility(View.VISIBLE);
                list_faq.setVisibility(View.GONE);
                getFunctionResponse();
            }
        });

        txtFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Isselected = "yes";
                txtFunction.setBackgroundColor(getResources().getColor(R.color.transparent));
                txtFaq.setBackgroundColor(getResources().getColor(R.color.white));
                txtFunction.setTextColor(getResources().getColor(R.color.white));
                txtFaq.setTextColor(getResources().getColor(R.color.colorPrimary));
                list_function.setVisibility(View.GONE);
                list_faq.setVisibility(View.VISIBLE);
                getFAQResponse();
            }
        });

        // Back replaces the container with a new Lock_List using plain commits, so no back stack
        // entry is added.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Lock_List fragment1 = new Lock_List();
                fm.beginTransaction().remove(fragment1).commit();
                fm.beginTransaction().replace(R.id.container, fragment1).commit();
            }
        });

    }

    /**
     * onResume runs on first display as well as on return, so the selected tab's content is
     * fetched every time the fragment becomes visible, with no tap needed. Its two branches repeat
     * the tab listeners' styling, keyed on Isselected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(Isselected.equals("")){
            txtFunction.setBackgroundColor(getResources().getColor(R.color.white));
            txtFaq.setBackgroundColor(getResources().getColor(R.color.transparent));
            txtFunction.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtFaq.setTextColor(getResources().getColor(R.color.white));
            list_function.setVisibility(View.VISIBLE);
            list_faq.setVisibility(View.GONE);
            getFunctionResponse();
        }else {
            txtFunction.setBackgroundColor(getResources().getColor(R.color.transparent));
            txtFaq.setBackgroundColor(getResources().getColor(R.color.white));
            txtFunction.setTextColor(getResources().getColor(R.color.white));
            txtFaq.setTextColor(getResources().getColor(R.color.colorPrimary));
            list_function.setVisibility(View.GONE);
            list_faq.setVisibility(View.VISIBLE);
            getFAQResponse();
        }
    }

    /**
     * Loads the function tab. The method returns once the request is queued; the listeners below
     * run later, on the main thread, when Volley delivers the result.
     */
    public void getFunctionResponse() {
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        RequestQueue MyRequestQueue = MyApplication.requestQueue(getContext());
        // Same URL as getFAQResponse. The two methods differ only in which key of "data" they read
        // and which list they fill and show.
        String URL = SampleActivity.URLis + SampleActivity.version + "bluetoothlock/getcontent";
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Both lists are reset before parsing, so each reply fully replaces earlier
                    // content. A failure part-way through leaves only the entries added before the
                    // exception.
                    arrFaq = new ArrayList<HashMap<String, String>>();
                    arrFunction = new ArrayList<HashMap<String, String>>();
                    JSONObject obj = new JSONObject(response);
                    // "status" and "data" are read before the status check. A reply without a
                    // "data" object therefore throws JSONException and reaches the catch, even
                    // when status is not "true".
                    String status = obj.getString("status");
                    JSONObject data = obj.getJSONObject("data");
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    if (status.equals("true")) {

                        JSONObject getfunction = data.getJSONObject("introduction");
                        // An empty "introduction" object (length 0) skips parsing and leaves
                        // arrFunction empty. A non-empty one without a "content" array throws
                        // JSONException. Example: content
                        // [{"sTitle":"Unlock","sDescription":"Tap"}] yields one map holding those
                        // two keys, so the size is 1.
                        if (getfunction.length() > 0) {
                            JSONArray arr = getfunction.getJSONArray("content");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                String sTitle = object.getString("sTitle");
                                String sDescription = object.getString("sDescription");
                                HashMap<String, String> f = new HashMap<>();
                                f.put("sTitle", sTitle);
                                f.put("sDescription", sDescription);
                                arrFunction.add(f);
                            }
                        }
                        // With no entries the adapter is not set, so the list keeps whatever
                        // adapter it had before, if any.
                        if (arrFunction.size() > 0) {
                            list_function.setVisibility(View.VISIBLE);
                            list_faq.setVisibility(View.GONE);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            list_function.setLayoutManager(layoutManager);
                            // The adapter is given only the activity; arrFunction is not passed to
                            // it here.
                            Function_Adapter function_adapter = new Function_Adapter(getActivity());
                            list_function.setAdapter(function_adapter);
                        }

                        Log.d("arrayFaq", arrFaq.toString());
                        Log.d("arrayFunction", arrFunction.toString());
                    } else {
                        // The dialog was already hidden and flagprogress cleared above, so this
                        // runs the same two steps again after 500 ms. No message is shown for a
                        // non-"true" status.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A missing networkResponse or body means no HTTP reply was read, as with a
                // timeout or lost connection. The toast appears at once, while the dialog closes
                // 500 ms later.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

                }else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    // A 403 with a body is treated as an expired session. finishAffinity closes
                    // this task's activities before LoginActivity starts. Other status codes that
                    // carry a body show a message. The dialog is hidden for every error with a body.
                    if (error.networkResponse.statusCode == 403) {
                        // getActivity() is null once the fragment is detached. In that case the
                        // session-expiry redirect is skipped if the reply arrives after the user
                        // has left.
                        if (error.networkResponse != null && error.networkResponse.data != null && getActivity() != null) {
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", responseBody);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent act = new Intent(getActivity(), LoginActivity.class);
                            startActivity(act);
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a form-encoded POST body. getuser_id may be an empty
                // string if no user id was stored.
                Map<String, String> MyData = new HashMap<>();
                MyData.put("iUserID", getuser_id);
                MyData.put("sDeviceType", "android");

                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Overrides Volley's default headers, so api_token is the only header supplied
                // here.
                params.put("api_token", get_token);
                return params;
            }
        };
        MyRequestQueue.add(MyStringRequest);


    }

    /**
     * Loads the FAQ tab. It mirrors getFunctionResponse step for step, but reads data.faq into
     * arrFaq and shows list_faq.
     */
    public void getFAQResponse() {
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        RequestQueue MyRequestQueue = MyApplication.requestQueue(getContext());
        String URL = SampleActivity.URLis + SampleActivity.version + "bluetoothlock/getcontent";
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    arrFaq = new ArrayList<HashMap<String, String>>();
                    arrFunction = new ArrayList<HashMap<String, String>>();
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    JSONObject data = obj.getJSONObject("data");
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    if (status.equals("true")) {

                        // As in the function path, an empty "faq" object leaves arrFaq empty, and
                        // a missing "content" array ends in the catch.
                        JSONObject getfaq = data.getJSONObject("faq");
                        if (getfaq.length() > 0) {
                            JSONArray arr = getfaq.getJSONArray("content");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                String sTitle = object.getString("sTitle");
                                String sDescription = object.getString("sDescription");
                                HashMap<String, String> f = new HashMap<>();
                                f.put("sTitle", sTitle);
                                f.put("sDescription", sDescription);
                                arrFaq.add(f);
                            }
                        }
                        // Only a non-empty arrFaq gets a new FAQ_Adapter; otherwise list_faq keeps
                        // its earlier adapter.
                        if (arrFaq.size() > 0) {
                            list_function.setVisibility(View.GONE);
                            list_faq.setVisibility(View.VISIBLE);
                            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
                            list_faq.setLayoutManager(layoutManager1);
                            FAQ_Adapter faq_adapter = new FAQ_Adapter(getActivity());
                            list_faq.setAdapter(faq_adapter);
                        }

                        Log.d("arrayFaq", arrFaq.toString());
                        Log.d("arrayFunction", arrFunction.toString());
                    } else {
                        // Repeats, 500 ms later, the hide and reset that already ran above.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Same split as in getFunctionResponse. No HTTP reply gives a delayed hide and a
                // connection message; a reply with a body hides the dialog at once.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();

                }else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    // A 403 with a body ends the session: finishAffinity closes this task's
                    // activities and LoginActivity starts. Any other status code with a body only
                    // shows a generic message.
                    if (error.networkResponse.statusCode == 403) {
                        if (error.networkResponse != null && error.networkResponse.data != null && getActivity() != null) {
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", responseBody);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent act = new Intent(getActivity(), LoginActivity.class);
                            startActivity(act);
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Same parameters and header as the function request, since both requests go to
                // the same endpoint.
                Map<String, String> MyData = new HashMap<>();
                MyData.put("iUserID", getuser_id);
                MyData.put("sDeviceType", "android");

                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token", get_token);
                return params;
            }
        };
        MyRequestQueue.add(MyStringRequest);


    }
}
