/*
 * What the game shares: the text handed to the share plugin.
 */
package com.dravirel.sdk;

public class ShareParams {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
