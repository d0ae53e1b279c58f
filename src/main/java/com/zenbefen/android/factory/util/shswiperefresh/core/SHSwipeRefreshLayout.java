/*
 * Watches every touch in dispatchTouchEvent and turns an overscroll of the first child into a
 * drag. It moves content and header by translation, and on release either snaps back or parks at
 * the trigger distance and calls the listener. mOffset is the only position state: drag adds to
 * it, move writes it, and release reads its sign to choose refresh or load. While mBusy is set all
 * touches go straight to the children, so finishRefresh must follow onRefresh or onLoading, or the
 * layout stays parked and stops taking pulls.
 */
package com.zenbefen.android.factory.util.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新（可开上拉加载）的容器，包着一个可滚动的内容视图。内容已在顶部时下拉露出头部，
 * 拉过触发距离（头部高度，没有头部时 60dp）松手开始刷新，finishRefresh 收起；
 * 在底部上拉同理，回调 onLoading。
 */
public class SHSwipeRefreshLayout extends FrameLayout {
    /** 拉动中的状态：未到触发距离、已过触发距离（松手即开始）、刷新或加载中 */
    public static final int NOT_OVER_TRIGGER_POINT = 1;
    public static final int OVER_TRIGGER_POINT = 2;
    public static final int START = 3;

    /**
     * percent is the pull distance divided by the trigger distance and can go above 1 during a
     * drag; it is reported as exactly 1 with state START when work begins.
     */
    public interface SHSOnRefreshListener {
        void onRefresh();

        void onRefreshPulStateChange(float percent, int state);

        void onLoading();

        void onLoadmorePullStateChange(float percent, int state);
    }

    private View mContent;
    private View mHeader;
    private SHSOnRefreshListener mListener;
    private boolean mLoadmoreEnable = true;
    /**
     * Set by a release past the trigger and cleared only by finishRefresh; while true the drag
     * logic is bypassed.
     */
    private boolean mBusy;
    /**
     * True from the move that claimed the gesture until UP or CANCEL.
     */
    private boolean mDragging;
    /**
     * Y of the last handled event; drag steps are measured from it.
     */
    private float mLastY;
    // 内容的位移：正为下拉，负为上拉
    private float mOffset;
    /**
     * Minimum travel in px before a move counts as a pull, so taps and small jitters still reach
     * the content.
     */
    private final int mTouchSlop;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captured once; the header added later at index 0 does not change which view is content.
        mContent = getChildAt(0);
    }

    public void setLoadmoreEnable(boolean enable) {
        mLoadmoreEnable = enable;
    }

    /**
     * 头部布局放在内容之上，下拉时随内容露出
     */
    public void setHeaderView(int layoutId) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        // The layout is passed as parent only to build layout params, then the header is added
        // with explicit TOP params under the content.
        mHeader = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        addView(mHeader, 0, lp);
        // Places the new header for the current offset; until it is measured its height reads 0.
        move(mOffset);
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新或加载结束，收起头部
     */
    public void finishRefresh() {
        mBusy = false;
        // Moving to 0 also slides the header back above the top.
        move(0);
    }

    private int triggerDistance() {
        int h = mHeader == null ? 0 : mHeader.getHeight();
        // Falls back to 60dp when there is no header or it is not yet measured, e.g. density 3
        // gives 180px.
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void move(float offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeader != null) {
            // The header sits its own height above the top and slides down with a pull; on an
            // upward pull (negative offset) it stays hidden, e.g. header 120px and offset 50 give
            // -70.
            mHeader.setTranslationY(Math.max(offset, 0) - mHeader.getHeight());
        }
    }

    /**
     * 看着每个触摸事件：内容到顶后下拉（或开了加载时到底后上拉）就接过手势，内容收到 CANCEL
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no content or while busy the layout acts as a plain FrameLayout.
        if (mContent == null || mBusy) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    drag(ev.getY());
                    return true;
                }
                // Positive dy means the finger moved down since DOWN or since the last claimed
                // point.
                float dy = ev.getY() - mLastY;
                // Claims a downward pull only when the content cannot scroll up further, and an
                // upward pull only when load-more is on and the content cannot scroll down
                // further.
                if ((dy > mTouchSlop && !mContent.canScrollVertically(-1))
                        || (mLoadmoreEnable && dy < -mTouchSlop && !mContent.canScrollVertically(1))) {
                    mDragging = true;
                    // Resetting here makes the first drag step start from this point instead of
                    // jumping by the slop.
                    mLastY = ev.getY();
                    // A CANCEL copy ends the child's gesture so it does not also scroll or click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only UP can start work; CANCEL always snaps back.
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void drag(float y) {
        // 拉动有阻力：手指移动一半的距离
        float offset = mOffset + (y - mLastY) / 2;
        mLastY = y;
        // Without load-more the offset stops at 0, so the content cannot be pushed up.
        if (offset < 0 && !mLoadmoreEnable) {
            offset = 0;
        }
        move(offset);
        int trigger = triggerDistance();
        // Uses the magnitude so both directions share one threshold; an offset of exactly 0
        // reports to the refresh side.
        int state = Math.abs(offset) >= trigger ? OVER_TRIGGER_POINT : NOT_OVER_TRIGGER_POINT;
        if (mListener != null) {
            if (offset >= 0) {
                mListener.onRefreshPulStateChange(offset / trigger, state);
            } else {
                mListener.onLoadmorePullStateChange(-offset / trigger, state);
            }
        }
    }

    // 松手：过了触发距离就开始刷新或加载，否则收回
    private void release(boolean up) {
        int trigger = triggerDistance();
        // E.g. with a trigger of 180, an offset of 170 snaps back and 200 starts work.
        if (!up || Math.abs(mOffset) < trigger) {
            move(0);
            return;
        }
        // Set before the callbacks, so touches arriving during them are not intercepted.
        mBusy = true;
        boolean refresh = mOffset > 0;
        // Parks at the trigger distance, which with a measured header is its full height, so the
        // header stays fully shown while busy.
        move(refresh ? trigger : -trigger);
        if (mListener != null) {
            if (refresh) {
                mListener.onRefreshPulStateChange(1, START);
                mListener.onRefresh();
            } else {
                mListener.onLoadmorePullStateChange(1, START);
                mListener.onLoading();
            }
        }
    }
}
