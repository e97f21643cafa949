/*
 * Home screen of the app, shown as a fragment inside SampleActivity's container. When the view is
 * created it reads a user type from shared preferences and a token and user id from the host
 * activity's intent, gives the labels a bold font, and hides or relabels cards based on static
 * flags in SplashActivity. Its click handlers open, close or toggle SampleActivity's static
 * sliding menu, set the background of that activity's static drawer rows so that one row is
 * highlighted, and swap a new fragment into the container through replaceFragment. Those static
 * fields must already be set before this view is created, since they are used at once. The card
 * and button handlers are attached only for user types other than the two corporate ones.
 */
package com.ralmevia.userapp.fragment;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.fragment.app.FragmentTransaction;

import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.SplashActivity;
import com.ralmevia.userapp.Vehicle.my_vehicle;

public class HomeFragment extends Fragment {
    /**
     * User type read from the "IDvalue" preferences in onViewCreated; it decides whether the card
     * and button click handlers are attached.
     */
    String sType;

    private LinearLayout closecard,reg_prop_layout,layout1;
    private Button btn_getnowdnakit;
    /**
     * Both prop_dnakit cards and the get-now button are hidden together in every path that hides
     * them, whether at startup or from the close card.
     */
    private CardView prop_dnakit,vehicle_card,bicycle_card,prop_dnakit2;
    Toolbar hometoolbar;
    RelativeLayout layoutHome;
    private TextView t1,t2,t3,tv_reg_prop,ignoretext,tv_vehicle,tv_reg_bicycle;

    private ImageView hamburger;
    /**
     * Intent extras of the host activity. They are only logged here, and either one is null if the
     * extra is absent.
     */
    private String getuseridintent,gettokenintent;

    /**
     * Factory with no arguments; it sets no bundle, so the fragment takes everything it needs from
     * static fields, preferences and the activity intent.
     */
    public static HomeFragment createFornew(){
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null parent means the layout root's layout_* attributes are not resolved
        // against a parent here; the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_home, null);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Window.setStatusBarColor only exists from API 21 (Lollipop), so older devices skip the
        // status bar tint.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusbargreen));
        }

        // Mode 0 is Context.MODE_PRIVATE. A missing "sType" key yields "", which matches neither
        // corporate value, so such users get every click handler.
        SharedPreferences sp = getActivity().getSharedPreferences("IDvalue", 0);
        sType = sp.getString("sType", "");
        Log.d("sType", "" + sType);

        gettokenintent=getActivity().getIntent().getStringExtra("apitoken");
        getuseridintent=getActivity().getIntent().getStringExtra("getiUserID");
        // Logs only whether a token was passed, as true or false, not its value.
        Log.d("gettokenhomefrag","" + (gettokenintent != null));
        Log.d("getuserID","" + getuseridintent);

        closecard = (LinearLayout) view.findViewById(R.id.closecard);
        btn_getnowdnakit = (Button) view.findViewById(R.id.btn_getnowdnakit);
        prop_dnakit = (CardView) view.findViewById(R.id.prop_dnakit);
        prop_dnakit2 = (CardView) view.findViewById(R.id.prop_dnakit2);
        hamburger = (ImageView) view.findViewById(R.id.hamburger);
        reg_prop_layout = view.findViewById(R.id.reg_prop_layout);
        bicycle_card = view.findViewById(R.id.bicycle_card);
        vehicle_card = view.findViewById(R.id.vehicle_card);


        layoutHome = (RelativeLayout) view.findViewById(R.id.layoutHome);

        // Tapping empty space on the home layout closes the drawer menu.
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleActivity.slidingRootNav.closeMenu();
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above and the views
        // below still receive it; the menu closes on the first touch, not only on a completed tap.
        layoutHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SampleActivity.slidingRootNav.closeMenu();
                return false;
            }
        });



        // Runs each time the view is created, including when the user comes back to this fragment,
        // so home always starts with the menu closed; slidingRootNav must be non-null by now or
        // this throws a NullPointerException.
        SampleActivity.slidingRootNav.closeMenu();
        // One typeface instance from the assets folder is shared by all the labels and the button
        // below; it is loaded again on every view creation.
        final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),  "roboto_regular.ttf");

        t1 = (TextView) view.findViewById(R.id.t1);
        t1.setTypeface(typeface,Typeface.BOLD);
        t2 = (TextView) view.findViewById(R.id.t2);
        t2.setTypeface(typeface,Typeface.BOLD);
        t3 = (TextView) view.findViewById(R.id.t3);
        t3.setTypeface(typeface,Typeface.BOLD);
        ignoretext = (TextView) view.findViewById(R.id.ignoretext);
        ignoretext.setTypeface(typeface,Typeface.BOLD);
        tv_reg_prop = (TextView) view.findViewById(R.id.tv_reg_prop);
        tv_reg_prop.setTypeface(typeface,Typeface.BOLD);
        tv_reg_bicycle = (TextView) view.findViewById(R.id.tv_reg_bicycle);
        tv_reg_bicycle.setTypeface(typeface,Typeface.BOLD);
        tv_vehicle = (TextView) view.findViewById(R.id.tv_vehicle);
        tv_vehicle.setTypeface(typeface,Typeface.BOLD);
        btn_getnowdnakit.setTypeface(typeface,Typeface.BOLD);



        // equals is called on the static value, so SplashActivity.getnotification must be
        // non-null. Only the exact string "false" hides the two cards and the button; any other
        // value leaves them as the layout defines them.
        if(SplashActivity.getnotification.equals("false")){
            prop_dnakit.setVisibility(View.GONE);
            prop_dnakit2.setVisibility(View.GONE);
            btn_getnowdnakit.setVisibility(View.GONE);

        }

        // When the flag is false, t2 shows " DNA" with its leading space; when true, t2 keeps the
        // text from the layout.
        if(SplashActivity.freednakit==false){
            t2.setText(" DNA");
        }

        // Toggles the drawer: it closes it when it is open and opens it otherwise, reading the
        // current state on every tap.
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


        // For "corporate-admin" or "corporate-member", none of the handlers below are set, so the
        // button, close card and the three register cards do nothing when tapped; the hamburger
        // and background handlers above still work.
        if (!sType.equals("corporate-admin") && !sType.equals("corporate-member")) {

            // Collapses the property and bicycle sections of the drawer, closes the menu,
            // highlights only the add-order row, then shows DNASummaryFragment.
            btn_getnowdnakit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Collapses the property section: the flag, the hidden list and the
                    // right-pointing arrow icon are kept in step so the drawer's own toggle sees
                    // it as closed.
                    SampleActivity.IsPropertyUp = false;
                    SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                    SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);


                    SampleActivity.IsPropertyUp = false;
                    SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                    SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                    SampleActivity.slidingRootNav.closeMenu();

                    // Every drawer row is set transparent except layoutAddOrder, which gets the
                    // status bar green, so exactly one row reads as selected. Adding a drawer row
                    // means adding it to each of these handlers.
                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferedProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutreceivedProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutManageBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutReceiveBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutAddOrder.setBackgroundColor( getResources().getColor(R.color.statusbargreen));
                    SampleActivity.layoutAccount.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutPinNumber.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutChangePassword.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutLogout.setBackgroundColor( getResources().getColor(R.color.transparent));

                    SampleActivity.layoutMyLock.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyVehicle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    // A new instance is made on each tap and pushed onto the back stack, so
                    // repeated taps stack repeated entries.
                    DNASummaryFragment dnaSummaryFragment = new DNASummaryFragment();
                    replaceFragment(dnaSummaryFragment);

                }
            });
            // Hides both cards and the button for this view only. The next onViewCreated
            // re-inflates the layout, so they return unless getnotification is "false".
            closecard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prop_dnakit.setVisibility(View.GONE);
                    prop_dnakit2.setVisibility(View.GONE);
                    btn_getnowdnakit.setVisibility(View.GONE);
                    SampleActivity.slidingRootNav.closeMenu();
                }
            });


            ///register property
            reg_prop_layout.setOnClickListener(new View.OnClickListener() {
                // Highlights layoutManageProperty, clears the other rows, and opens Myproperty.
                // Unlike the button handler, this one leaves layoutAccount's background unchanged
                // and does not collapse any drawer section.
                @Override
                public void onClick(View v) {
                    SampleActivity.slidingRootNav.closeMenu();

                    SampleActivity.layoutManageBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutReceiveBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    // The one row painted green here, marking the property management entry as
                    // current.
                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));

                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferedProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutreceivedProperty.setBackgroundColor( getResources().getColor(R.color.transparent));

                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutAddOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutPinNumber.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutChangePassword.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutLogout.setBackgroundColor( getResources().getColor(R.color.transparent));

                    SampleActivity.layoutMyLock.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyVehicle.setBackgroundColor( getResources().getColor(R.color.transparent));


                    // Fresh instance on every tap, added to the back stack by replaceFragment.
                    Myproperty myfragment=new Myproperty();
                    replaceFragment(myfragment);
                }
            });

            ///Register Bicycle
            bicycle_card.setOnClickListener(new View.OnClickListener() {
                // Same reset pattern as the property card, but with layoutManageBicycle as the
                // single green row; then opens MyBicycleFragment.
                @Override
                public void onClick(View v) {
                    SampleActivity.slidingRootNav.closeMenu();

                    // Green marks the bicycle management entry as current while the other bicycle
                    // rows are cleared.
                    SampleActivity.layoutManageBicycle.setBackgroundColor( getResources().getColor(R.color.statusbargreen));
                    SampleActivity.layoutReceiveBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));

                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferedProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutreceivedProperty.setBackgroundColor( getResources().getColor(R.color.transparent));

                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutAddOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutPinNumber.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutChangePassword.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutLogout.setBackgroundColor( getResources().getColor(R.color.transparent));

                    SampleActivity.layoutMyLock.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyVehicle.setBackgroundColor( getResources().getColor(R.color.transparent));


                    // Fresh instance on every tap, added to the back stack by replaceFragment.
                    MyBicycleFragment myBicycleFragment = new MyBicycleFragment();
                    replaceFragment(myBicycleFragment);
                }
            });


            ///register vehicle
            vehicle_card.setOnClickListener(new View.OnClickListener() {
                // Same reset pattern again, this time with layoutMyVehicle as the green row; then
                // opens the my_vehicle fragment.
                @Override
                public void onClick(View v) {
                    SampleActivity.slidingRootNav.closeMenu();

                    SampleActivity.layoutManageBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutReceiveBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    SampleActivity.layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));

                    SampleActivity.layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutTransferedProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutreceivedProperty.setBackgroundColor( getResources().getColor(R.color.transparent));

                    SampleActivity.layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    SampleActivity.layoutAddOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutPinNumber.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutProperty.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutBicycle.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutChangePassword.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutLogout.setBackgroundColor( getResources().getColor(R.color.transparent));

                    SampleActivity.layoutMyLock.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyLock.setBackgroundColor( getResources().getColor(R.color.transparent));
                    SampleActivity.layoutMyOrder.setBackgroundColor( getResources().getColor(R.color.transparent));
                    // Set last among the rows, so the vehicle entry ends as the only highlighted
                    // row.
                    SampleActivity.layoutMyVehicle.setBackgroundColor( getResources().getColor(R.color.statusbargreen));


                    // The local variable has the same name as its class; later uses of my_vehicle
                    // in this block refer to the instance.
                    my_vehicle my_vehicle = new my_vehicle();
                    replaceFragment(my_vehicle);
                }
            });
        }
    }
        /**
         * Puts frag into R.id.container in place of whatever is there and records the change on
         * the back stack under a null name, so Back pops it and restores the previous fragment. If
         * home itself was in that container, its view is destroyed and onViewCreated runs again on
         * return. getFragmentManager is the manager that holds this fragment, and commit schedules
         * the change rather than running it at once; commit throws IllegalStateException if called
         * after the activity has saved its state.
         */
        public void replaceFragment(Fragment frag){
        FragmentTransaction ft=getFragmentManager().beginTransaction();
        ft.replace(R.id.container,frag);
        ft.addToBackStack(null);
        ft.commit();
    }
}
