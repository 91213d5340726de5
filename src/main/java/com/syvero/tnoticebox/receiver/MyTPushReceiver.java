/*
 * Receives push callbacks from the TPush SDK and fans them out inside the app. Pass-through and
 * notification messages both post an OnTPushMsgReceivedEvent on RxBus and send the local broadcast
 * "custom.notice.action.HAS_UNREAD_MSG". Notification messages also update the app icon badge from
 * the message's badge count. Notification clicks are ignored, and a registration result hands the
 * push id to TNoticeBoxSDK.checkRegStatus.
 */
package com.syvero.tnoticebox.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.syvero.base.utils.DLog;
import com.syvero.tnoticebox.TNoticeBoxSDK;
import com.syvero.tnoticebox.push.BadgeUtils;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tpush.TPushReceiver;
import com.syvero.tpush.ipc.TPMessage;

public class MyTPushReceiver extends TPushReceiver {

    @Override
    public void onPassThroughMessage(Context context, TPMessage message) {
        RxBus.getInstance().send(new OnTPushMsgReceivedEvent());
        sendMsgBroadcast(context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, TPMessage message) {
    }


    @Override
    public void onNotificationMessageRecved(Context context, TPMessage message) {
        RxBus.getInstance().send(new OnTPushMsgReceivedEvent());
        //接收到通知消息后，显示角标
        int badgeNumber = message.getBadge();
        // The count is passed on unchanged, and BadgeUtils picks the badge mechanism by device
        // maker.
        BadgeUtils.setBadgeNumber(context, badgeNumber);
        sendMsgBroadcast(context);
    }

    @Override
    public void onRegisterResult(Context context, String pushid) {
        DLog.d("TPUSH.onRegisterResult pushId=" + pushid);
        TNoticeBoxSDK.checkRegStatus(pushid);
    }

    /**
     * 发送本地广播
     *
     * @param context
     */
    private void sendMsgBroadcast(Context context) {
        // LocalBroadcastManager delivers only within this app's process, to receivers registered
        // with it for this action string.
        Intent intent = new Intent();
        intent.setAction("custom.notice.action.HAS_UNREAD_MSG");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
