/*
 * Static helpers that show a ProgressDialog and return it, plus a null-safe dismiss. The spinner
 * overloads all funnel into ProgressDialog.show. Every dialog they show ignores outside taps, so
 * only back (when cancelable) or dismissProgress closes it.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress dialogs on android.app.ProgressDialog.
 */
public class MMProgress {

    /**
     * Horizontal bar; the caller drives it with setMax/setProgress.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Determinate mode makes the bar follow the progress value instead of animating.
        dialog.setIndeterminate(false);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Spinner, as ProgressDialog.show with the same arguments.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String msg, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = ProgressDialog.show(context, title, msg, indeterminate, cancelable, cancelListener);
        // Applied after the fact, since ProgressDialog.show returns a dialog that is already
        // visible.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialog showProgressDlg(Context context, String title, int msgId, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return showProgressDlg(context, title, context.getString(msgId), indeterminate, cancelable, cancelListener);
    }

    /**
     * Spinner with a message and no title.
     */
    public static Dialog showProgress(Context context, String msg, boolean cancelable) {
        // indeterminate true gives a spinner with no progress value; with a null cancel listener,
        // cancelling just closes it.
        return showProgressDlg(context, null, msg, true, cancelable, null);
    }

    public static void dismissProgress(Dialog dialog) {
        // The isShowing check lets this be called again on a dialog that is already closed or was
        // never shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
