package com.ralmevia.userapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Opens the main screen when a session is stored, the login screen otherwise, and
 * closes itself either way.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * "false" hides the DNA-kit promotion on the home screen. Never null, because HomeFragment
     * calls equals on it.
     */
    public static String getnotification = "";

    /**
     * Whether a free DNA kit is offered; dnakit/getkitproduct overwrites it. Boxed, because
     * DNACheckoutFragment calls toString on it, and never null, because it is unboxed.
     */
    public static Boolean freednakit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session is what LoginActivity stored in "IDvalue".
        SharedPreferences sharedPreferences = getSharedPreferences("IDvalue", MODE_PRIVATE);
        String getuser_id = sharedPreferences.getString("user_id", "");
        String get_token = sharedPreferences.getString("apitoken", "");

        Intent intent;
        if (!getuser_id.equals("") && !get_token.equals("")) {
            intent = new Intent(SplashActivity.this, SampleActivity.class);
            intent.putExtra("apitoken", get_token);
            intent.putExtra("getiUserID", getuser_id);
        } else {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
