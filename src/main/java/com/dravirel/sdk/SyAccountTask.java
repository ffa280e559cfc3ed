/*
 * Runnable posted by SDK.sy_account: authenticates the account straight away, without the help
 * plugin's check.
 */
package com.dravirel.sdk;

import com.dravirel.sdk.verify.SyAccount;

class SyAccountTask implements Runnable {
    final SDK sdk;
    final SyAccount account;

    SyAccountTask(SDK sdk, SyAccount account) {
        this.sdk = sdk;
        this.account = account;
    }

    @Override
    public void run() {
        SDK.authenticate(this.sdk, this.account);
    }
}
