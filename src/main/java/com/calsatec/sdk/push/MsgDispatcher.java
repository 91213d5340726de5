/*
 * Connects the native chat, group and topic listeners, plus main-thread handler messages, to the
 * app-level callbacks. initialize registers the three listener objects. Their events either go to
 * TNCallback or to the ChatCallback and MessageCallback stored by setCallback. The handler unpacks
 * MMConfig codes from a Bundle or msg.obj and calls package-level helpers that forward to those
 * callbacks. Each forward checks its callback for null, so events arriving before setCallback are
 * dropped. The class also drives logout with push unbinding, reacts to login and logout results,
 * and passes send, revoke and sync requests to TNPushProxy.
 */
package com.calsatec.sdk.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.email.t.message.R;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.syvero.toon.keepush.PushClientMgr;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.TemailPushReceiver;
import com.calsatec.notification.utils.NoticeMenuUtils;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.listener.ChatCallback;
import com.calsatec.sdk.listener.IChatListener;
import com.calsatec.sdk.listener.IGroupListener;
import com.calsatec.sdk.listener.ITopicListener;
import com.calsatec.sdk.listener.MessageCallback;
import com.calsatec.sdk.listener.TopicListener;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.MMConfig;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息分发
 */

public class MsgDispatcher {
    private static final String TAG = MsgDispatcher.class.getName();

    /**
     * Created eagerly; with the constructor private, getDispatcher always returns this one
     * instance.
     */
    private static MsgDispatcher sDispatcher = new MsgDispatcher();

    /**
     * Receives session-level notices; set together with mMsgCallback by setCallback, and may be
     * null.
     */
    private ChatCallback mChatCallback;

    /**
     * Receives message-level events such as acks, receipts, deletions and network status.
     */
    private MessageCallback mMsgCallback;

    /**
     * Values passed as the second argument of noticeEvent when the event kind is 4.
     */
    public @interface SessionChangeAction {
        int SYNC_SESSION_COMPLETE = 2;
        int SYNC_UNREAD_COMPLETE = 3;
    }

    /**
     * Registered with the chat server in initialize; most events are relayed to TNCallback, the
     * rest to the callbacks.
     */
    private IChatListener mChatListener = new IChatListener() {
        @Override
        public void onRecvMsg(ArrayList<CTNMessage> ctnMessages) {
            // Every message of a batch is forwarded.
            if (ctnMessages != null) {
                for (CTNMessage ctnMessage : ctnMessages) {
                    TNCallback.onMsgRecved(ctnMessage);
                }
            }
        }

        @Override
        public void onRecvMsgAck(CTNMessage item, int sendFlag) {
            // A null item is dropped; otherwise the session id, message id, sequence id and flag
            // are relayed.
            if (item != null) {
                TNCallback.onMsgSendResp(item.getSessionId(), item.getMsgId(), item.getSeqId(), sendFlag);
            }
        }

        @Override
        public void onRecvOfflineMsgs(ArrayList<CTNMessage> list) {

        }

        @Override
        public void onSyncSessionList(ArrayList<CTNSession> items, String sessionId) {
            if (mChatCallback != null) {
                mChatCallback.noticeEvent(4, SessionChangeAction.SYNC_SESSION_COMPLETE, "");
            }
        }

        @Override
        public void onSyncUnreadCount(ArrayList<CTNSession> items) {
            // items must be non-null because the loop reads it before any check; the log joins id
            // and count with no separator.
            for (CTNSession sessionItem : items) {
                Log.d(TAG,sessionItem.getSessionId() + sessionItem.getUnreadCount());
            }
            if (mChatCallback != null) {
                mChatCallback.noticeEvent(4, SessionChangeAction.SYNC_UNREAD_COMPLETE , "");
            }
        }

        @Override
        public void onMsgRevoked(String sessionId, String msgId) {
            // A revoke is reported as operation type 1 with success true; topic-reply revokes use
            // the same pair.
            TNCallback.onOperateMsgResp(sessionId, msgId, 1, true);
        }

        @Override
        public void onMsgBurned(String sessionId, String msgId) {
            // Turns a burned message into a local notice: it loads the stored message, clears its
            // id and seq, and stamps the current time. The contentType of 7 set below is then
            // replaced by the value content() looks up for IMNoticeBody.
            ChatBaseModel chatBaseModel = new ChatBaseModel();
            CTNMessage message = chatBaseModel.getChatMsgByMsgId(sessionId, msgId);
            if (message != null) {
                message.setMsgType(0);
                message.setStatus(0);
                message.setContentType(7);
                // Clearing the id makes build generate a fresh one, so the notice is not stored
                // under the burned message's id.
                message.setMsgId(null);
                message.setSeqId(0);
                message.setTimestamp(System.currentTimeMillis());
                TNMessage.Builder builder = new TNMessage.Builder(message);
                BizBody.IMNoticeBody imNoticeBody = new BizBody.IMNoticeBody();
                imNoticeBody.setText(IMContextUtils.getAppContext().getString(R.string.secret_msg_readed));
                builder.content(imNoticeBody);
                // build also marks the notice as the user's own with sendStatus 1.
                CTNMessage ctnMessage = builder.build();
                // The notice is saved to the database before the callback is told about it.
                ChatDBManager.addMessage(ctnMessage);
                if (mMsgCallback != null) {
                    mMsgCallback.onMsgBurnedResp(ctnMessage);
                }
            }
        }

        @Override
        public void onMsgDeleted(String sessionId, String msgId) {
            TNCallback.onMsgDelete(sessionId, msgId);
        }

        @Override
        public void onSessionArchived(String sessionId, boolean achive) {

        }

        @Override
        public void onMsgSticked(CTNMessage msg, boolean sticked) {
            // Does nothing until a MessageCallback is set through setCallback.
            if (mMsgCallback != null) {
                mMsgCallback.onMsgSticked(msg,sticked);
            }
        }

        @Override
        public void onGroupAtMsgCountChanged(String sessionId, int count) {
            // Same as onMsgSticked: does nothing while mMsgCallback is null.
            if (mMsgCallback != null) {
                mMsgCallback.onGroupAtMsgCountChanged(sessionId, count);
            }
        }
    };

    /**
     * Of the group events, only the four that carry a CTNMessage relay it to TNCallback, and only
     * when it is non-null; the rest do nothing.
     */
    IGroupListener mGroupListener = new IGroupListener() {
        @Override
        public void onRecvInvitation(String sessionId, String invitor, String groupId) {

        }

        @Override
        public void onRecvAcception(String sessionId, String groupId, String temail) {

        }

        @Override
        public void onRecvDeclination(String sessionId, String groupId, String temail) {

        }

        @Override
        public void onRecvJoinApplication(String sessionId, String groupId, String applicant, String context) {

        }

        @Override
        public void onRecvJoinRejection(String sessionId, String groupId, String reason) {

        }

        @Override
        public void onRecvJoinApproval(String sessionId,String groupId, String invitor) {

        }

        @Override
        public void onGroupDisbanded(String sessionId, String groupId, String who) {

        }

        @Override
        public void onCreateGroup(String groupId, String temail) {

        }

        @Override
        public void onNewMemberJoinGroup(String sessionId, String groupId, String operator, CTNMessage message) {
            if (message != null) {
                TNCallback.onMsgRecved(message);
            }
        }

        @Override
        public void onLeaveGroup(String sessionId, String groupId, String operator, CTNMessage message) {
            if (message != null) {
                TNCallback.onMsgRecved(message);
            }
        }

        @Override
        public void onKickedOutOfGroup(String sessionId, String groupId, String operator, CTNMessage message) {
            if (message != null) {
                TNCallback.onMsgRecved(message);
            }
        }

        @Override
        public void onReceiveGroupCardUpdated(String sessionId, String groupId, String operator, CTNMessage message) {
            if (message != null) {
                TNCallback.onMsgRecved(message);
            }
        }

        @Override
        public void memberChangedInBlackList(String sessionId, String groupId, String temail, boolean operateType, boolean isOperatingMyself) {

        }

        @Override
        public void memberChangedInAdminRole(String sessionId,String groupId, String temail, boolean operateType, boolean isOperatingMyself) {

        }
    };

    /**
     * Topic events map onto the same receive, delete and revoke paths as chat messages.
     */
    private ITopicListener mTopicListener = new ITopicListener() {
        @Override
        public void onSyncTopicMessageList(List<CTNMessage> list) {

        }

        @Override
        public void onRecvNewTopicMessage(CTNMessage ctnMessage) {
            if (ctnMessage != null) {
                TNCallback.onMsgRecved(ctnMessage);
            }
        }

        @Override
        public void onRecvTopicReply(CTNMessage item, CTNMessage reply) {
            // Only the reply is relayed; the parent item is not used.
            if (reply != null) {
                TNCallback.onMsgRecved(reply);
            }
        }

        @Override
        public void onTopicDelete(String item) {

        }

        @Override
        public void onTopicReplyDeleted(String sessionId, String msgId) {
            TNCallback.onMsgDelete(sessionId, msgId);
        }

        @Override
        public void onTopicReplyRevoked(String sessionId, String msgId) {
            TNCallback.onOperateMsgResp(sessionId, msgId, 1, true);
        }
    };

    // 在主线程处理推送回调
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Missing Bundle keys fall back to defaults: seq 0, code -1, catalogId 0, success
            // false; minSeqId and maxSeqId default to 0.
            switch (msg.what) {
                case MMConfig.TYPE_MSG_ACK: {
                    String sessionId = msg.getData().getString("sessionId");
                    String msgId = msg.getData().getString("msgId");
                    long seq = msg.getData().getLong("seq", 0L);
                    int code = msg.getData().getInt("code", -1);
                    messageAcked(sessionId, msgId, seq, code);
                    break;
                }
                case MMConfig.TYPE_MSG_RECEIVE: {
                    // msg.obj must be a non-null CTNMessage, because dispatchOnlineMsg reads its
                    // type before any check.
                    CTNMessage message = (CTNMessage) msg.obj;
                    dispatchOnlineMsg(message);
                    break;
                }
                case MMConfig.TYPE_MSG_OPERATE: {
                    String sessionId = msg.getData().getString("sessionId");
                    String msgId = msg.getData().getString("msgId");
                    int catalog = msg.getData().getInt("catalogId", 0);
                    boolean success = msg.getData().getBoolean("success", false);
                    onOperateMsgResp(sessionId, msgId, catalog, success);
                    break;
                }
                case MMConfig.TYPE_OFFLINE_MSG: {
                    String sessionId = (String) msg.obj;
                    long minSeqId = msg.getData().getLong("minSeqId");
                    long maxSeqId = msg.getData().getLong("maxSeqId");
                    dispatchOfflineMsg(sessionId, minSeqId, maxSeqId);
                    break;
                }
                // Request and response codes both go to onSessionSyncResp, which sends
                // noticeEvent(1, 1, sessionId).
                case MMConfig.TYPE_SYNC_SESSION_REQ:
                    onSessionSyncResp((String) msg.obj);
                    break;
                case MMConfig.TYPE_SYNC_SESSION_RESP:
                    onSessionSyncResp((String) msg.obj);
                    break;
                case MMConfig.TYPE_EVENT_NOTICE:
                    if (mChatCallback != null) {
                        // arg1 and arg2 become the event kind and action, and obj is taken as the
                        // string payload.
                        mChatCallback.noticeEvent(msg.arg1, msg.arg2, (String) msg.obj);
                    }
                    break;
                case MMConfig.TYPE_HOT_SESSION_RESP:
                    if (mChatCallback != null) {
                        mChatCallback.onHotSessionResp();
                    }
                    break;
                case MMConfig.TYPE_MSG_DELETE: {
                    String sessionId = msg.getData().getString("sessionId");
                    String msgId = msg.getData().getString("msgId");
                    onMsgDelete(sessionId, msgId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private MsgDispatcher() {
    }

    public static MsgDispatcher getDispatcher() {
        return sDispatcher;
    }

    /**
     * Until this runs, the native layers have no reference to these listeners, so their events do
     * not reach this dispatcher.
     */
    public void initialize() {
        MsgSender.addChatServerListener(mChatListener);
        MsgSender.addGroupServerListener(mGroupListener);
        TopicListener.addCallback(mTopicListener);
    }

    /**
     * Both callbacks are replaced together; passing null for one silences every forward that uses
     * it.
     */
    public void setCallback(ChatCallback msgCallback, MessageCallback receiveCallback) {
        this.mChatCallback = msgCallback;
        this.mMsgCallback = receiveCallback;
    }

    public void dispatchSyncMessage(CTNMessage message, boolean online) {
        if (mChatCallback != null) {
            mChatCallback.onSyncedMessage(message, online);
        }
    }

    void messageAcked(String sessionId, String msgId, long seq, int statusFlag) {
        if (mMsgCallback != null) {
            mMsgCallback.onMsgSendResp(sessionId, msgId, seq, statusFlag);
        }
    }

    void dispatchOfflineMsg(String sessionId, long startSeq, long endSeq) {
        if (mMsgCallback != null) {
            mMsgCallback.onOfflineMsgReceived(sessionId, startSeq, endSeq);
        }
    }

    void onOperateMsgResp(String sessionId, String msgId, int operateType, boolean success) {
        if (mMsgCallback != null) {
            mMsgCallback.onOperateMsgResp(sessionId, msgId, operateType, success);
        }
    }

    void onMsgDelete(String sessionId, String msgId) {
        if (mMsgCallback != null) {
            mMsgCallback.onMsgDeleted(sessionId, msgId);
        }
    }

    private void dispatchOnlineMsg(CTNMessage message) {
        // Types 0, 1 and 2 pass without logging; any other type is logged with its content. All
        // types are then forwarded.
        int msgType = message.getType();
        switch (msgType) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                IMLog.log_d("dispatcher", "OnlineMsg : type = " + msgType + ",content:" + message.getContent());
                break;
        }
        if (mMsgCallback != null) {
            mMsgCallback.onMessageReceived(message);
        }
    }

    void onFilterNoticeMsg(int catalogId, int subCatalogId, CTNMessage linkMsg, String tip) {
        if (mChatCallback != null) {
            mChatCallback.onFilterNoticeMsg(catalogId, subCatalogId, linkMsg, tip);
        }
    }

    void daInfo(String actionName, HashMap<String, String> map) {
        if (mChatCallback != null) {
            mChatCallback.daInfo(actionName, map);
        }
    }

    public void onConnect() {
        // The connection-status action is dispatched even with no callback set; onNetStatusChanged
        // gets 3 on connect and 0 on disconnect.
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.onCDTPConnectStatusChange(true));
        if (mMsgCallback != null) {
            mMsgCallback.onNetStatusChanged(3);
        }
    }

    public void onDisconnect() {
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.onCDTPConnectStatusChange(false));
        if (mMsgCallback != null) {
            mMsgCallback.onNetStatusChanged(0);
        }
    }

    /**
     * T卡解绑推送信息
     */
    public boolean loginOut(String temail) {
        // Logout is tried only after unbinding the push id succeeds, where a null error also
        // counts as success. For example, if the unbind fails, logout is never called and false is
        // returned; true requires both steps to succeed.
        boolean result = false;
        CdtpError error = NativeApiServices.ContactServer.unbindPushId(temail, TemailPushReceiver.mPushId);
        if (error == null || error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            CdtpError logoutError = MsgSender.loginOut(temail);
            if (logoutError == null || logoutError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                result = true;
            }
        }
        return result;
    }

    public void onLoginResp(String tmail, int errorCode) {
        // errorCode is not read; the reported login state comes from linkIsLoggedIn after push
        // registration and the assistant update.
        PushClientMgr.getManager().register();
        MessageModel.getInstance().updateAssistant();
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.onLoginStatusChange(tmail, NativeApiServices.linkIsLoggedIn(tmail)));
    }

    public void onLogoutResp(String tmail, int code) {
        // Only code 0 marks the temail as logged out; other codes change nothing.
        if(code == 0) {
            NoticeMenuUtils.temailStatus.put(tmail,false);
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.onLoginStatusChange(tmail, false));
        }
    }

    public void sendMessage(TNMessage message) {
        // Sending, revoking and sync requests are all delegated to the TNPushProxy singleton.
        TNPushProxy.getProxy().sendMessage(message);
    }

    public boolean revokeMessage(CTNMessage message) {
        return TNPushProxy.getProxy().revokeMessage(message);
    }

    public boolean reqSync(int sessionType) {
        return TNPushProxy.getProxy().reqSync(sessionType);
    }

    public void reqSyncSessionStatus(String sessionId) {
        TNPushProxy.getProxy().reqSyncSessionStatus(sessionId);
    }

    private void onSessionSyncResp(String sessionId) {
        if (mChatCallback != null) {
            mChatCallback.noticeEvent(1, 1, sessionId);
        }
    }

}
