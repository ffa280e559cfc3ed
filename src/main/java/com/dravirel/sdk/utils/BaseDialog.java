/*
 * Owns the SDK's loading dialog on one activity: builds it for showing and dismisses it.
 */
package com.dravirel.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class BaseDialog {
    private final Activity activity;
    private Dialog progressDialog;

    public BaseDialog(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Keeps the dialog so dismissProgressDialog can close it, and returns it to be shown.
     */
    public Dialog buildProgressDialog(ShowDialog dialog) {
        dismissProgressDialog();
        dialog.setCancelable(false);
        progressDialog = dialog;
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
