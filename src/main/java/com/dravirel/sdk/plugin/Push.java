/*
 * Holds the push plugin that PluginManager creates under "push"; SDK.init starts it.
 */
package com.dravirel.sdk.plugin;

import com.dravirel.sdk.PluginManager;

public class Push {
    private static Push instance;
    private Object pushPlugin;

    public static Push getInstance() {
        if (instance == null) {
            instance = new Push();
        }
        return instance;
    }

    public void init() {
        pushPlugin = PluginManager.getInstance().createPlugin("push");
    }
}
