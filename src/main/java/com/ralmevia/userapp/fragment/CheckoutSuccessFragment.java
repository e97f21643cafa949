/*
 * Shows a completed checkout. It prints the transaction id saved in shared preferences and resets
 * two static flags on SplashActivity. The Continue button and the toolbar back arrow both finish
 * this activity and the ones below it that share its affinity, then start SampleActivity again.
 */
package com.ralmevia.userapp.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.SplashActivity;

public class CheckoutSuccessFragment extends Fragment {

    private TextView tv_trans_id;
    private Button continue_btn;
    Toolbar toolbar;

    public CheckoutSuccessFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkout_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both static flags are reset every time this view is created; getnotification holds the
        // string "true", not a boolean.
        SplashActivity.getnotification = "true";
        SplashActivity.freednakit = false;
        tv_trans_id = (TextView) view.findViewById(R.id.tv_trans_id);
        continue_btn = (Button) view.findViewById(R.id.continue_btn);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_main_nav);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        SharedPreferences prefs = getActivity().getSharedPreferences("trans_id", 0);
        // Reads the key trans_id from the preferences file of the same name. If nothing was
        // stored, the empty default leaves the label as "Transaction - ID : " with nothing after
        // it.
        String trans_id = prefs.getString("trans_id", "");
        tv_trans_id.setText("Transaction - ID : " + trans_id);

        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity only schedules the activities to finish, so getActivity() is
                // still available as the Context for the Intent built on the next line.
                getActivity().finishAffinity();
                Intent appint = new Intent(getActivity(), SampleActivity.class);
                startActivity(appint);
            }
        });

        // Back on the toolbar behaves exactly like Continue, so this screen never returns to the
        // fragment shown before it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finishAffinity();
                Intent appint = new Intent(getActivity(), SampleActivity.class);
                startActivity(appint);
            }
        });
    }

    /**
     * Replaces whatever is in R.id.container with the given fragment and records an unnamed back
     * stack entry, so Back restores the previous fragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
