/*
 * Callback base class for a WebSocket connection; each method is an empty no-op, so a subclass
 * overrides only the events it needs.
 */
package com.zenbefen.android.factory.websocket;

/**
 * WebSocket 连接的回调，均在主线程；需要的覆写即可
 */
public class WebSocketConnectionHandler {
    /** 对方正常关闭 */
    public static final int CLOSE_NORMAL = 1000;
    /** 连不上或连接中断 */
    public static final int CLOSE_CONNECTION_LOST = 1006;

    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    public void onClose(int code, String reason) {
    }
}
