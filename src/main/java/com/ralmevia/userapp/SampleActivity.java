/*
 * Runs the app's main screen: a sliding drawer menu around one fragment container, with the drawer
 * layout and its click wiring picked from the account type saved in the "IDvalue" preferences.
 * onCreate builds the drawer, stores its rows in static fields and gives each row a handler. A
 * handler swaps the content fragment through showFragmentnew, repaints the row highlights and
 * records back-navigation flags. onBackPressed reads those public static flags in a fixed priority
 * order to choose between popping the back stack, pushing a fixed fragment, or a two-press exit.
 * askPermissions and checkPermission collect missing storage and camera permissions, then either
 * request them or send the user to the app's system settings page.
 */
package com.ralmevia.userapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralmevia.userapp.Corporate.Corporate_profile;
import com.ralmevia.userapp.Corporate.My_Devision;
import com.ralmevia.userapp.Corporate.My_Location;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_List;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Vehicle.my_vehicle;
import com.ralmevia.userapp.fragment.ChangePWFragment;
import com.ralmevia.userapp.fragment.DNASummaryFragment;
import com.ralmevia.userapp.fragment.FragmentOne;
import com.ralmevia.userapp.fragment.MyBicycleFragment;
import com.ralmevia.userapp.fragment.MyOrder;
import com.ralmevia.userapp.fragment.MyPin_Numbers;
import com.ralmevia.userapp.fragment.Myproperty;
import com.ralmevia.userapp.fragment.PaymentFragment;
import com.ralmevia.userapp.fragment.ProfileFragment;
import com.ralmevia.userapp.fragment.Received_Property;
import com.ralmevia.userapp.fragment.Received_bicycle;
import com.ralmevia.userapp.fragment.RoomFragment;
import com.ralmevia.userapp.fragment.TransferPropertyFragment;
import com.ralmevia.userapp.fragment.Transfer_BicycleList;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are static, so they always point at the views of the instance whose onCreate ran
 * last. Code elsewhere that reads them through the class gets that instance's drawer rows. Any
 * view missing from the injected menu layout leaves its field null.
 */
public class SampleActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView profile_image;
    /**
     * Assigned in onCreate before any listener is registered. Every click handler, the keyboard
     * callback and onBackPressed call closeMenu on it, so none of them can run safely before the
     * builder has injected the drawer.
     */
    public static SlidingRootNav slidingRootNav;
    /**
     * The plain layouts are tappable drawer rows. The layouts ending in Show are the collapsible
     * child lists under them, and the ImageViews are the arrows drawn next to each row. A list's
     * visibility, its arrow and the matching Is...Up flag are always changed together in the
     * handlers below.
     */
    public static LinearLayout layoutProperty,layoutBicycle, layoutPropertyShow, layoutBicycleShow, layoutAccount, layoutAccountShow;
    public static ImageView imgProperty, imgBicycle, img_account;
    public static LinearLayout layoutLogout,layoutMyLock,layoutAddOrder,layoutPinNumber1;
    public static LinearLayout layoutProfile1,layoutLocation,layoutDevision;
    public static LinearLayout layoutChangePassword1,layoutMyOrder,layoutMyVehicle;
    public static TextView layoutChangePassword,layoutRoom,layoutManageProperty,layoutTransferedProperty;
    public static TextView layoutreceivedProperty,layoutManageBicycle,layoutTransferBicycle,layoutReceiveBicycle, mytext,layoutProfile,layoutPinNumber;

    /**
     * Public and static, so other classes can read the service address, API version segment and
     * platform label without a reference to this activity. Nothing in this class reads them.
     */
    public static String URLis="https://userapp-backend.example/rest-api/";
    public static String version = "v1.5/";
    public static  String sDeviceType = "android";

    /**
     * Has no effect on the first branch test in askPermissions, because every askPermissions call
     * sets it to false before any check runs. Afterwards only checkPermission can set it to true.
     */
    public Boolean isRationale = true;
    /**
     * When true, a back press starts the two-press exit. The property and bicycle sub-item
     * handlers set it to false, so back then falls through to the later flags.
     */
    public static Boolean backflag = false;
    /**
     * Set to true by every handler that hides the toolbar and opens a top-level screen. It is
     * checked third in onBackPressed, so after such a screen the next back press pushes the home
     * fragment instead of popping.
     */
    public static Boolean profile_backflag = false;
    /**
     * Checked fourth and fifth in onBackPressed. Each one triggers a single synchronous pop and is
     * then cleared, so it applies to only one back press.
     */
    public static Boolean backflag_payment = false;
    public static Boolean backflag_checkout = false;
    private String get_name="";
    private String sType="";
    /**
     * doubleBackToExitPressedOnce is true only during the two seconds after a first exit press.
     * While isFirst is true, checkPermission skips the rationale test and returns true even for a
     * permission that is not granted.
     */
    public Boolean doubleBackToExitPressedOnce = false, isFirst = true;
    /**
     * Checked first and second in onBackPressed, ahead of every other flag, and reset to false
     * there after one use.
     */
    public static Boolean backInAllFragment = false, backLockFragment = false;
    public static int mSelectedItem=0;
    /**
     * Static handle to the application object. It is filled by the cast in onCreate, so it stays
     * null until the first instance has been created.
     */
    public static MyApplication mMyApplication;
    public static String ExtraBleBase = "ExtraBleBase";
    public static String ExtraBleStatus = "ExtraBleStatus";
    /**
     * Expanded state of the three collapsible drawer sections: property, bicycle and account. The
     * handlers in the non-corporate branch keep at most one of these three true at a time.
     */
    public static boolean IsPropertyUp=false,IsBicycleUp=false;
    public static boolean IsAccountUp=false,ChangeAddress=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, because the toolbar and the container used by
        // showFragmentnew live in this layout.
        setContentView(R.layout.activity_drawer_main);

        // The cast succeeds only if the manifest declares MyApplication as the application class.
        // Otherwise onCreate fails here with a ClassCastException.
        mMyApplication = (MyApplication) getApplication();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Registering the toolbar as the action bar has to happen before the builder below
        // attaches its menu toggle to it.
        setSupportActionBar(toolbar);
        // Window.setStatusBarColor exists from API 21 on, so on older devices the status bar keeps
        // its theme color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbargreen));
        }

        // Read only once per onCreate. A change to the stored name or type shows up only after the
        // activity is created again.
        SharedPreferences prefs = getSharedPreferences("IDvalue", MODE_PRIVATE);
        get_name = prefs.getString("sFullName", "");
        sType = prefs.getString("sType", "");
        Log.d("sFullName",get_name+"");

        // The drawer layout depends on the account type
        if(sType.equals("corporate-admin"))
        {
            // The builder options are the same in all three branches. The menu starts closed, the
            // content ignores taps while the menu is open, and the saved state restores whether
            // the menu was open before recreation. Only the menu layout differs between branches.
            slidingRootNav = new SlidingRootNavBuilder(this)
                    .withToolbarMenuToggle(toolbar)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(false)
                    .withSavedState(savedInstanceState)
                    .withMenuLayout(R.layout.menu_left_drawer_admin)
                    .inject();
        }
        else if(sType.equals("corporate-member"))
        {
            // No row in this layout gets a listener further down, because the member type is
            // excluded from both listener blocks. Only the shared logout handler is attached for
            // it.
            slidingRootNav = new SlidingRootNavBuilder(this)
                    .withToolbarMenuToggle(toolbar)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(false)
                    .withSavedState(savedInstanceState)
                    .withMenuLayout(R.layout.menu_left_drawer_member)
                    .inject();
        }
        else
        {
            // Any value other than the two corporate strings, a missing key included, lands here
            // and gets the default layout together with the largest set of row handlers.
            slidingRootNav = new SlidingRootNavBuilder(this)
                    .withToolbarMenuToggle(toolbar)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(false)
                    .withSavedState(savedInstanceState)
                    .withMenuLayout(R.layout.menu_left_drawer_new)
                    .inject();
        }

        // getLayout returns the root the drawer was injected into. menu_left_drawerid and
        // profile_image_drawer must exist in all three menu layouts, or the lookups below return
        // null and setOnClickListener throws.
        View menuOpen = slidingRootNav.getLayout();
        View menuclose = menuOpen.findViewById(R.id.menu_left_drawerid);
        profile_image = (ImageView)menuclose.findViewById(R.id.profile_image_drawer);

        // A tap on the menu's own background closes it. A row with its own click listener takes
        // the tap first under normal touch dispatch, so this handler only sees taps that land
        // outside the rows.
        menuclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingRootNav.closeMenu();
            }
        });

        // View.findViewById returns the view itself when its own id matches, so the second lookup
        // hands back the same view as the first.
        mytext = findViewById(R.id.fullname).findViewById(R.id.fullname);

        Log.d("getname", get_name +"");
        // When the preferences hold no name, the stored default makes this an empty label.
        mytext.setText(get_name);
        toolbar.setNavigationIcon(R.drawable.hamburger);

        // The whole toolbar area opens the menu, in addition to the navigation icon toggle the
        // builder attached.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingRootNav.openMenu();
            }
        });

        // These lookups go through the activity, so they find rows in whichever menu layout was
        // injected. An id the chosen layout lacks leaves its field null, so a field may only be
        // touched in the branch whose layout contains it.
        layoutProperty=(LinearLayout) findViewById(R.id.layoutProperty);
        layoutPropertyShow=(LinearLayout) findViewById(R.id.layoutPropertyShow);
        imgProperty=(ImageView) findViewById(R.id.img_property);
        img_account=(ImageView) findViewById(R.id.img_account);
        layoutBicycle=(LinearLayout) findViewById(R.id.layoutBicycle);
        layoutBicycleShow=(LinearLayout) findViewById(R.id.layoutBicycleShow);
        imgBicycle=(ImageView)findViewById(R.id.img_bicycle);

        layoutProfile=(TextView) findViewById(R.id.layoutProfile);
        layoutProfile1=(LinearLayout)findViewById(R.id.layoutProfile1);
        layoutAddOrder=(LinearLayout)findViewById(R.id.layoutAddOrder);
        layoutPinNumber=(TextView) findViewById(R.id.layoutPinNumber);
        layoutPinNumber1=(LinearLayout)findViewById(R.id.layoutPinNumber1);
        layoutChangePassword=(TextView) findViewById(R.id.layoutChangePassword);
        layoutChangePassword1=(LinearLayout) findViewById(R.id.layoutChangePassword1);
        layoutLogout=(LinearLayout)findViewById(R.id.layoutLogout);
        layoutAccount=(LinearLayout) findViewById(R.id.layoutAccount);
        layoutAccountShow=(LinearLayout) findViewById(R.id.layoutAccountShow);

        layoutMyLock=(LinearLayout)findViewById(R.id.layoutMyLock);
        layoutMyOrder=(LinearLayout)findViewById(R.id.layoutMyOrder);
        layoutMyVehicle=(LinearLayout)findViewById(R.id.layoutMyVehicle);
        layoutDevision=(LinearLayout) findViewById(R.id.layoutDevision);
        layoutLocation=(LinearLayout)findViewById(R.id.layoutLocation);

        layoutRoom=(TextView) findViewById(R.id.layoutRoom);
        layoutManageProperty=(TextView) findViewById(R.id.layoutManageProperty);
        layoutTransferedProperty=(TextView) findViewById(R.id.layoutTransferedProperty);
        layoutreceivedProperty=(TextView) findViewById(R.id.layoutreceivedProperty);
        layoutManageBicycle=(TextView) findViewById(R.id.layoutManageBicycle);
        layoutTransferBicycle=(TextView) findViewById(R.id.layoutTransferBicycle);
        layoutReceiveBicycle=(TextView) findViewById(R.id.layoutReceiveBicycle);


        // Fires on every keyboard change, showing or hiding. In both cases the drawer is closed,
        // so it cannot stay open over a form being edited.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                Log.d("keyboard", "keyboard visible: "+isVisible);
                slidingRootNav.closeMenu();
            }
        });
        // Admin rows all follow one pattern. A row closes the drawer, hides the toolbar, sets
        // profile_backflag, shows its fragment, then paints itself green and the other five admin
        // rows transparent. A new admin row has to be added to the reset list in each of these
        // handlers.
        if(sType.equals("corporate-admin"))
        {
            layoutProfile1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    Corporate_profile fragment = Corporate_profile.createFornew();
                    // showFragmentnew only schedules its transaction. The row repaint that follows
                    // therefore happens before the new fragment is actually attached.
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();

                    layoutDevision.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile1.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                }
            });
            layoutDevision.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    My_Devision fragment = My_Devision.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();
                    layoutDevision.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile1.setBackgroundColor(getResources().getColor(R.color.transparent));

                }
            });
            layoutPinNumber1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    MyPin_Numbers fragment = MyPin_Numbers.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();
                    layoutDevision.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber1.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile1.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });

            layoutLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    // Example trace: home is one entry. Tapping Location makes two entries. Back
                    // then sees profile_backflag, clears it and pushes FragmentOne, giving three
                    // entries instead of returning to the first home entry.
                    profile_backflag = true;
                    My_Location fragment = My_Location.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();
                    layoutDevision.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLocation.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutPinNumber1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile1.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });
            // In the admin layout this row opens Myproperty directly. In the default branch the
            // same static field is a section header that only expands or collapses.
            layoutProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    Myproperty fragment = Myproperty.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();
                    layoutDevision.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutChangePassword1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile1.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });
            layoutChangePassword1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    // The same change-password fragment is used by the default branch's
                    // layoutChangePassword row, so both account types reach one screen.
                    ChangePWFragment fragment = ChangePWFragment.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();
                    layoutDevision.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword1.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutProfile1.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });
        }
        else if(!sType.equals("corporate-member"))
        {
            // Top-level screen rows (lock, vehicle, order) clear every highlight, collapse all
            // three sections, then show their fragment. Unlike the profile-style rows, they leave
            // the toolbar and profile_backflag as they were.
            layoutMyLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));

                    // The highlight lists repeat in every handler of this branch. A new drawer row
                    // needs a transparent reset line in each of them, or it keeps its green
                    // background after another row is chosen.
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    IsBicycleUp=false;
                    layoutBicycleShow.setVisibility(View.GONE);
                    imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsPropertyUp=false;
                    layoutPropertyShow.setVisibility(View.GONE);
                    imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsAccountUp=false;
                    layoutAccountShow.setVisibility(View.GONE);
                    img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                    // The fragment is shown after the sections collapse and the drawer closes
                    // right after, so reopening the drawer shows every section folded.
                    Lock_List fragment = Lock_List.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();

                }
            });

            // Same steps as the lock row. Only the fragment and the green row differ.
            layoutMyVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));

                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));

                    IsBicycleUp=false;
                    layoutBicycleShow.setVisibility(View.GONE);
                    imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsPropertyUp=false;
                    layoutPropertyShow.setVisibility(View.GONE);
                    imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsAccountUp=false;
                    layoutAccountShow.setVisibility(View.GONE);
                    img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                    my_vehicle fragment = my_vehicle.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();

                }
            });
            // Same steps as the lock row, ending with the order list fragment.
            layoutMyOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));

                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    IsBicycleUp=false;
                    layoutBicycleShow.setVisibility(View.GONE);
                    imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsPropertyUp=false;
                    layoutPropertyShow.setVisibility(View.GONE);
                    imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsAccountUp=false;
                    layoutAccountShow.setVisibility(View.GONE);
                    img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                    MyOrder fragment = MyOrder.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();

                }
            });

            // Section headers (account, property, bicycle) open no fragment and do not close the
            // drawer, so the user can pick a child row next. Example: with Property open, tapping
            // Account folds Property and opens Account. Tapping Account again leaves all three
            // sections folded.
            layoutAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));

                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));

                    // Toggle the account section, collapsing the others when it opens
                    if (IsAccountUp) {
                        IsAccountUp = false;
                        layoutAccountShow.setVisibility(View.GONE);
                        img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    } else {
                        IsBicycleUp = false;
                        layoutBicycleShow.setVisibility(View.GONE);
                        imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        IsPropertyUp = false;
                        layoutPropertyShow.setVisibility(View.GONE);
                        imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        IsAccountUp = true;
                        layoutAccountShow.setVisibility(View.VISIBLE);
                        img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

                    }

                }
            });

            // Mirrors the account toggle for the property section. Its reset list includes
            // layoutAccount, so the account header loses its highlight when this header is tapped.
            layoutProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));

                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));


                    // Example: IsPropertyUp false and IsBicycleUp true. The else branch closes
                    // bicycle and account, then opens property, so the flags end as false, false,
                    // true for bicycle, account and property.
                    if (IsPropertyUp) {
                        IsPropertyUp = false;
                        layoutPropertyShow.setVisibility(View.GONE);
                        imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    } else {
                        IsBicycleUp = false;
                        layoutBicycleShow.setVisibility(View.GONE);
                        imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        IsAccountUp = false;
                        layoutAccountShow.setVisibility(View.GONE);
                        img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        IsPropertyUp = true;
                        layoutPropertyShow.setVisibility(View.VISIBLE);
                        imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                    }

                }
            });

            // Bicycle section header. Opening it folds the property and account sections, and a
            // second tap folds it alone.
            layoutBicycle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));

                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));


                    if (IsBicycleUp) {
                        IsBicycleUp = false;
                        layoutBicycleShow.setVisibility(View.GONE);
                        imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    } else {
                        IsPropertyUp = false;
                        layoutPropertyShow.setVisibility(View.GONE);
                        imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        IsAccountUp = false;
                        layoutAccountShow.setVisibility(View.GONE);
                        img_account.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        IsBicycleUp = true;
                        layoutBicycleShow.setVisibility(View.VISIBLE);
                        imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                    }

                }
            });

            // Profile-style rows (profile, add order, pin number, change password) fold the
            // property and bicycle sections but leave IsAccountUp and layoutAccountShow unchanged,
            // so an open account list stays open.
            layoutProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IsPropertyUp=false;
                    layoutPropertyShow.setVisibility(View.GONE);
                    imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsBicycleUp=false;
                    layoutBicycleShow.setVisibility(View.GONE);
                    imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                    slidingRootNav.closeMenu();
                    // Hiding the toolbar also hides the hamburger toggle. Nothing in this class
                    // makes it visible again.
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    ProfileFragment fragment = ProfileFragment.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();


                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });

            // onBackPressed tests profile_backflag before backflag_checkout. If both are true,
            // back pushes the home fragment and leaves backflag_checkout set for a later press.
            layoutAddOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IsPropertyUp=false;
                    layoutPropertyShow.setVisibility(View.GONE);
                    imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsBicycleUp=false;
                    layoutBicycleShow.setVisibility(View.GONE);
                    imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    DNASummaryFragment fragment = DNASummaryFragment.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();


                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });

            // Opens the same pin list fragment as the admin pin row, with the default branch's
            // larger highlight reset.
            layoutPinNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IsPropertyUp=false;
                    layoutPropertyShow.setVisibility(View.GONE);
                    imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsBicycleUp=false;
                    layoutBicycleShow.setVisibility(View.GONE);
                    imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    MyPin_Numbers fragment = MyPin_Numbers.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();


                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });

            // Change-password row. Same steps as profile, ending with ChangePWFragment.
            layoutChangePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IsPropertyUp=false;
                    layoutPropertyShow.setVisibility(View.GONE);
                    imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                    IsBicycleUp=false;
                    layoutBicycleShow.setVisibility(View.GONE);
                    imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

                    slidingRootNav.closeMenu();
                    toolbar.setVisibility(View.GONE);
                    profile_backflag = true;
                    ChangePWFragment fragment = ChangePWFragment.createFornew();
                    showFragmentnew(fragment);
                    slidingRootNav.closeMenu();


                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAccount.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });


            // Sub-item rows (room, property and bicycle lists) close the drawer and set backflag
            // to false so back skips the exit prompt. They do not touch the section flags, so
            // their parent section stays expanded. layoutAccount is not in their reset list, so
            // its background is left as it was.
            layoutRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    slidingRootNav.closeMenu();
                    backflag = false;
                    RoomFragment fragment = RoomFragment.createFornew();
                    showFragmentnew(fragment);

                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });

            // Opens the same Myproperty fragment that the admin layout's property row opens.
            layoutManageProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    slidingRootNav.closeMenu();
                    backflag = false;
                    Myproperty fragment = Myproperty.createFornew();
                    showFragmentnew(fragment);

                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));

                }
            });
            // Property sub-item for transferred items. Same steps as the room row.
            layoutTransferedProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    slidingRootNav.closeMenu();
                    backflag = false;
                    TransferPropertyFragment fragment = TransferPropertyFragment.createFornew();
                    showFragmentnew(fragment);

                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));

                }
            });
            // Property sub-item for received items. Same steps as the room row.
            layoutreceivedProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    slidingRootNav.closeMenu();
                    backflag = false;
                    Received_Property fragment = Received_Property.createFornew();
                    showFragmentnew(fragment);

                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });
            // First bicycle sub-item. Same steps as the property sub-items, ending with
            // MyBicycleFragment.
            layoutManageBicycle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    slidingRootNav.closeMenu();
                    backflag = false;
                    MyBicycleFragment fragment = MyBicycleFragment.createFornew();
                    showFragmentnew(fragment);


                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));

                }
            });

            // Bicycle sub-item for transfers. Same steps as the room row.
            layoutTransferBicycle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingRootNav.closeMenu();
                    backflag = false;
                    Transfer_BicycleList fragment = Transfer_BicycleList.createFornew();
                    showFragmentnew(fragment);


                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });
            // Bicycle sub-item for received bicycles. Same steps as the room row.
            layoutReceiveBicycle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    slidingRootNav.closeMenu();
                    backflag = false;
                    Received_bicycle fragment = Received_bicycle.createFornew();
                    showFragmentnew(fragment);


                    layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                    layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyLock.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layoutMyVehicle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });

        }
        // Registered for every account type, so layoutLogout has to exist in all three menu
        // layouts or this line throws.
        layoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preferences = getSharedPreferences("IDvalue", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                // commit writes synchronously and returns only once the store is updated. By the
                // time LoginActivity starts, the stores that onCreate reads are already empty.
                editor.commit();

                SharedPreferences pf = getSharedPreferences("shipping", MODE_PRIVATE);
                SharedPreferences.Editor ed = pf.edit();
                ed.clear();
                ed.commit();

                SharedPreferences pf1 = getSharedPreferences("billing", MODE_PRIVATE);
                SharedPreferences.Editor ed1 = pf1.edit();
                ed1.clear();
                ed1.commit();

                SharedPreferences prodarr_pref = getSharedPreferences("ProductArr", MODE_PRIVATE);
                SharedPreferences.Editor ed2 = prodarr_pref.edit();
                ed2.clear();
                ed2.commit();
                // The static pin list outlives this activity, so it is emptied explicitly.
                // Otherwise pins of the account that just logged out would still be held in memory
                // for the next login.
                MyPin_Numbers.pindataList.clear();

                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                // finish removes this activity once LoginActivity is started, so back from the
                // login screen does not return to the drawer.
                finish();

                Log.d("Insidelogout2","inslogout2");


            }
        });

        // The home fragment is shown through the same path, so even the first screen is one
        // back-stack entry. On recreation the fragment manager restores the current screen, so
        // this runs only on a fresh start.
        if (savedInstanceState == null) {
            showFragmentnew(FragmentOne.createFornew());
        }

    }

    /**
     * Checks write storage, read storage and camera in that order. If some are missing and
     * checkPermission reported no permanent denial, it requests them with code 11. If a permanent
     * denial was reported, it offers the settings page. With flag false it only updates
     * permissionsRequired and isRationale and shows nothing.
     */
    public void askPermissions(boolean flag)
    {
        isRationale = false;
        // A fresh list on every call, so labels gathered by an earlier call are dropped. A label
        // is added only when checkPermission returns false.
        permissionsRequired = new ArrayList<>();

        List<String> permissionsNeeded = new ArrayList<>();
        if (!checkPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsRequired.add("Write External Storage");
        }
        if (!checkPermission(permissionsNeeded, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionsRequired.add("Read External Storage");
        }
        if (!checkPermission(permissionsNeeded, Manifest.permission.CAMERA)) {
            permissionsRequired.add("Camera");
        }

        // Example with isFirst false. Camera is denied but shouldShowRequestPermissionRationale is
        // true, so the result is isRationale false and permissionsNeeded [CAMERA], and the request
        // is sent. If the rationale flag had been false, the dialog would show instead and
        // permissionsRequired would hold "Camera".
        if (permissionsNeeded.size()>0 && !isRationale) {

            // The nested ifs have no braces, so the request is sent only when flag is true and the
            // device runs API 23 or higher.
            if (flag)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The user's answer comes back through onRequestPermissionsResult with request
                    // code 11.
                    ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 11);
                }
        }
        else if (isRationale) {

            if (flag) {
                new AlertDialog.Builder(SampleActivity.this,R.style.Theme_AppCompat_Dialog_Alert)
                        .setTitle("Permission Alert")
                        .setMessage("You need to grant permissions manually. Go to permission and grant all permissions.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Opens this app's system details page, where permissions can be
                                // granted by hand. The result returns through onActivityResult
                                // with request code 123.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 123);
                            }
                        }).show();
            }
        }
    }

    /**
     * Adds any permission that is not granted to permissionsNeeded. It returns false only on API
     * 23 or higher, with the permission not granted, isFirst false and no rationale to show; every
     * other path returns true. Below API 23 permissions are granted at install, so nothing is
     * added.
     */
    private boolean checkPermission(List<String> permissionsNeeded, String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SampleActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);

                if (!isFirst) {
                    // Check for Rationale Option
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(SampleActivity.this, permission)) {
                        isRationale = true;
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * replace removes whatever sits in R.id.container and adds the given fragment. addToBackStack
     * makes each call one more entry. Example: home, then Profile, then Room leaves three entries.
     */
    private void showFragmentnew(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        // commit is asynchronous: the transaction runs on a later main-thread pass, not before
        // this method returns.
        transaction.commit();
    }
    /**
     * Raw list of display labels filled by askPermissions (here and in the add forms' own).
     */
    public static List permissionsRequired = new ArrayList<>();

    /**
     * ContextCompat.getColor resolves the color against this context's theme on newer APIs, unlike
     * the getResources().getColor calls used in the handlers.
     */
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(this, res);
    }
    @Override
    public void onBackPressed() {
        // The drawer is closed first on every back press, whichever branch then runs.
        slidingRootNav.closeMenu();

        if (backInAllFragment){
            Log.d("back all fragment", "All fragment");

            // popBackStack only schedules the pop, unlike popBackStackImmediate in the later
            // branches. The flag is cleared right after, whether or not anything was popped.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            backInAllFragment = false;
        }
        else if (backLockFragment){
            backLockFragment = false;
            Log.d("inside_payment", "payment");
            // This pushes a new Lock_List entry instead of popping, so the back stack grows by
            // one.
            showFragmentnew(Lock_List.createFornew());
        }
        else if(profile_backflag)
        {
            profile_backflag = false;
            Log.d("inside_payment", "payment");
            // profile_backflag is cleared first, so a second back press moves on to the later
            // branches.
            showFragmentnew(FragmentOne.createFornew());

        } else if(backflag.equals(true)) {
            // A second back press within two seconds closes the app
            if (doubleBackToExitPressedOnce && backflag.equals(true)) {
                // finishAffinity closes this task's activities and System.exit ends the process.
                // The return stops the method from showing the toast again.
                finishAffinity();
                System.exit(0);

                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit ", Toast.LENGTH_SHORT).show();

            // The Handler is built on the main thread, so the reset runs there. Example: a press
            // at 0 s arms the flag, a press at 1.5 s exits, and a second press at 2.5 s only shows
            // the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
        else if (backflag_payment){

            Log.d("inside_payment", "payment");
            // The static flag is set before the synchronous pop, so it is already true while the
            // pop runs.
            PaymentFragment.flagback = true;
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            else
                super.onBackPressed();
            backflag_payment = false;

        }
        else if(backflag_checkout){

            Log.d("inside_checkout", "checkout");
            // Same pattern as the payment branch. The static flag is set before the synchronous
            // pop, and the checkout flag is cleared afterwards.
            DNASummaryFragment.backnav = true;
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            else
                super.onBackPressed();
            backflag_checkout = false;

        }else
        {
          // Pops one entry when the back stack has any; otherwise the default handling runs.
          Log.d("inside_else", "else");
          if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
              getSupportFragmentManager().popBackStackImmediate();
          }
          else
              super.onBackPressed();
        }
    }
}
