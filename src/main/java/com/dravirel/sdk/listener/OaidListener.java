/*
 * Receives the device's OAID, or the reason it could not be read.
 */
package com.dravirel.sdk.listener;

public interface OaidListener {
    void onFail(String msg);

    void onSuccess(String oaid);
}
