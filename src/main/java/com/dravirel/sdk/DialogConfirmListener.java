/*
 * The privacy dialog's callback for AuthActivity: accept goes on to onPrivacyAccept, reject
 * finishes the activity so the game does not start.
 */
package com.dravirel.sdk;

import com.dravirel.dialog.SyUserDialog;

class DialogConfirmListener implements SyUserDialog.ConfirmListener {
    final AuthActivity activity;
    final SyUserDialog userDialog;

    DialogConfirmListener(AuthActivity activity, SyUserDialog userDialog) {
        this.activity = activity;
        this.userDialog = userDialog;
    }

    @Override
    public void onAccept() {
        this.activity.onPrivacyAccept();
    }

    @Override
    public void onReject() {
        this.activity.finish();
    }
}
