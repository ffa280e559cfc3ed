/*
 * Hears when SDK.init has started every plugin.
 */
package com.dravirel.sdk.listener;

public interface InitListener {
    void onFail();

    void onFinish();
}
