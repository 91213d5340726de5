/*
 * Process-wide singleton that moves push broadcasts off the receiver's thread. The first task runs
 * on a dedicated HandlerThread, and each follow-up task is queued on that same thread, so tasks
 * run one at a time in the order they are posted. TPushReceiver.onReceive hands every intent here.
 * The intent action picks the path: registration result, message of a given type, or notification
 * click. Each path ends in the matching receiver callback, plus feedback and an activity launch
 * where needed.
 */
package com.syvero.tpush.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.syvero.tpush.TPushReceiver;
import com.syvero.tpush.ipc.TPMessage;
import com.syvero.tpush.notify.NotificationUtil;
import com.syvero.tpush.util.PushConstant;
import com.syvero.tpush.util.PushHelper;
import com.syvero.tpush.util.PushUtil;

public class PushReceiverHandler {

    private static final String TAG = "PushHandler";

    private static PushReceiverHandler mInstance = new PushReceiverHandler();

    private HandlerThread mHandleThread = null;

    private Handler mHandler = null;

    private PushReceiverHandler(){
        // The thread starts at construction, so its Looper exists before getHandler first needs
        // it.
        mHandleThread = new HandlerThread("push_handle", 5);
        mHandleThread.start();

    }

    public static PushReceiverHandler getPushHandler(){
        return mInstance;
    }
    /**
     * Creates the Handler lazily on the first post and reuses it afterwards.
     */
    private Handler getHandler(){
        if (mHandler == null) {
            mHandler = new Handler(mHandleThread.getLooper());
        }
        return mHandler;
    }

    /**
     * 处理消息action
     */
    private void handleMessageAction(Context context, Intent it, TPushReceiver receiver){
        // A missing type yields -1, which falls through to the default branch and is only logged.
        int type = it.getIntExtra(PushConstant.EXTRA_MESSAGE_TYPE,-1);
        switch (type){
            case 0:
                TPMessage message = TPMessage.fromBundle(it.getExtras());
                if (message == null) {
                    Log.e(TAG,"showNotification message is null");
                    break;
                }
                int notify_foreground = message.getNotifyForeground();
                // A notify-foreground value of 0 means no notification is shown while the target
                // package is in the foreground. The message is then marked with result -1 instead
                // of being displayed.
                if (notify_foreground == 0 && PushUtil.isForeGround(context,message.getPackageName())){
                    Log.d(TAG,"when  app is foreground this message's notify  is forbid");
                    message.setHandleResult(-1);
                } else {
                    NotificationUtil.showNotification(context,message);
                }
                // Feedback is sent whether the notification was shown or suppressed, carrying the
                // result set on the message.
                FeedbackAssist.feedbackNotifyResult(context,message.getMsgId(),message.getHandleResult());

                // The app callback fires only when the message targets this app's own package.
                // Messages for other packages are displayed but not forwarded.
                if (context.getPackageName().equals(message.getPackageName())) {
                    receiver.onNotificationMessageRecved(context, message);
                }
                break;
            case 1:
                message = TPMessage.fromBundle(it.getExtras());
                receiver.onPassThroughMessage(context,message);
                break;
            case 2:
                it.getIntExtra(PushConstant.EXTRA_CODE,-1);
                break;

            case 3:
            case 4:
                // Types 3 and 4 share the code and alias extraction and differ only in which
                // receiver callback gets them.
                int code = it.getIntExtra(PushConstant.EXTRA_CODE,-1);
                String content = it.getStringExtra(PushConstant.EXTRA_CONTENT);
                if (type == 3) {
                    receiver.onSetAliasResult(context,code,content);
                } else {
                    receiver.onUnsetAliasResult(context,code,content);
                }
                break;
            case 5:
                int unRegisterCode = it.getIntExtra(PushConstant.EXTRA_CODE, -1);
                // A result of 0 makes the manager drop its network receiver, clear the saved push
                // id and unbind the service, all before the app's callback runs.
                if (unRegisterCode == 0) {
                    TPushManager.getManager().onRegisterSuccess();
                }
                receiver.onUnRegisterResult(context,unRegisterCode);
                break;
            default:
                Log.e(TAG, "unknown messageType " + type);
                break;
        }

    }
    public void handleMessage(Context context, Intent it, TPushReceiver receiver) {

        if (context == null || it == null || receiver == null){
            return;
        }

        // The application context is captured so the queued task does not hold the caller's
        // context.
        final Context ctx = context.getApplicationContext();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                String action = it.getAction();

                // Intents without an action are ignored on the handler thread.
                if (action == null) {
                    return;
                }

                switch (action){
                    case "com.syvero.tpush.REGISTER":
                        String pushId = it.getStringExtra(PushConstant.EXTRA_PUSHID);
                        receiver.onRegisterResult(ctx,pushId);
                        break;
                    case "com.syvero.tpush.MESSAGE":
                        handleMessageAction(ctx,it,receiver);
                        break;
                    case "com.syvero.tpush.notify":
                        final TPMessage notifyMessage =(TPMessage) it.getSerializableExtra(PushConstant.EXTRA_MESSAGE);
                        if (notifyMessage == null) {
                            Log.e(TAG, "notify jump before message is null");
                            break;
                        }
                        // Result 1 marks the message as clicked before it is reported through
                        // feedback.
                        notifyMessage.setHandleResult(1);
                        FeedbackAssist.feedbackNotifyResult(context,notifyMessage.getMsgId(),notifyMessage.getHandleResult());
                        receiver.onNotificationMessageClicked(context,notifyMessage);

                        // mHandler is non-null here because getHandler() already created it to run
                        // this task. Posting queues the activity launch after the click callback
                        // on the same thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With notify type 1 and the target package already in the
                                // foreground, no activity is started. In every other case the jump
                                // intent from PushHelper is launched if one can be built.
                                if (notifyMessage.getNotifyType() == 1 && PushUtil.isForeGround(context,notifyMessage.getPackageName())) {
                                    Log.d(TAG,"");
                                } else {
                                    Intent it = PushHelper.getJumpIntent(context, notifyMessage);
                                    if (it == null) {
                                        Log.e(TAG,"jump Intent is null");
                                    } else {
                                        context.startActivity(it);
                                    }
                                }
                            }
                        });
                        break;
                }
            }

        });
    }

}
