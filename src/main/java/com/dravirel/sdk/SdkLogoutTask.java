/*
 * Runnable that clears the sdk-logout flag 4 s after it was set.
 */
package com.dravirel.sdk;

class SdkLogoutTask implements Runnable {
    final SDK sdk;

    SdkLogoutTask(SDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        this.sdk.sdkLogout = false;
    }
}
