/*
 * Keeps a session list in step with chat events and handles user actions on its items. The
 * constructor registers a group, a chat and a topic listener and builds the custom session list,
 * and onDestroy unregisters the same three objects and clears the IBusinessNotice callback. Each
 * listener event that changes the list is posted to the main handler and becomes a loadSession or
 * deleteSessionItem call on that callback. Every such runnable checks the callback for null, so
 * events still queued after onDestroy do nothing. Long-press menus are built from localized
 * strings, and the chosen label is mapped back to an action sent through ActionDispatcher. Static
 * helpers refresh unread bubbles and fetch sessions ahead of time.
 */
package com.garlatro.chat.session;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.email.t.message.R;
import com.garlatro.email.sender.TmailSenderHelper;
import com.garlatro.user.recyclebin.RecycleBinFragment;
import com.garlatro.user.setting.TmailSettingFragment;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.DragBubbleView;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ScreenUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.MsgPolymerizationFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.notification.bean.TNNoticeCustomCell;
import com.calsatec.notification.noticemore.NoticeMoreHelper;
import com.calsatec.notification.utils.CustomSessionUtils;
import com.calsatec.notification.view.TNNoticeCustomView;
import com.calsatec.sdk.listener.IChatListener;
import com.calsatec.sdk.listener.IGroupListener;
import com.calsatec.sdk.listener.ITopicListener;
import com.calsatec.sdk.listener.TopicListener;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

public class BusinessNoticeHelper {
    private static String TAG = BusinessNoticeHelper.class.getSimpleName();

    /**
     * Receives every list change this helper produces. It is null after onDestroy, and each use
     * checks for that first.
     */
    private IBusinessNotice mBusinessListener;
    public static List<CTNSession> mPreLoadCache;

    /**
     * Registration happens before the custom list is built, and each registration must be matched
     * by a call to onDestroy, which removes these same listener instances.
     */
    public BusinessNoticeHelper(IBusinessNotice listener) {
        mBusinessListener = listener;
        NativeApiServices.GroupServer.addListener(mGroupListener);
        NativeApiServices.ChatServer.addListener(mChatListener);
        TopicListener.addCallback(mTopicListener);

        //初始化自定义消息
        initCustomSessionList();
    }

    /**
     * The callback is cleared after the listeners are removed, so runnables already posted to the
     * main handler find it null and skip their work.
     */
    public void onDestroy() {
        NativeApiServices.GroupServer.removeListener(mGroupListener);
        NativeApiServices.ChatServer.removeListener(mChatListener);
        TopicListener.removeCallback(mTopicListener);

        mBusinessListener = null;
    }

    /**
     * 初始化自定义消息列表
     */
    private void initCustomSessionList() {
        // The custom session data is stored before the list is built from it, so these two calls
        // must keep this order.
        CustomSessionUtils.putCustomSessionData(null, true);
        CustomSessionUtils.buildCustomSessionList();
    }

    /**
     * 更新底部气泡
     */
    public static void updateBottomBubble(DragBubbleView bubbleView) {
        // A null or hidden bubble is left untouched. The cast requires the bubble's parent to be a
        // RelativeLayout.
        if (bubbleView != null && bubbleView.getVisibility() == View.VISIBLE) {
            CTNSession ctnSession = NoticeMoreHelper.getAssistant();
            if (ctnSession != null) {
                // The count is shown as plain text, so an unread count of 3 displays as "3".
                bubbleView.setMsg(String.valueOf(ctnSession.getUnreadCount()));
                RelativeLayout.LayoutParams bubbleViewlayoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
                // Margins are given in dp and converted to pixels: 20dp on top and 15dp on the
                // right.
                bubbleViewlayoutParams.setMargins(0, ScreenUtil.dp2px(20), ScreenUtil.dp2px(15), 0);
                bubbleView.setLayoutParams(bubbleViewlayoutParams);
            }
        }
    }

    /**
     * 预先加载所有会话
     */
    public static List<CTNSession> preLoadSession() {
        // A new manager is created on each call. When there are no addresses, the method returns
        // null rather than an empty list, so callers must check for null.
        TmailInitManager tmailInitManager = new TmailInitManager();
        List<String> tEmails = tmailInitManager.getTemails();
        if (tEmails != null && !tEmails.isEmpty()) {
            return NativeApiServices.ChatServer.getSessionList(tEmails, false);
        }
        return null;
    }

    /**
     * 更新top气泡
     */
    public static void updateTopRightBubble(DragBubbleView bubbleView) {
        if (bubbleView != null && bubbleView.getVisibility() == View.VISIBLE) {
            CTNSession pinnedData = NoticeMoreHelper.getAssistant();
            if (pinnedData != null) {
                int unread = pinnedData.getUnreadCount();
                // A positive count is replaced by -1, so 5 unread sets the text "-1". A count of
                // zero or less hides the bubble, but its text and margins are still set, so 0 sets
                // "0".
                if (unread > 0) {
                    unread = -1;
                } else {
                    bubbleView.setVisibility(View.GONE);
                }
                bubbleView.setMsg(String.valueOf(unread));
                RelativeLayout.LayoutParams bubbleViewlayoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
                bubbleViewlayoutParams.setMargins(0, ScreenUtil.dp2px(5), 0, 0);
                bubbleView.setLayoutParams(bubbleViewlayoutParams);
            }
        }
    }

    /**
     * Accepts exactly the six session flags that handleCardSelected answers with a loadSession
     * call (4096, 4097, 4098, 4112, 4115 and 4116). Any other value returns false.
     */
    public static boolean isShowDataCurrent(int data) {
        return data == 4096
                || data == 4097
                || data == 4112
                || data == 4098
                || data == 4115
                || data == 4116;
    }

    /**
     * 长按item
     */
    public void onItemLongClick(final Activity context, final CTNSession bean, final String curTemail) {
        // A null session shows no menu.
        if (bean != null) {
            final List<String> itemStr = new ArrayList<>();
            final String cancelTopStatus = context.getString(R.string.cancel_top_chat_status);
            final String topStatus = context.getString(R.string.top_chat_status);
            final String delete = context.getString(R.string.delete);
            final String cancelArchive = context.getString(R.string.business_session_cancel_archive);
            final String archive = context.getString(R.string.business_session_archive);
            final String clone = context.getString(R.string.business_session_clone);

            // Archived sessions get no pin or unpin entry, and only unarchived sessions of type 2
            // get the clone entry. A pinned, unarchived type-2 session shows [cancel top, delete,
            // archive, clone]. An archived session shows [delete, cancel archive].
            if (!bean.isArchived()) {
                itemStr.add(bean.isTop() ? cancelTopStatus : topStatus);
            }
            itemStr.add(delete);
            itemStr.add(bean.isArchived() ? cancelArchive : archive);
            if (bean.getType() == 2 && !bean.isArchived()) {
                itemStr.add(clone);
            }
            // The dialog returns a position in itemStr, and the handler matches the label text
            // rather than the position, so entries can be reordered freely. If two labels shared
            // the same text, the earlier branch would win.
            MessageModel.getInstance().showOperateDialog(context, itemStr, null, 0, false, new Resolve<Integer>() {
                @Override
                public void call(Integer index) {
                    // A null index is ignored.
                    if (index != null) {
                        String clickString = itemStr.get(index);
                        if (TextUtils.equals(cancelTopStatus, clickString) || TextUtils.equals(topStatus, clickString)) {
                            reversalTopStatus(bean);
                        } else if (TextUtils.equals(delete, clickString)) {
                            deleteItem(context, bean);
                        } else if (TextUtils.equals(cancelArchive, clickString) || TextUtils.equals(archive, clickString)) {
                            reversalArchive(bean);
                        } else if (TextUtils.equals(clone, clickString)) {
                            cloneTopic(context, bean, curTemail);
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理top状态
     *
     * @param bean
     */
    private void reversalTopStatus(CTNSession bean) {
        // Sends the opposite of the session's pinned state as it was read when the menu was
        // opened.
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.setTopState(bean.getType(), bean.getSessionId(), !bean.isTop()));
    }

    /**
     * 处理归档状态
     *
     * @param bean
     */
    private void reversalArchive(CTNSession bean) {
        // Sends the opposite of the session's archive state as it was read when the menu was
        // opened.
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.sessionArchive(bean.getSessionId(), !bean.isArchived()));
    }

    /**
     * 删除item
     *
     * @param bean
     */
    private void deleteItem(Activity context, final CTNSession bean) {
        // Shows a confirmation dialog with an empty title, delete as the first button and cancel
        // as the second, each with its own color resource.
        MessageModel.getInstance().showDialogWithTitleAndButtons(context, "", context.getString(R.string.message_notice_delete_session_confirm),
                context.getString(R.string.delete), context.getResources().getColor(R.color.c1),
                context.getString(R.string.cancel), context.getResources().getColor(R.color.c8),
                new Resolve<Integer>() {
                    @Override
                    public void call(Integer index) {
                        // Only a result of 1 goes on to deletion. Any other value leaves the
                        // session as it is.
                        if (index == 1) {
                            dealDeleteSession(bean);
                        }
                    }
                });
    }

    /**
     * 删除会话
     *
     * @param bean
     */
    private void dealDeleteSession(CTNSession bean) {
        if (bean != null) {
            // Only the session id is sent with the delete action.
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.deleteItem(bean.getSessionId()));
        }
    }

    /**
     * 复制话题
     *
     * @param context
     */
    private void cloneTopic(Activity context, CTNSession bean, String curTemail) {
        if (bean != null && context != null) {
            Bundle bundle = new Bundle();
            // The whole session goes into the bundle as a Serializable under "a_session", and the
            // current address goes under "topic_myTmail".
            bundle.putSerializable("a_session", bean);
            bundle.putString("topic_myTmail", curTemail);
            TmailSenderHelper.newTopic(context, bundle, 2);
        }
    }

    /**
     * 自定义卡片长按item
     */
    public void onCustomItemLongClick(final Context context, final TNNoticeCustomView customView) {
        // This menu has a single delete entry, so only index 0 acts.
        if (context != null) {
            final List<String> dialogList = new ArrayList<>();
            dialogList.add(context.getString(R.string.delete));
            MessageModel.getInstance().showOperateDialog(context, dialogList, null, 0, false, new Resolve<Integer>() {
                @Override
                public void call(Integer index) {
                    if (index != null && index == 0) {
                        // The cell is read from the view's tag when the menu item is chosen. An
                        // untagged view, or a helper already past onDestroy, removes nothing.
                        TNNoticeCustomCell tempCell = (TNNoticeCustomCell) customView.getTag();
                        if (tempCell != null && mBusinessListener != null) {
                            // Removes the cell from the view, then from the custom session store,
                            // then asks the callback to drop the list item with the cell's session
                            // id.
                            customView.deleteCustomClick(tempCell.getContent());
                            CustomSessionUtils.removeCustomSession(tempCell);
                            mBusinessListener.deleteSessionItem(tempCell.getSessionId());
                        }
                    }
                }
            });
        }
    }

    /**
     * 跳转至Session
     *
     * @param context
     * @param bean
     */
    public void clickToSessionDetail(Activity context, CTNSession bean) {
        // Sessions are routed by type. Type 51 opens the assistant. Type 2 opens the reply screen
        // for its topic message. Types 2001 and 2002 open the aggregated message screen. Every
        // other type opens a chat screen.
        if (context != null && bean != null) {
            int chatType = bean.getType();
            switch (chatType) {
                case 51:
                    MessageModel.getInstance().clickAssistant(context);
                    break;
                case 2:
                    //话题会话特殊处理
                    CTNMessage topicMessage = bean.getTopicMessage();
                    // A topic session without a topic message opens nothing. Otherwise the screen
                    // receives the topic message's own session id and message id, not the list
                    // session's.
                    if (topicMessage != null) {
                        MessageModel.getInstance().openChatReplyFragment(context, bean.getMyTmail(), bean.getTalkerTmail(),
                                2, topicMessage.getSessionId(), topicMessage.getMsgId(), 1);
                    }
                    break;
                case 2001:
                case 2002:
                    Bundle bundle = new Bundle();
                    // Type 2002 passes 1 and type 2001 passes 2.
                    bundle.putInt("messagePolymerization", chatType == 2002 ? 1 : 2);
                    MessageModel.getInstance().openSingleFragment(context, "", bundle, MsgPolymerizationFragment.class);
                    break;
                default:
                    // A chat opens when at least one of the two addresses is non-empty. If both
                    // are empty, the click does nothing.
                    if (!TextUtils.isEmpty(bean.getMyTmail()) || !TextUtils.isEmpty(bean.getTalkerTmail())) {
                        MessageModel.getInstance().openChatFragment(context, bean.getTitle(), bean.getMyTmail(), bean.getTalkerTmail(), chatType, 1);
                    }
                    break;
            }
        }
    }

    /**
     * 处理卡片选中事件
     *
     * @param context
     * @param item
     */
    public void handleCardSelected(Activity context, PanelItem item) {
        // Items without a title are only logged. Flags not listed below fall through with no
        // effect.
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            int sessionFlag = item.getIntValue("session_flag");
            switch (sessionFlag) {
                case 4096:
                case 4097:
                case 4098:
                case 4112:
                case 4116:
                    if (mBusinessListener != null) {
                        // These five flags reload with the third argument false, while 4115 below
                        // passes true.
                        mBusinessListener.loadSession("", true, false);
                    }
                    break;
                case 4099:
                    MessageModel.getInstance().openSingleFragment(context, null, RecycleBinFragment.class);
                    break;
                case 4100:
                    NoticeMoreHelper.openContact(context);
                    break;
                case 4101:
                    MessageModel.getInstance().openSingleFragment(context, context.getString(R.string.setting), new Bundle(), TmailSettingFragment.class);
                    break;
                case 4103:
                    MessageModel.getInstance().openAccountManager(context, null);
                    break;
                case 4104:
                    MessageModel.getInstance().openAppHome(context);
                    break;
                case 4115:
                    if (mBusinessListener != null) {
                        mBusinessListener.loadSession("", true, true);
                    }
                    break;
            }
        } else {
            IMLog.log_i(TAG, "handleCardSelected item is null or illegal, return...");
        }
    }


    /**
     * 处理新收到的消息
     *
     * @param messages
     */
    private void dealMessages(final ArrayList<CTNMessage> messages) {
        // Only the first message's session is reloaded, so a batch whose messages belong to
        // several sessions refreshes just the session of messages.get(0). The null and empty
        // checks run inside the posted runnable, on the main thread.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (messages != null && !messages.isEmpty()) {
                    CTNMessage ctnMessage = messages.get(0);
                    if (ctnMessage != null && mBusinessListener != null) {
                        String sessionId = ctnMessage.getSessionId();
                        mBusinessListener.loadSession(sessionId);
                    }
                }
            }
        });
    }

    /**
     * 处理新收到的消息
     *
     * @param message
     */
    private void dealMessage(final CTNMessage message) {
        // Both new topic messages and topic replies end here, and each reloads the session of the
        // message passed in.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (message != null && mBusinessListener != null) {
                    String sessionId = message.getSessionId();
                    mBusinessListener.loadSession(sessionId);
                }
            }
        });
    }

    /**
     * 处理新收到的消息
     *
     * @param sessionId
     */
    private void dealSessionId(final String sessionId, final boolean loadGroupInfoFromServer) {
        // An empty session id is ignored. The server-reload flag is true only for an accepted
        // invitation, and every other caller passes false.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(sessionId) && mBusinessListener != null) {
                    mBusinessListener.loadSession(sessionId, loadGroupInfoFromServer);
                }
            }
        });
    }

    /**
     * 群信息监听
     */
    IGroupListener mGroupListener = new IGroupListener() {
        @Override
        public void onRecvInvitation(String from, String to, String email) {
            TLog.logD(TAG, "onRecvInvitation");
        }

        @Override
        public void onRecvAcception(String groupTopic, String email, String sponsor) {
            // The group topic is used directly as the session id, and group info is reloaded from
            // the server.
            dealSessionId(groupTopic, true);
        }

        @Override
        public void onRecvDeclination(String id, String from, String to) {
            TLog.logD(TAG, "onRecvDeclination");
        }

        @Override
        public void onRecvJoinApplication(String id, String topic, String topicName, String applyerEmail) {
            TLog.logD(TAG, "onRecvJoinApplication");
        }

        @Override
        public void onRecvJoinRejection(String id, String topic, String msg) {
            TLog.logD(TAG, "onRecvJoinRejection");
        }

        @Override
        public void onRecvJoinApproval(String id, String topic, String email) {
            TLog.logD(TAG, "onRecvJoinApproval");
        }

        @Override
        public void onGroupDisbanded(final String sessionId, String who, String curTemail) {
            // A disbanded group's session is removed from the list instead of being reloaded.
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(sessionId) && mBusinessListener != null) {
                        mBusinessListener.deleteSessionItem(sessionId);
                    }
                }
            });
        }

        @Override
        public void onCreateGroup(String who, String curTemail) {
            TLog.logD(TAG, "onCreateGroup");
        }

        @Override
        public void onNewMemberJoinGroup(String newSessionId, String groupTopic, String curTemail, CTNMessage sysMsg) {
            dealSessionId(newSessionId, false);
        }

        @Override
        public void onLeaveGroup(String groupTopic, String who, String curTemail, CTNMessage sysMsg) {
            // The session id is built from the current user's address and the group topic, because
            // this callback does not supply one.
            String sessionId = ChatUtils.makeSession(curTemail, groupTopic);
            dealSessionId(sessionId, false);
        }

        @Override
        public void onKickedOutOfGroup(final String groupMail, final String who, final String curTemail,
                                       final CTNMessage sysMsg) {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (sysMsg != null && mBusinessListener != null) {
                        String sessionId = sysMsg.getSessionId();
                        if (!TextUtils.isEmpty(sessionId)) {
                            // A session id that begins with the kicked member's address is removed
                            // from the list. Any other session id is reloaded so the list reflects
                            // the system message. Without a system message or a session id,
                            // nothing changes.
                            if (sessionId.startsWith(who)) {
                                mBusinessListener.deleteSessionItem(sessionId);
                            } else {
                                mBusinessListener.loadSession(sessionId);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onReceiveGroupCardUpdated(String sessionId, String groupMail, String who, CTNMessage sysMsg) {
            // A card update only reloads the session, without fetching group info from the server.
            dealSessionId(sessionId, false);
        }

        @Override
        public void memberChangedInBlackList(String sessionId, String groupMail, String who, boolean isMyself, boolean isInBlackList) {

        }

        @Override
        public void memberChangedInAdminRole(String sessionId, String groupMail, String who, boolean isMyself, boolean isAdmin) {

        }
    };

    /**
     * 聊天监听
     */
    private IChatListener mChatListener = new IChatListener() {
        // The synced sessions and address are not used. An empty session id is passed, which asks
        // the callback to reload the list as a whole.
        @Override
        public void onSyncSessionList(ArrayList<CTNSession> messages, String tmail) {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mBusinessListener != null) {
                        mBusinessListener.loadSession("");
                    }
                }
            });
        }

        @Override
        public void onSyncUnreadCount(ArrayList<CTNSession> messages) {

        }

        @Override
        public void onRecvOfflineMsgs(ArrayList<CTNMessage> messages) {
            // Offline and live messages both go through the same first-message reload.
            dealMessages(messages);
        }

        @Override
        public void onRecvMsg(ArrayList<CTNMessage> messages) {
            dealMessages(messages);
        }

        @Override
        public void onRecvMsgAck(CTNMessage ctnMessage, int ackType) {

        }

        @Override
        public void onMsgRevoked(String sessionId, String msgId) {
            // A revoked message reloads its session so the list shows the new latest message.
            dealSessionId(sessionId, false);
        }

        @Override
        public void onMsgBurned(String sessionId, String msgId) {

        }

        @Override
        public void onMsgDeleted(String sessionId, String msgId) {
            // A deleted message likewise reloads its session.
            dealSessionId(sessionId, false);
        }

        @Override
        public void onSessionArchived(String sessionId, boolean isArchive) {

        }

        @Override
        public void onMsgSticked(CTNMessage ctnMessage, boolean isSticked) {

        }

        @Override
        public void onGroupAtMsgCountChanged(String sessionId, int count) {

        }

    };

    /**
     * 话题监测
     */
    private ITopicListener mTopicListener = new ITopicListener() {
        @Override
        public void onSyncTopicMessageList(List<CTNMessage> list) {

        }

        @Override
        public void onRecvNewTopicMessage(CTNMessage ctnMessage) {
            dealMessage(ctnMessage);
        }

        @Override
        public void onRecvTopicReply(CTNMessage topicMessage, CTNMessage topicReplayMessage) {
            // A reply refreshes the parent topic message's session, not the reply's own.
            dealMessage(topicMessage);
        }

        @Override
        public void onTopicReplyRevoked(String newSessionId, String topicMsgId) {

        }

        @Override
        public void onTopicReplyDeleted(String topicSessionId, String replyMsgId) {

        }
        @Override
        public void onTopicDelete(final String sessionId) {
            // An empty session id is ignored. Otherwise the deleted topic's session is removed on
            // the main thread.
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(sessionId) && mBusinessListener != null) {
                        mBusinessListener.deleteSessionItem(sessionId);
                    }
                }
            });
        }
    };
}
