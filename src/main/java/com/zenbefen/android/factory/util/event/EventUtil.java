/*
 * Wraps the default EventBus behind a lazily created singleton. register and unregister check
 * isRegistered first, so repeated calls are harmless. EventBean events posted here are matched by
 * sign and action through isEvent.
 */
package com.zenbefen.android.factory.util.event;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的封装
 */
public class EventUtil {
    private static EventUtil mInstance;

    public static synchronized EventUtil getInstance() {
        if (mInstance == null) {
            mInstance = new EventUtil();
        }
        return mInstance;
    }

    /**
     * 已注册或没有 @Subscribe 方法的对象不注册
     */
    public void register(Object subscriber) {
        if (subscriber == null || EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            // EventBus throws for a subscriber without @Subscribe methods; the exception is caught
            // and logged instead.
            EventBus.getDefault().register(subscriber);
        } catch (Exception e) {
            LogUtil.e("register:" + e.getMessage());
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    /**
     * 事件是否来自该模块的该动作
     */
    public static boolean isEvent(EventBean event, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so a null sign matches an event whose sign
        // is null.
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
