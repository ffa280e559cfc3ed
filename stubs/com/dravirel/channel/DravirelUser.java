/*
 * Stand-in for the maker's own sign-in service, which User.init creates beside the channel's. It
 * signs in like the channel's, answers the "test" extra-data query with "1" and gives an OAID.
 */
package com.dravirel.channel;

import android.app.Activity;

import com.dravirel.sdk.listener.OaidListener;

import java.util.UUID;

import org.json.JSONObject;

public class DravirelUser extends ChannelUser {
    private final String oaid = UUID.randomUUID().toString();

    public DravirelUser(Activity activity) {
        super(activity);
    }

    @Override
    public String getExtraData(String key, JSONObject json) {
        return "test".equals(key) ? "1" : "";
    }

    @Override
    public void getOaid(OaidListener listener) {
        listener.onSuccess(oaid);
    }
}
