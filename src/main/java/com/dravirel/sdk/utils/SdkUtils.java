/*
 * Small helpers shared by the SDK: values kept in one preferences file, JSON merging, opening a
 * url, and a one-time alert that exits the game.
 */
package com.dravirel.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dravirel.sdk.SDK;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    private static final String COOKIE_FILE = "sy_cookie_info";
    private static boolean exitDialogShown = false;

    // Null when the key was never set.
    public static String getCookieInfo(Context context, String key) {
        return context.getSharedPreferences(COOKIE_FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setCookieInfo(Context context, String key, String value) {
        context.getSharedPreferences(COOKIE_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Copies every key of source into target, replacing target's value for a key both hold.
     */
    public static void combineJSONObject(JSONObject target, JSONObject source) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }

    /**
     * Opens url from the SDK's activity; a non-empty packageName opens it in that app.
     */
    public static void openUrl(String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (packageName != null && !packageName.equals("")) {
            intent.setPackage(packageName);
        }
        SDK.getInstance().getContext().startActivity(intent);
    }

    /**
     * Shows the message once per process; its button exits through SDK.exit.
     */
    public static void showDialogAndExitOnce(Context context, String message) {
        if (exitDialogShown) {
            return;
        }
        exitDialogShown = true;
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDK.getInstance().exit();
                    }
                })
                .show();
    }
}
