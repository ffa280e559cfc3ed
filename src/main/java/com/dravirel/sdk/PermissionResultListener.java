/*
 * SYAUTH's callback for AuthActivity: once the permission answer is in, whatever it is, the main
 * activity starts.
 */
package com.dravirel.sdk;

import com.sygame.permission.api.SYAUTH;

class PermissionResultListener implements SYAUTH.PermissionListener {
    final AuthActivity activity;

    PermissionResultListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean allGranted) {
        this.activity.StartMainActivity();
    }
}
