package com.syvero.toonauth.authentication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvero.toonauth.CSTAuthSDK;

/**
 * The user's bindings changed (local broadcast com.syvero.phoenix.synCenter): the user data and
 * the audit status are read again.
 */
public class ChangeBindingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CSTAuthSDK.getUserData();
        CSTAuthSDK.initUserAuditStatusAndInfo();
    }
}
