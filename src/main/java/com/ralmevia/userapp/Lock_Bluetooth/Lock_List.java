/*
 * Shows the saved Bluetooth locks in a swipeable list and sends taps on to the lock settings,
 * search and info screens. The adapter is first filled with the live device list and the saved
 * list held by mMyApplication. After that, sticky EventBus events delivered to onEvent keep it
 * current. A row tap looks up the saved lock at that position and then its live connection event,
 * and only an authenticated lock opens Lock_Setting with both parcelables in its arguments.
 * Swiping a row reveals a Delete item whose confirmation disconnects that lock through
 * ServiceCommand. The BLE service is started on every resume and stopped on destroy unless
 * NotificationTool.isNotification reports true.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.flsmart.app.blelibrary.EventBean.ChangesDeviceEvent;
import com.flsmart.app.blelibrary.EventBean.ChangesDeviceListEvent;
import com.flsmart.app.blelibrary.EventBean.EventBean;
import com.flsmart.app.blelibrary.EventBean.EventTool;
import com.flsmart.app.blelibrary.EventBean.SaveBleEvent;
import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.main.ServiceCommand;
import com.flsmart.app.blelibrary.notification.NotificationBean;
import com.flsmart.app.blelibrary.tool.BleTool;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Adapter.MainAdapter;
import com.ralmevia.userapp.Model.EmptyRecyclerView;
import com.ralmevia.userapp.Model.NotificationTool;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.SplashActivity;
import com.ralmevia.userapp.fragment.MyBicycleFragment;
import com.ralmevia.userapp.fragment.Myproperty;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.ralmevia.userapp.SampleActivity.ExtraBleBase;
import static com.ralmevia.userapp.SampleActivity.ExtraBleStatus;
import static com.ralmevia.userapp.SampleActivity.IsBicycleUp;
import static com.ralmevia.userapp.SampleActivity.IsPropertyUp;
import static com.ralmevia.userapp.SampleActivity.imgBicycle;
import static com.ralmevia.userapp.SampleActivity.imgProperty;
import static com.ralmevia.userapp.SampleActivity.layoutAddOrder;
import static com.ralmevia.userapp.SampleActivity.layoutBicycle;
import static com.ralmevia.userapp.SampleActivity.layoutBicycleShow;
import static com.ralmevia.userapp.SampleActivity.layoutChangePassword;
import static com.ralmevia.userapp.SampleActivity.layoutLogout;
import static com.ralmevia.userapp.SampleActivity.layoutManageBicycle;
import static com.ralmevia.userapp.SampleActivity.layoutManageProperty;
import static com.ralmevia.userapp.SampleActivity.layoutPinNumber;
import static com.ralmevia.userapp.SampleActivity.layoutProfile;
import static com.ralmevia.userapp.SampleActivity.layoutProperty;
import static com.ralmevia.userapp.SampleActivity.layoutPropertyShow;
import static com.ralmevia.userapp.SampleActivity.layoutReceiveBicycle;
import static com.ralmevia.userapp.SampleActivity.layoutRoom;
import static com.ralmevia.userapp.SampleActivity.layoutTransferBicycle;
import static com.ralmevia.userapp.SampleActivity.layoutTransferedProperty;
import static com.ralmevia.userapp.SampleActivity.layoutreceivedProperty;
import static com.ralmevia.userapp.SampleActivity.mMyApplication;
import static com.ralmevia.userapp.SampleActivity.profile_backflag;
import static com.ralmevia.userapp.SampleActivity.slidingRootNav;

public class Lock_List extends Fragment {

    /**
     * Used only while the view is set up, to check whether Bluetooth is on and to switch it on.
     */
    private BleTool bleTool;
    /**
     * Created in onViewCreated before EventTool.register, because onEvent writes into it as soon
     * as sticky events are delivered.
     */
    private MainAdapter mMainAdapter;
    ImageView btn_Add;
    ImageView tv_faq;
    private RelativeLayout EmptyView;

    private EmptyRecyclerView list;
    private SaveBleEvent saveBLE;
    private DeleteDialog deleteDialog;
    private RelativeLayout rl_myinfo;
    private ChangesDeviceListEvent event;
    private long firstTime = 0;
    Toolbar toolbar;

    /**
     * Factory the other screens use to get a fresh instance; it takes no arguments.
     */
    public static Lock_List createFornew() {

        return new Lock_List();
    }

    /**
     * Only inflates the layout; all the wiring happens in onViewCreated once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lock_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
        bleTool = new BleTool(getActivity());
        // If Bluetooth is off, openBLE first tries to enable it directly, and when that returns
        // false, sysOpenBLE falls back to the system request.
        if (!bleTool.isBleOpen()) {
            if (!bleTool.openBLE()) {
                bleTool.sysOpenBLE(getActivity());

            }
        }

        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);

        toolbar.setNavigationIcon(R.drawable.hamburger);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // slidingRootNav is a static field of SampleActivity, so the hamburger icon opens
                // that activity's drawer.
                slidingRootNav.openMenu();

            }
        });

        profile_backflag = true;

        btn_Add = (ImageView) view.findViewById(R.id.btn_Add);
        list = (EmptyRecyclerView) view.findViewById(R.id.list);
        tv_faq = view.findViewById(R.id.tv_faq);
        // The swipe menu creator and its click listener are field initializers further down, so
        // both already exist when the list receives them here.
        list.setSwipeMenuCreator(swipeMenuCreator);
        list.setSwipeMenuItemClickListener(mMenuItemClickListener);
        list.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes the saved list, and getBle then matches that saved lock against
                // the live device events; a null match means there is no live event for it, so
                // only a toast is shown.
                BleBase base = mMainAdapter.getSaveBle(position);
                ChangesDeviceEvent event = mMainAdapter.getBle(base);


                if (event == null) {

                    Toast.makeText(getActivity(), R.string.cue_BLE_ConnectBLE, Toast.LENGTH_LONG).show();

                } else {
                    // Only an authenticated connection opens settings, and Lock_Setting reads both
                    // ExtraBleBase and ExtraBleStatus from its arguments, so both must be put.
                    if (event.getmBleStatus().isAuthenticated()) {

                        Lock_Setting lock_setting = Lock_Setting.createFornew();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(ExtraBleBase, event.getmBleBase());
                        bundle.putParcelable(ExtraBleStatus, event.getmBleStatus());
                        lock_setting.setArguments(bundle);
                        showFragmentnew(lock_setting);

                    } else {
                        Toast.makeText(getActivity(), R.string.cue_BLE_ConnectBLE, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        EmptyView = (RelativeLayout) view.findViewById(R.id.EmptyView);
        // Seeds the adapter with the current live and saved lists from the application object, so
        // rows can appear before any event is delivered.
        mMainAdapter = new MainAdapter(getActivity());
        mMainAdapter.setBle(mMyApplication.getEvent());
        mMainAdapter.setSaveBle(mMyApplication.getSaveEvent());
        // Registered once the adapter exists, since the sticky events arrive during registration.
        EventTool.register(this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));


        list.setAdapter(mMainAdapter);
        list.setEmptyView(EmptyView);

        // Repeats the same Bluetooth enable check made at the start of onViewCreated.
        if (!bleTool.isBleOpen()) {
            if (!bleTool.openBLE()) {
                bleTool.sysOpenBLE(getActivity());
            }
        }

        btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding a lock opens the device search screen in place of this one.
                Search_Devices all_lock = Search_Devices.createFornew();

                showFragmentnew(all_lock);
            }


        });


        tv_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The FAQ icon opens Lock_Info the same way, removing this fragment.
                Lock_Info all_lock = Lock_Info.createFornew();

                showFragmentnew(all_lock);

            }
        });

        // Item 0 is made non-checkable, so that tab cannot be shown as checked.
        navigation.getMenu().getItem(0).setCheckable(false);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {


            @SuppressLint("ResourceAsColor")
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:

                        item.setChecked(false);
                        item.setIcon(R.drawable.home_select);
                        // Home starts SampleActivity with a new intent instead of swapping
                        // fragments.
                        Intent intent = new Intent(getContext(), SampleActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.navigation_my_bicycle:
                        item.setIcon(R.drawable.my_bicycle_select);

                        // Opens the bicycle screen and mirrors that in SampleActivity's static
                        // drawer views: the bicycle section is expanded, the property section is
                        // collapsed, and only layoutManageBicycle gets the green background while
                        // every other drawer row is set transparent.
                        MyBicycleFragment fragmentt = new MyBicycleFragment();
                        replaceFragment(fragmentt);

                        IsPropertyUp = false;
                        layoutPropertyShow.setVisibility(View.GONE);
                        imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        IsBicycleUp = true;
                        layoutBicycleShow.setVisibility(View.VISIBLE);
                        imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);


                        layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                        layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));

                        break;
                    case R.id.navigation_myproperty:
                        item.setChecked(true);
                        item.setIcon(R.drawable.my_property_select);

                        // Same drawer update as the bicycle case, reversed: the property section
                        // is expanded, the bicycle section is collapsed, and only
                        // layoutManageProperty is highlighted.
                        Myproperty fragment = new Myproperty();
                        replaceFragment(fragment);

                        IsBicycleUp = false;
                        layoutBicycleShow.setVisibility(View.GONE);
                        imgBicycle.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        IsPropertyUp = true;
                        layoutPropertyShow.setVisibility(View.VISIBLE);
                        imgProperty.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

                        layoutManageBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutReceiveBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutTransferBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutManageProperty.setBackgroundColor(getResources().getColor(R.color.statusbargreen));
                        layoutRoom.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutTransferedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutreceivedProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutProfile.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutAddOrder.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutPinNumber.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutProperty.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutBicycle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutChangePassword.setBackgroundColor(getResources().getColor(R.color.transparent));
                        layoutLogout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                }

                // loadFragment is given null, so it returns false; BottomNavigationView takes a
                // false result as not selecting the tapped item.
                return loadFragment(null);
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, with a notification bean carrying the app logo and
        // SplashActivity's class name.
        ServiceCommand.start(getActivity(), new NotificationBean(R.mipmap.logo, SplashActivity.class.getName()));
    }

    /**
     * Swaps the shared container to the given screen through the manager that holds this fragment,
     * and pushes the change onto the back stack so Back returns here.
     */
    public void replaceFragment(Fragment frg) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.container, frg);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Returns whether a fragment was actually placed in fragment_container; given null, it does
     * nothing and returns false.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the event delivery set up in onViewCreated; the BLE service itself is stopped only
        // when NotificationTool.isNotification returns false for the activity.
        EventTool.unregister(this);
        if (!NotificationTool.isNotification(getActivity())) {
            ServiceCommand.stop(getActivity());
        }
    }

    private void showFragmentnew(Fragment fragment) {
        // Replaces container, records the change on the back stack and removes this fragment in
        // one transaction. commitAllowingStateLoss does not throw after the activity has saved its
        // state, but then the change can be lost if the activity is restored.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).remove(Lock_List.this).commitAllowingStateLoss();
    }


    /**
     * Sticky subscription: on register, the last posted event of a matching type is delivered at
     * once, and later posts arrive on the main thread, so the adapter is only touched on the UI
     * thread. A ChangesDeviceListEvent replaces the live device data, and a SaveBleEvent replaces
     * the saved list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if (event instanceof ChangesDeviceListEvent) {
            mMainAdapter.setBle((ChangesDeviceListEvent) event);
        } else if (event instanceof SaveBleEvent) {
            SaveBleEvent saveEvent = (SaveBleEvent) event;
            if (saveEvent == null) {
                saveEvent = new SaveBleEvent();
            }
            mMainAdapter.setSaveBle(saveEvent);
        }

    }
    /**
     * Each row gets one right-side Delete item, 80sdp wide and full row height, red with a white
     * label and the delete icon; position is not read, so every row gets the same menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen._80sdp);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.red)
                    .setText("Delete")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setImage(R.drawable.delete)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped row first, then captures adapterPosition for the dialog callback
            // below.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();


            AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());

            builder.setMessage("Are you sure you want to delete this Lock");

            builder.setPositiveButton("yes", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int id){

                    // On confirm, looks up the saved lock at the swiped position and asks the
                    // service to disconnect it. For example, swiping the third row gives
                    // adapterPosition 2, so getSaveBle(2) is the lock disconnected. A null lookup
                    // is skipped.
                    BleBase base = mMainAdapter.getSaveBle(adapterPosition);
                    if (base != null) {
                        ServiceCommand.disconnect(getActivity(), base);
                    }


                }
            });

            // No only closes the dialog.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });

            AlertDialog alert=builder.create();
            alert.show();

        }
    };


}
