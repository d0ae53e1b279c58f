package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

/**
 * A dialog either with the title/message/buttons layout (new CustomDialog(context)) or around a
 * caller's view, shown with one of the showOf* placements.
 */
public class CustomDialog {
    private Context mContext;
    private Dialog mDialog;
    /**
     * These three are set only for the built-in layout. With a caller's view they stay null, and
     * setTitle, setMessage and addButton do nothing.
     */
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonLayout;

    public CustomDialog(Context context) {
        this(context, null, 0);
    }

    public CustomDialog(Context context, View contentView) {
        this(context, contentView, 0);
    }

    public CustomDialog(Context context, View contentView, int theme) {
        mContext = context;
        // theme 0 uses the context's default dialog theme.
        mDialog = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
            titleView = (TextView) contentView.findViewById(R.id.custom_dialog_title);
            messageView = (TextView) contentView.findViewById(R.id.custom_dialog_message);
            buttonLayout = (LinearLayout) contentView.findViewById(R.id.custom_dialog_buttons);
            // Title and message stay hidden until they are set with non-empty text.
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }
        mDialog.setContentView(contentView);
        // The content view draws its own background.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public CustomDialog setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CustomDialog setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * Adds a button to the row. Its listener (may be null) runs first, then the dialog closes.
     */
    public CustomDialog addButton(String text, final View.OnClickListener listener) {
        if (buttonLayout == null) {
            return this;
        }
        // A 1 px divider goes between buttons, never before the first one.
        if (buttonLayout.getChildCount() > 0) {
            View divider = new View(mContext);
            divider.setBackgroundColor(0xFFDDDDDD);
            buttonLayout.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF007AFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses after the listener returns, so a listener cannot keep the dialog open.
                dissmissDialog(mDialog);
            }
        });
        // Width 0 with weight 1 shares the row equally among the buttons.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setDialogCancleable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Title/message/buttons dialog, 80% of the screen wide, centered.
     */
    public void show() {
        // Example: a 1080 px wide screen gives an 864 px wide dialog.
        showAt(Gravity.CENTER, (int) (screenWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The caller's view, 80% of the screen wide, centered.
     */
    public void showOfView() {
        showAt(Gravity.CENTER, (int) (screenWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The caller's view as a full-width bar at the bottom, as a comment input.
     */
    public void showOfCommentPopDialogView() {
        showAt(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The caller's progress view, centered at its own size; back and outside taps don't close it.
     */
    public void showOfProgressView() {
        // The dialog stays non-cancelable afterwards unless setDialogCancleable(true) is called.
        mDialog.setCancelable(false);
        showAt(Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The caller's view as a full-height panel on the right, as over a landscape player.
     */
    public void showOfTypeTwoView() {
        showAt(Gravity.RIGHT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void showAt(int gravity, int width, int height) {
        // A call while the dialog is showing does nothing, so its placement cannot change while it
        // is visible.
        if (mDialog.isShowing()) {
            return;
        }
        Window window = mDialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
        mDialog.show();
    }

    private int screenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Null-safe dismiss of a showing dialog.
     */
    public static void dissmissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
