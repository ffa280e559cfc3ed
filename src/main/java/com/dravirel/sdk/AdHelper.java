/*
 * Holds the process-wide rewarded-ad state and turns each ad lifecycle event into two
 * notifications. The registered CustomListener gets a JSON object carrying the event code under
 * syad_callback_code, and SDK.onCustomData gets the same code with the shared extra JSON as text.
 * Callers get the single instance from getInstance, may set a listener and extra data first, then
 * call the onAd methods as events arrive. The listener and the extra JSON are shared by all events
 * until they are replaced.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.listener.CustomListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHelper {
    /**
     * These command names are public and non-final, so any caller can reassign them; nothing in
     * this class reads them.
     */
    public static String LoadAd = "LoadAd";
    public static String ShowAd = "ShowAd";
    public static String ReadyAd = "ReadyAd";
    public static String SetUserId = "SetUserId";
    JSONObject extraJson;
    String userId;

    /**
     * Key under which getCallbackJson stores the event code; the listener finds the code in this
     * single field.
     */
    public static final String CODE_SYAD_CALLBACK_KEY = "syad_callback_code";

    /**
     * Event codes sent both to the listener and as the onCustomData key;
     * SYAD_REWARDED_VIDEO_PLAY_START has the same value, "ShowAd", as the ShowAd command name.
     */
    public static final String SYAD_REWARDED_VIDEO_LOADED = "LoadAdSuccess";
    public static final String SYAD_REWARDED_VIDEO_FAIL = "LoadAdFail";
    public static final String SYAD_REWARDED_VIDEO_PLAY_START = "ShowAd";
    public static final String SYAD_REWARDED_VIDEO_CLICKED = "ClickAd";
    public static final String SYAD_REWARDED_VIDEO_PLAY_FAIL = "PlayAdFail";
    public static final String SYAD_REWARDED_VIDEO_CLOSED = "CloseAd";
    public static final String SYAD_REWARDED_DEEPlINK = "deeplink";
    public static final String SYAD_REWARDED_VIDEO_CACHED = "CacheAd";
    public static final String SYAD_REWARDED_REWARD = "RewardAd";
    public static final String SYAD_REWARDED_SKIPED = "SkipAd";
    public static final String SYAD_REWARDED_VIDEO_PLAY_END = "PlayAdFinish";

    private static AdHelper instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * listener, user id and extra JSON set on it are seen by every caller.
     */
    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    private CustomListener globalCustomListener;

    public void setExtraJson(JSONObject json) {
        extraJson = json;
    }

    /**
     * Builds a fresh object for each event, e.g. code "CloseAd" gives
     * {"syad_callback_code":"CloseAd"}; if put throws, the stack trace is printed and the empty
     * object is still returned.
     */
    private JSONObject getCallbackJson(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put(CODE_SYAD_CALLBACK_KEY, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Never returns null: it creates and keeps an empty object the first time, so onCustomData
     * always has something to serialise; later callers get the same instance and can add to it in
     * place.
     */
    public JSONObject getExtraJson() {
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        return extraJson;
    }

    /**
     * Null is allowed and just turns off listener notification, because every event method checks
     * for null first.
     */
    public void setCustomListener(CustomListener listener) {
        globalCustomListener = listener;
    }

    public void setSetUserId(String value) {
        this.userId = value;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The listener is notified first, then onCustomData, and both receive the same code.
     */
    public void onAdLoaded() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_VIDEO_LOADED));
        }
        onCustomData(SYAD_REWARDED_VIDEO_LOADED, getExtraJson());
    }

    /**
     * Failures are still reported through the listener's success method; only the code tells the
     * listener that loading failed.
     */
    public void onAdLoadFailed() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_VIDEO_FAIL));
        }
        onCustomData(SYAD_REWARDED_VIDEO_FAIL, getExtraJson());
    }

    public void onAdShow() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_VIDEO_PLAY_START));
        }
        onCustomData(SYAD_REWARDED_VIDEO_PLAY_START, getExtraJson());
    }

    public void onAdClicked() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_VIDEO_CLICKED));
        }
        onCustomData(SYAD_REWARDED_VIDEO_CLICKED, getExtraJson());
    }

    public void onAdPlayFailed() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_VIDEO_PLAY_FAIL));
        }
        onCustomData(SYAD_REWARDED_VIDEO_PLAY_FAIL, getExtraJson());
    }

    public void onAdClosed() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_VIDEO_CLOSED));
        }
        onCustomData(SYAD_REWARDED_VIDEO_CLOSED, getExtraJson());
    }

    /**
     * Unlike the other events, deeplink reaches only the listener and is never forwarded through
     * onCustomData.
     */
    public void onAdDeeplink() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_DEEPlINK));
        }
    }

    public void onAdCached() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_VIDEO_CACHED));
        }
        onCustomData(SYAD_REWARDED_VIDEO_CACHED, getExtraJson());
    }

    public void onAdReward() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_REWARD));
        }
        onCustomData(SYAD_REWARDED_REWARD, getExtraJson());

    }

    public void onAdSkip() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_SKIPED));
        }
        onCustomData(SYAD_REWARDED_SKIPED, getExtraJson());
    }

    public void onAdPlayEnd() {
        if (globalCustomListener != null) {
            globalCustomListener.success(getCallbackJson(SYAD_REWARDED_VIDEO_PLAY_END));
        }
        onCustomData(SYAD_REWARDED_VIDEO_PLAY_END, getExtraJson());

    }

    /**
     * Serialises extra with toString() and passes key and text to SDK; every caller here passes
     * getExtraJson(), so extra is never null on these paths.
     */
    public void onCustomData(String key, JSONObject extra){
        SDK.getInstance().onCustomData(key, extra.toString());
    }

}
