/*
 * Runnable posted by SDK.verify: hands the JSON and the listener to the help plugin.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.listener.VerifyListener;
import com.dravirel.sdk.plugin.Help;

import org.json.JSONObject;

class VerifyTask implements Runnable {
    final SDK sdk;
    final JSONObject json;
    final VerifyListener listener;

    VerifyTask(SDK sdk, JSONObject json, VerifyListener listener) {
        this.sdk = sdk;
        this.json = json;
        this.listener = listener;
    }

    @Override
    public void run() {
        Help.getInstance().verify(this.json, this.listener);
    }
}
