/*
 * The help plugin's answer to AccountCheckTask: a checked account is authenticated through
 * access$4100, and order results are dropped (the mirror of HelpListenerWrapper).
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
        SDK.access$4100(this.task.sdk, account);
    }

    @Override
    public void order(PayParams params, JSONObject json) {}
}
