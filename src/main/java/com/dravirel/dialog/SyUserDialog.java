/*
 * The privacy-consent dialog: a title, the agreement's lines (plain text, or links that open their
 * url when tapped) and a reject and an accept button. Accepting stores consent, so isAccepted is
 * true from then on; either button closes the dialog and tells the listener.
 */
package com.dravirel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds the title, button texts and lines, so whatever one caller sets stays
 * in place for every later onPop until it is changed again.
 */
public class SyUserDialog {
    /**
     * Consent is kept in this app-private preferences file under KEY_ACCEPTED, so it outlives the
     * dialog and the process.
     */
    private static final String PREFS = "sy_user_dialog";
    private static final String KEY_ACCEPTED = "accepted";
    /**
     * Created on the first getInstance call and returned on each later call.
     */
    private static SyUserDialog instance;

    /**
     * Default texts, shown until setDialogTitle, setDialogRejectText or setDialogAcceptText
     * replace them.
     */
    private String title = "用户协议与隐私政策";
    private String rejectText = "拒绝";
    private String acceptText = "同意";
    // Each line is {text, url}; the url is null for a plain text line.
    private List<String[]> lines = new ArrayList<String[]>();

    public interface ConfirmListener {
        void onAccept();

        void onReject();
    }

    public static SyUserDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new SyUserDialog();
        }
        return instance;
    }

    /**
     * Stays false until the accept button has been pressed once, because reject writes nothing and
     * the dialog is asked for again.
     */
    public boolean isAccepted(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACCEPTED, false);
    }

    /**
     * Drops every line added so far by swapping in a new empty list; call it before setExtraStr
     * and setExtraLink to build a fresh agreement.
     */
    public void setExtraOnly() {
        lines = new ArrayList<String[]>();
    }

    /**
     * Lines appear in the dialog in the order they were added.
     */
    public void setExtraStr(String text) {
        lines.add(new String[]{text, null});
    }

    /**
     * A null url makes this a plain text line, because onPop only turns lines with a non-null url
     * into links.
     */
    public void setExtraLink(String text, String url) {
        lines.add(new String[]{text, url});
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogRejectText(String rejectText) {
        this.rejectText = rejectText;
    }

    public void setDialogAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    /**
     * Builds the view afresh from the current lines on each call, so changes made between calls
     * show up the next time.
     */
    public void onPop(final Activity activity, final ConfirmListener listener) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, e.g. density 2.0 gives 32 px at the sides, 16 px at the top
        // and 0 at the bottom.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        // An empty list gives a dialog with only the title and the two buttons.
        for (final String[] line : lines) {
            TextView textView = new TextView(activity);
            textView.setText(line[0]);
            // Only link lines get the blue colour and a click listener.
            if (line[1] != null) {
                textView.setTextColor(Color.BLUE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(line[1])));
                    }
                });
            }
            content.addView(textView);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setCancelable(false)
                .setNegativeButton(rejectText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is stored, so isAccepted stays false.
                        listener.onReject();
                    }
                })
                .setPositiveButton(acceptText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so isAccepted is already true when onAccept runs on the next
                        // line.
                        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACCEPTED, true).apply();
                        listener.onAccept();
                    }
                })
                .show();
    }
}
