/*
 * A plain dialog holding a progress spinner.
 */
package com.dravirel.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class ShowDialog extends Dialog {

    public ShowDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
