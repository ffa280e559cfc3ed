/*
 * The user used when no user or help plugin loads: nothing happens, neutral values come back, and
 * a waiting listener hears its failure call.
 */
package com.dravirel.sdk.impl;

import com.dravirel.sdk.IUser;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.ExtraDataListener;
import com.dravirel.sdk.listener.HelpListener;
import com.dravirel.sdk.listener.OaidListener;
import com.dravirel.sdk.listener.PrivacyListener;
import com.dravirel.sdk.listener.VerifyListener;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each listener that can be answered is checked for null first, so null listeners are accepted;
 * the HelpListener and CustomListener arguments are never called, so callers waiting on account,
 * order or customExtraData hear nothing.
 */
public class DefaultUser implements IUser {
    /**
     * The message passed to every failure callback; the ones that take a code get "-1" as well.
     */
    private static final String NO_PLUGIN = "no plugin";

    /**
     * Left empty, so SDK.authenticate is never reached through this user.
     */
    @Override
    public void account(SyAccount account, HelpListener listener) {}

    @Override
    public void fcmCheck(int simState, boolean addiction, int onlineTime) {}

    @Override
    public void getExtraData(String key, HashMap<String, String> params, ExtraDataListener listener) {
        // ExtraDataListener.fail takes no arguments, so the NO_PLUGIN message is not passed to it.
        if (listener != null) {
            listener.fail();
        }
    }

    @Override
    public void getPrivacy(HashMap<String, String> params, PrivacyListener listener) {
        if (listener != null) {
            listener.onFailure("-1", NO_PLUGIN);
        }
    }

    @Override
    public void onPrivacyAccept() {}

    @Override
    public void order(PayParams params, HelpListener listener) {}

    @Override
    public void setDebugUrl(String url) {}

    @Override
    public void verify(JSONObject json, VerifyListener listener) {
        if (listener != null) {
            listener.onFailure("-1", NO_PLUGIN);
        }
    }

    @Override
    public boolean customCheck(String callType) {
        return false;
    }

    @Override
    public void customExtraData(String callType) {}

    /**
     * The listener is never called.
     */
    @Override
    public void customExtraData(String callType, JSONObject json, CustomListener listener) {}

    @Override
    public void exit() {}

    @Override
    public String getExtraData(String key, JSONObject json) {
        // Returns an empty string, not null, so callers can use the result without a null check.
        return "";
    }

    @Override
    public void getOaid(OaidListener listener) {
        if (listener != null) {
            // OaidListener.onFail carries only a message, without the "-1" code.
            listener.onFail(NO_PLUGIN);
        }
    }

    @Override
    public boolean isNeedCallSuper(String callType) {
        // The only query here that answers true.
        return true;
    }

    @Override
    public boolean isSupportMethod(String method) {
        // False for every name, including null.
        return false;
    }

    @Override
    public void login() {}

    @Override
    public void loginCustom(String ext) {}

    @Override
    public void loginCallBack(SyToken token, JSONObject data) {}

    @Override
    public void loginResponse(String response) {}

    @Override
    public void logout() {}

    @Override
    public void showAccountCenter() {}

    @Override
    public void submitExtraData(UserExtraData data) {}

    @Override
    public void switchLogin() {}

    @Override
    public boolean useThirdAccount() {
        // False here, just as customCheck answers false.
        return false;
    }
}
