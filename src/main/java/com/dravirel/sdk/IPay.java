/*
 * A payment plugin, configured as "pay".
 */
package com.dravirel.sdk;

import android.app.Activity;

public interface IPay {
    void pay(Activity activity, PayParams params);

    boolean isSupportMethod(String method);
}
