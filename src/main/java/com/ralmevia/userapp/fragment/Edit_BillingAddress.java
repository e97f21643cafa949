package com.ralmevia.userapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

/**
 * Edits the checkout billing address kept in the "billing" preferences (b-prefixed keys). Save
 * writes the fields back and sets SampleActivity.ChangeAddress, so DNACheckoutFragment shows the
 * stored address when it is shown again. The country (sCountryID) is kept as stored.
 */
public class Edit_BillingAddress extends Fragment {
    Toolbar toolbar;
    TextView tv_Save;
    EditText edtFirstName, edtLastName, edtEmail, edtPhone, edtAddress, edtCity, edtState, edtZipCode;
    SharedPreferences mPrefs_billing;

    public static Edit_BillingAddress createFornew() {
        return new Edit_BillingAddress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_billing_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SampleActivity.backInAllFragment = true;

        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        edtFirstName = view.findViewById(R.id.edtFirstName);
        edtLastName = view.findViewById(R.id.edtLastName);
        edtEmail = view.findViewById(R.id.edtEmail);
        edtPhone = view.findViewById(R.id.edtPhone);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtCity = view.findViewById(R.id.edtCity);
        edtState = view.findViewById(R.id.edtState);
        edtZipCode = view.findViewById(R.id.edtZipCode);
        tv_Save = view.findViewById(R.id.tv_Save);

        mPrefs_billing = getActivity().getSharedPreferences("billing", Context.MODE_PRIVATE);
        edtFirstName.setText(mPrefs_billing.getString("bFirstName", ""));
        edtLastName.setText(mPrefs_billing.getString("bLastName", ""));
        edtEmail.setText(mPrefs_billing.getString("bEmailID", ""));
        edtPhone.setText(mPrefs_billing.getString("bPhone", ""));
        edtAddress.setText(mPrefs_billing.getString("bAddressline1", ""));
        edtCity.setText(mPrefs_billing.getString("bCityName", ""));
        edtState.setText(mPrefs_billing.getString("bStateName", ""));
        edtZipCode.setText(mPrefs_billing.getString("bZipcode", ""));

        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is required; the first empty one is marked and nothing is saved.
                EditText[] fields = {edtFirstName, edtLastName, edtEmail, edtPhone, edtAddress, edtCity, edtState, edtZipCode};
                for (EditText field : fields) {
                    if (field.getText().toString().trim().equals("")) {
                        field.setError("Required");
                        field.requestFocus();
                        return;
                    }
                }

                SharedPreferences.Editor prefsEditor = mPrefs_billing.edit();
                prefsEditor.putString("bFirstName", edtFirstName.getText().toString().trim());
                prefsEditor.putString("bLastName", edtLastName.getText().toString().trim());
                prefsEditor.putString("bEmailID", edtEmail.getText().toString().trim());
                prefsEditor.putString("bPhone", edtPhone.getText().toString().trim());
                prefsEditor.putString("bAddressline1", edtAddress.getText().toString().trim());
                prefsEditor.putString("bCityName", edtCity.getText().toString().trim());
                prefsEditor.putString("bStateName", edtState.getText().toString().trim());
                prefsEditor.putString("bZipcode", edtZipCode.getText().toString().trim());
                // A billing address of its own is no longer the shipping one; with "true" the
                // checkout would copy the shipping address over it again.
                prefsEditor.putString("isSameAsShipping", "false");
                prefsEditor.commit();

                SampleActivity.ChangeAddress = true;
                getFragmentManager().popBackStack();
            }
        });
    }
}
