package com.zenbefen.android.factory.websocket;

/**
 * 一条 WebSocket 连接（直播弹幕用）
 */
public interface WebSocket {
    /**
     * 连接 ws:// 或 wss:// 地址，结果和收到的消息在主线程交给 handler
     */
    void connect(String wsUri, WebSocketConnectionHandler handler) throws WebSocketException;

    /**
     * True from the open callback until the connection closes, fails or is disconnected.
     */
    boolean isConnected();

    void disconnect();

    void sendTextMessage(String payload);
}
