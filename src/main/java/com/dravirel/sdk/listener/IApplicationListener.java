/*
 * An Application proxy named in the SY_APPLICATION_PROXY_NAME or SY_Game_Application meta-data;
 * the SDK forwards the Application's callbacks to it.
 */
package com.dravirel.sdk.listener;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration config);

    void onProxyCreate();
}
