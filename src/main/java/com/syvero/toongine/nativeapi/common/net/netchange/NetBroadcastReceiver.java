package com.syvero.toongine.nativeapi.common.net.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvero.toongine.utils.NetWorkUtils;

/** Connectivity changes → NetEvent.onNetChange("-1" without network, else the type). */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private final NetEvent event;

    public NetBroadcastReceiver(NetEvent event) {
        this.event = event;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (event != null) {
            event.onNetChange(String.valueOf(NetWorkUtils.getNetWorkStatus(context)));
        }
    }
}
