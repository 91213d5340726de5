/*
 * Turns incoming chat broadcasts into system notifications, sounds and vibration, and turns video
 * call signalling messages into actions on the call screen. onReceive first reads the stored
 * notice and detail preferences. It then sends either a serialized CTNMessage, split by
 * conversation type, or a protocol-path intent through handleSoundAndShake, which decides whether
 * a notification is still wanted. The show methods build an Intent aimed at TmailTransitActivity,
 * keyed by the PUSH_* extras, and hand it to NotificationUtils. When detail display is off, a
 * generic unread-count notification is shown instead. The instance keeps the time of the last
 * alert and a Handler that delays call replies and hang-up checks.
 */
package com.calsatec.module.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.syvero.panel.call.ConstantCall;
import com.syvero.tutils.TAppManager;
import com.calsatec.chat.call.ChatVideoCallActivity;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.view.ChatFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.module.view.TmailTransitActivity;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.body.NoticeBody;
import com.calsatec.sdk.body.VideoCallBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.Feed;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {
    public static final String TAG = "PushReceiver";

    /**
     * Time in milliseconds of the last sound or vibration alert; handleSoundAndShake compares
     * against it so that alerts within 2000 ms of each other collapse into one. It lives on the
     * receiver instance, so it only throttles while the same instance handles the broadcasts.
     */
    private long mLastSendBroadcastTime = 0;

    // 以下是用来区分跳转至通知栏消息的类型
    // 单聊通知
    public static final int PUSH_SINGLE_INTENT = 1000;
    /**
     * Values stored under PUSH_INTENT_TYPE in the notification Intent, so that
     * TmailTransitActivity can tell which screen to open.
     */
    public static final int PUSH_GROUP_INTENT = 1001;

    public static final int PUSH_NOTICE_INTENT = 1002;
    public static final int PUSH_REBOT_INTENT = 1004;
    public static final int PUSH_URL_INTENT = 1005;
    public static final int PUSH_TOPIC_INTENT = 1006;
    /**
     * Shares the value 1005 with PUSH_URL_INTENT, so an Intent carrying this type cannot be told
     * apart from a URL notice by the type extra alone.
     */
    public static final int PUSH_COMMON_INTENT = 1005;// 跳转普通协议

    /**
     * Extra keys shared by the broadcast sender, this receiver and TmailTransitActivity; renaming
     * one breaks whichever side still uses the old key.
     */
    public static final String PUSH_INTENT_TYPE = "pushIntentType";
    public static final String PUSH_TALKER = "talker";// 对方tmail
    public static final String PUSH_MY_FEED_ID = "myFeedId";// 自己feedId
    public static final String PUSH_PARENT_MSG_ID = "parentMsgId";
    public static final String PUSH_SESSION_ID = "sessionId";
    public static final String PUSH_CHAT_MSG = "pushChatMsg";
    //跳转协议
    public static final String PUSH_INTENT_PROTOCOL_PATH = "protocolPath";
    public static final String PUSH_INTENT_PROTOCOL_PARAM="protocolParam";

    public static final String PUSH_TITLE = "title";
    public static final String PUSH_AVATAR_ID = "avatarId";
    public static final String PUSH_CONTENT = "content";

    /**
     * Handler used only to post delayed Runnables from the video call code; handleMessage is never
     * given any work.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    public PushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The stored flag is read as a Boolean, so a missing value (null) leaves notifications on
        // and only an explicit false suppresses everything, including the sound and the call
        // handling below.
        Boolean isShowNotice = SharedPreferencesUtil.getInstance().getObject("isShowNotice", Boolean.class);
        if (isShowNotice != null && !isShowNotice) {
            return;
        }
        Boolean isShowDetailMsg = SharedPreferencesUtil.getInstance().getObject("isShowDetail", Boolean.class);
        // Detail display defaults to true when the preference was never written.
        isShowDetailMsg = isShowDetailMsg == null ? true : isShowDetailMsg;
        // The action is built from a string resource formatted with the package name, so each app
        // using this module listens on its own action string.
        if (TextUtils.equals(action, String.format(context.getString(R.string.im_push_msg_action), context.getPackageName()))) {

            CTNMessage bean = (CTNMessage) intent
                    .getSerializableExtra(PUSH_CHAT_MSG);
            if (bean == null) {
                IMLog.log_i(TAG, "msg or pushInfo is null");
            } else {
                // A message whose msgType is 1 is always shown without detail, whatever the user
                // preference is.
                if (bean.getMsgType() == 1) {
                    isShowDetailMsg = false;
                }
                switch (bean.getType()) {
                    case 0:// 单聊

                        // The contact is looked up by the talker and own tmail. A blacklisted
                        // talker produces no alert and no notification at all.
                        CdtpContact cdtpContact = ContactManager.getInstance()
                                .getContact(bean.getTalkerTmail(), bean.getMyTmail());
                        if (cdtpContact != null && cdtpContact.getBlackStatus()) {
                            break;
                        }
                        // handleSoundAndShake returns true when no notification should be shown,
                        // for example while the app is in the foreground or the alert was
                        // throttled, so the show step is skipped.
                        boolean handleResult = handleSoundAndShake(context, bean, bean.getSessionId());
                        if (handleResult) {
                            break;
                        }
                        if (isShowDetailMsg) {
                            showSingleChatNotify(bean);
                        } else {
                            hideDetailContentMsgNotification(context);
                        }

                        break;
                    case 1:// 群聊
                        String myTmail = bean.getMyTmail();
                        // Group notifications are only produced when the group is known in the
                        // local database; an unknown group is dropped silently.
                        TNPGroupChat groupChat = new ChatGroupMemberModel().getGroupChatInfoFromDB(myTmail, bean
                                .getTo());
                        if (groupChat != null) {
                            CTNSession groupRelation = new BusinessNoticeModel().getSession(bean.getSessionId());
                            boolean isNoDisturb = false;
                            if (groupRelation != null) {
                                isNoDisturb = groupRelation.isNoDisturb();
                            }
                            // Ends up true when the message should be filtered out. That happens
                            // only in a do-not-disturb group when the message is not atType 1. For
                            // example, atType 2 with my tmail listed in atFeeds resets the flag to
                            // false and still notifies, while atType 0 in a muted group stays
                            // filtered.
                            boolean isAtFilterPass = false;
                            if (isNoDisturb && bean.getAtType() != 1) {
                                isAtFilterPass = true;
                                if (bean.getAtType() == 2 && bean.getAtFeeds() != null) {
                                    List<Feed> atFeeds = bean.getAtFeeds();
                                    for (Feed atFeed : atFeeds) {
                                        if (TextUtils.equals(myTmail, atFeed.getFeedId())) {
                                            isAtFilterPass = false;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!isAtFilterPass) {
                                boolean handleResult1 = handleSoundAndShake(context, bean, bean.getSessionId());
                                if (handleResult1) {
                                    break;
                                }
                                if (isShowDetailMsg) {
                                    StringBuilder builder = new StringBuilder();
                                    // For any @ message with a known sender name, the localized
                                    // at-hint replaces the message text in the notification body.
                                    if (bean.getAtType() > 0) {
                                        if (!TextUtils.isEmpty(bean.getSenderName())) {
                                            builder.append(context.getString(R.string.push_group_at_hint, bean.getSenderName()));
                                        }
                                    }
                                    showGroupChatNotify(bean, builder.toString(), myTmail, groupChat.getGroupName(), groupChat
                                            .getGroupChatHeadImage());
                                } else {
                                    hideDetailContentMsgNotification(context);
                                }
                            }
                        }
                        break;
                    case 2:// 话题群聊
                        boolean handleResult2 = handleSoundAndShake(context, bean, bean.getSessionId());
                        if (handleResult2) {
                            break;
                        }
                        if (isShowDetailMsg) {
                            // Topic chats have no group lookup, so the title is the fixed word
                            // "话题" and the avatar is empty.
                            showGroupChatNotify(bean, "", bean.getMyTmail(), "话题", "");
                        } else {
                            hideDetailContentMsgNotification(context);
                        }
                        break;
                    case 103:// 新的黑板报
                        boolean handleResult3 = handleSoundAndShake(context, bean, bean.getSessionId());
                        if (handleResult3) {
                            break;
                        }
                        if (isShowDetailMsg) {
                            showNoticeNotify(bean);
                        } else {
                            hideDetailContentMsgNotification(context);
                        }
                        break;

                }
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra(PUSH_INTENT_PROTOCOL_PATH))) {
            // Protocol pushes pass a null message, and handleSoundAndShake returns its initial
            // value true for null. This branch therefore takes the logging path below rather than
            // showCommonNotification.
            boolean handleResult = handleSoundAndShake(context, null, null);
            boolean isPushNotification = !handleResult;
            if (isPushNotification) {
                if (isShowDetailMsg) {
                    showCommonNotification(intent.getStringExtra(PUSH_INTENT_PROTOCOL_PATH),
                            intent.getStringExtra(PUSH_INTENT_PROTOCOL_PARAM),
                            intent.getStringExtra(PUSH_TITLE),
                            intent.getStringExtra(PUSH_AVATAR_ID),
                            intent.getStringExtra(PUSH_CONTENT)
                            );
                } else {
                    hideDetailContentMsgNotification(context);
                }
            } else {
                IMLog.log_i(TAG, "application is foreground,not push");
            }
        }
    }

    /**
     * When the sender's details are cached, the display name (index 0) is used as both title and
     * nick, and index 1 as the avatar. Otherwise the details are fetched asynchronously and the
     * notification is shown from the callback. On failure, nothing is shown.
     */
    private void showSingleChatNotify(CTNMessage bean) {
        String[] tmailDetail = ChatUtils.getTmailRNT(bean.getTo(), bean.getFrom());
        if (null != tmailDetail) {
            showChatNotification("", bean.getTo(), bean.getFrom(), tmailDetail[0],
                    tmailDetail[1], tmailDetail[0], bean);
        } else {
            TmailModel.getInstance().queryTmailDetail(bean.getFrom(), new ModelListener<TmailDetail>() {
                @Override
                public void onSuccess(TmailDetail result) {
                    showChatNotification("", bean.getTo(), bean.getFrom(), result.getNickname(),
                            result.getAvatar(), result.getNickname(), bean);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                }
            });
        }
    }

    /**
     * The sender nick comes from the locally cached details for myFeedId and the sender. If that
     * gives nothing, it falls back to the sender name carried in the message, which may itself be
     * null.
     */
    private void showGroupChatNotify(CTNMessage bean, String pushDetail, String myFeedId, String title, String avatarId) {
        String nick = null;
        if (!TextUtils.isEmpty(myFeedId)) {
            String[] tmailDetail = ChatUtils.getTmailRNT(myFeedId, bean.getFrom());
            if (tmailDetail != null) {
                nick = tmailDetail[0];
            }
        }
        if (TextUtils.isEmpty(nick)) {
            nick = bean.getSenderName();
        }

        // Passes the message's own tmail and talker rather than myFeedId, so the Intent extras
        // always follow the message fields.
        showChatNotification(pushDetail, bean.getMyTmail(), bean.getTalkerTmail(), title, avatarId, nick, bean);
    }

    /**
     * @param context
     * @param bean    ctnmessage,透传消息为null
     * @param sessionId
     * @return 不需要显示通知时返回true 否则false
     */
    private boolean handleSoundAndShake(Context context, CTNMessage bean, String sessionId) {
        // Starts as true, meaning "do not notify". It stays true, with no sound, for a null
        // message, for content types 800 and 999, for replies (a non-empty parentMsgId) outside
        // topic chats, and for content type 23, which only goes to the video call handler.
        boolean isApplicationForeground = true;
        if (bean == null) {//透传消息不管
        } else if (bean.getContentType() == 800
                || bean.getContentType() == 999) {//如果是静默和系统消息，不进行提醒
        } else if (bean.getType() == 2 || TextUtils.isEmpty(bean.getParentMsgId())) {//回复类型的消息（话题除外）不提醒
            if (bean.getContentType() == 23) {
                handleVideoCallOperateMessage(bean);
            } else {
                // Throttle. If the previous alert was 1500 ms ago, the method returns true, so no
                // sound, vibration or notification is produced. If it was 2500 ms ago, processing
                // goes on and the timestamp is reset.
                if ((System.currentTimeMillis() - mLastSendBroadcastTime) <= 2000) {
                    return isApplicationForeground;
                }
                mLastSendBroadcastTime = System.currentTimeMillis();
                // From here the result is the app foreground state: in the foreground, sound and
                // vibration still play, but the caller shows no notification.
                isApplicationForeground = MessageDocker.getInstance().isAppForeground();
                if (isApplicationForeground) {// 应用在前台时,不进行推送
                    IMLog.log_i(TAG, "application is foreground,not push");
                    // If the open screen is the chat for this very session, the method returns
                    // true at once, so no sound or vibration plays either.
                    Activity activity = TAppManager.getCurrentActivity();
                    if (activity instanceof SingleFragmentActivity) {
                        SingleFragmentActivity curAct = (SingleFragmentActivity) activity;
                        if (curAct.getCurrentFragment() instanceof ChatFragment) {
                            if (TextUtils.equals(sessionId, ((ChatFragment) curAct.getCurrentFragment()).getSessionId())) {
                                return true;
                            }
                        }
                    }
                } else {
                    // The badge number is only refreshed when the app is in the background.
                    MessageModel.getInstance().updateAppBadgeNum();
                }

                Boolean isVoice = SharedPreferencesUtil.getInstance().getObject("messageVoice", Boolean.class);
                // As with the other flags, a missing preference counts as enabled.
                if (isVoice == null || isVoice) {
                    SoundManager.getInstance().playPromitReceMsgVoice(context);// 播放声音
                }
                Boolean isVibrate = SharedPreferencesUtil.getInstance().getObject("messageVibrate", Boolean.class);
                if (isVibrate == null || isVibrate) {
                    SoundManager.getInstance().vibrate(context);// 震动
                }
            }
        }
        return isApplicationForeground;
    }

    /**
     * Only NoticeBody messages produce a notification. The notification id is the message
     * catalogId and the count is always 1, so notices from the same catalog share one notification
     * id.
     */
    private void showNoticeNotify(CTNMessage bean) {
        MessageBody body = bean.getMsgBody();
        if (body instanceof NoticeBody){
            NoticeBody noticeBody = (NoticeBody) body;

            String avatarId = null;
            boolean isSecretary = false;
            String title = noticeBody.getSubCatalog();
            Intent intent = new Intent();
            intent.setClass(IMContextUtils.getAppContext(), TmailTransitActivity.class);
            // toonUrl takes priority over url. For example, when both are set, toonUrl is put in
            // the extra. Only when both are empty is the notice opened as a robot chat with the
            // sender as talker.
            if (!TextUtils.isEmpty(noticeBody.getToonUrl()) || !TextUtils.isEmpty(noticeBody.getUrl())) { //url跳转
                intent.putExtra(PUSH_INTENT_TYPE, PUSH_URL_INTENT);
                intent.putExtra("url", TextUtils.isEmpty(noticeBody.getToonUrl()) ? noticeBody.getUrl() : noticeBody.getToonUrl());
            } else {
                intent.putExtra(PUSH_TALKER, bean.getFrom());
                intent.putExtra(PUSH_TITLE,title);
                intent.putExtra("secretary", isSecretary);
                intent.putExtra(PUSH_INTENT_TYPE, PUSH_REBOT_INTENT);
            }
            NotificationUtils.getInstance().showChatNotify(2, title,
                    avatarId, body.getPushInfo(), intent, bean.getCatalogId(), 1);

        }
    }

    /**
     * Builds the notification text and its Intent. The Intent type is taken from the message type,
     * and any type other than 0, 1 or 2 returns without showing anything.
     */
    private void showChatNotification(String pushDetail, String myFeedId, String talker, String title,
                                      String avatarId, String nick, CTNMessage bean) {
        int type = PUSH_SINGLE_INTENT;
        switch (bean.getType()) {
            case 0:// 单聊
                type = PUSH_SINGLE_INTENT;
                break;
            case 1:// 群聊
                type = PUSH_GROUP_INTENT;
                break;
            case 2:// 话题群聊
                type = PUSH_TOPIC_INTENT;
                break;
            default:
                return;
        }
        // On devices whose brand string contains the checked name, the launcher badge is set to
        // the unread count over all sessions before the notification is shown.
        if (Build.BRAND.toLowerCase().contains("huawei")) {
            int count = new BusinessNoticeModel().getSessionUnReadCount(null);
            IMContextUtils.setHuaWeiCorner(count);
        }
        String sessionId = bean.getSessionId();
        // With 3 unread messages in the session, the text becomes "[3条]" + nick + ":" + content.
        // With 1 unread message the count prefix is left out.
        int count = new BusinessNoticeModel().getUnReadMessageCount(sessionId);
        StringBuilder stringBuilder = new StringBuilder();
        if (count > 1) {
            stringBuilder.append("[").append(count).append("条]");
        }
        stringBuilder.append(nick).append(":");
        // An explicit pushDetail, such as the at-hint, replaces the message body's push text
        // instead of being added to it.
        if (!TextUtils.isEmpty(pushDetail)) {
            stringBuilder.append(pushDetail);
        } else if (bean.getMsgBody() != null) {
            stringBuilder.append(bean.getMsgBody().getPushInfo());
        }
        Intent pushIntent = new Intent();
        pushIntent.setClass(IMContextUtils.getAppContext(), TmailTransitActivity.class);
        pushIntent.putExtra(PUSH_INTENT_TYPE, type);
        pushIntent.putExtra(PUSH_MY_FEED_ID, myFeedId);
        pushIntent.putExtra(PUSH_TALKER, talker);
        pushIntent.putExtra(PUSH_SESSION_ID, bean.getSessionId());
        pushIntent.putExtra(PUSH_PARENT_MSG_ID, bean.getParentMsgId());
        // The notification id is the session id's hash, so later messages in the same session get
        // the same id; a null session id throws here.
        NotificationUtils.getInstance().showChatNotify(3, title,
                avatarId, stringBuilder.toString(), pushIntent, sessionId.hashCode(), count);
    }

    /**
     * Used for protocol pushes. The notification id is protocolPath.hashCode() and the count is
     * fixed at 1, so pushes with the same path get the same id.
     */
    private void showCommonNotification(String protocolPath,String protocolParam,String title, String avatar, String msg) {

        if (Build.BRAND.toLowerCase().contains("huawei")) {
            int count = new BusinessNoticeModel().getSessionUnReadCount(null);
            IMContextUtils.setHuaWeiCorner(count);
        }
        Intent pushIntent = new Intent();
        pushIntent.setClass(IMContextUtils.getAppContext(), TmailTransitActivity.class);
        pushIntent.putExtra(PUSH_INTENT_TYPE, PUSH_COMMON_INTENT);
        pushIntent.putExtra(PUSH_INTENT_PROTOCOL_PATH, protocolPath);
        pushIntent.putExtra(PUSH_INTENT_PROTOCOL_PARAM, protocolParam);
        NotificationUtils.getInstance().showChatNotify(3, title,
                avatar, msg, pushIntent, protocolPath.hashCode(), 1);
    }

    /**
     * Shown instead of message content when detail display is off. The title is the app label from
     * the PackageManager, with "tmail" as the fallback when it is empty.
     */
    private void hideDetailContentMsgNotification(Context context) {
        String title = context.getApplicationInfo().name;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            PackageManager pm = context.getPackageManager();
            CharSequence titles = pm.getApplicationLabel(applicationInfo);
            title = titles.toString();
        }
        if (TextUtils.isEmpty(title)) {
            IMLog.log_i(TAG, "can not get app title info,default title toon");
            title = "tmail";
        }
        int count = new BusinessNoticeModel().getSessionUnReadCount(null);
        // The text shows at least 1 even when no unread message is counted yet, while the raw
        // count, possibly 0, is what goes to the badge and to showChatNotify.
        String msg = context.getString(R.string.push_receiver_rec_msg_count, String.valueOf(count > 0 ? count : 1));
        if (Build.BRAND.toLowerCase().contains("huawei")) {
            IMContextUtils.setHuaWeiCorner(count);
        }
        Intent pushIntent = new Intent();
        pushIntent.setClass(context, TmailTransitActivity.class);
        // Every hidden-content notification uses the fixed id 4 and an Intent with no extras, so
        // TmailTransitActivity gets no PUSH_INTENT_TYPE from it.
        NotificationUtils.getInstance().showChatNotify(2, title,
                null, msg, pushIntent, 4, count);

    }

    /*********************Handle VideoCall Action Start *********************/

    /**
     * @param message action message
     */
    private void handleVideoCallOperateMessage(CTNMessage message) {
        // Only single-chat (type 0) call messages are acted on; call messages of any other type
        // are dropped.
        if (null == message) {
            return;
        }
        if (message.getType() == 0) { // sigle video call
            handleSingleVideoCallOperateMessage(message);
        }
    }

    /**
     * @param message single video call operate msg
     */
//    "linkState": 100　请求视频  拨打视频电话
//    "linkState": 101  请求语音    拨打语音电话
//    "linkState": 102  停止
//    "linkState": 103  接受
//    "linkState": 104  拒绝
//    linkState":"105" 忙线
//    "linkState": 106　切换到视频
//    "linkState": 107  切换到语音
    private void handleSingleVideoCallOperateMessage(CTNMessage message) {
        // The linkState values are listed in the comment above. Calls and busy signals are matched
        // by the talker, hang-ups after a delay by channel id, and answer, reject and mode
        // switches against the call screen currently open.
        Context context = IMContextUtils.getAppContext();
        if (null == context || null == message) {
            return;
        }
        if (message.getMsgBody() instanceof VideoCallBody) {
            try {
                String fromId = message.getFrom();
                String toId = message.getTo();
                VideoCallBody.VideoCallContent videoCallContent = null;
                VideoCallBody body = (VideoCallBody) message.getMsgBody();
                if (body != null && body.getCallContent() != null) {
                    videoCallContent = body.getCallContent();
                    String channelId = videoCallContent.getChannelId();
                    ChatVideoCallActivity chatVideoCallActivity = ChatVideoCallActivity.getInstance();
                    ChatModel.VideoCallBundle videoCallBundle = new ChatModel.VideoCallBundle();
                    videoCallBundle.singleChat = true;
                    videoCallBundle.talker = fromId;
                    videoCallBundle.myFeedId = toId;
                    videoCallBundle.operatorName = "";
                    videoCallBundle.channelId = channelId;

                    // linkState is parsed as an integer. A non-numeric value throws
                    // NumberFormatException, which the catch below absorbs, so the message is
                    // ignored.
                    final int operate = Integer.valueOf(videoCallContent.getLinkState());
                    if (operate == 100 || operate == 101) {// 呼叫
                        // If a call screen already exists, the new caller gets linkState 105
                        // (busy) after 2000 ms, sent from the callee's feed back to the caller,
                        // and no second call screen is opened.
                        if (ChatVideoCallActivity.getInstance() != null) {
                            IMLog.log_d("call", "incoming call, there is call already exists");
                            if (mHandler != null) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageSender sender = new MessageSender();
                                        sender.setSendInfo(0, toId, fromId);
                                        sender.sendCallVideo(105, channelId);
                                    }
                                }, 2000);
                            }
                            return;
                        }

                        if (operate == 100) {
                            videoCallBundle.operation = ConstantCall.CallOperation.INCOMING_VIDEO_CALL.toString();
                        } else {
                            videoCallBundle.operation = ConstantCall.CallOperation.INCOMING_AUDIO_CALL.toString();
                        }
                        new ChatModel().openVideoActivity(context, videoCallBundle);

                    } else if (operate == 105) {// peer busy
                        if (ChatVideoCallActivity.getInstance() == null) {
                            IMLog.log_d("call", "Peer busy, not exist CallActivity");
                            return;
                        }
                        // A busy signal only reaches the open call when it comes from that call's
                        // talker, which guards against a stale reply from another peer.
                        if (!TextUtils.isEmpty(fromId) && ChatVideoCallActivity.getInstance().getTalkerTmail().equals(fromId)) {
                            ChatVideoCallActivity.getInstance().onPeerBusy();
                        }
                    } else if (operate == 102) { // peer hang up
                        videoCallBundle.operation = ConstantCall.CallOperation.HANGUP.toString();
                        // The hang-up is checked 1500 ms later against the channel id of whatever
                        // call screen exists then. If the screen is gone or belongs to another
                        // channel, it is only logged. The HANGUP operation set on the bundle is
                        // not passed anywhere.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ChatVideoCallActivity callActivity = ChatVideoCallActivity.getInstance();

                                if (callActivity != null && channelId.equals(callActivity.getChannelId())) {
                                    callActivity.onPeerHangup();
                                    callActivity.showLongToast(callActivity.getString(R.string.call_peer_hangup));
                                } else {
                                    IMLog.log_e("call", "CALL, channelId is not match, operation:" + operate);
                                }
                            }
                        }, 1500);

                    } else if (null != chatVideoCallActivity && channelId.equals(chatVideoCallActivity.getChannelId())) {
                        if (operate == 103) { // peer answer
                            chatVideoCallActivity.onPeerAnswer();
                        } else if (operate == 104) { // peer reject
                            chatVideoCallActivity.onPeerReject();
                        } else {
                            if (operate == 106) {// 切换到视频
                                videoCallBundle.operation = ConstantCall.CallOperation.SWITCH_VIDEO_MODE.toString();
                            } else if (operate == 107) {// 切换到语音
                                videoCallBundle.operation = ConstantCall.CallOperation.SWITCH_AUDIO_MODE.toString();
                            }
                            // For 106 or 107 the bundle carries the switch operation. For any
                            // other value that is not handled above, the bundle is passed with no
                            // operation set.
                            new ChatModel().openVideoActivity(context, videoCallBundle);
                        }
                    } else {
                        IMLog.log_e("call", "CALL, channelId is not match, operation:" + operate);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /*********************Handle VideoCall Action End *********************/
}
