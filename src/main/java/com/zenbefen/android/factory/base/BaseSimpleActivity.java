/*
 * Base for activities with a title bar. onCreate prepares shared services, and the activity is
 * registered for events from onCreate until onDestroy. initBaseViews must run after setContentView
 * and before any show method, because showOnly reads the two layer fields it sets. Every touch
 * also goes through a gesture detector created on first use, so a long horizontal fling calls
 * left2Right or right2Left while the event is still dispatched normally. Login events are
 * forwarded to LoginUtil, and EventBean events are left for subclasses.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带标题栏的二级页面，BaseSimpleFragment 的页面版
 */
public class BaseSimpleActivity extends HogeActionBarActivity {
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected LinearLayout mRequestLayout, mLoadingFailureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate, so subclasses can use these services once their own
        // super call returns.
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        // 标题栏下的进度条（如上传进度），setProgress 时才显示
        initActionBarProgressBar();
        // The progress bar starts hidden.
        actionBar.hideProgress(false);
        // Registered here and unregistered in onDestroy; both @Subscribe methods are called on the
        // main thread.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (mDataRequestUtil != null) {
            // Cancels requests tied to this context when the page is destroyed.
            mDataRequestUtil.cancel(mContext);
        }
    }

    /**
     * 内容布局中的加载层和失败层（request_layout、loading_failure_layout），需在 setContentView 之后调用
     */
    public void initBaseViews() {
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        // Puts the loading animation into the request layer.
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
    }

    /**
     * 只显示三层中的一层：加载层、失败层或内容
     */
    private void showOnly(View shown, View content) {
        // Each of the three views is visible only when it is the one passed as shown; passing the
        // content view itself hides both layers.
        Util.setVisibility(mRequestLayout, shown == mRequestLayout ? View.VISIBLE : View.GONE);
        Util.setVisibility(mLoadingFailureLayout, shown == mLoadingFailureLayout ? View.VISIBLE : View.GONE);
        Util.setVisibility(content, shown == content ? View.VISIBLE : View.GONE);
    }

    /**
     * Content visible, loading and failure layers hidden.
     */
    protected void showContentView(boolean isNeedFadeAnim, View contentLayout) {
        showOnly(contentLayout, contentLayout);
    }

    /**
     * Loading layer visible, content and failure layer hidden.
     */
    protected void showProgressView(boolean isNeedFadeAnim, View contentLayout) {
        showOnly(mRequestLayout, contentLayout);
    }

    /**
     * Failure layer visible, content and loading layer hidden.
     */
    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View contentLayout) {
        showOnly(mLoadingFailureLayout, contentLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to goBack, so subclasses change back behaviour there.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showToast(String msg) {
        // Same as the two-argument form with type 0.
        CustomToast.showToast(mContext, msg, 0, 0);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, 0, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, 0, type);
    }

    // 从左向右滑动：关闭页面
    protected void left2Right() {
        goBack();
    }

    // 从右向左滑动：默认不处理，需要的子类重写
    protected void right2Left() {
    }

    // 横向快速滑动（横向距离超过纵向两倍）交给 left2Right / right2Left
    private GestureDetector slideDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideDetector == null) {
            // Created on the first touch and kept for the page's lifetime.
            slideDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Either event can be null when the start of the fling was not seen, so such
                    // flings are ignored.
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    // Worked example: with 100dp below 300px, dx=300 and dy=100 pass because 300 >
                    // 2*100; dx=300 and dy=200 fail the ratio test.
                    if (Math.abs(dx) > Util.toDip(100) && Math.abs(dx) > 2 * Math.abs(dy)) {
                        if (dx > 0) {
                            left2Right();
                        } else {
                            right2Left();
                        }
                        // dispatchTouchEvent ignores the detector's result, so the event still
                        // reaches the views below.
                        return true;
                    }
                    return false;
                }
            });
        }
        slideDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Forwards the login event to LoginUtil on the main thread.
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }

    //需要响应该事件的子类请重写
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
