/*
 * Subclasses implement onClickEffective instead of onClick. lastClickTime belongs to each listener
 * instance, so sharing one instance throttles all its views together.
 */
package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * 防止重复点击：距上次有效点击不足 500ms 的点击被忽略
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: clicks at t, t+300 and t+600 ms fire at t and t+600; the ignored click does not
        // move lastClickTime.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onClickEffective(v);
        }
    }
}
