/*
 * Carries task events from OkHttp threads to the main thread and hands them to one SCTaskListener.
 * Each send method packs the task into a Message with an action code, and handleMessage, running
 * on the main looper, dispatches by that code.
 */
package com.calsatec.module.utils.icloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SCHandler extends Handler {

    public static final int ACTION_START = 1;
    public static final int ACTION_PROGRESS = 2;
    public static final int ACTION_FINISH = 3;
    public static final int ACTION_CANCEL = 4;
    public static final int ACTION_FAILED = 5;
    public static final int ACTION_FAILED_DETAIL = 6;

    /**
     * May be null, in which case every event is dropped.
     */
    private SCTaskListener mListener;

    public SCHandler(SCTaskListener listener) {
        super(Looper.getMainLooper());
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mListener == null) {
            return;
        }
        switch (msg.what) {
            case ACTION_START:
                mListener.onStart((SCTask) msg.obj);
                break;
            case ACTION_PROGRESS:
                SCTask task = (SCTask) msg.obj;
                // The value travels in the bundle and is written back into the task here, so the
                // listener sees the count as of sending rather than bytes written since.
                task.mCurrentBytes = (Long) msg.getData().get("current");
                mListener.onProgress((SCTask) msg.obj);
                break;
            case ACTION_FINISH:
                mListener.onFinish((SCTask) msg.obj);
                break;
            case ACTION_CANCEL:
                mListener.onCancel((SCTask) msg.obj);
                break;
            case ACTION_FAILED:
                mListener.onFail((SCTask) msg.obj);
                break;

            case ACTION_FAILED_DETAIL:
                // arg1 holds the code given to sendDetailFailEvent; the upload task passes the
                // HTTP status.
                mListener.onDetailFail((SCTask) msg.obj, msg.arg1);
                break;
        }
    }


    public void sendStartEvent(SCTask task) {
        // Message.obtain takes from the system pool; each send builds a new message because a
        // message can sit in the queue only once.
        Message message = Message.obtain();
        message.what = ACTION_START;
        message.obj = task;
        sendMessage(message);
    }

    public void sendProgressEvent(SCTask task, long current) {
        Message message = Message.obtain();
        message.what = ACTION_PROGRESS;
        message.obj = task;
        Bundle bundle = new Bundle();
        bundle.putLong("current", current);
        message.setData(bundle);
        sendMessage(message);
    }

    public void sendFinishEvent(SCTask task) {
        Message message = Message.obtain();
        message.what = ACTION_FINISH;
        message.obj = task;
        sendMessage(message);
    }

    public void sendCancelEvent(SCTask task) {
        Message message = Message.obtain();
        message.what = ACTION_CANCEL;
        message.obj = task;
        sendMessage(message);
    }

    public void sendFailEvent(SCTask task) {
        Message message = Message.obtain();
        message.what = ACTION_FAILED;
        message.obj = task;
        sendMessage(message);
    }

    public void sendDetailFailEvent(SCTask task, int errorCode) {
        Message message = Message.obtain();
        message.what = ACTION_FAILED_DETAIL;
        message.obj = task;
        message.arg1 = errorCode;
        sendMessage(message);
    }
}
