/*
 * Stand-in for the maker's help service, a game server that this SDK reaches through the "help"
 * plugin (PluginManager always registers this class). It answers in-process: the privacy
 * agreement, the account check, orders, verification and extra data.
 */
package com.dravirel.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.impl.DefaultUser;
import com.dravirel.sdk.listener.ExtraDataListener;
import com.dravirel.sdk.listener.HelpListener;
import com.dravirel.sdk.listener.PrivacyListener;
import com.dravirel.sdk.listener.VerifyListener;
import com.dravirel.sdk.verify.SyAccount;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback answers at once on the caller's thread except getExtraData, which posts its reply
 * to the main looper. The privacy content is fixed JSON, orders get an "ORD" id built from the
 * current millisecond time, and verify needs every field non-empty.
 */
public class Help extends DefaultUser {
    public Help(Context context) {
    }

    @Override
    public void getPrivacy(HashMap<String, String> params, PrivacyListener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("title", "用户协议与隐私政策");
            json.put("reject", "不同意");
            json.put("accept", "同意并进入游戏");
            JSONArray data = new JSONArray();
            data.put(new JSONObject().put("type", "text").put("content", "欢迎来到游戏！请阅读并同意以下协议后开始游戏。"));
            data.put(new JSONObject().put("type", "link").put("content", "《隐私政策》").put("url", "https://localhost/privacy"));
            json.put("data", data);
            JSONArray permissions = new JSONArray();
            permissions.put(new JSONObject().put("type", "android.permission.READ_PHONE_STATE").put("content", "读取设备状态：用于识别设备，保障账号安全。"));
            json.put("permissions", permissions);
            listener.onSuccess(json);
        } catch (JSONException e) {
            listener.onFailure("-1", e.toString());
        }
    }

    /**
     * Hands the account back well-formed: a missing user name takes the user id.
     */
    @Override
    public void account(SyAccount account, HelpListener listener) {
        SyAccount checked = new SyAccount();
        checked.setSdkUserID(account.getSdkUserID());
        checked.setSdkUsername(account.getSdkUsername() != null ? account.getSdkUsername() : account.getSdkUserID());
        checked.setToken(account.getToken());
        checked.setExtension(account.getExtension() != null ? account.getExtension() : "");
        listener.account(checked);
    }

    @Override
    public void order(PayParams params, HelpListener listener) {
        try {
            JSONObject order = new JSONObject();
            order.put("order_id", "ORD" + System.currentTimeMillis());
            order.put("product_id", params.getProductId());
            order.put("product_name", params.getProductName());
            order.put("price", params.getPrice());
            listener.order(params, order);
        } catch (JSONException e) {
            Log.e("Help", "order " + e);
        }
    }

    /**
     * Fails on the first field whose value is empty.
     */
    @Override
    public void verify(JSONObject json, VerifyListener listener) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (json.optString(key).isEmpty()) {
                listener.onFailure("1", "empty field: " + key);
                return;
            }
        }
        listener.onSuccess(json);
    }

    /**
     * Answers later on the main thread, as a server's reply arrives, with the request's params as
     * JSON.
     */
    @Override
    public void getExtraData(String key, HashMap<String, String> params, final ExtraDataListener listener) {
        // A null params map gives the reply "{}".
        final String reply = new JSONObject(params == null ? new HashMap<String, String>() : params).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.success(reply);
            }
        });
    }

    @Override
    public void setDebugUrl(String url) {
        Log.i("Help", "debug url=" + url);
    }

    @Override
    public void onPrivacyAccept() {
        Log.i("Help", "privacy accepted");
    }
}
