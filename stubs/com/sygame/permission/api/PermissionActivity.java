/*
 * Part of the SYAUTH stand-in: asks the permissions it was started with and hands the answer to
 * the listener that SYAUTH keeps.
 */
package com.sygame.permission.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish();
        SYAUTH.PermissionListener listener = SYAUTH.pendingListener;
        SYAUTH.pendingListener = null;
        if (listener != null) {
            listener.onResult(allGranted);
        }
    }
}
