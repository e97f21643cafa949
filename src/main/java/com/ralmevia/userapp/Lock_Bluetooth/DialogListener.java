/*
 * Callback through which DeleteDialog reports the confirmed list position.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

public class DialogListener {

    public static  interface SelectDialogListener
    {
        void Confirm(int position);
    }
}
