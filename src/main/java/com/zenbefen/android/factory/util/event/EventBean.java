/*
 * Generic bus event carrying a module sign, an action name and an arbitrary payload, matched by
 * EventUtil.isEvent.
 */
package com.zenbefen.android.factory.util.event;

/**
 * 事件总线上的通用事件：sign 为发出事件的模块，action 为事件名，object 为附带数据
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
