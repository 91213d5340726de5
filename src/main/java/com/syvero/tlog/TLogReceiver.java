/*
 * Toggles TLog's file output at run time on three local broadcast actions: need-log forces it on,
 * reading-log turns it off, and read-finished restores the value captured when the first broadcast
 * arrived. For example, with file output configured off, the sequence need-log, reading-log,
 * read-finished gives on, off, off.
 */
package com.syvero.tlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class TLogReceiver extends BroadcastReceiver {
    public static final String NEED_LOG = "com.syvero.tmonitor.ACTION_NEED_LOG";
    public static final String READING_LOG = "com.syvero.tmonitor.ACTION_READING_LOG";
    public static final String READ_LOG_FINISH = "com.syvero.tmonitor.ACTION_READ_FINISHED";

    private boolean defaultStatus=false;
    private boolean init=false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null&&intent.getAction()!=null) {
            // The baseline is taken lazily, per receiver instance, so it reflects the switch as it
            // stood at the first action, not at registration.
            if(!init) {
                defaultStatus=TLog.mLogConfiguration.isPrintToFile;
                init = true;
            }
            if(TextUtils.equals(NEED_LOG,intent.getAction())){
                TLog.mLogConfiguration.isPrintToFile=true;
            }else if(TextUtils.equals(READING_LOG,intent.getAction())){
                TLog.mLogConfiguration.isPrintToFile=false;
            }else if(TextUtils.equals(READ_LOG_FINISH,intent.getAction())) {
                TLog.mLogConfiguration.isPrintToFile=defaultStatus;
            }
        }

    }
}
