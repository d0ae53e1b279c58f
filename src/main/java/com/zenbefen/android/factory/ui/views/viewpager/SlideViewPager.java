/*
 * Reports the start and end of each touch gesture to one optional listener before the ViewPager
 * handles the event. An owner can use this to pause and resume its own auto-paging. The report
 * happens in dispatchTouchEvent, which runs before this ViewGroup's own interception and its
 * children.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮转图用的 ViewPager：按下和抬起时通知外面，用来在手指按住时暂停自动翻页
 */
public class SlideViewPager extends ViewPager {

    public interface OnDispatchTouchEventListener {
        void onTouchDown();

        void onTouchUp();
    }

    /**
     * Optional; with null, touches are handled as in a plain ViewPager.
     */
    private OnDispatchTouchEventListener mListener;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            // getActionMasked strips the pointer index, so a second finger's POINTER_DOWN is not
            // reported as a new down.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouchDown();
                    break;
                // 取消也算抬起，否则被列表拦走后不会再翻页
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mListener.onTouchUp();
                    break;
                default:
                    break;
            }
        }
        // The event always reaches the superclass, so swiping works whether or not a listener is
        // set.
        return super.dispatchTouchEvent(ev);
    }
}
