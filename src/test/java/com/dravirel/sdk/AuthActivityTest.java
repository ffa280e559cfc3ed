/*
 * Drives the launcher activity through its start-up paths under Robolectric. A first launch shows
 * a splash and a consent dialog with a privacy link. Acceptance stores consent, asks for a
 * permission and then starts the game activity for a result, forwarding the fromPackage extra.
 * Other paths are covered too: a second launch after consent, a refusal, a failed privacy fetch, a
 * non-root launcher copy, and the game's result ending the process. launcher and assertGameStarted
 * are shared so every path builds the same intent and checks the same start.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravirel.dialog.SyUserDialog;
import com.dravirel.project.UnityPlayerActivity;
import com.dravirel.sdk.utils.SdkUtils;
import com.sygame.permission.api.PermissionActivity;
import com.sygame.permission.api.SYAUTH;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class AuthActivityTest extends SdkTestBase {

    static AuthActivity launch() {
        return launcher().setup().get();
    }

    static ActivityController<AuthActivity> launcher() {
        // The launch intent comes from the package manager, and fromPackage is added so that
        // assertGameStarted can check it is passed on to the game.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        intent.putExtra("fromPackage", "com.example.store");
        return Robolectric.buildActivity(AuthActivity.class, intent);
    }

    static void assertGameStarted(AuthActivity auth) {
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(UnityPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        // This is the request code the game is expected to be started with;
        // gameResultEndsTheProcess feeds the same code back.
        assertEquals(100100100, started.requestCode);
        assertEquals("com.example.store", started.intent.getStringExtra("fromPackage"));
    }

    @Test
    public void firstLaunchShowsSplashAndConsentThenAsksPermissionAndStartsTheGame() {
        AuthActivity auth = launch();
        ImageView splash = auth.findViewById(R.id.auth_activity_back_img);
        assertNotNull(splash.getDrawable());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议与隐私政策", shadowOf(dialog).getTitle().toString());
        ViewGroup lines = (ViewGroup) shadowOf(dialog).getView();
        // The dialog body is expected to have three child views, the second being the
        // privacy-policy link, which opens the privacy URL when clicked.
        assertEquals(3, lines.getChildCount());
        assertEquals("《隐私政策》", ((TextView) lines.getChildAt(1)).getText().toString());
        lines.getChildAt(1).performClick();
        assertEquals("https://localhost/privacy", shadowOf(auth).getNextStartedActivity().getDataString());
        assertEquals("不同意", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending main-looper work must run before the consent flags are checked.
        idle();
        assertTrue(SyUserDialog.getInstance(auth).isAccepted(auth));
        assertTrue(sdk().isPrivacyAccepted());

        Intent permissionIntent = shadowOf(auth).getNextStartedActivity();
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class, permissionIntent).setup().get();
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.READ_PHONE_STATE", asked[0]);
        // A denied permission still starts the game, and the start is recorded in the
        // SetCalledStartMainActivity cookie.
        prompt.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertGameStarted(auth);
        assertEquals("1", SdkUtils.getCookieInfo(auth, "SetCalledStartMainActivity"));
    }

    @Test
    public void consentGivenBeforeGoesStraightToTheGame() {
        AuthActivity first = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The start is recorded directly so that the second launch sees a returning user.
        first.StartMainActivity();

        AuthActivity next = launch();
        assertNull(next.findViewById(R.id.auth_activity_back_img));
        // No new dialog is shown on the second launch, so the latest dialog is still the first
        // launch's consent dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertGameStarted(next);
    }

    @Test
    public void permissionsAskedOnceOnly() {
        AuthActivity auth = launch();
        boolean[] answered = new boolean[1];
        // The first request opens PermissionActivity without answering. The second, with an extra
        // null argument, is expected to answer at once and start no activity.
        SYAUTH.requestPermissionOnceOnly(auth, granted -> answered[0] = true, "android.permission.READ_PHONE_STATE");
        assertFalse(answered[0]);
        assertEquals(PermissionActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        SYAUTH.requestPermissionOnceOnly(auth, granted -> answered[0] = true, null, "android.permission.READ_PHONE_STATE");
        assertTrue(answered[0]);
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void rejectFinishesWithoutGame() {
        AuthActivity auth = launch();
        // Refusing consent finishes the activity, stores no consent and starts neither the
        // permission prompt nor the game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(auth.isFinishing());
        assertFalse(SyUserDialog.getInstance(auth).isAccepted(auth));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertNull(shadowOf(auth).getNextStartedActivityForResult());
    }

    @Test
    public void failedPrivacyFetchOrAnswerWithoutDataShowsToastOnly() throws Exception {
        // After the plugin manager is reset, the privacy fetch fails, so only a failure toast is
        // expected and no dialog.
        resetPluginManager();
        launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败，请退出重试！！！"));
        assertNull(ShadowDialog.getLatestDialog());

        AuthActivity auth = launch();
        // A successful reply with an empty permission list and no further data also ends with a
        // toast and no dialog.
        new AuthPrivacyListener(auth).onSuccess(new JSONObject("{\"title\":\"t\",\"permissions\":[]}"));
        assertEquals("网络请求失败，请退出重试！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void launcherCopyThatIsNotTaskRootFinishes() {
        ActivityController<AuthActivity> controller = launcher();
        // Marked as a non-root copy before setup, so onCreate sees it and finishes without showing
        // anything.
        shadowOf(controller.get()).setIsTaskRoot(false);
        AuthActivity copy = controller.setup().get();
        assertTrue(copy.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameResultEndsTheProcess() {
        AuthActivity auth = launch();
        // Any result for the game's request code, even with result code 0 and no data, finishes
        // the activity and kills the process.
        auth.onActivityResult(100100100, 0, null);
        assertTrue(auth.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
