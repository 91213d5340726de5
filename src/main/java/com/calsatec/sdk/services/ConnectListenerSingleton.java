/*
 * Spreads connection, login, logout and server-error events to registered ConnectListener
 * instances. Each static method of the outer class forwards to one inner instance, which loops
 * over its listener list in registration order. The first call to any of these methods loads the
 * inner class, and its constructor registers with NativeApiServices through addConnectionListener.
 */
package com.calsatec.sdk.services;

import com.calsatec.sdk.entitys.CdtpError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectListenerSingleton {

    public static void onConnect() {
        ConnectListenerSingletonInner.getInstance().onConnect();
    }

    public static void onDisconnect(CdtpError error) {
        ConnectListenerSingletonInner.getInstance().onDisconnect(error);
    }

    public static void onLoginResp(String temail, int code) {
        ConnectListenerSingletonInner.getInstance().onLoginResp(temail, code);
    }

    public static void onLogoutResp(String temail, int code) {
        ConnectListenerSingletonInner.getInstance().onLogoutResp(temail, code);
    }

    public static void onServerError(String packetId, int code) {
        ConnectListenerSingletonInner.getInstance().onServerError(packetId, code);
    }

    static class ConnectListenerSingletonInner  implements ConnectListener{
        private static ConnectListenerSingletonInner instance = new ConnectListenerSingletonInner();
        public static ConnectListenerSingletonInner getInstance() {
            return instance;
        }

        /**
         * Runs once, when the inner class is first initialized on the first getInstance call.
         * Native registration therefore waits until the first event or registration.
         */
        private ConnectListenerSingletonInner() {
            NativeApiServices.addConnectionListener();
        }

        /**
         * This method is public, but its class is package-private, so only code in this package
         * can register. Duplicates are detected with equals and ignored.
         */
        public void addListener(ConnectListener listener) {
            if (!iChatListeners.contains(listener)) {
                iChatListeners.add(listener);
            }
        }

        /**
         * Unlike the chat list, this is an instance field, so it is initialized before the
         * constructor body runs.
         */
        private List<ConnectListener> iChatListeners = new CopyOnWriteArrayList<>();

        @Override
        public void onConnect() {
            for (ConnectListener listener : iChatListeners) {
                listener.onConnect();
            }
        }

        @Override
        public void onDisconnect(CdtpError error) {
            // A listener that throws stops delivery to the listeners after it.
            for (ConnectListener listener : iChatListeners) {
                listener.onDisconnect(error);
            }
        }

        @Override
        public void onLoginResp(String temail, int code) {
            for (ConnectListener listener : iChatListeners) {
                listener.onLoginResp(temail, code);
            }
        }

        @Override
        public void onLogoutResp(String temail, int code) {
            for (ConnectListener listener : iChatListeners) {
                listener.onLogoutResp(temail, code);
            }
        }

        @Override
        public void onServerError(String packetId, int code) {
            for (ConnectListener listener : iChatListeners) {
                listener.onServerError(packetId, code);
            }
        }
    }

    public interface ConnectListener {
        void onConnect();

        void onDisconnect(CdtpError error);

        void onLoginResp(String temail, int code);

        void onLogoutResp(String temail, int code);

        void onServerError(String packetId, int code);
    }
}
