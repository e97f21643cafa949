package com.ralmevia.userapp.Model;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The US/Canada phone and postal-code formatters of the profile form, with the patterns Edit_Profile gives them. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    private EditText field() {
        return new EditText(RuntimeEnvironment.getApplication());
    }

    private static void type(EditText e, String keys) {
        for (char c : keys.toCharArray()) {
            e.append(String.valueOf(c));
        }
    }

    @Test
    public void formattersShapeWhatIsTyped() {
        EditText phone = field();
        phone.addTextChangedListener(new UsPhoneNumberFormatter(phone, "(###) ###-####"));
        type(phone, "2125550199123");
        assertEquals("(212) 555-0199", phone.getText().toString());
        // backspace over a literal is not undone
        phone.getText().delete(9, 14);
        assertEquals("(212) 555", phone.getText().toString());

        EditText usZip = field();
        usZip.addTextChangedListener(new UsPostalFormatter(usZip, "#####"));
        type(usZip, "1000123");
        assertEquals("10001", usZip.getText().toString());

        EditText caZip = field();
        caZip.addTextChangedListener(new CanadaPostalFormatter(caZip, "### ###"));
        type(caZip, "k1a0b1x");
        assertEquals("K1A 0B1", caZip.getText().toString());
        // deleting back to three characters leaves the first two
        caZip.getText().delete(3, 7);
        assertEquals("K1", caZip.getText().toString());
    }
}
