/*
 * The pay plugin used when none loads: every payment is reported as not gone through.
 */
package com.dravirel.sdk.impl;

import android.app.Activity;

import com.dravirel.sdk.IPay;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.SDK;

public class DefaultPay implements IPay {

    @Override
    public void pay(Activity activity, PayParams params) {
        SDK.getInstance().onPayResult(new PayResult(false, "no pay plugin"));
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
