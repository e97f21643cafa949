package com.ralmevia.userapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared modal progress dialog for every screen. Screens call showProgress before a request
 * and hideProgress when the answer (or an error) arrives, often 500 ms later from a Handler.
 */
public class CShowProgress {

    private static CShowProgress cShowProgress;
    private ProgressDialog mDialog;
    private Context mContext;

    /**
     * Static, so callers may reach it through a field that is still null.
     */
    public static CShowProgress getInstance() {
        if (cShowProgress == null) {
            cShowProgress = new CShowProgress();
        }
        return cShowProgress;
    }

    /**
     * Shows a non-cancellable dialog on the given context. A dialog still showing from an earlier
     * call is closed first, so only one is ever on screen.
     */
    public void showProgress(Context context) {
        hideProgress();
        mContext = context;
        mDialog = new ProgressDialog(context);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Closes the dialog if one is showing. Nothing shown, or an activity already destroyed, is
     * simply ignored, because many error paths call this without a matching showProgress.
     */
    public void hideProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            if (!(mContext instanceof Activity) || !((Activity) mContext).isDestroyed()) {
                mDialog.dismiss();
            }
        }
        mDialog = null;
        mContext = null;
    }
}
