/*
 * Handles the privacy-agreement response for AuthActivity. It turns the data entries into the user
 * dialog's text and link lines, stores the listed permission types on the activity, and then asks
 * the activity to show the dialog. On a request failure, or a response without a data array, it
 * only shows a toast, so the flow stops there and the game is not started from this path.
 */
package com.dravirel.sdk;

import android.util.Log;
import android.widget.Toast;

import com.dravirel.dialog.SyUserDialog;
import com.dravirel.sdk.listener.PrivacyListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AuthPrivacyListener implements PrivacyListener {
    final AuthActivity activity;

    AuthPrivacyListener(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    @Override
    public void onFailure(String code, String msg) {
        Log.i("SDKDelegate", "~~SySdk.getPrivacy onFailure=" + msg);
        // The server message is appended to the toast, and nothing else happens.
        Toast.makeText(this.activity, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5\uff01\uff01\uff01" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.i("SDKDelegate", "~~SySdk.getPrivacy json=" + json);
        // data is required: without it no dialog appears, even when permissions are present.
        JSONArray dataArray = json.optJSONArray("data");
        if (dataArray == null) {
            Toast.makeText(this.activity, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        // optString gives an empty string for missing keys, which showUserDialog treats as "keep
        // the current button text".
        String title = json.optString("title");
        String reject = json.optString("reject");
        String accept = json.optString("accept");
        SyUserDialog userDialog = SyUserDialog.getInstance(this.activity);
        userDialog.setExtraOnly();
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                JSONObject item = dataArray.getJSONObject(i);
                if (item != null) {
                    // Entries of type link become link content with their url; any other type,
                    // including a missing one, is added as plain text in array order.
                    if (item.optString("type").equals("link")) {
                        userDialog.setExtraLink(item.optString("content"), item.optString("url"));
                    } else {
                        userDialog.setExtraStr(item.optString("content"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray permissionArray = json.optJSONArray("permissions");
        if (permissionArray != null) {
            // The array length matches the response even when some entries have no type; those
            // slots stay null.
            this.activity.permissions = new String[permissionArray.length()];
            for (int i = 0; i < permissionArray.length(); i++) {
                try {
                    JSONObject permissionItem = permissionArray.getJSONObject(i);
                    if (permissionItem != null) {
                        // Each permission's content is also added to the dialog text, after all
                        // the data entries.
                        userDialog.setExtraStr(permissionItem.optString("content"));
                        String type = permissionItem.optString("type");
                        if (type != null && !type.equals("")) {
                            this.activity.permissions[i] = permissionItem.optString("type");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The dialog is shown only after permissions is set, so onPrivacyAccept later sees the
        // complete list.
        this.activity.showUserDialog(userDialog, title, reject, accept);
    }
}
