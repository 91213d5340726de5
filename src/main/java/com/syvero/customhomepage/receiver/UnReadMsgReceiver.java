/*
 * Passes two notice-box broadcasts on to the app's RxBus as event objects.
 */
package com.syvero.customhomepage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvero.customhomepage.base.view.RxBus;
import com.syvero.customhomepage.event.HasUnreadMsg;
import com.syvero.customhomepage.event.NoneUnReadMsg;

/** Notice box local broadcasts → home RxBus: unread messages or none (the bell's red dot). */
public class UnReadMsgReceiver extends BroadcastReceiver {
    public static final String HAS_UNREAD_MSG = "custom.notice.action.HAS_UNREAD_MSG";
    public static final String NONE_UNREAD_MSG = "custom.notice.action.auth.NONE_UNREAD_MSG";

    /**
     * Each matching broadcast sends a new event instance, and any other action is ignored. The
     * extras are not read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (HAS_UNREAD_MSG.equals(intent.getAction())) {
            RxBus.getInstance().send(new HasUnreadMsg());
        } else if (NONE_UNREAD_MSG.equals(intent.getAction())) {
            RxBus.getInstance().send(new NoneUnReadMsg());
        }
    }
}
