/*
 * Aliases of third-party plugins and the classes that implement them.
 */
package com.dravirel.sdk;

import java.util.HashMap;
import java.util.Map;

public class ThirdPlugin {

    /**
     * Analytics alias to the analytics plugin class, as Analytics.getExtraData looks it up.
     */
    public static Map<String, String> AnalyticsClass = new HashMap<String, String>() {{
        put("mobdna", "com.dravirel.analytics.mobdna.MobdnaAnalytics");
        put("appsflyer", "com.dravirel.analytics.appsflyer.AppsFlyerAnalytics");
    }};
}
