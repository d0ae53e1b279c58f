/*
 * Shows a push as an overlay window at the top of the screen. Each start command reads the push
 * from the Intent, creates the window view once and then reuses it, fills in title and content,
 * and restarts a timer whose runnable stops the service. onDestroy cancels the timer and removes
 * the window.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.comppushgetui.R;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * 应用在前台时收到推送，以浮窗显示标题和内容，点击打开推送的内容；几秒后自动收起
 */
public class PushFloatService extends Service {
    /**
     * In milliseconds, as postDelayed expects, so 5000 is five seconds.
     */
    private static final long SHOW_TIME = 5000;

    private WindowManager mWindowManager;
    private View mFloatView;
    private TextView mTitle;
    private TextView mContent;
    /**
     * Target of the latest push. These fields are overwritten on every start and read by the click
     * listener at tap time, so a tap opens the newest push.
     */
    private String sign;
    private String id;
    private String outlink;
    private final Handler mHandler = new Handler();
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            show(intent);
        }
        return START_NOT_STICKY;
    }

    private void show(Intent intent) {
        sign = intent.getStringExtra("module_id");
        id = intent.getStringExtra("id");
        outlink = intent.getStringExtra("outlink");
        // Only the first push inflates and adds the window; later pushes while it is shown just
        // replace the text.
        if (mFloatView == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.push_float_layout, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goToForPush(PushFloatService.this, sign, id, outlink);
                    stopSelf();
                }
            });
            // Full width and content height. TYPE_APPLICATION_OVERLAY is required for app overlays
            // from API 26, and older releases use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input
            // to the app below.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            try {
                mWindowManager.addView(view, params);
            } catch (WindowManager.BadTokenException e) {
                // 没有悬浮窗权限时不显示
                stopSelf();
                return;
            }
            // Set only after a successful add, so onDestroy removes the view only when it is
            // really attached.
            mFloatView = view;
            mTitle = (TextView) view.findViewById(R.id.push_float_title);
            mContent = (TextView) view.findViewById(R.id.push_float_content);
        }
        mTitle.setText(intent.getStringExtra("title"));
        mContent.setText(intent.getStringExtra("content"));
        // Removing the pending runnable first restarts the countdown: a second push at 3 s keeps
        // the window until 8 s.
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, SHOW_TIME);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mHideRunnable);
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        super.onDestroy();
    }
}
