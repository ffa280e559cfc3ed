/*
 * A download plugin, configured as "download".
 */
package com.dravirel.sdk;

public interface IDownload {
    void download(String url, boolean continuous, boolean wifiOnly);

    boolean isSupportMethod(String method);
}
