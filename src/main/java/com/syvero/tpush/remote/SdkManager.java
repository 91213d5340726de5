/*
 * Owns the push session state and turns native push events into broadcasts to the host app.
 * initSdk must run first. It stores the application context, reads the manifest app id/key and
 * device id, and starts the native server. If that succeeds, it parses the host into ip, port and
 * TLS flag, and finally replays any saved third-party token. The callbacks look up the app's
 * receiver for the MESSAGE action and send it an explicit broadcast whose EXTRA_MESSAGE_TYPE says
 * what happened. The types are 0 notification, 1 pass-through, 2 login, 3 alias set, 4 alias unset
 * and 5 unregister. All of them rely on mContext, which initSdk sets.
 */
package com.syvero.tpush.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.tpush.ipc.TPMessage;
import com.syvero.tpush.util.PushConstant;
import com.syvero.tpush.util.PushHelper;
import com.syvero.tpush.util.PushUtil;

import java.util.HashMap;

/**
 * SDK所有操作都在此进行
 */
final class SdkManager {
    private final static String TAG = SdkManager.class.getSimpleName();

    /**
     * Eagerly created singleton shared by TPushSdk's callbacks and TPushService.
     */
    private static final SdkManager sInstance = new SdkManager();

    /**
     * True only after native initialization succeeds, and reset by a successful unregister.
     * startPush checks it, and initSdk returns early while it is true.
     */
    boolean inited = false;

    /**
     * Null until initSdk gets past its argument checks. The broadcast methods dereference it.
     */
    private Context mContext;

    private String mAppId;
    private String mAppKey;
    private String mPushId;
    private String mDeviceId;

    private SdkManager() {
    }

    public static SdkManager getSdkManager() {
        return sInstance;
    }

    /**
     * Synchronized, so concurrent binds can't initialize twice. A failed native init leaves inited
     * false, so a later bind retries. The saved token is still replayed even when init failed.
     */
    public synchronized void initSdk(Context context, String host, String pushId) {
        if (inited) {
            return;
        }
        if (host == null || pushId == null) {
            return;
        }
        mContext = context.getApplicationContext();
        String[] id_key = PushUtil.getAppID_Key(mContext);
        if (id_key == null) {
            Log.e(TAG, "initPushInfo: appId or appKey haven't configured in manifest");
            return;
        }
        mAppId = id_key[0];
        mAppKey = id_key[1];
        mPushId = pushId;

        mDeviceId = PushUtil.getDeviceId(mContext);

        inited = TPushSdk.initPushServer(mAppId, mAppKey, mPushId, mContext.getPackageName(), mDeviceId);
        if (inited) {
            boolean secure = false;
            if (host.startsWith("http://")) {
                host = host.substring(7);
            } else if (host.startsWith("https://")) {
                host = host.substring(8);
                secure = true;
            }
            String[] ip_port = host.split(":");
            int port = 21001;
            String ip = host;
            if (ip_port.length > 1) {
                ip = ip_port[0];
                try {
                    port = Integer.valueOf(ip_port[1]);
                } catch (Exception ignored) {
                }
            }
            TPushSdk.addHostInfo(ip, port, secure);
        }

        SharedPreferences preferences = mContext.getSharedPreferences(PushConstant.PREF_PUSH, Context.MODE_PRIVATE);
        // Type defaults to 0, and the token is pushed to native code only if one was saved.
        int type = preferences.getInt(PushConstant.EXTRA_THIRD_TYPE, 0);
        String token = preferences.getString(PushConstant.EXTRA_THIRD_PUSH_TOKEN, null);

        if (token != null) {
            TPushSdk.updateThirdPushToken(type, token);
        }
    }

    public void startPush() {
        if (inited) {
            TPushSdk.startPush();
        } else {
            Log.e(TAG, "startPush not inited");
        }
    }

    /**
     * Broadcast type 2 with the login result code. The broadcast is explicit, so only the resolved
     * receiver in this app gets it.
     */
    public void onLoginResp(int code) {
        String name = PushHelper.getReceiverName(mContext, "com.syvero.tpush.MESSAGE");
        if (name == null) {
            Log.e(TAG, "message Receiver is null");
            return;
        }
        Intent it = new Intent("com.syvero.tpush.MESSAGE");
        it.putExtra(PushConstant.EXTRA_MESSAGE_TYPE, 2);
        it.putExtra(PushConstant.EXTRA_CODE, code);
        it.setComponent(new ComponentName(mContext, name));
        mContext.sendBroadcast(it);
    }


    /**
     * Validates the message and normalises it in place. Every message needs a msgId, and a
     * notification (type 0) also needs a title and a description. Other message types pass as long
     * as msgId is set.
     */
    public boolean checkMessage(TPMessage message) {
        if (TextUtils.isEmpty(message.getMsgId())) {
            Log.e(TAG, "checkMessage msgId is null, invalid Message");
            return false;
        }
        if (message.getMsgType() == 0) {// notify
            if (TextUtils.isEmpty(message.getTitle()) || TextUtils.isEmpty(message.getDescription())) {
                Log.e(TAG, "checkMessage notify message has no title or description ,invalid Message");
                return false;
            }
            if (TextUtils.isEmpty(message.getPackageName())) {
                message.setPackageName(mContext.getPackageName());
            }
            int notifyId = message.getNotifyId();
            if (notifyId == 0) {
                // A zero id becomes the current millisecond count mod 10000 (0–9999). For example,
                // a time ending in 12345 gives 2345, and |hash of package| is then added to it.
                notifyId = (int) (System.currentTimeMillis() % 10000);
            }
            notifyId += Math.abs(message.getPackageName().hashCode());
            message.setNotifyId(notifyId);
            HashMap<String, String> attachMap = message.getAttach();
            if (attachMap != null) {
                // remove consumes these keys so they don't stay in the attach map delivered to the
                // app. Values that aren't numbers are silently ignored.
                String notify_effect = attachMap.remove("notify_effect");
                if (!TextUtils.isEmpty(notify_effect)) {
                    try {
                        message.setNotifyJump(Integer.valueOf(notify_effect));
                    } catch (Exception ignored) {
                    }
                }
                String notify_foreground = attachMap.remove("notify_foreground");
                if (!TextUtils.isEmpty(notify_foreground)) {
                    try {
                        message.setNotifyForeground(Integer.valueOf(notify_foreground));
                    } catch (Exception ignored) {
                    }
                }
                // When a key is absent, remove returns null, so these setters overwrite any
                // existing value with null.
                message.setIntentUrl(attachMap.remove("intent_uri"));
                message.setWebUrl(attachMap.remove("web_uri"));
                message.setSoundUri(attachMap.remove("sound_uri"));
                message.setTicker(attachMap.remove("ticker"));
            }
        }
        return true;
    }


    /**
     * 接受透传消息
     */
    public void onRecvMessage(TPMessage message) {
        Log.d(TAG, "onRecvMessage");
        if (message == null) {
            Log.e(TAG, "Receive message is null");
            return;
        }
        if (checkMessage(message)) {
            String name = PushHelper.getReceiverName(mContext, "com.syvero.tpush.MESSAGE");
            if (name == null) {
                Log.e(TAG, "message Receiver is null");
                return;
            }
            Intent it = new Intent("com.syvero.tpush.MESSAGE");
            Bundle bd = message.toBundle();
            it.putExtras(bd);
            it.putExtra(PushConstant.EXTRA_MESSAGE_TYPE, message.getMsgType() == 0 ? 0 : 1);
            it.setComponent(new ComponentName(mContext, name));
            mContext.sendBroadcast(it);
        }
    }

    /**
     * 处理别名设置结果
     */
    public void setAliasResult(int code, int set, String alias) {
        Log.d(TAG, "setAliasResult");
        Intent it = new Intent("com.syvero.tpush.MESSAGE");
        String name = PushHelper.getReceiverName(mContext, "com.syvero.tpush.MESSAGE");
        if (name == null) {
            Log.e(TAG, "message Receiver is null");
            return;
        }
        it.putExtra(PushConstant.EXTRA_MESSAGE_TYPE, set > 0 ? 3 : 4);
        it.putExtra(PushConstant.EXTRA_CODE, code);
        it.putExtra(PushConstant.EXTRA_CONTENT, alias);
        it.setComponent(new ComponentName(mContext, name));
        mContext.sendBroadcast(it);
    }

    /**
     * 处理注销结果
     */
    public void unRegisterResult(int code) {
        Log.d(TAG, "unRegisterResult");
        // Clearing inited happens before the receiver lookup, so it takes effect even if no
        // receiver exists, and a later bind can initialize again.
        if (code == 0) {
            inited = false;
        }
        String name = PushHelper.getReceiverName(mContext, "com.syvero.tpush.MESSAGE");
        if (name == null) {
            Log.e(TAG, "message Receiver is null");
            return;
        }
        Intent it = new Intent("com.syvero.tpush.MESSAGE");
        it.putExtra(PushConstant.EXTRA_MESSAGE_TYPE, 5);
        it.putExtra(PushConstant.EXTRA_CODE, code);
        it.setComponent(new ComponentName(mContext, name));
        mContext.sendBroadcast(it);
    }

}
