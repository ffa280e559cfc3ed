/*
 * Starts the app in Robolectric, the Android host here: Robolectric creates the manifest's
 * Application and launches the launcher activity from a launcher intent. This prints what the
 * screen shows, accepts the privacy dialog and grants the permission prompt as a user would, then
 * goes on as the game would: SDK.init on the started activity, one login and one payment.
 * Run it with: mvn -q -Pstart test
 */
package com.dravirel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravirel.project.UnityPlayerActivity;
import com.dravirel.sdk.AuthActivity;
import com.dravirel.sdk.InitResult;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.SDK;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.plugin.Pay;
import com.dravirel.sdk.plugin.User;
import com.dravirel.sdk.utils.ResourceHelper;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;
import com.sygame.permission.api.PermissionActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs as a single JUnit test under Robolectric and prints each step instead of asserting, so it
 * fails only when a step throws.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launcher intent supplies the extras, and AuthActivity is built explicitly with it.
        // fromPackage is added so the run can show it being carried into the game's intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.putExtra("fromPackage", "com.example.store");
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, launch).setup().get();

        // The splash view is found by name through ResourceHelper; the line prints false if the
        // view is missing or has no drawable.
        ImageView splash = auth.findViewById(ResourceHelper.getId(auth, "auth_activity_back_img"));
        System.out.println("splash image set: " + (splash != null && splash.getDrawable() != null));
        // The privacy dialog is taken as the latest AlertDialog. The loop below casts its view to
        // a ViewGroup and every child to TextView, so a different layout stops the run with a
        // ClassCastException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog title: " + shadowOf(dialog).getTitle());
        ViewGroup lines = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < lines.getChildCount(); i++) {
            System.out.println("dialog line: " + ((TextView) lines.getChildAt(i)).getText());
        }
        System.out.println("buttons: [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
                + "] [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
        // Clicking the positive button accepts the dialog, and idling runs the work the click
        // posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The intent AuthActivity started next is taken off the started queue and used to build
        // the permission prompt.
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        System.out.println("permission prompt: " + Arrays.toString(asked));
        // Grants the asked permissions in the shadow application before delivering the result, so
        // checks made while handling the result see them as granted.
        shadowOf(app).grantPermissions(asked);
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // After the grant, AuthActivity is expected to have started the game with
        // startActivityForResult; that intent builds the game activity, so its extras reach it.
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        System.out.println("started: " + started.intent.getComponent().getClassName() + ", request code "
                + started.requestCode + ", fromPackage " + started.intent.getStringExtra("fromPackage"));

        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, started.intent).setup().get();
        // The listener is set before init, login and pay, so all of their callbacks print.
        SDK.getInstance().setSDKListener(new PrintingListener());
        SDK.getInstance().init(game);
        User.getInstance().login();
        // Idling after login and again after pay lets posted callbacks run before the test method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        PayParams params = new PayParams();
        params.setProductId("gem_60");
        params.setProductName("60 宝石");
        params.setPrice(6.0);
        Pay.getInstance().pay(game, params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints each SDK callback on one line together with its main fields.
     */
    static class PrintingListener implements SySdkListener {
        public void onResult(int code, String msg) { System.out.println("onResult " + code + " " + msg); }
        public void onAuthResult(SyToken t) { System.out.println("onAuthResult user " + t.getSdkUserID() + " (" + t.getSdkUsername() + "), token " + t.getToken()); }
        public void onCustomData(String key, String data) { System.out.println("onCustomData " + key + " " + data); }
        public void onInitResult(InitResult result) { System.out.println("onInitResult"); }
        public void onLoginResult(String result) { System.out.println("onLoginResult " + result); }
        public void onLogout() { System.out.println("onLogout"); }
        public void onPayResult(PayResult r) { System.out.println("onPayResult paid=" + r.isPaid() + " " + r.getMsg()); }
        public void onSwitchAccount() { System.out.println("onSwitchAccount"); }
        public void onSwitchAccount(SyAccount a) { System.out.println("onSwitchAccount " + a.getSdkUserID()); }
    }
}
