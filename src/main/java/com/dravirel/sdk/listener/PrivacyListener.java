/*
 * Receives the privacy agreement from the help plugin, or the failure of that request.
 */
package com.dravirel.sdk.listener;

import org.json.JSONObject;

public interface PrivacyListener {
    void onFailure(String code, String msg);

    void onSuccess(JSONObject json);
}
