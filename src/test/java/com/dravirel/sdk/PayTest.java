/*
 * Payment tests. gem builds a fixed gem_60 order at 6.0, and payWithSwitch pays with the sy_switch
 * meta-data on, first starting a switch server with a given status unless the status is null. A
 * Recorder set as the SDK listener catches the results, and each test asserts on its pay results
 * and auth tokens. A "close" status is expected to switch the user plugin to DravirelUser and sign
 * in instead of paying. Any other status, no server, a reply that is not JSON, or no switch URL is
 * expected to pay.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dravirel.channel.DravirelUser;
import com.dravirel.sdk.plugin.Pay;
import com.dravirel.sdk.plugin.User;
import com.dravirel.sdk.utils.ShowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PayTest extends SdkTestBase {

    static PayParams gem() {
        PayParams params = new PayParams();
        params.setProductId("gem_60");
        params.setPrice(6.0);
        return params;
    }

    @Test
    public void payReachesTheBillingPluginAndAnalytics() {
        Activity game = initGame();
        Recorder recorder = new Recorder();
        Pay.getInstance().pay(game, gem());
        // The billing plugin's result is expected to be unpaid with a message starting
        // "DravirelPay", and the analytics plugin is expected to log the product id and price.
        assertFalse(recorder.payResults.get(0).isPaid());
        assertTrue(recorder.payResults.get(0).getMsg().startsWith("DravirelPay"));
        assertTrue(logged("MobdnaAnalytics", "pay gem_60 6.0"));
        assertFalse(Pay.getInstance().isSupport("pay"));
    }

    /** Pays with sy_switch on; the loading dialog shows until the switch service's answer. */
    Recorder payWithSwitch(String status) throws Exception {
        // A null status starts no server, so the switch request is left to fail.
        if (status != null) {
            startSwitchServer(status);
        }
        setMeta("sy_switch", "true");
        Activity game = initGame();
        Recorder recorder = new Recorder();
        Pay.getInstance().pay(game, gem());
        // The loading dialog must already be showing right after pay returns, which shows that the
        // payment waits for the switch answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ShowDialog && loading.isShowing());
        // waitFor gives up after 10 s without failing, so if the dialog never closes, the assert
        // on the next line is what reports it.
        waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        return recorder;
    }

    @Test
    public void switchServiceClosedSwitchesChannelInsteadOfPaying() throws Exception {
        Recorder recorder = payWithSwitch("close");
        // Idle lets the sign-in that follows the switch reach the recorder before tokens are
        // checked.
        idle();
        assertTrue(recorder.payResults.isEmpty());
        assertTrue(User.getInstance().getIUser() instanceof DravirelUser);
        assertTrue(recorder.tokens.get(0).getSdkUserID().startsWith("DravirelUser_"));
    }

    @Test
    public void switchServiceOtherStatusPays() throws Exception {
        Recorder recorder = payWithSwitch("open");
        assertEquals(1, recorder.payResults.size());
        assertTrue(recorder.tokens.isEmpty());
    }

    @Test
    public void noSwitchServicePays() throws Exception {
        Recorder recorder = payWithSwitch(null);
        assertEquals(1, recorder.payResults.size());
    }

    @Test
    public void switchServiceReplyThatIsNotJsonPays() throws Exception {
        // Waits for the app start's own switch request to fail, then binds a plain HTTP server on
        // the switch URL's host and port that replies 200 with "ok".
        waitFor(() -> logged("SDKDelegate", "switch url request failed"));
        URI uri = URI.create(sdk().getSwitchURL());
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            // The length 2 is the byte count of "ok", as sendResponseHeaders expects a fixed body
            // length.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            assertEquals(1, payWithSwitch(null).payResults.size());
        } finally {
            // stop(0) closes the server without waiting, even if the assert failed, so the port is
            // released.
            server.stop(0);
        }
    }

    @Test
    public void switchOnWithoutASwitchUrlPays() {
        // SDKParams built from an empty map carries no switch URL, so pay is expected to go ahead
        // at once and leave the loading dialog closed.
        ReflectionHelpers.setField(sdk(), "sdkParams", new SDKParams(new HashMap<>()));
        setMeta("sy_switch", "true");
        Activity game = initGame();
        Recorder recorder = new Recorder();
        Pay.getInstance().pay(game, gem());
        assertEquals(1, recorder.payResults.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
