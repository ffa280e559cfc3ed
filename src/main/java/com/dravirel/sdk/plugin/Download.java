/*
 * Holds one download plugin that PluginManager creates under "download". init must run first;
 * until then, or if creation fails, each call logs an error and does nothing.
 */
package com.dravirel.sdk.plugin;

import android.util.Log;

import com.dravirel.sdk.IDownload;
import com.dravirel.sdk.PluginManager;

public class Download {
    private static Download instance;
    private IDownload downloader;

    /**
     * Returns false, with an error log, while init has not run or produced no plugin.
     */
    private boolean isReady() {
        if (downloader == null) {
            Log.e("SDKDelegate", "The download plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }

    public static Download getInstance() {
        if (instance == null) {
            instance = new Download();
        }
        return instance;
    }

    public void download(String apkname, boolean continuous, boolean wifionly) {
        if (isReady()) {
            downloader.download(apkname, continuous, wifionly);
        }
    }

    public void init() {
        downloader = (IDownload) PluginManager.getInstance().createPlugin("download");
    }

    public boolean isSupport(String method) {
        if (isReady()) {
            return downloader.isSupportMethod(method);

        }

        return false;
    }
}
