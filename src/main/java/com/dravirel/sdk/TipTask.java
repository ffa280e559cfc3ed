/*
 * Runnable posted by SDK.showTip: shows the text as a short toast on the SDK's activity.
 */
package com.dravirel.sdk;

import android.widget.Toast;

class TipTask implements Runnable {
    final SDK sdk;
    final String text;

    TipTask(SDK sdk, String text) {
        this.sdk = sdk;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(this.sdk.getContext(), this.text, Toast.LENGTH_SHORT).show();
    }
}
