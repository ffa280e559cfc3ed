/*
 * Picks and drives the payment plugin: init loads the "pay" plugin or DefaultPay, and getIPay can
 * return a separately created DravirelPay instance. When the SDK switch flag is on, pay first asks
 * the switch URL. A "close" status switches channel instead of paying; any other reply, or a
 * network failure, pays through the plugin. Every pay call also reports the purchase to Analytics.
 */
package com.dravirel.sdk.plugin;

import android.app.Activity;

import com.dravirel.sdk.IPay;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.SDK;
import com.dravirel.sdk.impl.DefaultPay;
import com.dravirel.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay {
    private static Pay instance;

    protected IPay payPlugin;

    protected IPay dravirelPay = null;

    public static Pay getInstance() {
        if (instance == null) {
            instance = new Pay();
        }
        return instance;
    }

    /**
     * Returns the lazily created DravirelPay plugin only for that exact class name, and only when
     * creation succeeds; any other name, or a failed creation, returns payPlugin. The
     * do/while(false) is a block that break can leave.
     */
    public IPay getIPay(String className) {
        do {
            if (className == null || !className.equals("com.dravirel.channel.DravirelPay")) break;

            if (dravirelPay == null) {
                Object objectPlugin = PluginManager.getInstance().createActivityPlugin("com.dravirel.channel.DravirelPay");
                if (objectPlugin == null) break;
                dravirelPay = (IPay) objectPlugin;
            }

            if (dravirelPay != null) return dravirelPay;

        } while (false);

        return payPlugin;
    }

    public void init() {
        Object objectPlugin = PluginManager.getInstance().createPlugin("pay");

        // With the DefaultPay fallback, payPlugin is non-null after init.
        if (objectPlugin == null) {
            objectPlugin = new DefaultPay();
        }

        payPlugin = (IPay) objectPlugin;
    }

    public boolean isSupport(String method) {
        if (payPlugin == null) {
            return false;
        }

        return payPlugin.isSupportMethod(method);
    }

    public void pay(final Activity activity, final PayParams payParams) {
        if (payPlugin != null) {
            if (SDK.getInstance().isSwitch()) {
                SDK.getInstance().showLoadingDialog();

                String switchURL = SDK.getInstance().getSwitchURL();
                if (switchURL != null) {
                    Map<String, String> postParams = new HashMap<String, String>();
                    postParams.put("package_id", SDK.getInstance().getChannel());
                    postParams.put("sy_type", "pay");
                    // Posts package_id and sy_type=pay to the switch URL. onFailure still pays
                    // through the plugin, so a network error does not block the payment.
                    HttpUtils.startHttpPost(switchURL, postParams, new HttpUtils.HttpPostCallback() {
                        @Override
                        public void onFailure(Exception e) {
                            payPlugin.pay(activity, payParams);
                            SDK.getInstance().dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Payment goes ahead unless the reply has status "close"; a reply with
                            // no status field also pays.
                            boolean isSwitchChannel = true;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("status")) {
                                    String status = jsonObject.getString("status");
                                    if (status != null && status.equals("close")) {
                                        isSwitchChannel = false;
                                    }
                                }

                                if (isSwitchChannel) {
                                    payPlugin.pay(activity, payParams);
                                } else {
                                    SDK.getInstance().switchChannel(null);
                                }

                                SDK.getInstance().dismissLoadingDialog();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                // A reply that is not JSON pays, as a failed request does.
                                payPlugin.pay(activity, payParams);
                                SDK.getInstance().dismissLoadingDialog();
                            }
                        }

                    });
                } else {
                    // Without a switch URL there is no service to ask, so the payment goes ahead.
                    payPlugin.pay(activity, payParams);
                    SDK.getInstance().dismissLoadingDialog();
                }
            } else {
                payPlugin.pay(activity, payParams);
            }

            try {

                // Runs right after the payment or switch request starts, not after it finishes.
                // Analytics errors are ignored so they cannot stop the payment flow.
                Analytics.getInstance().purchase(payParams);

            } catch (Exception e) {
            }

        }
    }

}
