/*
 * Runs on its own thread after StartMainActivity: waits, at most a few seconds, until the started
 * main activity has called SDK.init, then logs which activity took over.
 */
package com.dravirel.sdk;

import android.app.Activity;
import android.util.Log;

class MainActivityWaiter implements Runnable {
    final SDK sdk;
    final Activity activity;

    MainActivityWaiter(SDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < 50; i++) {
            Activity current = this.sdk.getContext();
            if (current != null && current != this.activity) {
                Log.i("SDKDelegate", "main activity took over: " + current.getClass().getName());
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        Log.i("SDKDelegate", "main activity has not called SDK.init yet");
    }
}
