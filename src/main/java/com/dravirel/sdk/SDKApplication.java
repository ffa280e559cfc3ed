/*
 * The Application named in the manifest: it hands its attach, create and configuration callbacks
 * to the SDK, which loads the params and plugin map and starts the application proxies.
 */
package com.dravirel.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class SDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SDK.getInstance().AppOnAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDK.getInstance().AppOnCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        SDK.getInstance().AppOnConfigurationChanged(this, config);
    }
}
