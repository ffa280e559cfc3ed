/*
 * Runnable that SDK.exit(activity, delay) posts: exits through the activity.
 */
package com.dravirel.sdk;

import android.app.Activity;

class ExitTask implements Runnable {
    final SDK sdk;
    final Activity activity;

    ExitTask(SDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.sdk.exit(this.activity);
    }
}
