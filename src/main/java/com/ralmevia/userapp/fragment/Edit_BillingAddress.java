package com.ralmevia.userapp.fragment;

import android.widget.EditText;

import com.ralmevia.userapp.R;

/**
 * Edits the checkout billing address kept in the "billing" preferences (b-prefixed keys), with the
 * shipping form's behaviour: Save writes the fields back and sets SampleActivity.ChangeAddress, so
 * DNACheckoutFragment shows the stored address when it is shown again. The country (sCountryID) is
 * kept as stored.
 */
public class Edit_BillingAddress extends Edit_ShippingAddress {

    public Edit_BillingAddress() {
        prefsName = "billing";
        prefix = "b";
        layout = R.layout.fragment_edit_billing_address;
    }

    public static Edit_BillingAddress createFornew() {
        return new Edit_BillingAddress();
    }

    /**
     * A billing address of its own is no longer the shipping one; with "true" the checkout would
     * copy the shipping address over it again.
     */
    @Override
    void saved(EditText[] fields) {
        mPrefs.edit().putString("isSameAsShipping", "false").commit();
    }
}
