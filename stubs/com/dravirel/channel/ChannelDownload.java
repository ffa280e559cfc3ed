/*
 * Stand-in for the channel's download plugin: hands the url to the system's DownloadManager.
 */
package com.dravirel.channel;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.dravirel.sdk.IDownload;

/**
 * Enqueues one DownloadManager request per call, limited to Wi-Fi when wifiOnly is set;
 * isSupportMethod accepts only "download".
 */
public class ChannelDownload implements IDownload {
    private final Activity activity;

    public ChannelDownload(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void download(String url, boolean continuous, boolean wifiOnly) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (wifiOnly) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return "download".equals(method);
    }
}
