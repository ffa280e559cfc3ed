/*
 * The SDK's log: d logs only when the app is debuggable, i and e always.
 */
package com.dravirel.sdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class SyLog {
    private static boolean debuggable = false;

    public static void init(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
