/*
 * A share plugin, configured as "share".
 */
package com.dravirel.sdk;

public interface IShare {
    void share(ShareParams params);

    boolean isSupportMethod(String method);
}
