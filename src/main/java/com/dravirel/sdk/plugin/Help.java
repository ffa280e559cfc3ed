/*
 * Front end for the "help" user plugin, passing on account, order, verification, privacy and
 * extra-data requests. getInstance builds and initializes the shared instance. When the plugin
 * cannot be created, it falls back to DefaultUser and tries creation again on later getInstance
 * calls. An "rdid" extra-data request first fetches an identifier from Analytics under the
 * "mobdna" alias, then asks the plugin. Through extraDataCache, callers share one request that is
 * still in flight.
 */
package com.dravirel.sdk.plugin;

import android.util.Log;

import com.dravirel.sdk.IUser;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.SDK;
import com.dravirel.sdk.impl.DefaultUser;
import com.dravirel.sdk.listener.AnalyticsListener;
import com.dravirel.sdk.listener.ExtraDataListener;
import com.dravirel.sdk.listener.HelpListener;
import com.dravirel.sdk.listener.PrivacyListener;
import com.dravirel.sdk.listener.VerifyListener;
import com.dravirel.sdk.verify.SyAccount;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Help {
    private static Help instance;

    /**
     * Becomes true only when init created the real plugin; the DefaultUser fallback leaves it
     * false, so getInstance keeps retrying.
     */
    private boolean initialized = false;

    IUser user;

    /**
     * For each request key, holds the listeners waiting on the same request in registration order;
     * a null value means that listener is still pending.
     */
    Map<String, LinkedHashMap<ExtraDataListener, String>> extraDataCache = null;

    /**
     * Each call made while initialized is false runs init again and replaces user with the result
     * of a new creation attempt.
     */
    public static Help getInstance() {
        if (instance == null) {
            instance = new Help();
            instance.init();
        } else if (!instance.initialized) {
            Log.i("SDKDelegate", "---------------Help getInstance init fail, now try once----------------");
            instance.init();
        }
        return instance;
    }

    public void account(SyAccount syAccount, HelpListener helpListener) {
        if (user != null) {
            user.account(syAccount, helpListener);
        }
    }

    public void fcmCheck(int simState, boolean addiction, int onlineTime) {
        if (user != null) user.fcmCheck(simState, addiction, onlineTime);
    }

    /**
     * For "rdid", waits up to 5000 ms for Analytics data under "mobdna" before calling the plugin;
     * any other key goes straight to the plugin.
     */
    public void getExtraData(final String key, final HashMap<String, String> params, final ExtraDataListener extraListener) {
        if (user != null) {
            if (key.equals("rdid")) {
                Analytics.getInstance().getExtraData("mobdna", new AnalyticsListener() {
                    @Override
                    public void fail(boolean hasPlugin, String data) {
                        Log.i("SDKDelegate", "---hasPlugin=" + hasPlugin + "---fail---rdid=" + data);
                        if (extraListener != null) {
                            extraListener.fail();
                        }
                    }

                    @Override
                    public void success(boolean hasPlugin, String data) {

                        // When listeners are already registered for this key, a cached result can
                        // end the request early. If none of them has a result yet, a request is in
                        // flight and this listener joins it; an emptied map means none is.
                        if (hasPlugin && extraDataCache != null && extraDataCache.get(key) != null && !extraDataCache.get(key).isEmpty()) {
                            String httpResult = null;
                            String firstUserData = "";
                            // cached values have the form "<userData>@<httpResult>"
                            for (Map.Entry<ExtraDataListener, String> entry : extraDataCache.get(key).entrySet()) {
                                if (entry.getValue() == null) continue;
                                String firstResult = entry.getValue();
                                int at = firstResult.indexOf("@");
                                firstUserData = firstResult.substring(0, at);
                                httpResult = firstResult.substring(at + 1);
                                break;
                            }

                            if (httpResult == null) {
                                Log.i("SDKDelegate", "getExtraData no httpResult~~extraListener=" + extraListener);
                                // Joins the pending request; that request's success callback
                                // notifies every listener in this map.
                                extraDataCache.get(key).put(extraListener, null);
                                return;
                            }

                            // An empty identifier, or a cached result that already carried one,
                            // means the cached httpResult is reused.
                            if (data == null || data.equals("")) {
                                extraListener.success(httpResult);
                                return;
                            }

                            if (firstUserData != null && !firstUserData.equals("")) {
                                extraListener.success(httpResult);
                                return;
                            }
                        }

                        if (extraDataCache == null) {
                            extraDataCache = new HashMap<String, LinkedHashMap<ExtraDataListener, String>>();
                        }

                        if (extraDataCache.get(key) == null) {
                            extraDataCache.put(key, new LinkedHashMap<ExtraDataListener, String>());
                        }

                        // Registered before the request so the success callback below reaches this
                        // listener along with the others.
                        extraDataCache.get(key).put(extraListener, null);

                        if (hasPlugin) {
                            String rdid = data;
                            // The identifier is added to the caller's own params map, which is
                            // changed in place.
                            params.put("rdid", data);
                            user.getExtraData(key, params, new ExtraDataListener() {
                                @Override
                                public void success(String data) {
                                    Log.i("SDKDelegate", "getExtraData success~~rdid=" + rdid + ", need save save data=" + data + ", extraListener=" + extraListener);

                                    if (extraDataCache != null && extraDataCache.get(key) != null) {
                                        Log.i("SDKDelegate", "getExtraData success~~extraDataCache has data=" + extraDataCache + ":" + extraDataCache.get(key));

                                        for (Map.Entry<ExtraDataListener, String> entry : extraDataCache.get(key).entrySet()) {
                                            Log.i("SDKDelegate", "getExtraData success~~notify listener=" + entry);

                                            if (entry.getKey() == null) continue;

                                            try {
                                                // Each listener receives "<rdid>@<result>", the
                                                // identifier joined to the plugin's reply.
                                                entry.getKey().success(rdid + "@" + data);
                                            } catch (Exception e) {
                                            }

                                        }

                                        // Emptied after notifying, so each listener is answered
                                        // only once per request.
                                        extraDataCache.get(key).clear();
                                    } else {
                                        Log.i("SDKDelegate", "----can not get extraDataCache----");
                                    }

                                }

                                @Override
                                public void fail() {
                                    // Every listener waiting on this request, the caller's own
                                    // among them, hears of the failure; the map is emptied as on
                                    // success.
                                    if (extraDataCache != null && extraDataCache.get(key) != null) {
                                        for (ExtraDataListener listener : extraDataCache.get(key).keySet()) {
                                            if (listener != null) {
                                                listener.fail();
                                            }
                                        }
                                        extraDataCache.get(key).clear();
                                    }
                                }
                            });
                        } else {
                            // Without the Analytics plugin there is no identifier, so the listener
                            // gets "" and the help plugin is not called.
                            if (extraListener != null) {
                                extraListener.success("");
                            }
                        }
                    }
                }, 5000);

            } else {
                user.getExtraData(key, params, extraListener);
            }
        }
    }

    public void getPrivacy(PrivacyListener privacyListener) {
        getPrivacy(null, privacyListener);
    }

    public void getPrivacy(HashMap<String, String> params, PrivacyListener privacyListener) {
        if (user != null) {
            user.getPrivacy(params, privacyListener);
        }
    }

    public void init() {
        user = (IUser) PluginManager.getInstance().createPlugin("help");

        // On failure DefaultUser stands in, so calls made through this class still reach an
        // implementation.
        if (user == null) {
            initialized = false;

            Log.i("SDKDelegate", "-------------Help Instance init fail---------------");

            user = new DefaultUser();
        } else {
            initialized = true;

            // A non-empty "DebugHelpUrl" SDK parameter is passed to the plugin, but only when the
            // real plugin loaded.
            String debugUrl = SDK.getInstance().getSDKParams().getString("DebugHelpUrl");
            if (debugUrl != null && !debugUrl.equals("")) {
                Log.i("SDKDelegate", "Help Debug Url = " + debugUrl + ", Please remove it in release environment!!!");

                setDebugUrl(debugUrl);
            }
        }
    }

    public void onPrivacyAccept() {
        if (user != null) user.onPrivacyAccept();
    }

    public void order(PayParams payParams, HelpListener helpListener) {
        if (user != null) {
            user.order(payParams, helpListener);
        }
    }

    public void setDebugUrl(String url) {
        if (user != null) user.setDebugUrl(url);
    }

    public void verify(JSONObject jsonObject, VerifyListener verifyListener) {
        if (user != null) {
            user.verify(jsonObject, verifyListener);
        }
    }
}
