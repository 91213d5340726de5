/*
 * Adapts the MiPush client library to IPushClient: register passes the values
 * DevUtils.getStringMeta reads for MIPUSH_APPID and MIPUSH_APPKEY, and the other three methods
 * forward to matching MiPushClient calls.
 */
package com.syvero.toon.keepush;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.tpush.client.IPushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

/** Xiaomi push: registers with the app id/key of the meta-data MIPUSH_APPID / MIPUSH_APPKEY. */
class MIPushManager extends IPushClient {

    private final Context mContext;

    MIPushManager(Context context) {
        mContext = context;
    }

    @Override
    public void register() {
        MiPushClient.registerPush(mContext, DevUtils.getStringMeta(mContext, "MIPUSH_APPID"),
                DevUtils.getStringMeta(mContext, "MIPUSH_APPKEY"));
        // The id is read right after the register call, and PushClientMgr gets it only when it is
        // non-empty.
        String regId = MiPushClient.getRegId(mContext);
        if (!TextUtils.isEmpty(regId)) {
            PushClientMgr.setThirdPushId(regId);
        }
    }

    @Override
    public void unRegister() {
        MiPushClient.unregisterPush(mContext);
    }

    @Override
    public void startReceiveNotification() {
        MiPushClient.enablePush(mContext);
    }

    @Override
    public void stopReceiveNotification() {
        MiPushClient.disablePush(mContext);
    }
}
