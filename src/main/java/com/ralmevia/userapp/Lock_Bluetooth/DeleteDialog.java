/*
 * Shows a centered confirm-or-cancel dialog for deleting a device and reports which list position
 * was confirmed. show(int) stores the position before displaying. Tapping confirm passes that
 * position to the registered SelectDialogListener and then dismisses; cancel only dismisses.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.userapp.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private DialogListener.SelectDialogListener selectDialogListener;
    private TextView tv_text;
    private int position;
    private Context context;

    public DeleteDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(R.layout.dialog_select);
        getWindow().setGravity(Gravity.CENTER);


        (findViewById(R.id.tv_confirm)).setOnClickListener(this);
             ((TextView) findViewById(R.id.tv_confirm)).setText("Delete");

        (tv_text = (TextView) findViewById(R.id.tv_text)).setText("Device delete");

        (findViewById(R.id.tv_cancel)).setOnClickListener(this);

    }

    /**
     * Use this instead of plain show(); otherwise Confirm receives whatever position was stored
     * last, or 0 if none was.
     */
    public void show(int position) {
        this.position = position;
        show();
    }

    public void setListener(DialogListener.SelectDialogListener selectDialogListener) {
        this.selectDialogListener = selectDialogListener;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.tv_confirm:
                // With no listener set, confirm just closes the dialog.
                if (this.selectDialogListener != null) {
                    this.selectDialogListener.Confirm(this.position);
                }
                dismiss();
                return;
            case R.id.tv_cancel:
                dismiss();
        }

    }

}
