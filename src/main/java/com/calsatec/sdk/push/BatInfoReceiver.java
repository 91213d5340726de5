/*
 * Listens for the screen turning on and for the device being unlocked, and on either event asks
 * ConnectivityReceiver to try connecting again. start registers a new receiver instance on the
 * application for both actions at runtime, and each call adds one more instance.
 */
package com.calsatec.sdk.push;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calsatec.common.util.log.IMLog;

/**
 * Screen-on and unlock receiver: when the user comes back to the device the long link is checked
 * again (ConnectivityReceiver.tryConnect).
 */
public class BatInfoReceiver extends BroadcastReceiver {

    private static final String TAG = BatInfoReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        IMLog.log_d(TAG, "onReceive " + action);
        // Every received action is logged, but only these two trigger a reconnect attempt.
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            ConnectivityReceiver.tryConnect();
        }
    }

    public static void start(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen-on broadcasts reach only receivers registered at runtime, not ones declared in
        // the manifest, so this receiver is registered in code.
        application.registerReceiver(new BatInfoReceiver(), filter);
    }
}
