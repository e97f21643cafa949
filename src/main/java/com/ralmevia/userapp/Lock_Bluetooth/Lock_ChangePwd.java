/*
 * Changes the password of a Bluetooth lock passed in as BleBase and BleStatus arguments.
 * onViewCreated registers on the event bus, prefills the old-password field from the stored lock
 * password, and masks all three fields with asterisks. It also ties each eye checkbox to its field
 * through onCheckedChanged and SetType. The confirm button validates the inputs in a fixed order
 * and only then calls ServiceCommand.modify_pw. The result returns as an OtherEvent handled in
 * onEvent, where state 2 shows success and opens Lock_List and state 3 shows a failure toast;
 * onDestroy removes the registration.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ralmevia.userapp.Model.TextTool;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Lock_ChangePwd extends Fragment implements CompoundButton.OnCheckedChangeListener {

    String getuser_id,get_token,get_name;

    TextView tv_confirm;
    Toolbar toolbar;

    CheckBox ck_new, ck_old, ck_verify;
    private EditText newpw,oldpw,confirmpw;

    private BleBase mBleBase;
    private BleStatus mBleStatus;
    public Lock_ChangePwd() {

    }
    public static Lock_ChangePwd createFornew() {
        return new Lock_ChangePwd();
    }
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View root = inflater.inflate(R.layout.fragment_lock_change_pwd, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getActivity(). getWindow().setStatusBarColor(getResources().getColor(R.color.statusbargreen));
        }

        // Registered before the argument check, so onDestroy's unregister has a matching
        // registration even when the screen exits early.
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

        // Both parcelables must be supplied through setArguments, since createFornew sets no
        // arguments. If either is missing, the host activity is finished before any field or
        // listener is set up.
        Bundle bundle = getArguments();
        mBleBase = bundle.getParcelable(SampleActivity.ExtraBleBase);
        mBleStatus = bundle.getParcelable(SampleActivity.ExtraBleStatus);
        if (null == mBleBase || null == mBleStatus) {
            getActivity().finish();
            return;
        }
        oldpw = (EditText) view.findViewById(R.id.oldpw);
        newpw = (EditText) view.findViewById(R.id.newpw);
        confirmpw = (EditText) view.findViewById(R.id.confirmpw);

        ck_old = (CheckBox) view.findViewById(R.id.ck_old);
        ck_old.setOnCheckedChangeListener(this);
        ck_new = (CheckBox) view.findViewById(R.id.ck_new);
        ck_new.setOnCheckedChangeListener(this);
        ck_verify = (CheckBox) view.findViewById(R.id.ck_verify);
        ck_verify.setOnCheckedChangeListener(this);

        // Every field starts masked, drawn as one asterisk per character by the inner
        // transformation class.
        oldpw.setTransformationMethod(new AsteriskPasswordTransformationMethodAgain());
        newpw.setTransformationMethod(new AsteriskPasswordTransformationMethodAgain());
        confirmpw.setTransformationMethod(new AsteriskPasswordTransformationMethodAgain());


        // The old password is prefilled from the lock record, so with a stored password the user
        // only needs to enter the new one and its confirmation.
        oldpw.setText(mBleBase.getPassWord());
        SampleActivity.backInAllFragment = true;

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first failing check, in this order: connection, old
                // password format, new password format, new differs from old, confirmation equals
                // new. For example, with the lock authenticated and both old and new fields
                // holding the same valid password, the fourth check fires and cue_oldpw_new is
                // shown without the confirmation being checked.
                if (null == mBleStatus ||
                        !mBleStatus.isAuthenticated()) {
                    Toast.makeText(getActivity(),R.string.cue_BLE_ConnectBLE,Toast.LENGTH_LONG).show();
                } else if (!TextTool.isPassWord(oldpw)) {
                    Toast.makeText(getActivity(),R.string.cue_oldpw_fail,Toast.LENGTH_LONG).show();
                } else if (!TextTool.isPassWord(newpw)) {
                    Toast.makeText(getActivity(),R.string.cue_pw_size,Toast.LENGTH_LONG).show();
                } else if (TextTool.isEquals(oldpw, newpw)) {
                    Toast.makeText(getActivity(),R.string.cue_oldpw_new,Toast.LENGTH_LONG).show();
                } else if (!TextTool.isEquals(confirmpw, newpw)) {
                    Toast.makeText(getActivity(), R.string.cue_verifypw_fail,Toast.LENGTH_LONG).show();
                } else {
                    // Sends the old and new passwords as typed; the outcome is delivered later to
                    // onEvent.
                    ServiceCommand.modify_pw(getActivity(), mBleBase,
                            oldpw.getText().toString(),
                            newpw.getText().toString());
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the top back-stack entry's name, looks up the fragment with that tag, and
                // delegates the pop if it implements BackPressedFragment; otherwise it pops
                // directly. An empty back stack would make index count-1 invalid, so at least one
                // entry must exist.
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
     * Non-sticky subscription: only results posted after registration are delivered, so an
     * earlier result for this lock does not arrive when the screen opens.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if (event instanceof ChangesDeviceEvent) {
            ChangesDeviceEvent ble = (ChangesDeviceEvent) event;
            // Device events for other locks are filtered out by address.
            if (ble.getmBleBase().getAddress().equals(mBleBase.getAddress())) {
                if (ble.getmBleStatus().getState() != -1) {

                }
            }

        } else if (event instanceof OtherEvent) {
            OtherEvent mEvent = (OtherEvent) event;
            // Only password results for this lock's MAC address are acted on.
            if (mEvent.getMac().equals(mBleBase.getAddress())) {
                // 2: password changed, 3: password change failed
                switch (mEvent.getState()) {
                    case 2:

                        Toast.makeText(getActivity(),R.string.cue_edit_succeed,Toast.LENGTH_LONG).show();
                        showFragmentnew(Lock_List.createFornew());
                        break;
                    case 3:
                        Toast.makeText(getActivity(),R.string.cue_edit_fail,Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }
    /**
     * Replaces R.id.container with the given fragment and adds the transaction to the back stack
     * with no name.
     */
    private void showFragmentnew(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox id maps to the one field it reveals; the switch covers the three boxes
        // registered in onViewCreated.
        switch (buttonView.getId()) {
            case R.id.ck_old:
                SetType(oldpw, ck_old, isChecked);
                break;
            case R.id.ck_new:
                SetType(newpw, ck_new, isChecked);
                break;
            case R.id.ck_verify:
                SetType(confirmpw, ck_verify, isChecked);
                break;
        }
    }

    /**
     * Checked shows the field's text in plain characters with the open-eye background; unchecked
     * restores the closed-eye background and the asterisk mask.
     */
    public void SetType(EditText et, CheckBox ck, boolean b) {
        if (b) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ck.setBackgroundResource(R.drawable.eyeopen);
        } else {
            ck.setBackgroundResource(R.drawable.eyeclose);

            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // This call replaces the one above, so the field ends up with the asterisk mask rather
            // than the platform's default dots.
            et.setTransformationMethod(new AsteriskPasswordTransformationMethodAgain());

        }
        // Moves the cursor to the end of the text after the display change.
        et.setSelection(et.getText().toString().length());

    }

    /**
     * Keeps the field's real text untouched and changes only what is drawn: getTransformation
     * wraps the source so that its length stays that of the source. For "abc" the view draws
     * "***".
     */
    public class AsteriskPasswordTransformationMethodAgain extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            /**
             * Holds a reference rather than a copy, so length() follows the source as it is
             * edited.
             */
            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                return '*'; // Mask every character
            }

            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onViewCreated, so results stop arriving once the fragment
        // is destroyed.
        EventTool.unregister(this);

    }

}
