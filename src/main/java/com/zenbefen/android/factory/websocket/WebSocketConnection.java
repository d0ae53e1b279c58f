/*
 * Implements the WebSocket interface on OkHttp. connect builds a request, opens a socket on a
 * shared client, and its listener posts open, text-message and close events to the main-thread
 * Handler. socket is non-null while a connection is opening or open, and connected turns true only
 * after onOpen; closed and disconnect clear them. One instance drives one socket at a time, since
 * connect throws while socket is set.
 */
package com.zenbefen.android.factory.websocket;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;

/**
 * WebSocket 连接，交给 okhttp3 的 WebSocket；回调转到主线程
 */
public class WebSocketConnection implements WebSocket {
    /**
     * Shared by every instance and created lazily under the class lock.
     */
    private static OkHttpClient client;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile because OkHttp calls the listener on its own threads, which clear these fields
     * while other threads read them.
     */
    private volatile okhttp3.WebSocket socket;
    private volatile boolean connected;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            // In OkHttp a read timeout of 0 means none, so an idle socket is not dropped for lack
            // of data.
            client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        }
        return client;
    }

    @Override
    public void connect(String wsUri, final WebSocketConnectionHandler handler) throws WebSocketException {
        // A second connect before close or disconnect is refused.
        if (socket != null) {
            throw new WebSocketException("already connected");
        }
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme: " + wsUri);
        }
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException(e.getMessage());
        }
        // newWebSocket returns at once and the handshake runs in the background, so a failed
        // connection arrives through onFailure, not as an exception here.
        socket = client().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                // Set on OkHttp's thread before the post, so isConnected can be true before
                // handler.onOpen runs.
                connected = true;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, final String text) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                // Answers the peer's close with the same code and reason to finish the closing
                // handshake; onClosed follows.
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                closed(webSocket, handler, code, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                // Any failure, including a failed handshake, is reported as CLOSE_CONNECTION_LOST;
                // String.valueOf turns a missing message into "null".
                closed(webSocket, handler, WebSocketConnectionHandler.CLOSE_CONNECTION_LOST, String.valueOf(t.getMessage()));
            }
        });
    }

    private void closed(okhttp3.WebSocket webSocket, final WebSocketConnectionHandler handler, final int code, final String reason) {
        // State is cleared only when the event belongs to the current socket, so a late close from
        // a replaced socket leaves the new one alone. The handler is told in every case.
        if (webSocket == socket) {
            connected = false;
            socket = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onClose(code, reason);
            }
        });
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void disconnect() {
        if (socket != null) {
            // The field is cleared at once, so the later onClosed for this socket fails the
            // identity check in closed but still reaches the handler.
            socket.close(WebSocketConnectionHandler.CLOSE_NORMAL, null);
            socket = null;
        }
        connected = false;
    }

    @Override
    public void sendTextMessage(String payload) {
        // Does nothing when there is no socket.
        if (socket != null) {
            socket.send(payload);
        }
    }
}
