/*
 * Stand-in for the channel's share plugin: shares the text through the system's ACTION_SEND
 * chooser.
 */
package com.dravirel.channel;

import android.app.Activity;
import android.content.Intent;

import com.dravirel.sdk.IShare;
import com.dravirel.sdk.ShareParams;

/**
 * Only the params' text is sent, as text/plain; isSupportMethod accepts only "share".
 */
public class ChannelShare implements IShare {
    private final Activity activity;

    public ChannelShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void share(ShareParams params) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, params.getText());
        activity.startActivity(Intent.createChooser(send, "分享"));
    }

    @Override
    public boolean isSupportMethod(String method) {
        return "share".equals(method);
    }
}
