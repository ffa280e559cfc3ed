/*
 * An account handed to the SDK by a user plugin: the SDK user id and name, the token and an
 * extension string.
 */
package com.dravirel.sdk.verify;

public class SyAccount {
    private String sdkUserID;
    private String sdkUsername;
    private String token;
    private String extension;

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
