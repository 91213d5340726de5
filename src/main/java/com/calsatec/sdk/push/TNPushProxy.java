/*
 * Runs outgoing chat operations on one background thread. When the class loads, the eagerly
 * created singleton starts the connectivity and battery receivers and a HandlerThread named
 * "message". The public methods only enqueue a Message tagged with an MMConfig action code and
 * then return. The handler runs the matching MsgSender or native call on that thread, one at a
 * time in enqueue order. It reports send and revoke outcomes back through TNCallback, which posts
 * them on to MsgDispatcher's handler.
 */
package com.calsatec.sdk.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.message.BaseMessage;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MMConfig;
import com.calsatec.sdk.services.NativeApiServices;

public final class TNPushProxy {

    private static final TNPushProxy sInstance = new TNPushProxy();
    private Handler mHandler;

    private TNPushProxy() {
        ConnectivityReceiver.start(IMContextUtils.getApplication());
        BatInfoReceiver.start(IMContextUtils.getApplication());

        final HandlerThread message = new HandlerThread("message");
        message.start();
        // Built on the started thread's looper, so handleMessage runs there and never on the
        // thread that queued the request.
        mHandler = new Handler(message.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MMConfig.ACTION_LOGIN:
                        // Only the first element of the pair is used for login.
                        Pair<String, String> pair = (Pair<String, String>) msg.obj;
                        if (pair != null) {
                            MsgSender.login(pair.first);
                        }
                        break;
                    case MMConfig.ACTION_LOGINOUT:
                        String temail = (String) msg.obj;
                        if (!TextUtils.isEmpty(temail)) {
                            MsgSender.loginOut(temail);
                        }
                        break;
                    case MMConfig.ACTION_SENDMESSAGE: {
                        CTNMessage message = (CTNMessage) msg.obj;
                        if (message != null) {
                            CdtpError error = MsgSender.sendMessage(message);
                            // A null CdtpError is reported as code -1. Otherwise the error's own
                            // code is passed on, along with the message's session id, message id
                            // and sequence id.
                            int code = error != null ? error.getErrorCode() : -1;
                            TNCallback.onMsgSendResp(message.getSessionId(), message.getMsgId(), message.getSeqId(), code);
                        }
                    }
                    break;
                    case MMConfig.ACTION_OPERATEMSG:
                        CTNMessage bean = (CTNMessage) msg.obj;
                        if (bean != null) {
                            // The success flag sent back comes from the revoke call itself, not
                            // from the request.
                            boolean success = MsgSender.revokeMessage(bean);
                            TNCallback.onOperateMsgResp(bean.getSessionId(), bean.getMsgId(), bean.getCatalogId(), success);
                        }
                        break;
                    case MMConfig.ACTION_REQSYNC:
                        TNCallback.hotSessionResp();
                        break;
                    case MMConfig.ACTION_REQ_SYNC_SESSION_STATUS:
                        // The unread count is cleared before the response is posted, so for a
                        // given session the response always follows the clear.
                        NativeApiServices.ChatServer.clearUnreadCount((String) msg.obj);
                        TNCallback.syncSessionResp((String) msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public static TNPushProxy getProxy() {
        return sInstance;
    }


    public void addAccount(String temail, String password) {
        Message msg = Message.obtain();
        msg.what = MMConfig.ACTION_LOGIN;
        msg.obj = new Pair<>(temail, "");
        mHandler.sendMessage(msg);
    }

    synchronized void loginOut(String temail) {
        Message msg = Message.obtain();
        msg.what = MMConfig.ACTION_LOGINOUT;
        msg.obj = temail;
        mHandler.sendMessage(msg);
    }

    /**
     * Only queues the message and returns. The outcome arrives later through
     * TNCallback.onMsgSendResp on the dispatcher's handler.
     */
    public synchronized void sendMessage(BaseMessage message) {
        Message msg = Message.obtain();
        msg.what = MMConfig.ACTION_SENDMESSAGE;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * Returns true as soon as the request is queued. The actual revoke outcome arrives later
     * through TNCallback.onOperateMsgResp.
     */
    public synchronized boolean revokeMessage(BaseMessage bean) {
        Message msg = Message.obtain();
        msg.what = MMConfig.ACTION_OPERATEMSG;
        msg.obj = bean;
        mHandler.sendMessage(msg);
        return true;
    }


    synchronized boolean reqSync(int unreadCount) {
        Message msg = Message.obtain();
        msg.what = MMConfig.ACTION_REQSYNC;
        msg.arg1 = unreadCount;
        mHandler.sendMessage(msg);
        return true;
    }

    public synchronized void reqSyncSessionStatus(String sessionId) {
        Message msg = Message.obtain();
        msg.what = MMConfig.ACTION_REQ_SYNC_SESSION_STATUS;
        msg.obj = sessionId;
        mHandler.sendMessage(msg);
    }


}
