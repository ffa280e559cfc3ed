/*
 * Receives the help plugin's verification answer, or the reason it failed.
 */
package com.dravirel.sdk.listener;

import org.json.JSONObject;

public interface VerifyListener {
    void onFailure(String code, String msg);

    void onSuccess(JSONObject json);
}
