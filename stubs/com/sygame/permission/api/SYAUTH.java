/*
 * Stand-in for the SYAUTH permission library. requestPermissionOnceOnly asks each permission at
 * most once per install: null, already granted and previously asked entries are skipped. The rest
 * are asked from PermissionActivity, which receives the answer itself and then calls the listener;
 * with nothing to ask, the listener is called at once.
 */
package com.sygame.permission.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class SYAUTH {
    private static final String PREFS = "syauth_asked";
    static PermissionListener pendingListener;

    public interface PermissionListener {
        void onResult(boolean allGranted);
    }

    public static void requestPermissionOnceOnly(Activity activity, PermissionListener listener, String... permissions) {
        SharedPreferences asked = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        List<String> toAsk = new ArrayList<String>();
        for (String permission : permissions) {
            if (permission == null || asked.getBoolean(permission, false)
                    || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            toAsk.add(permission);
        }
        if (toAsk.isEmpty()) {
            listener.onResult(true);
            return;
        }
        SharedPreferences.Editor editor = asked.edit();
        for (String permission : toAsk) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        pendingListener = listener;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, toAsk.toArray(new String[0]));
        activity.startActivity(intent);
    }
}
