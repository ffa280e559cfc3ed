/*
 * Receives extra data from an analytics plugin; hasPlugin tells whether that plugin is configured.
 */
package com.dravirel.sdk.listener;

public interface AnalyticsListener {
    void success(boolean hasPlugin, String data);

    void fail(boolean hasPlugin, String data);
}
