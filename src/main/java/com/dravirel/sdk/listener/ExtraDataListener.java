/*
 * Receives the answer to an extra-data request, or hears that it failed.
 */
package com.dravirel.sdk.listener;

public interface ExtraDataListener {
    void success(String data);

    void fail();
}
