/*
 * Lets the user rename a Bluetooth lock whose BleBase and BleStatus arrive as fragment arguments.
 * onViewCreated registers the fragment on the event bus and prefills the name field. It also wires
 * the confirm button, which sends ServiceCommand.modify_name only when the lock is authenticated
 * and the field is not empty. The outcome comes back later as an OtherEvent delivered to onEvent
 * on the main thread: state 4 shows success and replaces the container with Lock_List, and state 5
 * shows a failure toast. onDestroy removes the registration made in onViewCreated.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flsmart.app.blelibrary.EventBean.ChangesDeviceEvent;
import com.flsmart.app.blelibrary.EventBean.EventBean;
import com.flsmart.app.blelibrary.EventBean.EventTool;
import com.flsmart.app.blelibrary.EventBean.OtherEvent;
import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.base.BleStatus;
import com.flsmart.app.blelibrary.main.ServiceCommand;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.TextTool;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Change_Name extends Fragment {

    String getuser_id,get_token,get_name;

    TextView tv_confirm;

    EditText ed_name;
    private BleBase mBleBase;
    private BleStatus mBleStatus;
    Toolbar toolbar;

    public Change_Name() {

    }
    public static Change_Name createFornew() {
        return new Change_Name();
    }
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View root = inflater.inflate(R.layout.fragment_change_name, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getActivity(). getWindow().setStatusBarColor(getResources().getColor(R.color.statusbargreen));
        }

        // Registration comes before the argument check, so even when the early return below
        // finishes the activity, onDestroy still has a registration to remove.
        EventTool.register(this);

        BottomNavigationView bottomNavigationView = view.findViewById(R.id.navigation);


        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");

        SharedPreferences sp_userid = getActivity().getSharedPreferences("IDvalue",Context.MODE_PRIVATE);
        getuser_id = sp_userid.getString("user_id", "");
        get_token = sp_userid.getString("apitoken", "");
        Log.d("useridfrag",getuser_id);

        get_name = sp_userid.getString("sFullName", "");
        Log.d("sFullName",""+get_name);


        toolbar = (Toolbar)view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);


        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // Arguments are required: createFornew sets none, so the caller must attach a bundle
        // holding both parcelables before the fragment is shown. If either is missing, the host
        // activity is finished and no listeners are attached.
        Bundle bundle = getArguments();
        mBleBase = bundle.getParcelable(SampleActivity.ExtraBleBase);

        mBleStatus = bundle.getParcelable(SampleActivity.ExtraBleStatus);
        if (null == mBleBase || null == mBleStatus) {
            getActivity().finish();
            return;
        }

        ed_name = (EditText) view.findViewById(R.id.edtName);
        // Only the prefilled name is trimmed; the text sent on confirm is taken from the field as
        // typed.
        ed_name.setText(mBleBase.getName().trim());
        SampleActivity.backInAllFragment = true;

        // While the soft keyboard is visible the sliding menu is locked, and it is unlocked when
        // the keyboard hides; both branches also close the menu.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener()
        {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible)
            {
                if(isVisible)
                {
                    SampleActivity.slidingRootNav.setMenuLocked(true);
                    Log.d("keyboard", "keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
                else
                {
                    SampleActivity.slidingRootNav.setMenuLocked(false);
                    Log.d("keyboard", "keyboard visible: "+isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: without an authenticated
                // connection the connect prompt appears even if the name is empty, so the
                // empty-name toast shows only once the lock is authenticated.
                if (null == mBleStatus || !mBleStatus.isAuthenticated()) {
                    Toast.makeText(getActivity(),R.string.cue_BLE_ConnectBLE,Toast.LENGTH_LONG).show();
                } else if (TextTool.isEmpty(ed_name)) {
                    Toast.makeText(getActivity(),R.string.cue_name_null,Toast.LENGTH_LONG).show();
                } else {
                    // Only sends the command; whether the rename worked is shown later by onEvent.
                    ServiceCommand.modify_name(getActivity(), mBleBase,
                            ed_name.getText().toString());
                }
            }
        });
        SampleActivity.backInAllFragment = true;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
               // Looks at the top back-stack entry, finds the fragment registered under that
               // entry's name, and lets it handle the pop if it implements BackPressedFragment;
               // otherwise the stack is popped directly. The back stack must hold at least one
               // entry, since index count-1 is read.
               FragmentManager supportFragmentManager=getFragmentManager();
                FragmentManager.BackStackEntry backEntry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1);
                String str = backEntry.getName();
               final Fragment showingFragment = getFragmentManager().findFragmentByTag(str);

                if(showingFragment instanceof BackPressedFragment){
                    EventTool.unregister(Lock_Setting.createFornew());
                    ((BackPressedFragment)showingFragment).onPopBackStack();
                }
                else {
                    EventTool.unregister(Lock_Setting.createFornew());
                    supportFragmentManager.popBackStack();
                }
            }
        });


    }
    /**
     * Non-sticky subscription: only events posted after registration are delivered, so an
     * earlier result for the same lock does not arrive when the screen opens.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if (event instanceof ChangesDeviceEvent) {
            ChangesDeviceEvent ble = (ChangesDeviceEvent) event;
            // Events for other locks are ignored by comparing addresses with the lock this screen
            // edits.
            if (ble.getmBleBase().getAddress().equals(mBleBase.getAddress())) {
                if (ble.getmBleStatus().getState() != -1) {

                }
            }

        } else if (event instanceof OtherEvent) {
            OtherEvent mEvent = (OtherEvent) event;
            // Rename results are matched by MAC address, so a result for a different lock leaves
            // this screen untouched.
            if (mEvent.getMac().equals(mBleBase.getAddress())) {
                // 4: name changed, 5: name change failed
                switch (mEvent.getState()) {
                    case 4:

                        Toast.makeText(getActivity(),R.string.cue_edit_succeed,Toast.LENGTH_LONG).show();
                        // After a successful rename the lock list replaces this screen, and the
                        // transaction is added to the back stack.
                        showFragmentnew(Lock_List.createFornew());
                        break;
                    case 5:
                        Toast.makeText(getActivity(),R.string.cue_edit_fail,Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }
    /**
     * Replaces whatever is in R.id.container with the given fragment and records the transaction
     * on the back stack under a null name.
     */
    private void showFragmentnew(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onViewCreated so no more events reach this fragment after
        // it is destroyed.
        EventTool.unregister(this);

    }

}
