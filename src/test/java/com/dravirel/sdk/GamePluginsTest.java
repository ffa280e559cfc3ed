/*
 * Tests features that the SDK reaches through its game plugins and activity hooks. Share opens a
 * chooser and download queues one request. The activity callback proxy shows how lifecycle events
 * fan out to the registered callback. Exit can happen at once or after a delay, and a tip toast is
 * posted to the main looper. The file also covers the loading dialog and the exit dialog that is
 * shown once per process.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.dravirel.sdk.plugin.Download;
import com.dravirel.sdk.plugin.Share;
import com.dravirel.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class GamePluginsTest extends SdkTestBase {

    @Test
    public void shareAndDownloadGoThroughTheirPlugins() {
        Activity game = initGame();
        ShareParams params = new ShareParams();
        params.setText("来玩吧");
        Share.getInstance().share(params);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("来玩吧", send.getStringExtra(Intent.EXTRA_TEXT));

        Download.getInstance().download("https://localhost/game.apk", true, true);
        DownloadManager manager = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // isSupport is asked per plugin: the download plugin reports "download" and the share
        // plugin does not.
        assertTrue(Download.getInstance().isSupport("download"));
        assertFalse(Share.getInstance().isSupport("download"));
    }

    @Test
    public void lifecycleEventsReachEveryCallback() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records every IActivityCallback call with its arguments. Object methods
        // get identity equals, hashCode 0 and a fixed toString, so the SDK can store and compare
        // the proxy.
        IActivityCallback callback = (IActivityCallback) java.lang.reflect.Proxy.newProxyInstance(
                IActivityCallback.class.getClassLoader(), new Class<?>[]{IActivityCallback.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "callback";
                    }
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        sdk().setActivityCallback(callback);
        // A repeated registration and a null one are expected to change nothing: each event below
        // is recorded exactly once.
        sdk().setActivityCallback(callback);
        sdk().setActivityCallback(null);
        sdk().onCreate((Bundle) null);
        sdk().onResume();
        sdk().onActivityResult(7, 0, null);
        sdk().onWindowFocusChanged(true);
        sdk().onDestroy();
        assertEquals(List.of("onCreate[null]", "onResume", "onActivityResult[7, 0, null]",
                "onWindowFocusChanged[true]", "onDestroy"), calls);
    }

    @Test
    public void exitNowOrAfterADelay() {
        Activity game = initGame();
        // With a 500 ms delay the game is not finished at first. After 500 ms of main-looper time
        // it is finished and the process is killed.
        sdk().exit(game, 500);
        assertFalse(game.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Killed processes are cleared so that the next assertion reflects only exit().
        ShadowProcess.clearKilledProcesses();
        sdk().exit();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void tipsLoadingDialogAndTheOneTimeExitDialog() {
        Activity game = initGame();
        sdk().showTip("提示");
        // The tip is posted rather than shown at once, so it appears only after the main looper
        // runs.
        assertNull(ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("提示", ShadowToast.getTextOfLatestToast());

        sdk().showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        sdk().dismissLoadingDialog();
        assertFalse(loading.isShowing());

        SdkUtils.showDialogAndExitOnce(game, "初始化Sdk失败，请退出重试！");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second call is ignored because the once-only flag is already set: the latest dialog
        // and its message stay those of the first call.
        SdkUtils.showDialogAndExitOnce(game, "again");
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("初始化Sdk失败，请退出重试！", shadowOf(dialog).getMessage().toString());
        // The dialog's button goes through SDK.exit, which is expected to finish the game
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }
}
