/*
 * Builds the member home screen inside SampleActivity: onCreateView inflates fragment_home_member,
 * and onViewCreated tints the status bar, reads the account type and intent extras, binds the
 * views, closes the shared sliding drawer and makes the hamburger toggle it. replaceFragment swaps
 * a given fragment into R.id.container with a back-stack entry, so Back returns to this screen.
 */
package com.ralmevia.userapp.fragment;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

public class Home_Member_Fragment extends Fragment {
    RelativeLayout layoutHome;
    String sType;

    private LinearLayout closecard;
    private Button btn_getnowdnakit;
    private ImageView hamburger;
    private TextView t1,t2,t3;
    private CardView prop_card,location_card;
    private CardView prop_dnakit,prop_dnakit2;


    private String gettokenintent;
    private String getuseridintent;
    private TextView tv_reg_prop;
    private TextView tv_reg_bicycle;
    private TextView tv_vehicle,ignoretext;


    Toolbar hometoolbar;
    /**
     * The Fragment framework needs this public no-argument constructor to recreate the fragment.
     */
    public Home_Member_Fragment() {
    }

    public static Home_Member_Fragment createFornew() {
        Home_Member_Fragment pinCodeLockFragment = new Home_Member_Fragment();
        return  pinCodeLockFragment;

    }

    @Override


    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // A null root leaves the XML root's layout_ attributes unresolved; the fragment manager
         // attaches the view itself.
         return inflater.inflate(R.layout.fragment_home_member,null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbargreen));
        }

        // MODE_PRIVATE preferences; the "" default keeps sType non-null when the key is absent.
        SharedPreferences pref2 = getActivity().getSharedPreferences("IDvalue", 0);
        sType = pref2.getString("sType", "");
        Log.d("sType", "" + sType);

         // Both extras come from the host activity's intent and are null if the activity was
         // started without them.
         gettokenintent=getActivity().getIntent().getStringExtra("apitoken");
         getuseridintent=getActivity().getIntent().getStringExtra("getiUserID");
        Log.d("getuserID", ""+getuseridintent);

        closecard=view.findViewById(R.id.closecard);
        btn_getnowdnakit = view.findViewById(R.id.btn_getnowdnakit);
        hamburger = view.findViewById(R.id.hamburger);
        prop_card=view.findViewById(R.id.prop_card);
        location_card=view.findViewById(R.id.location_card);
        // The shared drawer is closed whenever this view is created, so the screen opens
        // unobscured.
        SampleActivity.slidingRootNav.closeMenu();

        hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SampleActivity.slidingRootNav.isMenuOpened()) {
                    SampleActivity.slidingRootNav.closeMenu();
                } else {
                    SampleActivity.slidingRootNav.openMenu();
                }
            }
        });

    }




    /**
     * Replaces the container's current fragment and adds an unnamed back-stack entry; commit is
     * asynchronous and throws if the host has already saved its state.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }




}
