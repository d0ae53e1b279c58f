/*
 * Static helpers that build a dialog, show it and return it: a plain OK/cancel alert, a frame
 * around a caller's view, a pick list, icon alerts with optional buttons, and a one-line text
 * input. Every public method has already shown the dialog when it returns, so callers use the
 * result only to dismiss or adjust it. Night variants go through builder, which picks the dark
 * device theme; the first alert and the input dialog always use the default theme. Callbacks are
 * null-checked, so a null callback only lets the dialog close.
 */
package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenbefen.android.factory.compbase.R;

/**
 * Alert, pick-list and input dialogs on android.app.AlertDialog.
 */
public class MMAlert {

    /**
     * Receives the position tapped in the full list, counted across items, then exit, then cancel.
     */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * The alerts pass null to onOkListener and onCancelListener, while the input dialog passes the
     * typed text and the field; only showInputDialog calls onClickPreListener, before the dialog
     * is built.
     */
    public interface OnDialogClick {
        void onOkListener(String content);

        void onCancelListener(EditText editText);

        void onClickPreListener(EditText editText);
    }

    /**
     * OK/cancel alert; each listener gets the dialog (null just closes it).
     */
    public static Dialog showAlert(Context context, String msg, String title,
                                   DialogInterface.OnClickListener okListener,
                                   DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.widget_dialog_ok, okListener)
                .setNegativeButton(R.string.widget_dialog_cancel, cancelListener)
                .show();
    }

    /**
     * The caller's view in a plain dialog. width/height in px; 0 wraps the content.
     * cancelable also allows closing by an outside tap.
     */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        // The transparent window background leaves the caller's view to draw the only background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0 becomes WRAP_CONTENT and any other value is passed through unchanged, including
        // MATCH_PARENT (-1); for example, width 600 and height 0 give a 600 px wide window as tall
        // as its content.
        window.setLayout(width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : width,
                height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height);
        dialog.show();
        return dialog;
    }

    /**
     * Pick list: items, then exit (if not empty), then a cancel entry. alertDo gets the index
     * tapped, so exit and cancel come as items.length and after.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   final OnAlertSelectId alertDo,
                                   DialogInterface.OnCancelListener cancelListener, boolean isNight) {
        // Null items counts as an empty list, and the dialog then lists only exit and cancel.
        int count = items == null ? 0 : items.length;
        // One extra slot is added for cancel, or two when exit is set. For example, 3 items plus
        // exit "Quit" give 5 entries, with Quit at 3 and cancel at 4; without exit, cancel is at
        // 3.
        String[] all = new String[count + (TextUtils.isEmpty(exit) ? 1 : 2)];
        for (int i = 0; i < count; i++) {
            all[i] = items[i];
        }
        if (!TextUtils.isEmpty(exit)) {
            // The post-increment moves the cancel slot past exit, so cancel always lands in the
            // last element.
            all[count++] = exit;
        }
        all[count] = context.getString(R.string.widget_dialog_cancel);
        return builder(context, isNight)
                .setTitle(title)
                .setItems(all, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDo != null) {
                            alertDo.onClick(which);
                        }
                    }
                })
                .setOnCancelListener(cancelListener)
                .show();
    }

    /**
     * OK/cancel alert; null texts fall back to 确定/取消. cancelable also covers outside taps.
     */
    public static Dialog showAlert(Context context, Bitmap icon, String msg, String title,
                                   String okText, String cancelText, OnDialogClick dialogClick,
                                   boolean cancelable) {
        // isEmpty also catches "", so this overload always shows both buttons, and it always uses
        // the default theme (isNight false).
        return showAlert(context, icon, msg, title,
                TextUtils.isEmpty(okText) ? context.getString(R.string.widget_dialog_ok) : okText,
                TextUtils.isEmpty(cancelText) ? context.getString(R.string.widget_dialog_cancel) : cancelText,
                dialogClick, cancelable, false);
    }

    /**
     * Alert whose buttons are only those given a text. The listener gets onOkListener(null) or
     * onCancelListener(null); it may be null.
     */
    public static Dialog showAlert(Context context, Bitmap icon, String msg, String title,
                                   String okText, String cancelText, final OnDialogClick dialogClick,
                                   boolean cancelable, boolean isNight) {
        // The outside-tap flag is not set on the builder; it is applied to the created dialog
        // below.
        AlertDialog.Builder builder = builder(context, isNight)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable);
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        // An empty okText leaves out the positive button. With both texts empty there are no
        // buttons, and the dialog closes only by back or an outside tap when cancelable is true.
        if (!TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogClick != null) {
                        dialogClick.onOkListener(null);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogClick != null) {
                        dialogClick.onCancelListener(null);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Set after create, on the dialog itself, and tied to cancelable so back and outside taps
        // behave alike.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    public static Dialog showInputDialog(Context context, String title, int color, OnDialogClick dialogClick) {
        return showInputDialog(context, null, title, color, dialogClick);
    }

    /**
     * One-line input. onClickPreListener can fill the field before it shows; OK passes the text,
     * cancel (button or back) passes the field. color, if not 0, tints the buttons.
     */
    public static Dialog showInputDialog(Context context, Bitmap icon, String title, int color,
                                         final OnDialogClick dialogClick) {
        // The field is built first so onClickPreListener can preset its text or hint before it
        // becomes the dialog's view.
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        if (dialogClick != null) {
            dialogClick.onClickPreListener(editText);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(R.string.widget_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogClick != null) {
                            dialogClick.onOkListener(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.widget_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogClick != null) {
                            dialogClick.onCancelListener(editText);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // The negative button dismisses rather than cancels, so this listener covers
                    // back and any other cancel, and onCancelListener runs once per close.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialogClick != null) {
                            dialogClick.onCancelListener(editText);
                        }
                    }
                });
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        AlertDialog dialog = builder.create();
        // Set before show so the keyboard request applies when the window first appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        editText.requestFocus();
        if (color != 0) {
            // getButton returns the buttons only once show has created them, which is why tinting
            // comes last.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
        return dialog;
    }

    // Night alerts use the dark device theme, others the app's.
    private static AlertDialog.Builder builder(Context context, boolean isNight) {
        return isNight ? new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                : new AlertDialog.Builder(context);
    }
}
