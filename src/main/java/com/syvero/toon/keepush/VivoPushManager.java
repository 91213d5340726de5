/*
 * Adapts vivo push: the constructor gets and initializes the SDK's PushClient singleton, and each
 * method calls the IPushClient base version before turning push on or off. After register or
 * unRegister, the SDK callback reports client.getRegId() through PushClientMgr.setThirdPushId,
 * which tags it with type code 6.
 */
package com.syvero.toon.keepush;

import android.content.Context;

import com.syvero.tpush.client.IPushClient;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * vivo push
 */
public class VivoPushManager extends IPushClient {

    private PushClient client;

    public VivoPushManager(Context context) {
        client = PushClient.getInstance(context);
        client.initialize();
    }

    @Override
    public void register() {
        super.register();
        client.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // Forwards the regId on every state change, whatever the state value is.
                PushClientMgr.setThirdPushId(client.getRegId());
            }
        });
    }

    @Override
    public void unRegister() {
        super.unRegister();
        client.turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // After push is turned off, the current regId is reported again and replaces the
                // stored third-party id.
                PushClientMgr.setThirdPushId(client.getRegId());
            }
        });
    }

    @Override
    public void startReceiveNotification() {
        super.startReceiveNotification();
        client.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {

            }
        });
    }

    @Override
    public void stopReceiveNotification() {
        super.stopReceiveNotification();
        client.turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {

            }
        });
    }
}
