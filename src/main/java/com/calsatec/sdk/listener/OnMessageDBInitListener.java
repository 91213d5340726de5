package com.calsatec.sdk.listener;

/**
 * Told when the SDK's message database of the logged-in accounts is ready.
 */
public interface OnMessageDBInitListener {
    void onMessageDBInited();
}
