/*
 * Collects a six-character lock password, masks it with asterisks, and on confirm stores it on the
 * shared BleBase in arrPasswordBase before calling ServiceCommand.authenticated and moving to
 * Lock_List. arrPasswordBase is static, and nothing in this class sets it, so it has to be filled
 * elsewhere before confirm is pressed; while it is null, a valid entry does nothing. The ck_old
 * checkbox switches the field between masked and plain text through SetType. The toolbar back
 * arrow swaps the container to a new Search_Devices.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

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
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.main.ServiceCommand;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmevia.userapp.Model.TextTool;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

public class Lock_EnterPassword extends Fragment implements CompoundButton.OnCheckedChangeListener{
    String getuser_id, get_name, get_token;
    Toolbar toolbar;
    EditText edtPwd;
    CheckBox ck_old;
    TextView tv_confirm;
    /**
     * Static, so a BleBase chosen on another screen is reachable here. Confirm only proceeds when
     * it is non-null, and setPassWord changes that shared object before authentication runs.
     */
    public static BleBase arrPasswordBase;

    public Lock_EnterPassword() {
    }

    public static Lock_EnterPassword createFornew() {
        Lock_EnterPassword fragment = new Lock_EnterPassword();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lock_enter_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme's
        // status bar color.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbargreen));
        }

        BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
        Typeface myfont = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
        // Same private "IDvalue" preferences file that Lock_Info reads. Missing keys come back as
        // empty strings, so the Log.d calls never receive null.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", getActivity().MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        get_token = sharedPreferences.getString("apitoken", "");
        Log.d("useridfrag", getuser_id);
        get_name = sharedPreferences.getString("sFullName", "");
        Log.d("sFullName", get_name+"");

        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ck_old = (CheckBox) view.findViewById(R.id.ck_old);
        ck_old.setOnCheckedChangeListener(this);
        SampleActivity.backInAllFragment = true;

        // Returns to device search by replacing the container directly. These commits have no
        // addToBackStack, so this step adds no back stack entry.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Search_Devices fragment1 = new Search_Devices();
                fm.beginTransaction().remove(fragment1).commit();
                fm.beginTransaction().replace(R.id.container, fragment1).commit();
            }
        });

        edtPwd = (EditText)view.findViewById(R.id.edtPwd);
        // The field is masked from the start, so it shows asterisks before the checkbox is ever
        // touched.
        edtPwd.setTransformationMethod(new AsteriskPasswordTransformationMethodAgain());

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //密码为空
                if (TextTool.isEmpty(edtPwd)) {
                    Toast.makeText(getActivity(), R.string.cue_pw_null, Toast.LENGTH_LONG).show();
                    return;
                }

                //密码不是6位
                if (edtPwd.getText().toString().length() != 6) {
                    Toast.makeText(getActivity(), R.string.state_authenticated_fail, Toast.LENGTH_LONG).show();

                    return;
                }

                if (arrPasswordBase != null) {
                    // The password is stored on the BleBase first because authenticated receives
                    // only the activity and that BleBase, so the password travels on the object.
                    arrPasswordBase.setPassWord(edtPwd.getText().toString());
                    ServiceCommand.authenticated(getActivity(), arrPasswordBase);

                    //Go to Lock List
                    Lock_List fragment2 = Lock_List.createFornew();
                    // Navigation happens as soon as the call returns, without waiting for any
                    // authentication result.
                    showFragmentnew(fragment2);
                }
            }
        });

    }

    /**
     * Unlike the toolbar path, this uses addToBackStack, so pressing back from Lock_List pops back
     * to this screen.
     */
    private void showFragmentnew(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.ck_old:
                SetType(edtPwd, b);
                break;
            default:
                break;
        }

    }

    /**
     * Checked (b true) shows plain text and the open-eye icon. Unchecked shows the closed-eye icon
     * and masking; of the two setTransformationMethod calls there, the asterisk one runs last and
     * stays in effect. The final setSelection keeps the cursor at the end of the text after the
     * method changes.
     */
    public void SetType(EditText edtPwd, boolean b) {
        if (b) {
            edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ck_old.setBackgroundResource(R.drawable.eyeopen);

        } else {
            ck_old.setBackgroundResource(R.drawable.eyeclose);
            edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtPwd.setTransformationMethod(new AsteriskPasswordTransformationMethodAgain());
        }
        edtPwd.setSelection(edtPwd.getText().toString().length());
    }
    /**
     * Displays every character as '*' while the length still follows the real text, so cursor
     * positions keep matching the password. The text itself is untouched, and edtPwd.getText still
     * returns the real characters.
     */
    public class AsteriskPasswordTransformationMethodAgain extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }
        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            @Override
            public char charAt(int index) {
                return '*'; // Mask every character
            }

            @Override
            public int length() {
                return mSource.length(); // Return default
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start,end); // Return default
            }



        };
    }
}
