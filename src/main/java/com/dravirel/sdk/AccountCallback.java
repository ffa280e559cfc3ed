/*
 * The help plugin's answer to AccountCheckTask: a checked account is authenticated through
 * SDK.authenticate, and order results are dropped (the mirror of HelpListenerWrapper).
 */
package com.dravirel.sdk;

import com.dravirel.sdk.listener.HelpListener;
import com.dravirel.sdk.verify.SyAccount;

import org.json.JSONObject;

class AccountCallback implements HelpListener {
    final AccountCheckTask task;

    AccountCallback(AccountCheckTask task) {
        this.task = task;
    }

    @Override
    public void account(SyAccount account) {
        SDK.authenticate(this.task.sdk, account);
    }

    @Override
    public void order(PayParams params, JSONObject json) {}
}
