/*
 * Shows the settings for one connected lock and turns its two switches into commands sent through
 * ServiceCommand. The lock and its status arrive as arguments from Lock_List. They are stored in
 * static fields and passed on to the change-password and change-name screens. UpData copies the
 * status into the switches, and onEvent calls it again each time a ChangesDeviceEvent for the same
 * address reports another state.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.flsmart.app.blelibrary.EventBean.ChangesDeviceEvent;
import com.flsmart.app.blelibrary.EventBean.EventBean;
import com.flsmart.app.blelibrary.EventBean.EventTool;
import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.base.BleStatus;
import com.flsmart.app.blelibrary.main.ServiceCommand;
import com.flsmart.app.blelibrary.tool.BleTool;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Lock_Setting extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so these values are shared by every instance and stay set after this screen is left.
     */
    public static BleBase mBleBase;
    public static BleStatus mBleStatus;
    private SwitchCompat switch_auto;
    private SwitchCompat switch_var_alert;
    private BleTool bleTool;
    LinearLayout layoutChangeName;
    LinearLayout layoutChangePwd;

    Toolbar toolbar;


    public static Lock_Setting createFornew() {

        return new Lock_Setting();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lock_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();


        // The arguments must hold both parcelables, since UpData dereferences mBleStatus later in
        // this method.
        mBleBase = bundle.getParcelable(SampleActivity.ExtraBleBase);
        mBleStatus = bundle.getParcelable(SampleActivity.ExtraBleStatus);

        layoutChangePwd = (LinearLayout) view.findViewById(R.id.lin_set_change_password);
        layoutChangeName = (LinearLayout) view.findViewById(R.id.lin_set_change_name);
        switch_auto = (SwitchCompat) view.findViewById(R.id.switch_auto);
        switch_var_alert = (SwitchCompat) view.findViewById(R.id.switch_var_alert);
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);

        toolbar.setNavigationIcon(R.drawable.back_arrow);

        SampleActivity.backLockFragment = true;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back builds a new Lock_List and shows it, instead of popping the back stack.
                Lock_List lock_list = Lock_List.createFornew();

                showFragmentnew(lock_list);
            }
        });
        layoutChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Lock_ChangePwd lock_changePwd = Lock_ChangePwd.createFornew();

                Bundle bundle = new Bundle();
                bundle.putParcelable(SampleActivity.ExtraBleBase, mBleBase);
                bundle.putParcelable(SampleActivity.ExtraBleStatus, mBleStatus);
                lock_changePwd.setArguments(bundle);
                showFragmentnew(lock_changePwd);
            }
        });
        layoutChangeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Change_Name change_name = Change_Name.createFornew();

                Bundle bundle = new Bundle();
                bundle.putParcelable(SampleActivity.ExtraBleBase, mBleBase);
                bundle.putParcelable(SampleActivity.ExtraBleStatus, mBleStatus);
                change_name.setArguments(bundle);
                showFragmentnew(change_name);
            }
        });

        UpData();
        // From here on onEvent keeps them in line with the lock.
        EventTool.register(this);

    }

    private void showFragmentnew(Fragment fragment) {
        // Unlike the method of the same name in Lock_List, this keeps the current fragment out of
        // the transaction and uses a plain commit, which throws if called after the activity has
        // saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if (event instanceof ChangesDeviceEvent) {
            ChangesDeviceEvent deviceEvent = (ChangesDeviceEvent) event;


            // Events for other locks are ignored; addresses are compared as strings.
            if (deviceEvent.getmBleBase().getAddress().equals(mBleBase.getAddress())) {
                // states -1 and -2 mean the lock is no longer connected: back to the lock list
                // (finishing the activity would close SampleActivity itself)
                if (deviceEvent.getmBleStatus().getState() == -1 || deviceEvent.getmBleStatus().getState() == -2) {
                    showFragmentnew(Lock_List.createFornew());
                } else {
                    // Any other state for this lock replaces both fields, and the switches are
                    // redrawn from the new status.
                    mBleBase = deviceEvent.getmBleBase();
                    mBleStatus = deviceEvent.getmBleStatus();
                    UpData();
                }
            }
        }
    }

    public void UpData() {

        // The listeners are detached before setChecked, so that showing the lock's state does not
        // fire onCheckedChanged and send a command back to the lock; they are attached again
        // afterwards.
        switch_auto.setOnCheckedChangeListener(null);
        switch_var_alert.setOnCheckedChangeListener(null);

        switch_auto.setChecked(mBleStatus.getAuto_Unlock());
        switch_var_alert.setChecked(mBleStatus.getVibration());

        switch_auto.setOnCheckedChangeListener(this);
        switch_var_alert.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view matches the registration in onViewCreated, so a view
        // recreated from the back stack registers again and gets the sticky event once more.
        EventTool.unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each switch sends one of two command codes, chosen by its new state: switch_auto sends
        // 1001 when turned on and 1002 when turned off, and switch_var_alert sends 2001 or 2002
        // the same way.
        switch (compoundButton.getId()) {
            case R.id.switch_auto:
                if (isChecked) {
                    ServiceCommand.send(getActivity(), mBleBase, 1001);
                } else {
                    ServiceCommand.send(getActivity(), mBleBase, 1002);
                }
                break;
            case R.id.switch_var_alert:
                if (isChecked) {
                    ServiceCommand.send(getActivity(), mBleBase, 2001);

                } else {
                    ServiceCommand.send(getActivity(), mBleBase, 2002);
                }
                break;
        }
    }
}
