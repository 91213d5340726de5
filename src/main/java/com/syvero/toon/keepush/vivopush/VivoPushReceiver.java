/*
 * Receiver for vivo push SDK callbacks. Notification clicks and regId deliveries are both handled
 * with empty bodies, and the regId used elsewhere comes from VivoPushManager's callbacks.
 */
package com.syvero.toon.keepush.vivopush;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * vivo push
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {

    }

    @Override
    public void onReceiveRegId(Context context, String s) {

    }
}
