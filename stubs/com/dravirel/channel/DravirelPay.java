/*
 * Stand-in for the billing service: no payment is taken, and every one answers unpaid through
 * SDK.onPayResult.
 */
package com.dravirel.channel;

import android.app.Activity;

import com.dravirel.sdk.IPay;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.SDK;

public class DravirelPay implements IPay {

    public DravirelPay(Activity activity) {
    }

    @Override
    public void pay(Activity activity, PayParams params) {
        SDK.getInstance().onPayResult(new PayResult(false, "DravirelPay: " + params.getProductId() + " 未支付"));
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
