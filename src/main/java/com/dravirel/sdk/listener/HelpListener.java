/*
 * Receives the help plugin's answers: a checked account, or the order built for a payment.
 */
package com.dravirel.sdk.listener;

import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.verify.SyAccount;

import org.json.JSONObject;

public interface HelpListener {
    void account(SyAccount account);

    void order(PayParams params, JSONObject json);
}
