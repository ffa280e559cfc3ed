/*
 * Forwards order results to an optional HelpListener and drops account results, so only order
 * reaches the wrapped listener; a null listener makes both calls do nothing.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.listener.HelpListener;
import com.dravirel.sdk.verify.SyAccount;

import org.json.JSONObject;

class HelpListenerWrapper implements HelpListener {
    final SDK sdk;
    final HelpListener listener;

    HelpListenerWrapper(SDK sdk, HelpListener helpListener) {
        this.sdk = sdk;
        this.listener = helpListener;
    }

    @Override
    public void account(SyAccount account) {}

    @Override
    public void order(PayParams params, JSONObject json) {
        if (this.listener != null) {
            this.listener.order(params, json);
        }
    }
}
