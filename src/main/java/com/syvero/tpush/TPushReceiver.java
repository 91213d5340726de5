package com.syvero.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvero.tpush.client.PushReceiverHandler;
import com.syvero.tpush.ipc.TPMessage;

public abstract class TPushReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        PushReceiverHandler handler = PushReceiverHandler.getPushHandler();
        handler.handleMessage(context,intent,this);
    }

    /**
     * 透传消息到来回调
     * @param context
     * @param message 消息内容
     */
    public void onPassThroughMessage(Context context, TPMessage message) {
        Log.d("PushReceiver","onPassThroughMessage");
    }
    /**
     * 通知消息到来回调
     * @param context
     * @param message 消息内容
     */
    public void onNotificationMessageRecved(Context context, TPMessage message) {
        Log.d("PushReceiver","onNotificationMessageArrived");
    }
    /**
     * 通知消息被点击回调
     * @param context
     * @param message 消息内容
     */
    public void onNotificationMessageClicked(Context context, TPMessage message) {
        Log.d("PushReceiver","onNotificationMessageClicked");
    }
    /**
     * 注册消息回调
     *
     * @param context
     * @param pushId 当前客户端推送id
     */
    public void onRegisterResult(Context context, String pushId) {
        Log.d("PushReceiver","onRegisterResult pushId = " + pushId);
    }
    /**
     * 反注册消息回调
     * @param context
     * @param code 0 成功 其他值 失败
     */
    public void onUnRegisterResult(Context context, int code) {
    }
    /**
     * 添加标签消息回调
     * @param context
     * @param code 0 成功 其他失败
     */
    public void onSetAliasResult(Context context, int code, String alias) {
        Log.d("PushReceiver","onSetAliasResult code = " + code);
    }
    /**
     * 去除标签回调
     * @param context
     * @param code  0 成功 其他失败
     */
    public void onUnsetAliasResult(Context context, int code, String alias) {
        Log.d("PushReceiver","onUnsetAliasResult code = " + code);
    }
}
