/*
 * Hosts a bottom navigation bar and picks the starting screen from the account type stored under
 * sType in the IDvalue preferences. corporate-admin starts on Home_Admin_Fragment,
 * corporate-member on Home_Member_Fragment, and any other value, including a missing one, on
 * HomeFragment. The first two branches swap in the navigation_admin menu, while the last keeps the
 * menu that the layout supplies. Each item handler either builds a fragment for loadFragment,
 * which places it in R.id.fragment_container through the activity's FragmentManager, or calls
 * replaceFragment, which swaps R.id.container through this fragment's own manager. The default
 * branch also rewrites static views and flags on SampleActivity so that its panels match the
 * chosen item.
 */
package com.ralmevia.userapp.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.Vehicle.my_vehicle;

public class FragmentOne extends Fragment {

    /**
     * Activity captured in onAttach. loadFragment uses its support FragmentManager, so this field
     * must be set before onViewCreated runs, which the fragment lifecycle ensures.
     */
    private FragmentActivity myContext;
    /**
     * Account type read from preferences in onViewCreated. It is compared with equals, so a match
     * must be exact and case-sensitive.
     */
    String sType = "";

    public FragmentOne() {

    }

    /**
     * Factory with no arguments; the starting screen depends only on the stored preference, not on
     * anything passed in.
     */
    public static FragmentOne createFornew() {
        FragmentOne fragment_one = new FragmentOne();
        return fragment_one;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast assumes the host is a FragmentActivity; any other Activity type throws
        // ClassCastException here.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Static flag on SampleActivity that is set to true on every view creation. The My Bicycle
        // and My Property items later set it to false, and the Home item sets it back to true.
        SampleActivity.backflag = true;
        // Preferences file IDvalue opened with mode 0, which is MODE_PRIVATE. A missing sType
        // yields the empty string, which falls through to the default branch.
        SharedPreferences IDpref = getActivity().getSharedPreferences("IDvalue", 0);
        sType = IDpref.getString("sType", "");
        Log.d("sType", "" + sType);
        if (sType.equals("corporate-admin")) {
            // The starting screen goes into R.id.fragment_container and, like every later
            // selection, is added to the back stack.
            loadFragment(new Home_Admin_Fragment());

            // Looked up in this fragment's own view and declared final so that the listener can
            // hide it.
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            // Clearing the menu before inflating stops the layout's own items from being merged
            // with the items of navigation_admin.
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Stays null unless a case assigns it. In that case loadFragment returns false
                    // and the bar does not mark the tapped item as selected.
                    Fragment fragment = null;
                    switch (item.getItemId()) {

                        // Home loads a plain HomeFragment, not the admin home shown at start, and
                        // returns true so that the item shows as selected.
                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        // This item uses replaceFragment on R.id.container instead. fragment stays
                        // null, so the listener returns false and only the icon changes, while the
                        // bar's selection stays where it was.
                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;

                        // Hides the whole bar before putting Myproperty into R.id.container;
                        // nothing in this class makes the bar visible again.
                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            break;


                    }
                    // Shared exit for every case. It is true only when a case set fragment, and
                    // false for the replaceFragment cases and for any item id not handled here.
                    return loadFragment(fragment);
                }
            });
        }

        else if (sType.equals("corporate-member")) {
            // The member branch mirrors the admin branch, with the same navigation_admin menu and
            // the same three cases; only the starting fragment differs.
            loadFragment(new Home_Member_Fragment());
            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.navigation_admin);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    Fragment fragment = null;
                    switch (item.getItemId()) {

                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        case R.id.navigation_my_location:
                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);
                            break;

                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);
                            break;


                    }
                    return loadFragment(fragment);
                }
            });
        }

        else {
            // Default account type: the menu is not swapped. This branch handles Home, My Bicycle,
            // My Vehicle and My Property by id.
            loadFragment(new HomeFragment());

            final BottomNavigationView navigation = view.findViewById(R.id.navigation);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    Fragment fragment = null;
                    switch (item.getItemId()) {

                        case R.id.navigation_home:
                            SampleActivity.backflag = true;
                            item.setChecked(true);
                            item.setIcon(R.drawable.home_select);
                            fragment = new HomeFragment();
                            break;

                        // My Bicycle puts MyBicycleFragment into R.id.container and hides the bar.
                        // It then collapses the property panel with a right arrow, expands the
                        // bicycle panel with a down arrow and highlights layoutManageBicycle in
                        // statusbargreen.
                        case R.id.navigation_my_bicycle:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_bicycle_select);
                            item.setChecked(true);
                            MyBicycleFragment myBicycleFragment = new MyBicycleFragment();
                            replaceFragment(myBicycleFragment);
                            navigation.setVisibility(View.GONE);
                            // These static views belong to SampleActivity, so this code expects
                            // that activity to have created them first; a null field here throws
                            // NullPointerException.
                            SampleActivity.IsPropertyUp = false;
                            SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            SampleActivity.IsBicycleUp = true;
                            SampleActivity.layoutBicycleShow.setVisibility(View.VISIBLE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                            // Exactly one row is highlighted and every other listed row is reset
                            // to transparent. A new row added to SampleActivity needs its own line
                            // in each case to stay unhighlighted.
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

                            break;

                        // My Vehicle replaces R.id.container but, unlike the bicycle and property
                        // cases, keeps the bar visible, leaves backflag unchanged and does not
                        // call setChecked. fragment stays null, so the bar does not mark the item
                        // as selected either.
                        case R.id.navigation_my_vehicle:

                            item.setIcon(R.drawable.my_vehicle_selected);
                            my_vehicle my_vehicle = new my_vehicle();
                            replaceFragment(my_vehicle);

                            SampleActivity.IsBicycleUp = false;
                            SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            SampleActivity.IsPropertyUp = false;
                            SampleActivity.layoutPropertyShow.setVisibility(View.GONE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            // The account panel is collapsed only in this case; the other cases
                            // leave IsAccountUp and layoutAccountShow as they were.
                            SampleActivity.IsAccountUp = false;
                            SampleActivity.layoutAccountShow.setVisibility(View.GONE);
                            SampleActivity.img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);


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

                            // layoutMyVehicle is the only row highlighted for this item; the
                            // bicycle and property cases do not touch it.
                            SampleActivity.layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));


                            break;

                        // My Property sets backflag to false, hides the bar and puts Myproperty
                        // into R.id.container. The bicycle panel collapses, the property panel
                        // expands and layoutManageProperty becomes the highlighted row.
                        case R.id.navigation_myproperty:
                            SampleActivity.backflag = false;
                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
                            navigation.setVisibility(View.GONE);
                            Myproperty myproperty = new Myproperty();
                            replaceFragment(myproperty);

                            SampleActivity.IsBicycleUp = false;
                            SampleActivity.layoutBicycleShow.setVisibility(View.GONE);
                            SampleActivity.imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                            SampleActivity.IsPropertyUp = true;
                            SampleActivity.layoutPropertyShow.setVisibility(View.VISIBLE);
                            SampleActivity.imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

                            item.setIcon(R.drawable.my_property_select);
                            item.setChecked(true);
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

                            break;

                    }
                    return loadFragment(fragment);
                }
            });
        }
    }

    /**
     * Swaps R.id.container through getFragmentManager(), the manager this fragment is attached to,
     * and records an unnamed back stack entry so that Back returns to the previous content.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Returns whether a transaction was committed. For a non-null fragment it replaces
     * R.id.fragment_container through the host activity's support FragmentManager and adds an
     * unnamed back stack entry, so each Home tap adds one more entry. For null it does nothing and
     * returns false, which the navigation listeners pass back to the bar.
     */
    private boolean loadFragment(Fragment fragment) {

        if (fragment != null) {

            myContext.getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.fragment_container, fragment)
                    .commit();

            return true;
        }
        return false;
    }
}
