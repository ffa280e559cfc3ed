/*
 * Receives a JSON result from a custom call: custom config, custom extra data and ad events.
 */
package com.dravirel.sdk.listener;

import org.json.JSONObject;

public interface CustomListener {
    void success(JSONObject json);
}
