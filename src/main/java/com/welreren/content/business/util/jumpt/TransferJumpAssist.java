package com.welreren.content.business.util.jumpt;

import android.app.Activity;

import com.welreren.content.business.bean.JumpActionBean;
import com.welreren.content.business.event.EventDispatcher;

/**
 * Hands an action (reply, delete, ...) on to the screen that handles it, as an in-process event.
 */
public class TransferJumpAssist {

    public static void jumpTransferActivity(Activity activity, JumpActionBean action, int requestCode) {
        if (activity != null && action != null) {
            EventDispatcher.post(action);
        }
    }
}
