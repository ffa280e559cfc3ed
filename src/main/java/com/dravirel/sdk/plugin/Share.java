/*
 * Wraps one share plugin that PluginManager creates under "share". init must run first; otherwise
 * isSupport returns false and share only logs an error.
 */
package com.dravirel.sdk.plugin;

import android.util.Log;

import com.dravirel.sdk.IShare;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.ShareParams;

public class Share {
    private static Share instance;
    private IShare shareImpl;
    private Share shareCompat;

    private boolean isReady() {
        if (shareImpl == null) {
            Log.e("SDKDelegate", "The share plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }

    public static Share getInstance() {
        if (instance == null) {
            instance = new Share();
        }
        return instance;
    }

    public void init() {
        Object objectPlugin = PluginManager.getInstance().createPlugin("share");

        try {
            // If the plugin does not implement IShare, the cast throws a ClassCastException, which
            // is caught and leaves shareImpl null.
            shareImpl = (IShare) objectPlugin;
        } catch (Exception e) {
        }

        try {
            shareCompat = (Share) objectPlugin;
        } catch (Exception e) {
        }
    }

    public boolean isSupport(String method) {
        if (isReady()) {
            return shareImpl.isSupportMethod(method);
        }

        return false;
    }

    public void share(ShareParams shareParams) {
        if (isReady()) {
            shareImpl.share(shareParams);
        }
    }
}
