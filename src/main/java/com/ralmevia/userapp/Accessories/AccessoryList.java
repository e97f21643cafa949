/*
 * Shows a paged list of accessories for one vehicle from the accessories/get endpoint, and lets
 * the user narrow it by accessory name and pin through a dialog at the bottom of the screen.
 * onViewCreated reads the vehicle from the fragment arguments and the user from shared
 * preferences. getAccessory_data then loads offset 0, and an endless-scroll listener asks for
 * later pages using the list size as the offset. Each page appends to the static
 * accessorydataList. openfilterdialog builds the dialog and get_PinData fills its spinner from
 * myprofile/getpin, while Apply_filter reloads from offset 0 with the chosen filters. The chosen
 * name and pin stay in fields, so later pages reuse them, and a 403 with a body on any request
 * closes the task's activities and opens the login screen.
 */
package com.ralmevia.userapp.Accessories;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmevia.userapp.Adapter.ManageAccessoryAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.EndlessScrollRecyclListener;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Accessorydata;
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
 * Depends on SampleActivity's static fields for the base URL, the API version and the sliding
 * menu, and on the hosting activity having an R.id.container for the add screen.
 */
public class AccessoryList extends Fragment {

    private RecyclerView rv_AccessoryList;
    ImageView btnAdd;
    Accessorydata accessorydata;

    private Spinner spinner_Accessory_type;

    private EditText edtAccessoryName;

    private Dialog alertDialog_filter;

    private ImageView close_dialog_filter;

    private Button btn_apply_filter;
    private TextView reset;
    private FrameLayout scroll_accessory;
    /**
     * Spinner labels with a leading PIN placeholder, so each label sits one index after its id in
     * user_Pinid_filter_list.
     */
    ArrayList<String> user_Pin_filter_list;
    /**
     * Pin ids in the order the server returns them, parallel to user_Pin_filter_list shifted by
     * one.
     */
    ArrayList<String> user_Pinid_filter_list;

    /**
     * Shared by every instance because it is static; cleared before each first page and on reset,
     * appended by each page, and replaced by a filter result.
     */
    public static List<Accessorydata> accessorydataList = new ArrayList<>();

    /**
     * Name filter text; kept between dialog openings so the dialog shows the last applied name,
     * and sent with later pages while it is non-empty and the name flag is false.
     */
    private String str_AccessoryName = "";

    /**
     * Display label of the chosen pin; set by Apply_filter and cleared whenever the spinner is
     * touched, but never sent in a request.
     */
    private String get_filter_selectedAccessorytype_str = "";
    /**
     * Pin id chosen in the filter and sent under the key sPin; null until a pin is first applied,
     * which getAccessory_data checks before using it.
     */
    private String get_filter_selectedAccessorytype;
    /**
     * Both flags start false: chk_filter_Accessoryname has no initializer of its own and is set to
     * false inside the second declarator's initializer. A true flag means that filter is not in
     * use; Apply_filter sets them and both accessory requests read them.
     */
    private Boolean chk_filter_Accessoryname,chk_filter_Accessorytype = chk_filter_Accessoryname = false;

    LinearLayout filter_layout;

    FloatingActionButton fab_prop;

    TextView txtVehicle_Name,txtMessage,errortvformsg;
    Toolbar toolbar;

    /**
     * Static, so the most recent arguments overwrite them for every instance; getParams reads
     * vehicle_id when a request runs.
     */
    public static String type = "";
    public static String vehicle_id = "";
    public static String vehicle_name = "";
    /**
     * Progress indicator obtained through CShowProgress.getInstance(). flagprogress is 1 while it
     * is shown, so a second request does not show it again. Every response path except the 403
     * session-expired ones sets it back to 0.
     */
    public static CShowProgress cShowProgress;
    public static int flagprogress = 0;
    /**
     * Read from the IDvalue preferences in onViewCreated; they default to empty strings and are
     * sent as iUserID and the api_token header.
     */
    private String getuser_id;
    private String get_token;

    private ManageAccessoryAdapter mAdapter;
    ArrayList<String> mypinIDNew_list, mypinNew_list, mypin_list, mypinid_list;
    String strKitTypeId = "", strPinId = "", strRoomId = "";
    HashMap<String, List<String>> listPinNumber;
    List<String> listPintype;
    /**
     * Calls onLoadMore as the list is scrolled toward its end; it is added once in onViewCreated.
     */
    EndlessScrollRecyclListener scrollListener;
    public static LinearLayout img_oops;
    boolean FirstLoader = false;
    RelativeLayout layoutHome;
    /**
     * Row layout for the closed spinner; the open dropdown uses the platform's
     * simple_spinner_dropdown_item instead.
     */
    private final int _singleItemRes = R.layout.spinner_item;

    public AccessoryList(){
    }

    /**
     * Returns an instance with no arguments; onViewCreated reads getArguments(), so the caller
     * must call setArguments before the fragment is shown.
     */
    public static AccessoryList createFornew(){
        AccessoryList fragment = new AccessoryList();
        return fragment;
    }

    /**
     * Only inflates the layout; views are looked up and wired in onViewCreated, which runs
     * afterwards.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_accessory_list, container, false);
    }

    /**
     * Reads the arguments and saved login data, binds views, starts the first page load and wires
     * the scroll, filter, back and add actions. getArguments() must be non-null here or the first
     * line throws.
     */
    public void onViewCreated(View view,Bundle savedInstanceState){
        type = getArguments().getString("type");
        vehicle_name = getArguments().getString("vehicle_name");
        vehicle_id = getArguments().getString("vehicle_id");

        SharedPreferences prefs = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = prefs.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = prefs.getString("apitoken", "");

        // permitAll lifts every StrictMode check on the calling thread, the main thread, and stays
        // in force after this fragment is gone.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        layoutHome = view.findViewById(R.id.layoutHome);
        // A tap on the home layout calls closeMenu on SampleActivity's sliding menu.
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleActivity.slidingRootNav.closeMenu();
            }
        });
        mypinIDNew_list = new ArrayList<>();
        mypinNew_list = new ArrayList<>();
        mypin_list = new ArrayList<>();
        mypinid_list = new ArrayList<>();
        // Created here, before any dialog opens, because get_PinData clears and fills them.
        user_Pinid_filter_list = new ArrayList<>();
        user_Pin_filter_list = new ArrayList<>();

        toolbar = view.findViewById(R.id.vehicle_toolbar);
        // The navigation icon set here is handled by the navigation click listener set further
        // down.
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        btnAdd = view.findViewById(R.id.btnAdd);
        txtVehicle_Name = view.findViewById(R.id.vehicle_name);
        rv_AccessoryList = view.findViewById(R.id.rv_AccessoryList);
        txtMessage = view.findViewById(R.id.txtMessage);
        filter_layout = view.findViewById(R.id.filter_layout);
        fab_prop = view.findViewById(R.id.fab_prop);
        errortvformsg = view.findViewById(R.id.errortvformsg);
        scroll_accessory = view.findViewById(R.id.scroll_accessory);
        img_oops = view.findViewById(R.id.img_oops);

        // The list is static, so rows left by an earlier instance are removed before this screen
        // loads.
        accessorydataList.clear();
        mAdapter = new ManageAccessoryAdapter(getContext(), this);
        mAdapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_AccessoryList.setLayoutManager(linearLayoutManager);
        rv_AccessoryList.setAdapter(mAdapter);

        SampleActivity.backInAllFragment = true;

        // The vehicle name from the arguments titles the screen; an empty first page hides it
        // again.
        txtVehicle_Name.setText(vehicle_name);
        accessorydataList.clear();
        // First page at offset 0; later pages come from the scroll listener below.
        getAccessory_data("0");
        scrollListener = new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int i, int totalItemsCount) {
                FirstLoader = true;
                // the current list size is the offset of the next page
                getAccessory_data(accessorydataList.size()+"");
            }
        };
        // Registered after the first request is queued, so a scroll only adds pages beyond the
        // first.
        rv_AccessoryList.addOnScrollListener(scrollListener);
        // Each tap builds a fresh filter dialog through openfilterdialog.
        fab_prop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openfilterdialog();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back pops this fragment off the activity's back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Add_Accessory in add mode for the same vehicle, and adds it to the back
                // stack so back returns here.
                Add_Accessory fragment = Add_Accessory.createFornew();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("type","add");
                bundle.putString("vehicle_name",vehicle_name);
                bundle.putString("vehicle_id",vehicle_id);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Builds a new dialog on each call and rebinds the dialog fields to its views, so the
     * listeners act on the newest dialog. The spinner starts empty. get_PinData is called last
     * because it writes to spinner_Accessory_type, and it fills the spinner once the pin list
     * arrives.
     */
    public void openfilterdialog() {
        alertDialog_filter = new Dialog(getContext(), R.style.CustomDialog);
        alertDialog_filter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog_filter.setContentView(R.layout.addfilteraccessory_layout);
        // Full width, content height, a transparent window background and bottom gravity place the
        // dialog along the bottom edge of the screen.
        alertDialog_filter.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog_filter.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog_filter.getWindow().setGravity(Gravity.BOTTOM);
        // Back or a tap outside dismisses it without applying anything.
        alertDialog_filter.setCancelable(true);
        alertDialog_filter.setCanceledOnTouchOutside(true);
        alertDialog_filter.show();

        close_dialog_filter = alertDialog_filter.findViewById(R.id.close_dialog_filter);
        spinner_Accessory_type = alertDialog_filter.findViewById(R.id.spinner_vehicle_type);
        btn_apply_filter = alertDialog_filter.findViewById(R.id.btn_apply_filter);
        edtAccessoryName = alertDialog_filter.findViewById(R.id.vehicle_name);
        // Restores the last applied name; the pin selection is not restored because get_PinData
        // gives the spinner a new adapter.
        edtAccessoryName.setText(str_AccessoryName);
        reset = alertDialog_filter.findViewById(R.id.reset);

        btn_apply_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Apply_filter();
            }
        });
        // Reset clears the name and pin and empties the spinner until get_PinData refills it. It
        // then reloads page 0 with the dialog still open and the chk flags left as they were. No
        // filter is sent, because getAccessory_data also requires non-empty values.
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                str_AccessoryName = "";
                get_filter_selectedAccessorytype = "";
                edtAccessoryName.setText(str_AccessoryName);
                spinner_Accessory_type.setAdapter(null);
                accessorydataList.clear();
                getAccessory_data("0");
                get_PinData();
            }
        });
        close_dialog_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog_filter.dismiss();
            }
        });

        // Touching the spinner hides the soft keyboard opened by the name field and clears the pin
        // label. Returning false lets the spinner still handle the touch and open its dropdown.
        spinner_Accessory_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                get_filter_selectedAccessorytype_str = "";
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        get_PinData();
    }

    /**
     * Posts one page request for the vehicle starting at Offset, a decimal string. Results append
     * to accessorydataList, so the callers here clear the list first when Offset is 0. Filters
     * applied through the dialog stay in effect, so paging after a filter keeps the same name and
     * pin.
     */
    public void getAccessory_data(final String Offset) {
        Log.d("helloinside", "getbicycledata");

        // Skipped when another request already shows the progress, so overlapping loads share one
        // indicator.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        // Uses the app-wide queue from MyApplication; Volley delivers the callbacks on the main
        // thread, so they may change views directly.
        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        String url = SampleActivity.URLis + SampleActivity.version + "accessories/get";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // The body must be a JSON object with a status field; anything else lands in
                    // the catch block, which only hides the progress.
                    JSONObject jsonObject = new JSONObject(response);
                    String getstatus = jsonObject.getString("status");
                    // The progress is hidden as soon as the status is read, before any rows are
                    // parsed.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    // getString turns a boolean true into the text "true", so a boolean or a
                    // string status both pass.
                    if (getstatus.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int jsonArraylen = jsonArray.length();
                        // An empty page after earlier pages only refreshes the list; an empty
                        // first page swaps the list for the empty-state views.
                        if (jsonArraylen == 0){
                            if (accessorydataList.size()>0){
                                mAdapter.notifyDataSetChanged();
                            }else {
                                txtVehicle_Name.setVisibility(View.GONE);
                                txtMessage.setVisibility(View.VISIBLE);
                                rv_AccessoryList.setVisibility(View.GONE);
                                img_oops.setVisibility(View.VISIBLE);
                                scroll_accessory.setVisibility(View.GONE);
                                // Hides the progress again after 500 ms, in addition to the hide
                                // done when the status was read.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }
                        } else {
                            // A non-empty page restores the list views in case an earlier empty
                            // result hid them.
                            scroll_accessory.setVisibility(View.VISIBLE);
                            img_oops.setVisibility(View.GONE);
                            txtMessage.setVisibility(View.GONE);
                            rv_AccessoryList.setVisibility(View.VISIBLE);
                            txtVehicle_Name.setVisibility(View.VISIBLE);
                            // Every key read below must be present in each row, or getString
                            // throws and the rest of this page is dropped, while the rows already
                            // added stay in the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String iAccessoryID = jsonObject1.getString("iAccessoryID");
                                String sAccessoryName = jsonObject1.getString("sAccessoryName");
                                String iVehicleID = jsonObject1.getString("iVehicleID");
                                String sLocationOnVehicle = jsonObject1.getString("sLocationOnVehicle");
                                String sSerialNumber = jsonObject1.getString("sSerialNumber");
                                String sUniqueidentifyingFeatures = jsonObject1.getString("sUniqueidentifyingFeatures");
                                String sAccessoryType = jsonObject1.getString("sAccessoryType");
                                String sImage = jsonObject1.getString("sImage");
                                String isImageUploaded = jsonObject1.getString("isImageUploaded");

                                Log.d("iAccessoryID", iAccessoryID + "");
                                Log.d("sAccessoryName", sAccessoryName + "");
                                Log.d("iVehicleID", iVehicleID + "");
                                Log.d("sLocationOnVehicle", sLocationOnVehicle + "");
                                Log.d("sSerialNumber", sSerialNumber + "");
                                Log.d("sUniqueidentifygFeatur", sUniqueidentifyingFeatures + "");
                                Log.d("sAccessoryType", sAccessoryType + "");
                                Log.d("isImageUploaded", isImageUploaded + "");

                                // pin_detail must be an object; kit_detail may be JSON null, which
                                // getString reads as the text "null".
                                JSONObject jsonpine = jsonObject1.getJSONObject("pin_detail");
                                String pin_id = jsonpine.getString("iPinID");
                                Log.d("iPinID", pin_id + "");
                                String pinName = jsonpine.getString("sPin");
                                String kitid = "";
                                String kitType = "";

                                // a pin without a kit leaves the kit fields empty
                                if (!jsonpine.getString("kit_detail").equals("null")) {
                                    JSONObject jsonpine1 = jsonpine.getJSONObject("kit_detail");
                                    kitid = jsonpine1.getString("iKitID");
                                    kitType = jsonpine1.getString("sTypeOfKit");
                                    Log.d("sPin", pinName + "");
                                }

                                // Pin and kit fields are flattened into each row; kit id and type
                                // stay empty strings when there is no kit.
                                accessorydata = new Accessorydata(iAccessoryID, sAccessoryName, iVehicleID, sLocationOnVehicle,
                                        sSerialNumber, sUniqueidentifyingFeatures, sAccessoryType, sImage, isImageUploaded, pin_id,
                                        pinName, kitid, kitType);
                                // The adapter is set and refreshed after each row, so the list
                                // grows row by row while the page is parsed.
                                accessorydataList.add(accessorydata);
                                rv_AccessoryList.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);
                        }
                    }
                    else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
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
                // A 403 carrying a body ends the session. Other status codes with a body only
                // hide the progress, and no response at all is reported as a connection problem.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 403:
                            if (networkResponse != null && networkResponse.data != null) {

                                String jsonError = null;
                                jsonError = new String(networkResponse.data,
                                        StandardCharsets.UTF_8);
                                Log.e("Network Response again", jsonError);
                                // finishAffinity closes this activity and those below it in the
                                // task, then the login screen starts; flagprogress stays 1 on this
                                // path.
                                Toast.makeText(getContext(),"Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(mIntent);
                            }
                            break;
                        default:
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            break;
                    }
                } else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    // Reached on timeouts or no connection, where Volley supplies no network
                    // response.
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                params.put("iVehicleID", vehicle_id);
                params.put("offset", Offset);
                // After applying the name lamp, later pages send sAccessoryName=lamp; after a
                // reset the text is empty and no name is sent.
                if (!chk_filter_Accessoryname && !str_AccessoryName.equals("")) {
                    params.put("sAccessoryName", str_AccessoryName);
                }
                // The same rule applies to the pin id, with an extra null check because the field
                // has no initial value.
                if (!chk_filter_Accessorytype && get_filter_selectedAccessorytype != null && !get_filter_selectedAccessorytype.equals("")) {
                    params.put("sPin", get_filter_selectedAccessorytype);
                }
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token", get_token);
                return params;
            }
        };
        // Sets a 30-second initial timeout with Volley's default retry count and backoff; the
        // other two requests keep Volley's default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches the user's pins from myprofile/getpin and rebuilds the filter spinner. It writes to
     * spinner_Accessory_type, so it may only run after openfilterdialog has bound that view, and
     * every call here comes from the dialog code.
     */
    public void get_PinData() {
        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        String url = SampleActivity.URLis + SampleActivity.version + "myprofile/getpin";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String getstatus = jsonObject.getString("status");
                    // Both lists are cleared before the status check, so a non-true status leaves
                    // them empty while the spinner keeps whatever adapter it had.
                    user_Pin_filter_list.clear();
                    user_Pinid_filter_list.clear();
                    if (getstatus.equals("true")) {
                        // The placeholder takes position 0, which Apply_filter treats as no pin
                        // chosen.
                        user_Pin_filter_list.add("PIN");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Ids and labels are appended in the same order. For example, pins 7
                            // and 9 named A and B give ids [7, 9] and labels [PIN, A, B].
                            String iVehicleTypeID = jsonObject1.getString("iPinID");
                            Log.d("iVehicleTypeID", iVehicleTypeID);
                            String bicycle_name = jsonObject1.getString("sPin");
                            Log.d("bicycle_name", bicycle_name);
                            user_Pinid_filter_list.add(iVehicleTypeID);
                            user_Pin_filter_list.add(bicycle_name);
                        }
                        // A new adapter replaces the previous one, and the spinner selection
                        // returns to position 0, the placeholder.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), _singleItemRes, user_Pin_filter_list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        adapter.notifyDataSetChanged();
                        spinner_Accessory_type.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 403 is handled as in getAccessory_data; other error codes are ignored, and no
                // response shows the connection toast. This request shows no progress, so it hides
                // none.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 403:
                            if (networkResponse != null && networkResponse.data != null) {

                                String jsonError = null;
                                jsonError = new String(networkResponse.data,
                                        StandardCharsets.UTF_8);
                                Log.e("Network Response again", jsonError);
                                Toast.makeText(getContext(),"Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(mIntent);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only iUserID is sent, with no vehicle id and no offset.
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token", get_token);
                return params;
            }
        };
        // No retry policy is set here, so Volley's default timeout applies.
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the dialog and records which filters are in use. Unless both are empty, it replaces
     * the list with page 0 of the filtered result. Pages loaded later by scrolling go through
     * getAccessory_data with the same filter fields.
     */
    public void Apply_filter() {

        // position 0 of the spinner is the "PIN" placeholder entry
        Integer Selected_bicycletype = spinner_Accessory_type.getSelectedItemPosition() - 1;
        Log.d("Selected_bicycletype", Selected_bicycletype + "");
        // trim makes a name made only of spaces count as empty.
        str_AccessoryName = edtAccessoryName.getText().toString().trim();

        // true means no name filter.
        chk_filter_Accessoryname = str_AccessoryName.equals("");
        if (Selected_bicycletype >= 0 ) {
            chk_filter_Accessorytype = false;
            get_filter_selectedAccessorytype = user_Pinid_filter_list.get(Selected_bicycletype);
            get_filter_selectedAccessorytype_str = user_Pin_filter_list.get(Selected_bicycletype + 1);
        }
        else
            {
            // No pin chosen; an earlier pin id stays in get_filter_selectedAccessorytype, but the
            // flag keeps it out of requests.
            chk_filter_Accessorytype = true;
        }

        // With neither filter set, the dialog just closes with no request and the list unchanged.
        // Later pages then send no filter, since both flags are now true.
        if (chk_filter_Accessorytype.equals(true) && chk_filter_Accessoryname.equals(true)) {
            alertDialog_filter.dismiss();
        } else if (chk_filter_Accessorytype.equals(false) || chk_filter_Accessoryname.equals(false)) {

            if (flagprogress == 0) {
                cShowProgress = CShowProgress.getInstance();
                cShowProgress.showProgress(getContext());
                flagprogress = 1;
            }

            Log.d("Inside_getroomdata", "Inside1");

            RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
            String url = SampleActivity.URLis + SampleActivity.version + "accessories/get";
            // Sent at offset 0; on success it replaces the whole list instead of appending.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("myresponse",response +"responseinfilter");
                        JSONObject jsonObject = new JSONObject(response);
                        String getstatus = jsonObject.getString("status");
                        // The list is emptied as soon as the status is read, whatever its value,
                        // before any rows are parsed.
                        accessorydataList.clear();
                        if (getstatus.equals("true")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int jsonArraylen = jsonArray.length();
                            Log.d("jsonArraylen", jsonArraylen + "hiii");
                            // An empty result shows the message and hides the list, then closes
                            // the dialog and the progress after 500 ms.
                            if (jsonArraylen == 0) {

                                txtMessage.setVisibility(View.VISIBLE);
                                rv_AccessoryList.setVisibility(View.GONE);
                                accessorydataList.clear();
                                mAdapter.notifyDataSetChanged();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        alertDialog_filter.dismiss();
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }
                            else {
                                // A non-empty result shows the list again; rows are parsed the
                                // same way as in getAccessory_data.
                                txtMessage.setVisibility(View.GONE);
                                rv_AccessoryList.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String iAccessoryID = jsonObject1.getString("iAccessoryID");
                                    String sAccessoryName = jsonObject1.getString("sAccessoryName");
                                    String iVehicleID = jsonObject1.getString("iVehicleID");
                                    String sLocationOnVehicle = jsonObject1.getString("sLocationOnVehicle");
                                    String sSerialNumber = jsonObject1.getString("sSerialNumber");
                                    String sUniqueidentifyingFeatures = jsonObject1.getString("sUniqueidentifyingFeatures");
                                    String sAccessoryType = jsonObject1.getString("sAccessoryType");
                                    String sImage = jsonObject1.getString("sImage");
                                    String isImageUploaded = jsonObject1.getString("isImageUploaded");

                                    Log.d("iAccessoryID", iAccessoryID + "");
                                    Log.d("sAccessoryName", sAccessoryName + "");
                                    Log.d("iVehicleID", iVehicleID + "");
                                    Log.d("sLocationOnVehicle", sLocationOnVehicle + "");
                                    Log.d("sSerialNumber", sSerialNumber + "");
                                    Log.d("sUniqueidentifygFeatur", sUniqueidentifyingFeatures + "");
                                    Log.d("sAccessoryType", sAccessoryType + "");
                                    Log.d("isImageUploaded", isImageUploaded + "");

                                    JSONObject jsonpine = jsonObject1.getJSONObject("pin_detail");
                                    String pin_id = jsonpine.getString("iPinID");
                                    Log.d("iPinID", pin_id + "");
                                    String pinName = jsonpine.getString("sPin");
                                    String kitid = "";
                                    String kitType = "";
                                    if (!jsonpine.getString("kit_detail").equals("null")) {
                                        JSONObject jsonpine1 = jsonpine.getJSONObject("kit_detail");
                                        kitid = jsonpine1.getString("iKitID");
                                        kitType = jsonpine1.getString("sTypeOfKit");
                                        Log.d("sPin", pinName + "");
                                    }
                                    accessorydata = new Accessorydata(iAccessoryID, sAccessoryName, iVehicleID, sLocationOnVehicle,
                                            sSerialNumber, sUniqueidentifyingFeatures, sAccessoryType, sImage, isImageUploaded, pin_id,
                                            pinName, kitid, kitType);
                                    accessorydataList.add(accessorydata);
                                    rv_AccessoryList.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();

                                }
                                // The dialog and the progress close 500 ms after the last row is
                                // added.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        alertDialog_filter.dismiss();
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }
                        } else {
                            // A non-true status closes the dialog and the progress, leaving the
                            // emptied list.
                            alertDialog_filter.dismiss();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertDialog_filter.dismiss();
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A 403 behaves as in getAccessory_data. Other codes close the dialog and the
                    // progress. No response hides only the progress and keeps the dialog open, so
                    // the user can apply again.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        switch (networkResponse.statusCode) {
                            case 403:
                                if (networkResponse != null && networkResponse.data != null) {

                                    String jsonError = null;
                                    jsonError = new String(networkResponse.data,
                                            StandardCharsets.UTF_8);
                                    Log.e("Network Response again", jsonError);
                                    Toast.makeText(getContext(),"Session Expired", Toast.LENGTH_SHORT).show();
                                    getActivity().finishAffinity();
                                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(mIntent);
                                }
                                break;
                            default:
                                alertDialog_filter.dismiss();
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                                break;
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    if (chk_filter_Accessoryname.equals(false) && chk_filter_Accessorytype.equals(false)) {

                        params.put("iUserID", getuser_id);
                        params.put("sAccessoryName", str_AccessoryName);
                        // With both filters set, for example name lamp and pin 9, the body carries
                        // sAccessoryName=lamp and sPin=9.
                        params.put("sPin", get_filter_selectedAccessorytype);
                        params.put("iVehicleID", vehicle_id);
                        params.put("offset", "0");
                    }
                    else if (chk_filter_Accessoryname.equals(false)) {
                        Log.d("inelseinif", "insideelseinsideif");
                        Log.d("getbicyclenamefilter",str_AccessoryName + "");
                        params.put("iUserID", getuser_id);
                        params.put("sAccessoryName", str_AccessoryName);
                        params.put("iVehicleID", vehicle_id);
                        params.put("offset", "0");
                    }
                    else if (chk_filter_Accessorytype.equals(false)) {
                        Log.d("insideelseif", "insideelseif");
                        params.put("iUserID", getuser_id);
                        params.put("iVehicleID", vehicle_id);
                        params.put("sPin", get_filter_selectedAccessorytype);
                        params.put("offset", "0");
                    }
                    else {
                        Log.d("insideelse", "insideelse");
                        params.put("iUserID", getuser_id);
                        params.put("iVehicleID", vehicle_id);
                        params.put("offset", "0");
                    }
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_token", get_token);
                    return params;
                }
            };
            // Uses Volley's default retry policy, unlike the 30-second policy in
            // getAccessory_data.
            requestQueue.add(stringRequest);
        }
    }
}
