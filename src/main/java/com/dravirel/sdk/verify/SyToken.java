/*
 * The result of authentication that every SySdkListener gets through onAuthResult.
 */
package com.dravirel.sdk.verify;

/**
 * Immutable: the constructor sets all six fields once and there are no setters, so a listener
 * receiving a token cannot alter it.
 */
public class SyToken {
    private final String userID;
    private final String sdkUserID;
    private final String username;
    private final String sdkUsername;
    private final String token;
    private final String extension;

    /**
     * All six parameters are Strings, so passing them in the wrong order still compiles. The order
     * is userID, sdkUserID, username, sdkUsername, token, extension.
     */
    public SyToken(String userID, String sdkUserID, String username, String sdkUsername, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }
}
