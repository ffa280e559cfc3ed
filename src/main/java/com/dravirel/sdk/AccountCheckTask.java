/*
 * Runnable that routes an account. When the SDK switch is off, or the current user plugin uses a
 * third-party account, the account goes straight to the SDK through SDK.authenticate. Otherwise
 * it is sent first to the Help plugin, and AccountCallback handles the result.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.plugin.Help;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.plugin.User;

class AccountCheckTask implements Runnable {
    final SDK sdk;
    final SyAccount account;

    AccountCheckTask(SDK sdk, SyAccount account) {
        this.sdk = sdk;
        this.account = account;
    }

    @Override
    public void run() {
        if (SDK.getInstance().isSwitch()) {
            if (User.getInstance().getIUser() != null && User.getInstance().getIUser().useThirdAccount()) {
                SDK.authenticate(this.sdk, this.account);
            } else {
                Help.getInstance().account(this.account, new AccountCallback(this));
            }
        } else {
            SDK.authenticate(this.sdk, this.account);
        }
    }
}
