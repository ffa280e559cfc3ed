/*
 * Runnable that makes sure the SDK's customConfig is loaded from the set_custom_config cookie,
 * falling back to an empty object when the cookie is missing or not valid JSON, and then hands the
 * config to the SDK through SDK.notifyCustomConfigListeners.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.utils.SdkUtils;

import org.json.JSONObject;

class SdkCustomConfigLoader implements Runnable {
    final SDK sdk;

    SdkCustomConfigLoader(SDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        JSONObject customConfig;
        // Loads only once and only when a context exists; otherwise the current value, possibly
        // null, is passed on.
        if (this.sdk.getContext() != null && this.sdk.customConfig == null) {
            String cookie = SdkUtils.getCookieInfo(this.sdk.getContext(), "set_custom_config");
            try {
                customConfig = new JSONObject(cookie);
            } catch (Exception e) {
                customConfig = new JSONObject();
            }
            this.sdk.customConfig = customConfig;
        }
        SDK.notifyCustomConfigListeners(this.sdk, this.sdk.customConfig);
    }
}
