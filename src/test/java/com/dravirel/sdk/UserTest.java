/*
 * Tests of the SDK's user flow: init and its queued listeners, the default plugins after the
 * plugin manager is reset, login through the channel, account checks with sy_switch, waiting for
 * init to finish, switch accounts, logout flags and their timers, and device ids. Results are
 * checked through Recorder lines and helper listeners that add strings to a list. Delays are
 * driven by idling the main looper for given seconds, so those numbers are the delays the SDK is
 * expected to use.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dravirel.channel.ChannelUser;
import com.dravirel.channel.DravirelPay;
import com.dravirel.sdk.impl.DefaultPay;
import com.dravirel.sdk.impl.DefaultUser;
import com.dravirel.sdk.listener.InitListener;
import com.dravirel.sdk.listener.OaidListener;
import com.dravirel.sdk.plugin.Pay;
import com.dravirel.sdk.plugin.Share;
import com.dravirel.sdk.plugin.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class UserTest extends SdkTestBase {

    /**
     * Builds an InitListener that adds its name on finish, or the name plus " fail" on failure.
     */
    static InitListener recording(List<String> calls, String name) {
        return new InitListener() {
            public void onFail() { calls.add(name + " fail"); }
            public void onFinish() { calls.add(name); }
        };
    }

    @Test
    public void initCreatesThePluginsAndReleasesQueuedListeners() {
        List<String> calls = new ArrayList<>();
        // A listener added before init is held and runs only once init completes; a listener added
        // afterwards runs at once, as the next checks show.
        sdk().addInitListener(recording(calls, "queued"));
        assertTrue(calls.isEmpty());
        initGame();
        assertEquals(List.of("queued"), calls);
        sdk().addInitListener(recording(calls, "after"));
        assertEquals(List.of("queued", "after"), calls);
        // After init, the channel plugins are expected: ChannelUser, DravirelPay, and a Share
        // plugin that supports "share".
        assertTrue(User.getInstance().getIUser() instanceof ChannelUser);
        assertTrue(Pay.getInstance().getIPay(null) instanceof DravirelPay);
        assertTrue(Share.getInstance().isSupport("share"));
    }

    @Test
    public void withoutPluginsDefaultsAnswer() {
        // With the plugin manager reset, defaults are expected everywhere: a DefaultUser, a
        // DefaultPay for any pay type, an unpaid result, isNeedCallSuper true, isSupport false,
        // empty extra data and a privacy failure.
        resetPluginManager();
        Activity game = initGame();
        assertTrue(User.getInstance().getIUser() instanceof DefaultUser);
        assertTrue(Pay.getInstance().getIPay("other") instanceof DefaultPay);
        Recorder recorder = new Recorder();
        Pay.getInstance().pay(game, new PayParams());
        assertFalse(recorder.payResults.get(0).isPaid());
        assertTrue(User.getInstance().isNeedCallSuper("x"));
        assertFalse(User.getInstance().isSupport("x"));
        assertEquals("", User.getInstance().getExtraData("x", null));
        List<String> answers = new ArrayList<>();
        sdk().getPrivacy(new com.dravirel.sdk.listener.PrivacyListener() {
            public void onFailure(String code, String msg) { answers.add("privacy fail"); }
            public void onSuccess(org.json.JSONObject json) { answers.add("privacy"); }
        });
        assertEquals(List.of("privacy fail"), answers);
    }

    /**
     * Records only the oaid's length; otherUserCallsAndDeviceIds expects 36 characters.
     */
    static OaidListener oaid(List<String> answers) {
        return new OaidListener() {
            public void onFail(String msg) { answers.add("oaid fail"); }
            public void onSuccess(String oaid) { answers.add("oaid " + oaid.length()); }
        };
    }

    @Test
    public void loginSignsInThroughTheChannelAndReachesEveryListener() {
        initGame();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        User.getInstance().login();
        idle();
        // Both recorders must get the same ChannelUser_ token, the SDK account must hold that
        // user, and code 1001 must be reported.
        String userId = first.tokens.get(0).getSdkUserID();
        assertTrue(userId.startsWith("ChannelUser_"));
        assertEquals(userId, second.tokens.get(0).getSdkUserID());
        assertEquals(userId, sdk().getSyAccount().getSdkUserID());
        assertTrue(first.events.contains("result 1001"));
    }

    @Test
    public void withSwitchOnTheHelpPluginChecksTheAccount() {
        initGame();
        Recorder recorder = new Recorder();
        // Without sy_switch, the token has no username. With it, the username is expected to be
        // the id passed in. sy_account then uses the given account's token and leaves the username
        // null.
        sdk().accountUserId("u1");
        idle();
        assertNull(recorder.tokens.get(0).getSdkUsername());
        setMeta("sy_switch", "true");
        sdk().accountUserId("u2");
        idle();
        assertEquals("u2", recorder.tokens.get(1).getSdkUsername());
        sdk().sy_account(account("u3", "t3"));
        idle();
        assertEquals("t3", recorder.tokens.get(2).getToken());
        assertNull(recorder.tokens.get(2).getSdkUsername());
    }

    @Test
    public void loginWaitsForInitFinish() {
        initGame();
        Recorder recorder = new Recorder();
        // After setNeedInitFinish, login is held until setInitFinish delivers the first token; a
        // later login runs at once and gives the second.
        sdk().setNeedInitFinish();
        User.getInstance().login();
        idle();
        assertTrue(recorder.tokens.isEmpty());
        sdk().setInitFinish();
        idle();
        assertEquals(1, recorder.tokens.size());
        User.getInstance().login();
        idle();
        assertEquals(2, recorder.tokens.size());
    }

    @Test
    public void pendingSwitchAccountIsUsedInsteadOfANewLogin() {
        initGame();
        Recorder recorder = new Recorder();
        // A stored switch account is used by the next login instead of a new sign-in and is then
        // cleared, so exactly one token arrives.
        sdk().onSwitchAccount(account("s1", "t1"));
        assertEquals("s1", sdk().getSwitchAccount().getSdkUserID());
        User.getInstance().login();
        idle();
        assertEquals("s1", recorder.tokens.get(0).getSdkUserID());
        assertEquals(1, recorder.tokens.size());
        assertNull(sdk().getSwitchAccount());
    }

    @Test
    public void switchAccountNowOrAfterSeconds() {
        initGame();
        Recorder recorder = new Recorder();
        // A delay of 0 signs in at the next idle, while a delay of 2 reports only the switch until
        // 2 s of looper time pass. After idle, the events are switch n0, switch n2, auth n0,
        // result 1001; after 2 s, auth n2 is the fifth event.
        sdk().onSwitchAccount(account("n0", "t"), 0);
        sdk().onSwitchAccount(account("n2", "t"), 2);
        idle();
        assertEquals(List.of("switch n0", "switch n2", "auth n0", "result 1001"), recorder.events);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("auth n2", recorder.events.get(4));
    }

    @Test
    public void logoutFlagsAndTheirReset() {
        initGame();
        Recorder recorder = new Recorder();
        // logout sets both flags but does not call the listener. After 3 s the game flag is
        // expected to clear. The SDK flag stays set until onLogout reports, and it clears 4 s
        // after that.
        User.getInstance().logout();
        assertTrue(sdk().getIsGameLogout());
        assertTrue(sdk().getIsSdkLogout());
        assertFalse(recorder.events.contains("logout"));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(sdk().getIsGameLogout());
        assertTrue(sdk().getIsSdkLogout());
        sdk().onLogout();
        assertEquals(List.of("logout"), recorder.events);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(sdk().getIsSdkLogout());
    }

    @Test
    public void sdkRequestedLogoutIsNotRepeated() {
        initGame();
        // When the SDK has already flagged its own logout, logout is expected to clear that flag
        // instead of leaving it set.
        sdk().setIsSdkLogout(true);
        User.getInstance().logout();
        assertFalse(sdk().getIsSdkLogout());
    }

    @Test
    public void otherUserCallsAndDeviceIds() {
        Activity game = initGame();
        // Most of these calls are only run. The asserts cover isNeedCallSuper, customCheck, the
        // oaid length and the imei.
        assertTrue(User.getInstance().isNeedCallSuper("x"));
        assertFalse(User.getInstance().customCheck("x"));
        User.getInstance().switchLogin();
        User.getInstance().showAccountCenter();
        User.getInstance().exit();
        User.getInstance().login("ext");
        User.getInstance().customExtraData("x");
        List<String> answers = new ArrayList<>();
        sdk().getOaid(oaid(answers));
        assertEquals(List.of("oaid 36"), answers);
        // The imei is expected to start with "ML" and to be the same after the SDK singleton is
        // dropped, so the test expects it to be kept outside the SDK instance.
        String imei = sdk().getImei(game);
        assertTrue(imei.startsWith("ML"));
        resetSdkOnly();
        assertEquals(imei, sdk().getImei(game));
    }

    /**
     * Drops only the SDK singleton and leaves the plugins and other static state as they are.
     */
    static void resetSdkOnly() {
        org.robolectric.util.ReflectionHelpers.setStaticField(SDK.class, "instance", null);
    }
}
