/*
 * The switch service's answer to PluginManager's request at load: status "close" selects the
 * plugin user; any other reply, or a failure, keeps the channel's own user.
 */
package com.dravirel.sdk;

import android.util.Log;

import com.dravirel.sdk.plugin.User;
import com.dravirel.sdk.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchUrlCallback implements HttpUtils.HttpPostCallback {
    final PluginManager pluginManager;

    SwitchUrlCallback(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public void onFailure(Exception e) {
        Log.i("SDKDelegate", "switch url request failed=" + e);
    }

    @Override
    public void onSuccess(String s) {
        try {
            if ("close".equals(new JSONObject(s).optString("status"))) {
                User.getInstance().setUserPlugin("com.dravirel.channel.DravirelUser");
            }
        } catch (JSONException e) {
            Log.i("SDKDelegate", "switch url reply is not json=" + s);
        }
    }
}
