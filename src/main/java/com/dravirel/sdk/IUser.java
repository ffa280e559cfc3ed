/*
 * A user plugin: the channel's sign-in ("user"), the maker's own sign-in and the help service
 * ("help") all answer through this interface.
 */
package com.dravirel.sdk;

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
 * One interface serves several plugins, so an implementation may leave many members empty;
 * DefaultUser gives the neutral answer for each.
 */
public interface IUser {
    /**
     * The answer comes back through HelpListener.account; AccountCallback passes it on to
     * SDK.authenticate.
     */
    void account(SyAccount account, HelpListener listener);

    void fcmCheck(int simState, boolean addiction, int onlineTime);

    /**
     * The asynchronous form, answering through the listener; the overload at 446 returns its
     * string directly.
     */
    void getExtraData(String key, HashMap<String, String> params, ExtraDataListener listener);

    void getPrivacy(HashMap<String, String> params, PrivacyListener listener);

    void onPrivacyAccept();

    /**
     * The answer comes back through HelpListener.order, which AccountCallback ignores.
     */
    void order(PayParams params, HelpListener listener);

    void setDebugUrl(String url);

    void verify(JSONObject json, VerifyListener listener);

    /**
     * DefaultUser answers false here and true in isNeedCallSuper.
     */
    boolean customCheck(String callType);

    void customExtraData(String callType);

    void customExtraData(String callType, JSONObject json, CustomListener listener);

    void exit();

    String getExtraData(String key, JSONObject json);

    void getOaid(OaidListener listener);

    boolean isNeedCallSuper(String callType);

    boolean isSupportMethod(String method);

    void login();

    void loginCustom(String ext);

    /**
     * Takes the token together with its JSON data, whereas loginResponse takes a raw response
     * string.
     */
    void loginCallBack(SyToken token, JSONObject data);

    void loginResponse(String response);

    void logout();

    void showAccountCenter();

    void submitExtraData(UserExtraData data);

    void switchLogin();

    boolean useThirdAccount();
}
