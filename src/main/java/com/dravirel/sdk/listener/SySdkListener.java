/*
 * The game's listener for every result the SDK hands back: init, auth, login, pay, logout,
 * switch account and custom data.
 */
package com.dravirel.sdk.listener;

import com.dravirel.sdk.InitResult;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;

public interface SySdkListener {
    void onResult(int code, String msg);

    void onAuthResult(SyToken token);

    void onCustomData(String key, String data);

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onLogout();

    void onPayResult(PayResult result);

    void onSwitchAccount();

    void onSwitchAccount(SyAccount account);
}
