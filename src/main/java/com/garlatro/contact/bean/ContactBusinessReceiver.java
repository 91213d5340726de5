/*
 * Broadcast receiver whose onReceive ignores every intent it is handed and does no work.
 */
package com.garlatro.contact.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ContactBusinessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
