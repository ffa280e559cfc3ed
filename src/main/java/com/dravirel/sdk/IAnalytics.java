/*
 * An analytics plugin named in the analytic_list meta-data; Analytics fans the game's events out
 * to every loaded one.
 */
package com.dravirel.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * Takes the Application in appCreate and an Activity in initSdk, so a plugin gets both an
 * application-wide hook and an activity hook.
 */
public interface IAnalytics {
    void appCreate(Application app);

    void initSdk(Activity activity);

    void bonus(String coinType, int coinNum, double price, int bonusId);

    void buy(String itemName, int itemNumber, double priceInVirtualCurrency);

    void create_role(String server_id, String role_name);

    void enter_game(String server_id, String role_name);

    void exit_role(String server_id, String role_name);

    void failLevel(String levelName);

    void failTask(String missionId);

    void finishLevel(String levelName);

    void finishTask(String missionId);

    boolean isAd();

    String getName();

    /**
     * The only member besides getName and the two boolean queries that hands data back; it returns
     * a string for the string given.
     */
    String customExtraDataRet(String data);

    /**
     * The level arrives as a String, the same type that UserExtraData.getRoleLevel returns.
     */
    void level_up(String server_id, String role_name, String level);

    void login(String userId);

    void logout();

    void pay(PayParams params);

    void register(String userId);

    void onPrivacyAccept();

    void startLevel(String levelName);

    void startTask(String missionId, String missionName);

    void submitExtraData(UserExtraData userExtraData);

    void use(String itemName, int itemNumber, double priceInVirtualCurrency);

    /**
     * Takes the method name as a string; IPay, IShare, IDownload and IUser declare the same query.
     */
    boolean isSupportMethod(String method);
}
