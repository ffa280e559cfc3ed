/*
 * Passes privacy results through to an optional listener and drops them when the wrapped listener
 * is null, so a caller can supply no listener at all. The SDK reference is stored but never used
 * here.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.listener.PrivacyListener;

import org.json.JSONObject;

class PrivacyListenerWrapper implements PrivacyListener {
    final SDK sdk;
    final PrivacyListener listener;

    PrivacyListenerWrapper(SDK sdk, PrivacyListener privacyListener) {
        this.sdk = sdk;
        this.listener = privacyListener;
    }

    @Override
    public void onFailure(String code, String msg) {
        if (this.listener != null) {
            this.listener.onFailure(code, msg);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (this.listener != null) {
            this.listener.onSuccess(json);
        }
    }
}
