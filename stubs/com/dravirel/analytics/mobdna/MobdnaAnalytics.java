/*
 * Stand-in for the mobdna analytics and device-id service. Each event is written to the log under
 * the tag "MobdnaAnalytics"; initSdk hands this device's id to Analytics under the "mobdna" alias.
 */
package com.dravirel.analytics.mobdna;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.dravirel.sdk.IAnalytics;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.plugin.Analytics;

import java.util.UUID;

public class MobdnaAnalytics implements IAnalytics {
    private static final String TAG = "MobdnaAnalytics";
    private final String deviceId = UUID.randomUUID().toString();

    // Created at app start, before any activity exists, so activity is null.
    public MobdnaAnalytics(Activity activity) {
    }

    private void event(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        Log.i(TAG, line.toString());
    }

    @Override
    public void appCreate(Application app) {
        event("appCreate");
    }

    @Override
    public void initSdk(Activity activity) {
        event("initSdk");
        Analytics.getInstance().setExtraData("mobdna", deviceId);
    }

    @Override
    public void bonus(String coinType, int coinNum, double price, int bonusId) {
        event("bonus", coinType, coinNum, price, bonusId);
    }

    @Override
    public void buy(String itemName, int itemNumber, double priceInVirtualCurrency) {
        event("buy", itemName, itemNumber, priceInVirtualCurrency);
    }

    @Override
    public void create_role(String server_id, String role_name) {
        event("create_role", server_id, role_name);
    }

    @Override
    public void enter_game(String server_id, String role_name) {
        event("enter_game", server_id, role_name);
    }

    @Override
    public void exit_role(String server_id, String role_name) {
        event("exit_role", server_id, role_name);
    }

    @Override
    public void failLevel(String levelName) {
        event("failLevel", levelName);
    }

    @Override
    public void failTask(String missionId) {
        event("failTask", missionId);
    }

    @Override
    public void finishLevel(String levelName) {
        event("finishLevel", levelName);
    }

    @Override
    public void finishTask(String missionId) {
        event("finishTask", missionId);
    }

    @Override
    public boolean isAd() {
        return false;
    }

    @Override
    public String getName() {
        return "mobdna";
    }

    @Override
    public String customExtraDataRet(String data) {
        return "";
    }

    @Override
    public void level_up(String server_id, String role_name, String level) {
        event("level_up", server_id, role_name, level);
    }

    @Override
    public void login(String userId) {
        event("login", userId);
    }

    @Override
    public void logout() {
        event("logout");
    }

    @Override
    public void pay(PayParams params) {
        event("pay", params.getProductId(), params.getPrice());
    }

    @Override
    public void register(String userId) {
        event("register", userId);
    }

    @Override
    public void onPrivacyAccept() {
        event("onPrivacyAccept");
    }

    @Override
    public void startLevel(String levelName) {
        event("startLevel", levelName);
    }

    @Override
    public void startTask(String missionId, String missionName) {
        event("startTask", missionId, missionName);
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        event("submitExtraData", userExtraData.getDataType());
    }

    @Override
    public void use(String itemName, int itemNumber, double priceInVirtualCurrency) {
        event("use", itemName, itemNumber, priceInVirtualCurrency);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
