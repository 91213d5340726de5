package com.garlatro.chat.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calsatec.common.archframework.avs.ActionDispatcher;

/**
 * Connectivity changes while the session list is shown: each one re-runs the network check that
 * drives the "no network" tip.
 */
public class NetBroadcastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.connectivityChanged(context));
        }
    }
}
