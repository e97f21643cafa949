/*
 * Reformats an EditText as the user types, following a pattern string in which '#' marks a free
 * position and any other character is a literal. The constructor caps length at the pattern's
 * length and uppercases input; onTextChanged uses isValid to spot missing literals, rebuilds the
 * text with them inserted and moves the caret to the end.
 */
package com.ralmevia.userapp.Model;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class UsPhoneNumberFormatter implements TextWatcher {

    private EditText mEditText;
    private String mPattern;

    private final String TAG = this.getClass().getSimpleName();

    public UsPhoneNumberFormatter(EditText editText, String pattern) {

        mEditText = editText;
        mPattern = pattern;

        int patternLength = mPattern.length();

        InputFilter[] inputFilters = new InputFilter[] {
                new InputFilter.LengthFilter(patternLength),
                new InputFilter.AllCaps()
        };

        // setFilters replaces any filters the field already had rather than adding to them.
        mEditText.setFilters(inputFilters);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        StringBuilder sb = new StringBuilder(s);

        Log.d(TAG, "join");

        // count > 0 limits rebuilding to insertions, so a deleted literal is not put back. With
        // pattern ###-####, typing 1234 fails isValid at index 3 and becomes 123-4.
        if (count > 0 && !isValid(sb.toString())) {

            // Insert the pattern's literal characters ('#' marks a free position) where the input lacks them
            for (int i = 0; i < sb.length() && i < mPattern.length(); i++) {

                Log.d(TAG, String.format("%s", sb));

                char c = mPattern.charAt(i);

                if (c != '#' && c != sb.charAt(i)) {
                    sb.insert(i, c);
                }
            }

            mEditText.setText(sb);
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    private boolean isValid(String s) {

        // Checks only up to the input's length, so an empty entry, or a partial one whose literals
        // so far match, counts as valid.
        for (int i = 0; i < s.length(); i++) {

            char c = mPattern.charAt(i);

            if (c != '#' && c != s.charAt(i)) {
                return false;
            }

        }

        return true;
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
