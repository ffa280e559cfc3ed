/*
 * Hears that SDK.switchChannel has started a login through the plugin user.
 */
package com.dravirel.sdk.listener;

public interface LoginListener {
    void onLoginStart();
}
