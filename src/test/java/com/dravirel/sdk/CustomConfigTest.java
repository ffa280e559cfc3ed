/*
 * Tests the custom-config channel. Listeners waiting in getCustomConfig are released by
 * setCustomConfig, by their delay running out, or by accountUserId. Successive configs are merged
 * and saved in the set_custom_config cookie, and each listener is expected to be answered once.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class CustomConfigTest extends SdkTestBase {

    static CustomListener recording(List<String> calls, String name) {
        return json -> calls.add(name + " " + json);
    }

    @Test
    public void setCustomConfigMergesKeepsTheCookieAndServesEachListenerOnce() throws Exception {
        initGame();
        List<String> calls = new ArrayList<>();
        // With delay 0 the listener waits; the first setCustomConfig answers it, and the second
        // only merges and saves.
        sdk().getCustomConfig(recording(calls, "a"), 0);
        assertTrue(calls.isEmpty());
        sdk().setCustomConfig(new JSONObject("{\"notify_url\":\"http://n\"}"));
        sdk().setCustomConfig(new JSONObject("{\"channelInfo\":\"c\"}"));
        assertEquals(List.of("a {\"notify_url\":\"http:\\/\\/n\"}"), calls);
        assertEquals("http://n", sdk().getNotifyUrl());
        assertEquals("c", new JSONObject(SdkUtils.getCookieInfo(app(), "set_custom_config")).getString("channelInfo"));
        // Once a config exists, a new listener is answered immediately.
        sdk().getCustomConfig(recording(calls, "b"), 0);
        assertEquals(2, calls.size());
        assertTrue(calls.get(1).startsWith("b {"));
    }

    @Test
    public void delayedRequestLoadsTheCookieAndAccountReleasesWaitingListeners() throws Exception {
        initGame();
        SdkUtils.setCookieInfo(app(), "set_custom_config", "{\"notify_url\":\"http://saved\"}");
        List<String> calls = new ArrayList<>();
        // When the 500 ms delay runs out, the listener gets the config stored in the cookie.
        sdk().getCustomConfig(recording(calls, "a"), 500);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("a {\"notify_url\":\"http:\\/\\/saved\"}"), calls);

        sdk().getCustomConfig(recording(calls, "b"), 0);
        // accountUserId releases listener b, which is still waiting. A fresh SDK instance is
        // expected to report an empty notify URL.
        sdk().accountUserId("u1");
        assertEquals("b {\"notify_url\":\"http:\\/\\/saved\"}", calls.get(1));
        assertEquals("", new SDK().getNotifyUrl());
    }
}
