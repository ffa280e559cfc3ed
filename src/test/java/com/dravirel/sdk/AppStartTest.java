/*
 * Covers application startup under Robolectric. It checks that params, metadata and plugin class
 * names are loaded, and that application proxies listed in metadata get every callback in order.
 * It also tests the class-name rule, plugin registration and creation, the switch service call
 * made at plugin load, and the SDK's info getters. Metadata is changed through setMeta between
 * calls, and several getters are expected to reflect the change on the next call.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dravirel.channel.DravirelUser;
import com.dravirel.sdk.listener.IApplicationListener;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.plugin.User;
import com.dravirel.switchservice.SwitchServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AppStartTest extends SdkTestBase {

    /** An application proxy that records its callbacks. */
    public static class Proxy implements IApplicationListener {
        /**
         * Shared by Proxy and GameProxy; getSimpleName tells the two apart in the recorded
         * entries.
         */
        static final List<String> calls = new ArrayList<>();

        public void onProxyAttachBaseContext(Context context) { calls.add(getClass().getSimpleName() + " attach"); }
        public void onProxyConfigurationChanged(Configuration config) { calls.add(getClass().getSimpleName() + " config"); }
        public void onProxyCreate() { calls.add(getClass().getSimpleName() + " create"); }
    }

    public static class GameProxy extends Proxy {
    }

    @Test
    public void appStartLoadsParamsMetaDataAndPlugins() {
        assertTrue(app() instanceof SDKApplication);
        assertEquals("10001", sdk().getAppId());
        assertEquals("dravirel", sdk().getChannelKeyword());
        assertEquals("com.dravirel.channel.ChannelUser", PluginManager.getInstance().getPluginClassName("user"));
        assertEquals("com.dravirel.channel.Help", PluginManager.getInstance().getPluginClassName("help"));
        assertTrue(Analytics.getInstance().hasPluginClass("com.dravirel.analytics.mobdna.MobdnaAnalytics"));
        assertEquals(app(), sdk().getApplication());
    }

    @Test
    public void proxiesSkipBlankEntriesResolveRelativeNamesAndGetEveryCallback() {
        Proxy.calls.clear();
        // The list holds a full name, an empty entry, a blank entry, a leading-dot name and an
        // unloadable class. The expected result is two Proxy entries per callback: blanks and the
        // unknown class are dropped, and the leading-dot name resolves to the same Proxy. In every
        // phase the game application proxy runs after the listed ones.
        setMeta("SY_APPLICATION_PROXY_NAME", "com.dravirel.sdk.AppStartTest$Proxy,, ,.AppStartTest$Proxy,no.such.Proxy");
        setMeta("SY_Game_Application", "com.dravirel.sdk.AppStartTest$GameProxy");
        sdk().onAppAttachBaseContext(app(), app());
        sdk().onAppCreate(app());
        sdk().onAppConfigurationChanged(app(), new Configuration());
        assertEquals(List.of("Proxy attach", "Proxy attach", "GameProxy attach", "Proxy create", "Proxy create",
                "GameProxy create", "Proxy config", "Proxy config", "GameProxy config"), Proxy.calls);
    }

    @Test
    public void classNameRule() {
        // Per these cases, a leading dot and '$' are accepted. A blank name, an empty segment, a
        // trailing dot and a segment starting with a digit are rejected.
        assertTrue(StringUtil.isValidClassName("a.b.C"));
        assertTrue(StringUtil.isValidClassName(".C$D"));
        assertFalse(StringUtil.isValidClassName(" "));
        assertFalse(StringUtil.isValidClassName("a..C"));
        assertFalse(StringUtil.isValidClassName("a.C."));
        assertFalse(StringUtil.isValidClassName("a.1C"));
    }

    @Test
    public void pluginRegistry() {
        PluginManager plugins = PluginManager.getInstance();
        // Registering a class that cannot be loaded fails and leaves the existing share mapping in
        // place. A loadable class can be registered under a new key.
        assertFalse(plugins.registerPlugin("share", "no.such.Share"));
        assertEquals("com.dravirel.channel.ChannelShare", plugins.getPluginClassName("share"));
        assertTrue(plugins.registerPlugin("push", "com.dravirel.channel.ChannelShare"));
        assertEquals("com.dravirel.channel.ChannelShare", plugins.getPluginClassName("push"));
        assertNull(plugins.getPluginClassName("unknown"));
        // createPlugin takes a plugin key and createActivityPlugin takes a class name; each
        // returns null when nothing matches.
        assertNull(plugins.createPlugin("unknown"));
        assertNull(plugins.createActivityPlugin("no.such.Plugin"));
        assertTrue(plugins.createPlugin("help") instanceof com.dravirel.channel.Help);
        assertTrue(plugins.createActivityPlugin("com.dravirel.channel.DravirelUser") instanceof DravirelUser);
    }

    @Test
    public void switchServiceAskedOnceAtLoadAndCloseSelectsThePluginUser() throws Exception {
        // The test server answers "close". Even though loadPluginInfo runs twice, the server is
        // expected to see exactly one request.
        SwitchServer server = startSwitchServer("close");
        initGame();
        resetPluginManager();
        PluginManager.getInstance().loadPluginInfo(app());
        PluginManager.getInstance().loadPluginInfo(app());
        // The switch answer arrives asynchronously, so the test waits until the user plugin has
        // been replaced before logging in.
        waitFor(() -> User.getInstance().getIUser() instanceof DravirelUser);
        Recorder recorder = new Recorder();
        User.getInstance().login();
        idle();
        // The login token's sdkUserID prefix shows that the swapped-in plugin, not the default
        // one, handled the login.
        assertEquals(1, server.getRequestCount());
        assertTrue(recorder.tokens.get(0).getSdkUserID().startsWith("DravirelUser_"));
    }

    @Test
    public void infoGetters() {
        initGame();
        assertEquals("Dravirel", sdk().getAppName());
        assertEquals("http://127.0.0.1:18089/auth", sdk().getAuthURL());
        assertTrue(sdk().isAuth());
        assertEquals("http://127.0.0.1:18089/switch", sdk().getSwitchURL());
        assertEquals("元宝", sdk().getCurrencyName());
        sdk().setCurrencyName("金币");
        assertEquals("金币", sdk().getCurrencyName());
        assertEquals("dravirel_track", sdk().getTrackKey());
        assertEquals("dravirel", sdk().getChannel());
        // isLandscape and isSwitch read metadata each time, so setMeta changes their next result.
        assertTrue(sdk().isLandscape());
        setMeta("orientation_name", "portrait");
        assertFalse(sdk().isLandscape());
        assertFalse(sdk().isSwitch());
        setMeta("sy_switch", "true");
        assertTrue(sdk().isSwitch());
        // Method names are matched case-sensitively.
        assertTrue(sdk().isSupportMethod("OpenMarket"));
        assertFalse(sdk().isSupportMethod("openMarket"));
        assertEquals("", sdk().getAppBId());
        assertEquals("", sdk().getBid());
        sdk().setSdkDebug(true);
        assertTrue(sdk().isSdkDebug());
        // A non-empty package name is expected to be set on the VIEW intent.
        sdk().openUrl("https://localhost/page", "com.example.browser");
        Intent opened = shadowOf(sdk().getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.example.browser", opened.getPackage());
    }
}
