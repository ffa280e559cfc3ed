/*
 * Runs the analytics layer under Robolectric and checks its logs and answers. It covers which
 * listed plugins start at once and which wait for privacy consent, and how a plugin's extra-data
 * string becomes the sub-channel data and the channel. It also covers how getExtraData answers
 * before and after a value is set, and how ad callbacks reach a custom listener and the game. The
 * plugin class below records into a static list, so each scenario clears that list through
 * listPlain before setting the plugin list.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dravirel.analytics.mobdna.MobdnaAnalytics;
import com.dravirel.sdk.listener.AnalyticsListener;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.plugin.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class AnalyticsTest extends SdkTestBase {

    /** A plugin outside delayInitMap that also carries sub-channel data. */
    public static class Plain_subAnalytics extends MobdnaAnalytics {
        /**
         * The SDK builds the plugin from its class name in analytic_list, so this static list is
         * the only way the test can see its calls.
         */
        static final List<String> calls = new ArrayList<>();

        public Plain_subAnalytics(Activity activity) {
            super(activity);
        }

        @Override
        public void appCreate(Application app) { calls.add("appCreate"); }

        @Override
        public void initSdk(Activity activity) { calls.add("initSdk"); }

        @Override
        public String customExtraDataRet(String data) { return "k1-7"; }
    }

    static void listPlain() {
        Plain_subAnalytics.calls.clear();
        // Both entries are comma-separated binary class names, so the nested class is written with
        // '$'.
        setMeta("analytic_list", "com.dravirel.analytics.mobdna.MobdnaAnalytics,com.dravirel.sdk.AnalyticsTest$Plain_subAnalytics");
    }

    @Test
    public void eventsReachThePluginsAndDelayedOnesWaitForConsent() {
        assertFalse(logged("MobdnaAnalytics", "appCreate"));
        // The logged plugin is expected to do nothing on initGame alone; appCreate, initSdk and
        // onPrivacyAccept appear only after setAcceptPrivacy.
        initGame();
        assertFalse(logged("MobdnaAnalytics", "initSdk"));
        sdk().setAcceptPrivacy();
        assertTrue(logged("MobdnaAnalytics", "appCreate"));
        assertTrue(logged("MobdnaAnalytics", "initSdk"));
        assertTrue(logged("MobdnaAnalytics", "onPrivacyAccept"));

        Analytics.getInstance().level_up("s1", "r1", "10");
        assertTrue(logged("MobdnaAnalytics", "level_up s1 r1 10"));
        UserExtraData data = new UserExtraData();
        // This single submitExtraData is expected to yield three logs: register with a null
        // argument, create_role with the role id and name, and the raw submitExtraData with the
        // type.
        data.setDataType(33);
        data.setRoleID("s2");
        data.setRoleName("r2");
        User.getInstance().submitExtraData(data);
        assertTrue(logged("MobdnaAnalytics", "register null"));
        assertTrue(logged("MobdnaAnalytics", "create_role s2 r2"));
        assertTrue(logged("MobdnaAnalytics", "submitExtraData 33"));
    }

    @Test
    public void plainPluginsStartAtOnceButAllWaitOnYyb() {
        listPlain();
        Analytics.getInstance().app_create(app());
        initGame();
        // Without the special channel keyword, the plain plugin runs appCreate and initSdk before
        // any consent is given.
        assertEquals(List.of("appCreate", "initSdk"), Plain_subAnalytics.calls);

        // Singletons are reset and params reloaded before the metadata is set again, so the second
        // run sees the new channel keyword. With that keyword even the plain plugin waits until
        // setAcceptPrivacy.
        resetSingletons();
        sdk().loadParams(app(), app());
        listPlain();
        setMeta("channel_keyword", "yyb");
        Analytics.getInstance().app_create(app());
        initGame();
        assertTrue(Plain_subAnalytics.calls.isEmpty());
        sdk().setAcceptPrivacy();
        assertEquals(List.of("appCreate", "initSdk"), Plain_subAnalytics.calls);
    }

    @Test
    public void subDataGivesTheChannelAndNamedLookups() {
        listPlain();
        assertArrayEquals(new String[]{"k1", "7"}, Analytics.getInstance().getSubData());
        assertEquals("k1", sdk().getChannel());
        assertEquals("mobdna", Analytics.getInstance().getAnalytics("mobdna").getName());
        // An unknown name returns a placeholder whose name is "empty_" rather than null, and the
        // ad analytics placeholder is "empty_ad".
        assertEquals("empty_", Analytics.getInstance().getAnalytics("none").getName());
        assertEquals("empty_ad", Analytics.getInstance().getAdAnalytics().getName());
        assertFalse(Analytics.getInstance().isSupport("x"));
    }

    @Test
    public void extraDataRegistryTimesOutThenDeliversTheValue() {
        List<String> answers = new ArrayList<>();
        AnalyticsListener listener = new AnalyticsListener() {
            public void success(boolean hasPlugin, String data) { answers.add(hasPlugin + " " + data); }
            public void fail(boolean hasPlugin, String data) { answers.add("fail"); }
        };
        // The expected answers, in order, are as follows. First the unlisted name, with hasPlugin
        // false and empty data. Then the listed name with empty data, once a second of main-looper
        // time has passed. Then two answers carrying id1 once setExtraData has run, the last for
        // the request made after the value was set.
        Analytics.getInstance().getExtraData("appsflyer", listener, 1000);
        Analytics.getInstance().getExtraData("mobdna", listener, 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Analytics.getInstance().setExtraData("mobdna", "id1");
        Analytics.getInstance().getExtraData("mobdna", listener, 1000);
        assertEquals(List.of("false ", "true ", "true id1", "true id1"), answers);
    }

    @Test
    public void adEventsReachTheListenerAndTheGame() throws Exception {
        // recorder.events collects the events seen on the game side, while codes collects what the
        // custom listener gets.
        Recorder recorder = new Recorder();
        List<String> codes = new ArrayList<>();
        AdHelper.getInstance().setCustomListener(json -> codes.add(json.optString(AdHelper.CODE_SYAD_CALLBACK_KEY)));
        AdHelper.getInstance().setExtraJson(new JSONObject("{\"slot\":\"s1\"}"));
        AdHelper.getInstance().onAdReward();
        AdHelper.getInstance().onAdDeeplink();
        AdHelper.getInstance().onAdClosed();
        assertEquals(List.of("RewardAd", "deeplink", "CloseAd"), codes);
        // The deeplink callback reaches the custom listener only. Reward and close reach both, and
        // the game event carries the extra JSON set above.
        assertEquals(List.of("custom RewardAd {\"slot\":\"s1\"}", "custom CloseAd {\"slot\":\"s1\"}"), recorder.events);
    }
}
