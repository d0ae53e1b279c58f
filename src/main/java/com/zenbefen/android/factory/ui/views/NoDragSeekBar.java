/*
 * Wraps the platform SeekBar with one flag that gates all touch handling. The flag starts true, so
 * the bar behaves normally until setDragEnable(false) is called.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 可关闭拖动的进度条：不可拖动时（如时长未知的直播）不响应触摸
 */
public class NoDragSeekBar extends SeekBar {
    private boolean dragEnable = true;

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public boolean getDragEnable() {
        return dragEnable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is off, the short-circuit means the superclass never sees the event, so
        // the thumb can't move. Returning false leaves the gesture unconsumed by this view.
        return dragEnable && super.onTouchEvent(event);
    }
}
