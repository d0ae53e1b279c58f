/*
 * A checked exception that only carries a message and adds nothing to Exception.
 */
package com.zenbefen.android.factory.websocket;

/**
 * 地址不对或已在连接中时 connect 抛出
 */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
