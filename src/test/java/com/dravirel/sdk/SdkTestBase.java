/*
 * Base for the SDK's Robolectric tests. It provides static helpers to reach the application and
 * the SDK, run the main looper, search the log, start the game activity and build accounts, plus a
 * Recorder that registers itself as the SDK listener. After each test, resetSingletons stops any
 * switch server, nulls the singleton fields and clears other static state, so the next test's
 * initGame starts from fresh objects.
 */
package com.dravirel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dravirel.dialog.SyUserDialog;
import com.dravirel.project.UnityPlayerActivity;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.plugin.Download;
import com.dravirel.sdk.plugin.Help;
import com.dravirel.sdk.plugin.Pay;
import com.dravirel.sdk.plugin.Push;
import com.dravirel.sdk.plugin.Share;
import com.dravirel.sdk.plugin.User;
import com.dravirel.sdk.utils.MarketUtils;
import com.dravirel.sdk.utils.SdkUtils;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;
import com.dravirel.switchservice.SwitchServer;
import com.sygame.permission.api.SYAUTH;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Shared helpers; the SDK's singletons are reset after each test, before the next app start. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Set by startSwitchServer and stopped after the test; it stays null when a test started no
     * server.
     */
    private SwitchServer switchServer;

    @After
    public void resetSingletons() {
        if (switchServer != null) {
            switchServer.stop();
        }
        // Each listed class keeps its singleton in a static field named instance; nulling it keeps
        // one test's objects from reaching the next. A class with its own singleton that is
        // missing from this list keeps its state across tests.
        for (Class<?> c : new Class<?>[]{SDK.class, PluginManager.class, Analytics.class, User.class, Help.class,
                Pay.class, Share.class, Download.class, Push.class, MarketUtils.class, AdHelper.class, SyUserDialog.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // These static flags, the retry count and the two market lists live outside the
        // singletons, so they are reset separately.
        ReflectionHelpers.setStaticField(SdkUtils.class, "exitDialogShown", false);
        ReflectionHelpers.setStaticField(MarketUtils.class, "retryCount", 0);
        MarketUtils.specialSchemes.clear();
        MarketUtils.fallbackPackages.clear();
        ReflectionHelpers.setStaticField(SYAUTH.class, "pendingListener", null);
    }

    static void resetPluginManager() {
        // Drops only the plugin manager's singleton; withoutPluginsDefaultsAnswer calls this
        // before initGame.
        ReflectionHelpers.setStaticField(PluginManager.class, "instance", null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SDK sdk() {
        return SDK.getInstance();
    }

    static void idle() {
        // Runs the tasks that are due now on the paused main looper; delayed tasks wait until a
        // test idles the looper for a given time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms, idling each time so that results posted by other threads, such as an
        // HTTP reply, get to run. After 10 s of wall time it returns quietly and leaves the
        // failure to the caller's assert.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // This is a substring match, so any line under the tag that contains the text counts.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The game's activity after SDK.init, as the game starts it. */
    static UnityPlayerActivity initGame() {
        // setup takes the activity through create, start and resume before SDK.init receives it.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        sdk().init(game);
        return game;
    }

    static void setMeta(String key, String value) {
        // The tests rely on getMetaData returning a bundle that the SDK reads again later, so a
        // value put here takes effect for later calls.
        sdk().getMetaData().putString(key, value);
    }

    /** Starts the switch service once the app start's own request to SY_SWITCH_URL has failed. */
    SwitchServer startSwitchServer(String status) throws Exception {
        waitFor(() -> logged("SDKDelegate", "switch url request failed"));
        // The server is bound to the SDK's own switch URL, so later switch requests reach it;
        // resetSingletons stops it.
        switchServer = new SwitchServer(sdk().getSwitchURL(), status);
        return switchServer;
    }

    static SyAccount account(String userId, String token) {
        SyAccount account = new SyAccount();
        account.setSdkUserID(userId);
        account.setToken(token);
        return account;
    }

    /** A SySdkListener that records each callback as a line. */
    static class Recorder implements SySdkListener {
        /**
         * Keeps one line per callback in arrival order; tokens and pay results are also kept as
         * objects so their fields can be checked.
         */
        final List<String> events = new ArrayList<>();
        final List<SyToken> tokens = new ArrayList<>();
        final List<PayResult> payResults = new ArrayList<>();

        Recorder() {
            // Registers itself as soon as it is built, so only callbacks after construction are
            // recorded. UserTest builds two Recorders and expects both to get the login token.
            sdk().setSDKListener(this);
        }

        public void onResult(int code, String msg) { events.add("result " + code); }
        public void onAuthResult(SyToken token) { tokens.add(token); events.add("auth " + token.getSdkUserID()); }
        public void onCustomData(String key, String data) { events.add("custom " + key + " " + data); }
        public void onInitResult(InitResult result) { events.add("init"); }
        public void onLoginResult(String result) { events.add("login " + result); }
        public void onLogout() { events.add("logout"); }
        public void onPayResult(PayResult result) { payResults.add(result); events.add("pay " + result.isPaid()); }
        public void onSwitchAccount() { events.add("switch"); }
        public void onSwitchAccount(SyAccount account) { events.add("switch " + account.getSdkUserID()); }
    }
}
