/*
 * Robolectric tests of the SDK's help services: placing an order through a HelpListener, verifying
 * JSON fields, fetching the privacy text, logging the debug URL and privacy acceptance, and the
 * "rdid" extra-data request. Each test collects callback results as strings in one list and
 * compares the whole list, so the tests check both the values and the order in which callbacks
 * arrive. The rdid tests drive the main looper with plain or timed idling, because the answers are
 * expected only after posted work runs.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.dravirel.sdk.impl.DefaultUser;
import com.dravirel.sdk.listener.ExtraDataListener;
import com.dravirel.sdk.listener.HelpListener;
import com.dravirel.sdk.listener.PrivacyListener;
import com.dravirel.sdk.listener.VerifyListener;
import com.dravirel.sdk.plugin.Help;
import com.dravirel.sdk.verify.SyAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class HelpServicesTest extends SdkTestBase {

    /**
     * Builds a listener that adds the delivered data, or the word "fail" on failure, to the shared
     * list, so several callers' answers can be compared in arrival order.
     */
    static ExtraDataListener extra(List<String> answers) {
        return new ExtraDataListener() {
            public void success(String data) { answers.add(data); }
            public void fail() { answers.add("fail"); }
        };
    }

    @Test
    public void orderVerifyPrivacyAndDebugUrl() throws Exception {
        List<String> answers = new ArrayList<>();
        sdk().order(PayTest.gem(), new HelpListener() {
            public void account(SyAccount account) { answers.add("account"); }
            public void order(PayParams params, JSONObject json) { answers.add("order " + json.optString("product_id")); }
        });
        VerifyListener verify = new VerifyListener() {
            public void onFailure(String code, String msg) { answers.add("verify fail " + msg); }
            public void onSuccess(JSONObject json) { answers.add("verify ok"); }
        };
        sdk().verify(new JSONObject("{\"name\":\"n\",\"id\":\"1\"}"), verify);
        // An empty "name" value is expected to fail with the message "empty field: name", which
        // the final list check pins down.
        sdk().verify(new JSONObject("{\"name\":\"\"}"), verify);
        // Runs the posted main-looper work, so both verify answers are already in the list before
        // the privacy request adds its answer.
        idle();
        sdk().getPrivacy(new PrivacyListener() {
            public void onFailure(String code, String msg) { answers.add("privacy fail"); }
            public void onSuccess(JSONObject json) { answers.add("privacy " + json.optString("title")); }
        });
        // The address is port 1 on loopback, and nothing connects to it here; the test only checks
        // that the URL is logged under the "Help" tag.
        sdk().setDebugUrl("http://127.0.0.1:1/debug");
        // The result of this call is never asserted; the test only runs it.
        Help.getInstance().fcmCheck(1, false, 30);
        assertEquals(List.of("order gem_60", "verify ok", "verify fail empty field: name", "privacy 用户协议与隐私政策"), answers);
        assertTrue(logged("Help", "debug url=http://127.0.0.1:1/debug"));
        sdk().setAcceptPrivacy();
        assertTrue(logged("Help", "privacy accepted"));
    }

    @Test
    public void rdidWaitsForTheMobdnaIdAndSharesOneRequest() throws Exception {
        initGame();
        List<String> answers = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "r1");
        sdk().getExtraData("rdid", params, extra(answers));
        // This second caller's empty map does not show up in the shared answer, which shows that
        // the two callers share one request.
        sdk().getExtraData("rdid", new HashMap<>(), extra(answers));
        idle();
        assertTrue(answers.isEmpty());
        sdk().setAcceptPrivacy();
        idle();
        assertEquals(2, answers.size());
        assertEquals(answers.get(0), answers.get(1));
        // The id is everything before the first '@', so this check assumes the id itself contains
        // no '@'.
        String id = answers.get(0).substring(0, answers.get(0).indexOf('@'));
        assertEquals(id + "@" + new JSONObject(params), answers.get(0));

        // A request made after the first one has completed must still start with the same id; the
        // suffix after "@" is not checked.
        sdk().getExtraData("rdid", new HashMap<>(), extra(answers));
        idle();
        assertEquals(3, answers.size());
        assertTrue(answers.get(2).startsWith(id + "@"));
    }

    @Test
    public void rdidWithoutTheMobdnaIdAsksWithAnEmptyIdAfterFiveSeconds() throws Exception {
        initGame();
        List<String> answers = new ArrayList<>();
        sdk().getExtraData("rdid", new HashMap<>(), extra(answers));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(answers.isEmpty());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("@{\"rdid\":\"\"}"), answers);
    }

    @Test
    public void rdidFailureReachesEveryWaitingCallerAndALaterRequestAsksAgain() {
        initGame();
        sdk().setAcceptPrivacy();
        // the help server's reply that arrives later is a failure
        ReflectionHelpers.setField(Help.getInstance(), "user", new DefaultUser() {
            public void getExtraData(String key, HashMap<String, String> params, ExtraDataListener listener) {
                // Posting defers the default answer until the next idle, so both earlier requests
                // are still waiting when it is delivered.
                new Handler(Looper.getMainLooper()).post(() -> super.getExtraData(key, params, listener));
            }
        });
        List<String> answers = new ArrayList<>();
        sdk().getExtraData("rdid", new HashMap<>(), extra(answers));
        sdk().getExtraData("rdid", new HashMap<>(), extra(answers));
        idle();
        sdk().getExtraData("rdid", new HashMap<>(), extra(answers));
        idle();
        assertEquals(List.of("fail", "fail", "fail"), answers);
    }
}
