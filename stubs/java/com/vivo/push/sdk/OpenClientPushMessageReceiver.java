// Stand-in for the vivo push SDK (vendor jar, not on Maven Central): written from its callers.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/** Receiver of the vivo push service's broadcasts: a reg id ("regId" extra) or a tapped notification. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra("regId");
        if (regId != null) {
            onReceiveRegId(context, regId);
        } else {
            onNotificationMessageClicked(context, new UPSNotificationMessage());
        }
    }
}
