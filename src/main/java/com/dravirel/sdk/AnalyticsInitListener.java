/*
 * Init callback that tells Analytics privacy was accepted once initialisation finishes; a failed
 * init does nothing.
 */
package com.dravirel.sdk;

import android.util.Log;

import com.dravirel.sdk.listener.InitListener;
import com.dravirel.sdk.plugin.Analytics;

class AnalyticsInitListener implements InitListener {
    final SDK sdk;

    AnalyticsInitListener(SDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFail() {}

    @Override
    public void onFinish() {
        Log.i("SDKDelegate", "setAcceptPrivacy addInitListener onFinish~~");
        Analytics.getInstance().setAcceptPrivacy();
    }
}
