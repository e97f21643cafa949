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
 * Edit_BillingAddress is the same form on the "billing" preferences.
 */
public class Edit_ShippingAddress extends Fragment {
    Toolbar toolbar;
    TextView tv_Save;
    EditText edtFirstName, edtLastName, edtEmail, edtPhone, edtAddress, edtCity, edtState, edtZipCode;
    SharedPreferences mPrefs;

    /** The preferences file, the letter its keys start with, and the form's layout. */
    String prefsName = "shipping", prefix = "s";
    int layout = R.layout.fragment_edit_shipping_address;
    /** The keys after the prefix, in the order of the fields. */
    static final String[] KEYS = {"FirstName", "LastName", "EmailID", "Phone", "Addressline1", "CityName", "StateName", "Zipcode"};

    public static Edit_ShippingAddress createFornew() {
        return new Edit_ShippingAddress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout, container, false);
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
        final EditText[] fields = {edtFirstName, edtLastName, edtEmail, edtPhone, edtAddress, edtCity, edtState, edtZipCode};

        mPrefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(mPrefs.getString(prefix + KEYS[i], ""));
        }

        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is required; the first empty one is marked and nothing is saved.
                for (EditText field : fields) {
                    if (field.getText().toString().trim().equals("")) {
                        field.setError("Required");
                        field.requestFocus();
                        return;
                    }
                }

                save(fields, mPrefs.edit(), prefix).commit();
                saved(fields);

                SampleActivity.ChangeAddress = true;
                getFragmentManager().popBackStack();
            }
        });
    }

    /** Puts the fields under the keys with the given prefix. */
    static SharedPreferences.Editor save(EditText[] fields, SharedPreferences.Editor editor, String prefix) {
        for (int i = 0; i < fields.length; i++) {
            editor.putString(prefix + KEYS[i], fields[i].getText().toString().trim());
        }
        return editor;
    }

    /**
     * With billing "same as shipping" the checkout keeps that box ticked and shows the "billing"
     * preferences as stored, so they take the new address as well.
     */
    void saved(EditText[] fields) {
        SharedPreferences mPrefs_billing = getActivity().getSharedPreferences("billing", Context.MODE_PRIVATE);
        if (mPrefs_billing.getString("isSameAsShipping", "").equals("true")) {
            save(fields, mPrefs_billing.edit(), "b").commit();
        }
    }
}
