/*
 * Runnable that SDK.onSwitchAccount posts with a delay: runs the new account through account.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.verify.SyAccount;

class SwitchAccountTask implements Runnable {
    final SDK sdk;
    final SyAccount account;

    SwitchAccountTask(SDK sdk, SyAccount account) {
        this.sdk = sdk;
        this.account = account;
    }

    @Override
    public void run() {
        this.sdk.account(this.account);
    }
}
