/*
 * Keeps a single OkHttp WebSocket to a fixed URL with fixed headers and relays each socket event
 * to a WsStatusListener on the main thread through one Handler. startConnect and the reconnect
 * runnable both go through connect(), which replaces the current socket. stopConnect sets
 * manualClose, drops any pending reconnect and closes the socket with code 1000. A failure
 * schedules the next attempt from the main thread, while onOpen resets reconnectCount on OkHttp's
 * thread, so both threads touch that counter.
 */
package com.syvero.toongine.nativeapi.common.net.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvero.toongine.nativeapi.common.net.wsmanager.listener.WsStatusListener;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One WebSocket connection over OkHttp. With needReconnect a connection that fails (not one
 * stopped by stopConnect) is tried again after a growing delay (up to 30 s). Listener calls come
 * on the main thread.
 */
public class WsManager {

    private final OkHttpClient client;
    private final String wsUrl;
    private final boolean needReconnect;
    private final Map<String, ?> headers;
    private WsStatusListener listener;
    private WebSocket webSocket;
    private boolean manualClose;
    private int reconnectCount;
    /**
     * Bound to the main looper, so posted listener calls and delayed reconnects run on the UI
     * thread in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Announces the attempt before opening the socket, so onReconnect comes before the onOpen or
     * onFailure that follows from it.
     */
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onReconnect();
            }
            connect();
        }
    };

    private WsManager(Builder b) {
        // newBuilder() starts from the given client's settings, or from a default client when none
        // was set. The protocol list is overridden only when it is non-empty.
        OkHttpClient.Builder cb = (b.client != null ? b.client : new OkHttpClient()).newBuilder();
        if (b.protocols != null && !b.protocols.isEmpty()) {
            cb.protocols(b.protocols);
        }
        client = cb.build();
        wsUrl = b.wsUrl;
        needReconnect = b.needReconnect;
        headers = b.headers;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        this.listener = listener;
    }

    public void startConnect() {
        // Clearing manualClose means failures after an earlier stopConnect trigger reconnects
        // again.
        manualClose = false;
        connect();
    }

    public void stopConnect() {
        manualClose = true;
        // Removing the queued runnable keeps a reconnect that onFailure already scheduled from
        // reopening the socket.
        handler.removeCallbacks(reconnect);
        if (webSocket != null) {
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
    }

    /** Sends the text; false when not connected. */
    public boolean sendMessage(String message) {
        // Also returns false for a null message, and when OkHttp's send refuses the message
        // because the socket is closing or its outgoing buffer is full.
        return webSocket != null && message != null && webSocket.send(message);
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private void connect() {
        // Headers are read again on each call, so every reconnect sends the same set. Entries with
        // null values are skipped and other values go through String.valueOf, e.g. 42 is sent as
        // "42".
        Request.Builder rb = new Request.Builder().url(wsUrl);
        if (headers != null) {
            for (Map.Entry<String, ?> h : headers.entrySet()) {
                if (h.getValue() != null) {
                    rb.header(h.getKey(), String.valueOf(h.getValue()));
                }
            }
        }
        webSocket = client.newWebSocket(rb.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, final Response response) {
                // Runs on OkHttp's thread: a successful open restarts the back-off at one second
                // for the next failure.
                reconnectCount = 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onOpen(response);
                        }
                    }
                });
            }

            @Override
            public void onMessage(WebSocket ws, final String text) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMessage(text);
                        }
                    }
                });
            }

            @Override
            public void onMessage(WebSocket ws, final ByteString bytes) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMessage(bytes);
                        }
                    }
                });
            }

            @Override
            public void onClosing(WebSocket ws, final int code, final String reason) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClosing(code, reason);
                        }
                    }
                });
            }

            @Override
            public void onClosed(WebSocket ws, final int code, final String reason) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClosed(code, reason);
                        }
                    }
                });
            }

            @Override
            public void onFailure(WebSocket ws, final Throwable t, final Response response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(t, response);
                        }
                        // Only failures reconnect; a close reported through onClosed never does.
                        // The delay grows with the square of the attempt count: attempts 1, 2 and
                        // 3 wait 1 s, 4 s and 9 s. From the sixth attempt (which would be 36 s)
                        // the delay is capped at 30 s.
                        if (needReconnect && !manualClose) {
                            reconnectCount++;
                            handler.postDelayed(reconnect, Math.min(30000, 1000L * reconnectCount * reconnectCount));
                        }
                    }
                });
            }
        });
    }

    public static class Builder {
        private OkHttpClient client;
        private boolean needReconnect;
        private Map<String, ?> headers;
        private List<Protocol> protocols;
        private String wsUrl;

        public Builder(Context context) {
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        /**
         * Replaces any map given before instead of merging with it; the map is kept by reference
         * and read on every connect.
         */
        public Builder addHeader(Map<String, ?> headers) {
            this.headers = headers;
            return this;
        }

        public Builder protocols(List<Protocol> protocols) {
            this.protocols = protocols;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
