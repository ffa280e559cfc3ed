/*
 * The parameters read from sy_params_config.cfg, looked up by key.
 */
package com.dravirel.sdk;

import java.util.Map;

public class SDKParams {
    private final Map params;

    public SDKParams(Map params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    // Null when the key is absent.
    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }
}
