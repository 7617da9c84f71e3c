/*
 * One process-wide holder that owns at most one non-cancelable ProgressDialog at a time. Callers
 * get the holder from getInstance, show the dialog with popup and hide it with close; isShow
 * reports whether the current dialog is on screen.
 */
package com.lorlefen.xshare.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared wait dialog for the share handlers: popup shows it, close hides it.
 */
public class CustomProgressDialog {

    /**
     * Created lazily by the first getInstance call; the context passed to getInstance is not
     * stored.
     */
    private static CustomProgressDialog instance;

    private ProgressDialog dialog;

    public static synchronized CustomProgressDialog getInstance(Context context) {
        if (instance == null) {
            instance = new CustomProgressDialog();
        }
        return instance;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows a new dialog on the window of activity with the given title (may be null) and text.
     */
    public void popup(Context context, Context activity, String title, String content) {
        // Every popup builds a new dialog and replaces the reference, so close dismisses only the
        // most recent one.
        dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(content);
        // Back cannot dismiss it; only close does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes isShow false and makes a second close do nothing.
            dialog = null;
        }
    }
}
