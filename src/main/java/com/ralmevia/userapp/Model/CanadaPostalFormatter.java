/*
 * Formats a Canadian-style postal code as it is typed into an EditText, limiting input to seven
 * upper-case characters. On each change it inserts or trims around the third character and
 * switches the keyboard between numeric and text input based on the new length. The shared len
 * field carries the previous length between calls, which is how insertion is told apart from
 * deletion.
 */
package com.ralmevia.userapp.Model;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class CanadaPostalFormatter implements TextWatcher {

    private final String TAG = this.getClass().getSimpleName();

    private EditText mEditText;
    private String mPattern;

    /**
     * Replaces any filters already on the field; the length cap is fixed at seven and does not
     * follow the pattern's length.
     */
    public CanadaPostalFormatter(EditText editText, String pattern) {
        mEditText = editText;
        mPattern = pattern;

        int max = pattern.length();

        mEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(7),
                new InputFilter.AllCaps()
        });
    }

    /**
     * Previous text length, starting at zero; it is overwritten twice per call, finally with the
     * field's length after any edits made here.
     */
    int len=0;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        StringBuilder sFormat = new StringBuilder(s);
        int plen = len;

        Log.d(TAG, "join");

        len = sFormat.length();
        if (len > plen) { // inserting characters

            // Typing the third character, e.g. reaching "A1B", appends a space to give "A1B " and
            // moves the cursor to the end.
            if (len == 3) {
                String newS = mEditText.getText().toString() + " ";
                // setText notifies the field's text watchers, so if this watcher is attached, this
                // method runs again before the current call finishes.
                mEditText.setText(newS);
                mEditText.setSelection(mEditText.getText().length());
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else { //deleting characters

            // Deleting down to three characters, e.g. from "A1B " to "A1B", keeps only the first
            // two, "A1".
            if (len == 3) {
                String newS = mEditText.getText().toString().substring(0, 2);
                mEditText.setText(newS);
                mEditText.setSelection(mEditText.getText().length());
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        // digits are expected at positions 1, 4 and 6 of the postal code
        len = mEditText.getText().length();
        Log.d("HMlen",""+len);
        if(len == 1 ||len == 4 || len ==6){
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        }else{
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Treats '#' in the pattern as a wildcard and requires every other pattern character to match
     * exactly; e.g. pattern "#A" accepts "1A" but not "1B". The string must be no longer than the
     * pattern.
     */
    private boolean isValid(String formattedString) {

        for (int i=0; i<formattedString.length(); i++) {

            char currentPatternPosition = mPattern.charAt(i);
            if (currentPatternPosition != '#' && currentPatternPosition != formattedString.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //nothing to do here
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
