/*
 * Stand-in for the channel's sign-in service, configured as the "user" plugin. login signs in a
 * guest user of this device (the id is kept, the token is new each time) and hands the account to
 * SDK.account; logout reaches SDK.onLogout.
 */
package com.dravirel.channel;

import android.app.Activity;

import com.dravirel.sdk.SDK;
import com.dravirel.sdk.impl.DefaultUser;
import com.dravirel.sdk.utils.SdkUtils;
import com.dravirel.sdk.verify.SyAccount;

import java.util.Random;
import java.util.UUID;

public class ChannelUser extends DefaultUser {
    protected final Activity activity;

    public ChannelUser(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        String key = getClass().getSimpleName() + "_user_id";
        String userId = SdkUtils.getCookieInfo(activity, key);
        if (userId == null) {
            userId = getClass().getSimpleName() + "_" + (100000 + new Random().nextInt(900000));
            SdkUtils.setCookieInfo(activity, key, userId);
        }
        SyAccount account = new SyAccount();
        account.setSdkUserID(userId);
        account.setSdkUsername("玩家" + userId.substring(userId.lastIndexOf('_') + 1));
        account.setToken(UUID.randomUUID().toString());
        SDK.getInstance().account(account);
    }

    @Override
    public void logout() {
        SDK.getInstance().onLogout();
    }
}
