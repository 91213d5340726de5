// Stand-in for the Huawei HMS push SDK (vendor repository, not Maven Central): written from its callers.
package com.huawei.hms.api;

import android.content.Context;

/** Connecting fails at once with SERVICE_MISSING: there is no HMS to connect to. */
public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final OnConnectionFailedListener failedListener;

    private HuaweiApiClient(Builder b) {
        failedListener = b.failedListener;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    /**
     * The failure is reported synchronously inside connect, while HMS binds to its service and
     * reports the outcome later.
     */
    public void connect() {
        if (failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(HuaweiApiAvailability.SERVICE_MISSING));
        }
    }

    public void disconnect() {
    }

    public static class Builder {
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        /**
         * The callbacks are dropped here, so onConnected never fires, whereas HMS calls it once
         * the client connects.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
