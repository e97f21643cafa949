/*
 * Shows one form that either creates a room or edits an existing one, chosen by the "type"
 * argument. In "edit" mode the name and description are pre-filled from the first entry of the
 * static arrEditRoomList, which the caller fills before opening this screen. Saving validates the
 * name, shows a progress dialog and posts a Volley form request to room/add or room/update, with
 * the user ID and API token read from the "IDvalue" preferences. A successful reply shows the
 * server's message and, once acknowledged, pops this fragment off the back stack; other outcomes
 * only hide the progress dialog.
 */
package com.ralmevia.userapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.Roomdata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_NewRoom extends Fragment {
    Toolbar toolbar;
    /**
     * Read once in onViewCreated. Each defaults to an empty string when the preference is missing
     * and is then sent as it is.
     */
    private String getuser_id,get_token;
    private CShowProgress cShowProgress;
    /**
     * 1 while a save request is in flight, 0 otherwise. It stops a second tap from showing a
     * second progress dialog, and every response path resets it, but it does not stop a second
     * request from being queued.
     */
    public int flagprogress = 0;
    TextView tv_Save,tv_room_name_error,tv_title;
    EditText edtRoomName,edtDesc;
    /**
     * Hold the form text as read at tap time; getParams reads these fields later, when Volley
     * builds the request body.
     */
    String strRoomName="",strDesc="";
    /**
     * Static hand-off from the caller in edit mode; index 0 supplies the pre-filled text and the
     * iRoomID sent on update.
     */
    public static ArrayList<Roomdata> arrEditRoomList = new ArrayList<>();
    public static Add_NewRoom createFornew() {
        return new Add_NewRoom();
    }
    /**
     * Set from the server's reply on success; nothing in this class reads it back.
     */
    public Roomdata roomdata;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.addroom_layout, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SharedPreferences getResponse;
        // Callers must supply arguments with a "type" string; without them this line or the later
        // equals calls throw NullPointerException.
        String type = getArguments().getString("type");
        getResponse = getActivity().getSharedPreferences("IDvalue", 0);
        getuser_id = getResponse.getString("user_id", ""); // getting String
        Log.d("user_id_roomfrag",getuser_id);
        get_token = getResponse.getString("apitoken", ""); // getting String
        cShowProgress = CShowProgress.getInstance();
        SampleActivity.backInAllFragment = true;
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar1);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        tv_Save=view.findViewById(R.id.tv_Save);
        edtRoomName=view.findViewById(R.id.room_name_dialog);
        edtDesc=view.findViewById(R.id.room_dialog_desc);
        tv_room_name_error=view.findViewById(R.id.tv_room_name_error);
        tv_title=view.findViewById(R.id.tv_title);

        // Lock the sliding menu while the soft keyboard is shown
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener()
        {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible)
            {
                // Both branches close the menu, and only the lock state depends on the keyboard,
                // so the menu stays locked exactly while the keyboard is up.
                if (isVisible){
                    SampleActivity.slidingRootNav.setMenuLocked(true);
                    Log.d("keyboard", "keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
                else {
                    SampleActivity.slidingRootNav.setMenuLocked(false);
                    Log.d("keyboard", "keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
            }
        });

        // Any type other than "edit", including "add", takes the add branch.
        if (type.equals("edit")){
            tv_title.setText("Update Room");
            edtRoomName.setText(arrEditRoomList.get(0).getMaintitle());
            edtDesc.setText(arrEditRoomList.get(0).getDesc());
        }
        else{
            tv_title.setText("Add New Room");
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Let the top back stack fragment handle the pop if it wants to
                FragmentManager supportFragmentManager = getFragmentManager();
                // As in the other screens, the newest back stack entry's name serves as the
                // fragment tag to look up. Entries added without a matching name fall through to a
                // plain pop.
                String lastBackStateName = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName();
                Fragment fragment = getFragmentManager().findFragmentByTag(lastBackStateName);
                if (fragment instanceof BackPressedFragment) {
                    ((BackPressedFragment)fragment).onPopBackStack();
                }
                else {
                    supportFragmentManager.popBackStack();
                }
            }
        });
        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // type is the local read in onViewCreated, so the mode is fixed for the lifetime
                // of this view.
                if (type.equals("edit")){
                    UpdateRoom();
                }
                else{
                    addnewroom();
                }
            }
        });
    }
    public void addnewroom(){
       strRoomName = edtRoomName.getText().toString();
       strDesc = edtDesc.getText().toString();
        // Only an empty name is rejected; a name of spaces such as "  " passes because the text is
        // not trimmed. The description may be empty. A rejected name returns before any request is
        // built.
        if (strRoomName.equals("")) {
            tv_room_name_error.setVisibility(View.VISIBLE);
            return;
        } else {
            tv_room_name_error.setVisibility(View.GONE);
        if (flagprogress == 0) {
            // Refetches the instance before showing it; every callback hides the progress through
            // this same field.
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        }
        RequestQueue queue = MyApplication.requestQueue(getActivity());
        // The endpoint is plain string concatenation, so URLis and version must carry their own
        // separators.
        String url = SampleActivity.URLis + SampleActivity.version + "room/add";

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject json_main = new JSONObject(response);
                            // message is read before status is checked, so a reply missing either
                            // key throws JSONException and falls to the catch block, which hides
                            // the progress dialog.
                            String status = json_main.getString("status");
                            String message = json_main.getString("message");
                            // status is compared as the string "true"; any other value, such as
                            // "false", goes to the else branch.
                            if (status.equals("true")) {
                            JSONObject json_data = json_main.getJSONObject("data");
                            String iRoomID = json_data.getString("iRoomID");
                            String sRoomName = json_data.getString("sRoomName");
                            String sDescription = json_data.getString("sDescription");
                            roomdata = new Roomdata(sRoomName,sDescription,iRoomID);
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                                // If the fragment has been detached, the reply is dropped without
                                // a dialog, after the progress state has already been reset.
                                if (getActivity() == null) return;
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setMessage(message);
                                builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Popping immediately returns to the previous screen as
                                        // soon as the user taps Ok.
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                });

                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }
                            else {
                                // A rejected save hides the progress dialog but shows nothing
                                // else, leaving the form as typed for another try.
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
                // Network and HTTP errors land here; the toast is skipped when the fragment is no
                // longer attached.
                cShowProgress.hideProgress();
                flagprogress = 0;
                if (getActivity() != null)
                Toast.makeText(getActivity(), "Poor internet connection or server timeout",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields in the POST body; the name and description are the values
                // captured when Save was tapped.
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("iUserID", getuser_id);
                params.put("sRoomName", strRoomName);
                params.put("sDescription", strDesc);
                params.put("sDeviceType", SampleActivity.sDeviceType);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is sent as a custom header named api_token rather than in the body.
                headers.put("api_token", get_token);
                return headers;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Mirrors addnewroom step for step. It differs in the endpoint, in the extra iRoomID
     * parameter, and in wrapping the dialog in an activity check instead of returning early.
     */
    public void UpdateRoom(){
        strRoomName = edtRoomName.getText().toString();
        strDesc = edtDesc.getText().toString();
        if (strRoomName.equals("")) {
            tv_room_name_error.setVisibility(View.VISIBLE);
            return;
        } else {
            tv_room_name_error.setVisibility(View.GONE);
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }}
        RequestQueue queue = MyApplication.requestQueue(getActivity());
        String url = SampleActivity.URLis + SampleActivity.version + "room/update";

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject json_main = new JSONObject(response);
                            String status = json_main.getString("status");
                            String message = json_main.getString("message");
                            if (status.equals("true")) {
                                JSONObject json_data = json_main.getJSONObject("data");
                                String iRoomID = json_data.getString("iRoomID");
                                String sRoomName = json_data.getString("sRoomName");
                                String sDescription = json_data.getString("sDescription");
                                roomdata = new Roomdata(sRoomName,sDescription,iRoomID);
                                cShowProgress.hideProgress();
                                flagprogress = 0;

                                if(getActivity() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());

                                    builder1.setMessage(message);

                                    builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getFragmentManager().popBackStackImmediate();

                                        }
                                    });


                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();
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
                cShowProgress.hideProgress();
                flagprogress = 0;
                if (getActivity() != null)
                Toast.makeText(getActivity(), "Poor internet connection or server timeout",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("iUserID", getuser_id);
                params.put("sRoomName", strRoomName);
                params.put("sDescription", strDesc);
                // The room ID is read from arrEditRoomList when Volley builds the body, so the
                // list must still hold the edited room until the request is sent.
                params.put("iRoomID", arrEditRoomList.get(0).getRoomid());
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
        queue.add(stringRequest);
    }
}
