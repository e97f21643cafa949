/*
 * Builds the admin home screen inside the host SampleActivity, whose static drawer views and
 * sliding menu every handler reads and changes. onCreateView inflates the layout and onViewCreated
 * then tints the status bar, reads the account type and intent extras, binds the views and closes
 * the drawer. The hamburger always toggles the drawer, but the card and button handlers are
 * attached only for non-corporate accounts. Each of those handlers closes the drawer, clears every
 * drawer row's highlight, marks the row that matches its destination in statusbargreen and hands a
 * new fragment to replaceFragment, which swaps it into R.id.container on the back stack.
 */
package com.ralmevia.userapp.fragment;

import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import com.ralmevia.userapp.Vehicle.my_vehicle;

/**
 * SampleActivity must be the host and its static drawer fields must already be set, because they
 * are dereferenced here without null checks.
 */
public class Home_Admin_Fragment extends Fragment {
    RelativeLayout layoutHome;
    /**
     * The account type read from the "IDvalue" preferences. It decides whether the navigation
     * listeners are attached.
     */
    String sType;

    private LinearLayout closecard;
    private Button btn_getnowdnakit;
    private ImageView hamburger;
    private LinearLayout reg_prop_layout;
    private CardView prop_dnakit, prop_dnakit2;
    private CardView bicycle_card, vehicle_card;
    private TextView t1, t2, t3;

    private TextView tv_reg_prop, tv_reg_bicycle, tv_vehicle;
    private TextView ignoretext;
    private LinearLayout layout1;
    /**
     * Both values are copied from the host activity's launch intent in onViewCreated and are null
     * when that extra is absent.
     */
    private String gettokenintent;
    private String getuseridintent;


    Toolbar hometoolbar;

    /**
     * The public no-argument constructor is what the Fragment framework calls when it recreates
     * this fragment after a configuration change or process death.
     */
    public Home_Admin_Fragment() {
    }

    /**
     * Returns a plain instance with no arguments Bundle, so it behaves the same as calling the
     * constructor directly.
     */
    public static Home_Admin_Fragment createFornew() {
        Home_Admin_Fragment pinCodeLockFragment = new Home_Admin_Fragment();
        return pinCodeLockFragment;

    }

    @Override


    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the root means the XML root's layout_ attributes are not resolved
        // against the container; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home_admin, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        // setStatusBarColor exists only from Lollipop onward, so older devices keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbargreen));
        }

        // Mode 0 is MODE_PRIVATE. The "" default means sType is never null, so the equals checks
        // below cannot throw when the key is missing.
        SharedPreferences pref2 = getActivity().getSharedPreferences("IDvalue", 0);
        sType = pref2.getString("sType", "");
        Log.d("sType", "" + sType);

        // getStringExtra returns null for a missing extra; the "" + concatenation in the log turns
        // that into the text "null" instead of failing.
        gettokenintent = getActivity().getIntent().getStringExtra("apitoken");
        getuseridintent = getActivity().getIntent().getStringExtra("getiUserID");
        Log.d("getuserID", "" + getuseridintent);

        closecard = view.findViewById(R.id.closecard);
        btn_getnowdnakit = view.findViewById(R.id.btn_getnowdnakit);
        hamburger = view.findViewById(R.id.hamburger);
        reg_prop_layout = view.findViewById(R.id.reg_prop_layout);
        bicycle_card = view.findViewById(R.id.division_card);
        vehicle_card = view.findViewById(R.id.location_card);
        // Closing the drawer each time the view is created means home always appears with the
        // drawer shut, even when it was reached from a drawer item.
        SampleActivity.slidingRootNav.closeMenu();
        Typeface myCustomFonts = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");

        // The drawer state is queried at click time, so the same button opens a closed drawer and
        // closes an open one.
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

        // For "corporate-admin" and "corporate-member" the branch is empty, so only the hamburger
        // responds. Any other value, including "" from a missing preference, gets all the
        // navigation listeners.
        if (sType.equals("corporate-admin") || sType.equals("corporate-member")) {

        } else {
            // Collapses the property and bicycle submenus by hiding them and resetting their
            // arrows to point right. It then closes the drawer, leaves only the Add Order row
            // highlighted and opens DNASummaryFragment.
            btn_getnowdnakit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SampleActivity.IsPropertyUp = false;
                    SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                    SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    SampleActivity.IsPropertyUp = false;
                    SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                    SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);


                    SampleActivity.slidingRootNav.closeMenu();
                    // Every drawer row is set explicitly, because the drawer keeps whatever
                    // highlight the last navigation left. Skipping a row here would leave two rows
                    // marked at once.
                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));

                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));


                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // Add Order is the one row coloured statusbargreen, so the drawer marks the
                    // summary screen as current.
                    SampleActivity.layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    SampleActivity.layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));


                    DNASummaryFragment cardscanFragmentFragment = new DNASummaryFragment();
                    replaceFragment(cardscanFragmentFragment);

                }
            });
            closecard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prop_dnakit.setVisibility(View.GONE);
                    prop_dnakit2.setVisibility(View.GONE);
                    btn_getnowdnakit.setVisibility(View.GONE);
                    SampleActivity.slidingRootNav.closeMenu();

                }
            });

            // Marks Manage Property as the current drawer row and opens Myproperty in the
            // container.
            reg_prop_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SampleActivity.slidingRootNav.closeMenu();


                    // The bicycle rows are cleared first because this handler does not collapse
                    // the bicycle submenu, and a visible bicycle row could otherwise keep an old
                    // highlight.
                    SampleActivity.layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));


                    Myproperty cardscanFragmentFragment = new Myproperty();
                    replaceFragment(cardscanFragmentFragment);


                }
            });
            // The field named bicycle_card is bound to R.id.division_card. Tapping it marks Manage
            // Bicycle in the drawer and opens MyBicycleFragment.
            bicycle_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SampleActivity.slidingRootNav.closeMenu();

                    SampleActivity.layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    SampleActivity.layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));


                    MyBicycleFragment cardscanFragmentFragment = new MyBicycleFragment();
                    replaceFragment(cardscanFragmentFragment);


                }
            });

            // The field named vehicle_card is bound to R.id.location_card. Tapping it highlights
            // the My Vehicle row and opens my_vehicle.
            vehicle_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SampleActivity.slidingRootNav.closeMenu();

                    SampleActivity.layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));

                    my_vehicle cardscanFragmentFragment = new my_vehicle();
                    replaceFragment(cardscanFragmentFragment);


                }
            });


        }
    }


    /**
     * Uses the manager that holds this fragment, so the replace swaps out whatever is in
     * R.id.container, including this home screen. addToBackStack(null) records an unnamed entry,
     * so Back pops the destination and restores home. commit schedules the change rather than
     * running it at once, and it throws IllegalStateException if called after the host has saved
     * its state.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }




}
