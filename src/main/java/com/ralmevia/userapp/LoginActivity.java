/*
 * Checks the sign-in form, posts the credentials through the app-wide Volley queue, and on a
 * "true" status saves the user id, API token, display name, type and country before opening the
 * main screen with the token and id as extras and closing itself. A progress dialog covers the
 * request; flagprogress records whether it is up, and both callbacks hide it and set the flag back
 * to 0. A refusal shows the server's message, and a transport error shows one of two fixed toasts.
 */
package com.ralmevia.userapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. Posts e-mail and password to user/login and, on success, stores the session in
 * the "IDvalue" preferences that every other screen reads, then opens SampleActivity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtEmail, edtPassword;
    Button btnLogin;
    /**
     * Read by getParams() when Volley builds the POST body, so they must hold the values of the
     * last tap rather than being passed in.
     */
    String strEmail = "", strPassword = "";
    public int flagprogress = 0;       //0--main screen 1--progresss
    private CShowProgress cShowProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strEmail = edtEmail.getText().toString().trim();
                // Unlike the e-mail, the password is not trimmed, so spaces typed into it are sent
                // as part of it.
                strPassword = edtPassword.getText().toString();

                // An empty field is reported and nothing is sent.
                if (strEmail.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter your email", Toast.LENGTH_SHORT).show();
                } else if (strPassword.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter your password", Toast.LENGTH_SHORT).show();
                } else {
                    getLoginResponse();
                }
            }
        });
    }

    private void getLoginResponse() {
        // The dialog is shown only when none is up: the flag stays 1 from here until a callback
        // resets it.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(LoginActivity.this);
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(LoginActivity.this);
        // The path is appended with no separator of its own, so URLis + version must already end
        // with one.
        String url = SampleActivity.URLis + SampleActivity.version + "user/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so a JSONException below still leaves the dialog closed.
                cShowProgress.hideProgress();
                flagprogress = 0;
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    // Read before the status check, so a reply without "message" throws and ends
                    // in the catch even on success.
                    String message = obj.getString("message");

                    if (status.equals("true")) {
                        JSONObject data = obj.getJSONObject("data");
                        String iUserID = data.getString("iUserID");
                        String api_token = data.getString("api_token");

                        // The drawer shows "first last", or the e-mail's local part when the
                        // account has no name, as ProfileFragment does.
                        String sFullName = data.getString("sFirstName") + " " + data.getString("sLastName");
                        if (sFullName.trim().equals("")) {
                            sFullName = data.getString("sEmailID").split("@")[0];
                        }

                        // commit() writes synchronously, so SampleActivity reads the new session.
                        SharedPreferences sharedPreferences = getSharedPreferences("IDvalue", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("user_id", iUserID);
                        editor.putString("apitoken", api_token);
                        editor.putString("sFullName", sFullName);
                        editor.putString("sType", data.getString("sType"));
                        editor.putString("RegCountryID", data.getString("iCountryID"));
                        editor.commit();

                        Intent intent = new Intent(LoginActivity.this, SampleActivity.class);
                        // The same extra keys as SplashActivity uses, so SampleActivity receives
                        // the session the same way from either screen.
                        intent.putExtra("apitoken", api_token);
                        intent.putExtra("getiUserID", iUserID);
                        startActivity(intent);
                        // Removes the login screen, so back from SampleActivity does not return to
                        // the form.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged: the dialog is already
                    // hidden, no message is shown and the user stays on the form.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cShowProgress.hideProgress();
                flagprogress = 0;
                // No network response means no HTTP reply arrived, as with a timeout or no
                // connection; any HTTP error status takes the other branch, where only its code is
                // logged.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    Toast.makeText(LoginActivity.this, "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("login_error", "" + error.networkResponse.statusCode);
                    Toast.makeText(LoginActivity.this, "Login failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("sEmailID", strEmail);
                params.put("sPassword", strPassword);
                params.put("sDeviceType", SampleActivity.sDeviceType);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }
}
