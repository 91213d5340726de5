/*
 * Callbacks that WsManager posts to the main thread for one connection: open, text and binary
 * messages, closing and closed with code and reason, failures, and each reconnect attempt before
 * it starts.
 */
package com.syvero.toongine.nativeapi.common.net.wsmanager.listener;

import okhttp3.Response;
import okio.ByteString;

/** Events of a WebSocket connection. */
public abstract class WsStatusListener {
    public abstract void onOpen(Response response);

    public abstract void onMessage(String text);

    public abstract void onMessage(ByteString bytes);

    public abstract void onReconnect();

    public abstract void onClosing(int code, String reason);

    public abstract void onClosed(int code, String reason);

    public abstract void onFailure(Throwable t, Response response);
}
