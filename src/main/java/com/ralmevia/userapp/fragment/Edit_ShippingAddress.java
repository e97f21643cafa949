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
 * Edits the checkout shipping address kept in the "shipping" preferences. Save writes the fields
 * back and sets SampleActivity.ChangeAddress, so DNACheckoutFragment shows the stored address
 * instead of the server's when it is shown again. The country (sCountryID) is kept as stored.
 */
public class Edit_ShippingAddress extends Fragment {
    Toolbar toolbar;
    TextView tv_Save;
    EditText edtFirstName, edtLastName, edtEmail, edtPhone, edtAddress, edtCity, edtState, edtZipCode;
    SharedPreferences mPrefs_shipping;

    public static Edit_ShippingAddress createFornew() {
        return new Edit_ShippingAddress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_shipping_address, container, false);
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

        mPrefs_shipping = getActivity().getSharedPreferences("shipping", Context.MODE_PRIVATE);
        edtFirstName.setText(mPrefs_shipping.getString("sFirstName", ""));
        edtLastName.setText(mPrefs_shipping.getString("sLastName", ""));
        edtEmail.setText(mPrefs_shipping.getString("sEmailID", ""));
        edtPhone.setText(mPrefs_shipping.getString("sPhone", ""));
        edtAddress.setText(mPrefs_shipping.getString("sAddressline1", ""));
        edtCity.setText(mPrefs_shipping.getString("sCityName", ""));
        edtState.setText(mPrefs_shipping.getString("sStateName", ""));
        edtZipCode.setText(mPrefs_shipping.getString("sZipcode", ""));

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

                SharedPreferences.Editor prefsEditor = mPrefs_shipping.edit();
                prefsEditor.putString("sFirstName", edtFirstName.getText().toString().trim());
                prefsEditor.putString("sLastName", edtLastName.getText().toString().trim());
                prefsEditor.putString("sEmailID", edtEmail.getText().toString().trim());
                prefsEditor.putString("sPhone", edtPhone.getText().toString().trim());
                prefsEditor.putString("sAddressline1", edtAddress.getText().toString().trim());
                prefsEditor.putString("sCityName", edtCity.getText().toString().trim());
                prefsEditor.putString("sStateName", edtState.getText().toString().trim());
                prefsEditor.putString("sZipcode", edtZipCode.getText().toString().trim());
                prefsEditor.commit();

                // With billing "same as shipping" the checkout keeps that box ticked and shows the
                // "billing" preferences as stored, so they take the new address as well.
                SharedPreferences mPrefs_billing = getActivity().getSharedPreferences("billing", Context.MODE_PRIVATE);
                if (mPrefs_billing.getString("isSameAsShipping", "").equals("true")) {
                    SharedPreferences.Editor billingEditor = mPrefs_billing.edit();
                    billingEditor.putString("bFirstName", edtFirstName.getText().toString().trim());
                    billingEditor.putString("bLastName", edtLastName.getText().toString().trim());
                    billingEditor.putString("bEmailID", edtEmail.getText().toString().trim());
                    billingEditor.putString("bPhone", edtPhone.getText().toString().trim());
                    billingEditor.putString("bAddressline1", edtAddress.getText().toString().trim());
                    billingEditor.putString("bCityName", edtCity.getText().toString().trim());
                    billingEditor.putString("bStateName", edtState.getText().toString().trim());
                    billingEditor.putString("bZipcode", edtZipCode.getText().toString().trim());
                    billingEditor.commit();
                }

                SampleActivity.ChangeAddress = true;
                getFragmentManager().popBackStack();
            }
        });
    }
}
