/*
 * Applies a fixed pattern to an EditText while typing: '#' in the pattern accepts any character
 * and every other pattern character must appear at that position. The constructor installs a
 * length cap and uppercasing, and each insertion that breaks the pattern is rebuilt with the
 * literals added, caret placed at the end.
 */
package com.ralmevia.userapp.Model;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class UsPostalFormatter implements TextWatcher {

    private EditText mEditText;
    private String mPattern;

    private final String TAG = this.getClass().getSimpleName();

    public UsPostalFormatter(EditText editText, String pattern) {

        mEditText = editText;
        mPattern = pattern;

        int patternLength = mPattern.length();

        InputFilter[] inputFilters = new InputFilter[] {
                new InputFilter.LengthFilter(patternLength),
                new InputFilter.AllCaps()
        };

        mEditText.setFilters(inputFilters);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        StringBuilder sb = new StringBuilder(s);

        Log.d(TAG, "join");

        // Deletions (count 0) are never reformatted. With pattern #####-####, typing 123456 fails
        // at index 5, the loop inserts '-' there and the field shows 12345-6.
        if (count > 0 && !isValid(sb.toString())) {

            // Insert the pattern's literal characters ('#' marks a free position) where the input lacks them
            for (int i = 0; i < sb.length() && i < mPattern.length(); i++) {

                Log.d(TAG, String.format("%s", sb));

                char c = mPattern.charAt(i);

                if (c != '#' && c != sb.charAt(i)) {
                    sb.insert(i, c);
                }
            }

            // If this watcher is registered on the same field, setText calls onTextChanged again;
            // the rebuilt text then matches the literals, so isValid prevents a second rebuild.
            mEditText.setText(sb);
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    private boolean isValid(String s) {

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
