/*
 * Presents one group chat: it loads the group from the server, sets up the session and header,
 * keeps member data in sync and gates sending on admin-change events. Rx pipelines do their
 * lookups on the computation scheduler and deliver results on the main thread. Each subscription
 * is added to the shared mSubscription, and callbacks test mChatView for null because destroying
 * the presenter drops the view. @-mentions are kept in two places: mAtFeedMap, filled from avatar
 * long-presses, and mAtTmails, filled from the member picker and handed to mMessageSender. While
 * mIsClickStick is true, incoming messages are not shown, and a send clears the list instead of
 * going through.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatSetBgEvent;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.chat.group.ChatGroupRemoveMemberFragment;
import com.garlatro.chat.group.GroupUtils;
import com.garlatro.chat.group.event.EventGroupAdminChange;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.call.CallUtils;
import com.calsatec.chat.contract.ChatGroupContract;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.model.ChatSetBackgroundModel;
import com.calsatec.common.base.exception.RxError;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.Feed;
import com.calsatec.sdk.message.TmailDetail;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatGroupPresenter extends ChatBasePresenter implements ChatGroupContract.GroupChatPresenter {
    /**
     * Resolved once, from the application context, when the class is initialised, so it uses the
     * locale active at that moment.
     */
    public static final String GROUP_MEMEBER_TITLE = TAppManager.getContext().getString(R.string.choose_msg_with_at);//选择@消息
    private ChatGroupMemberModel mChatGroupMemberModel;
    private ChatGroupContract.GroupChatView mChatView;
    private boolean isAtFunction;
    /**
     * Keyed by member tmail, so mentioning the same member again replaces the earlier Feed rather
     * than adding a second one.
     */
    private Map<String, Feed> mAtFeedMap;
    /**
     * Replaced as a whole on each picker confirm, and also handed to mMessageSender as the mention
     * targets of the next message.
     */
    private Set<String> mAtTmails;
    /**
     * True while the user is viewing from a stuck message; it suppresses incoming messages and
     * turns the next send into a list reset.
     */
    private boolean mIsClickStick;

    public ChatGroupPresenter(ChatGroupContract.GroupChatView imGroupView) {
        mChatView = imGroupView;
        mChatGroupMemberModel = new ChatGroupMemberModel();
        setChatBaseView(mChatView);
    }

    /**
     * Adds an admin-change listener on top of the base subscriptions; each event triggers a fresh
     * server fetch of the group before the send permission is worked out.
     */
    @Override
    protected void receiveRxBus() {
        super.receiveRxBus();
        // 接收管理员变更的消息
        Subscription subscribe = RxBus.getInstance().toObservable(EventGroupAdminChange.class)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventGroupAdminChange>() {
                    @Override
                    public void call(final EventGroupAdminChange eventGroupAdminChange) {
                        // The event alone is not enough: the group's interact type and ownership
                        // are read from this fresh server copy.
                        Subscription subscribe = mChatGroupMemberModel.getChatGroupDesByGroupTmailFromServer(mMyTmail, mTalkerTmail)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<TNPGroupChat>() {
                                    @Override
                                    public void call(TNPGroupChat groupChat) {
                                        // Sending is allowed when group info is missing, the
                                        // interact type is not 1, the current user owns the group,
                                        // or the event grants admin. Otherwise sending is blocked.
                                        // The isCanSend flag and the control bar are only changed
                                        // when the event concerns the current user.
                                        if (groupChat == null || groupChat.getInteractType() != 1
                                                || GroupUtils.isCurrentTmailGroupOwner(groupChat, mMyTmail)
                                                || eventGroupAdminChange.isAdmin()) {
                                            if (eventGroupAdminChange.isMyself()) {
                                                mChatView.updateControlBar(true);
                                                mMessageSender.putExtInfo("isCanSend", true);
                                            }
                                        } else {
                                            if (eventGroupAdminChange.isMyself()) {
                                                mChatView.updateControlBar(false);
                                                mMessageSender.putExtInfo("isCanSend", false);
                                            }
                                        }
                                    }
                                });
                        mSubscription.add(subscribe);
                    }
                });
        // Kept in mSubscription so it is released together with the presenter's other
        // subscriptions.
        mSubscription.add(subscribe);
    }

    @Override
    public void setChatInfo(final String myTmail, String talkerTmail, final int chatType) {
        // Session setup waits for the server copy of the group, so that on success the chat is
        // keyed by the server's group tmail.
        Subscription subscription = mChatGroupMemberModel.getChatGroupDesByGroupTmailFromServer(myTmail, talkerTmail)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPGroupChat>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mChatView != null) {
                            mChatView.setChatViewHeadTitle(null);
                        }
                        // On failure the chat still opens, keyed by the tmail that was passed in,
                        // with an empty header name and image and no group view.
                        initChatInfo(myTmail, talkerTmail, chatType);
                        initChatMessages(mChatView.getLocationMsgId());
                        isAtFunction = true;
                        mChatView.setChatViewHeader(myTmail, talkerTmail, "", "");
                        mChatView.setGroupView(null);
                    }

                    @Override
                    public void onNext(TNPGroupChat tnpFeedGroupChat) {
                        if (mChatView == null || tnpFeedGroupChat == null) {
                            return;
                        }
                        // Setup runs before the message load and the header, and member sync comes
                        // last, so the header title is refreshed once members are known.
                        initChatInfo(myTmail, tnpFeedGroupChat.getGroupTmail(), chatType);
                        initChatMessages(mChatView.getLocationMsgId());
                        isAtFunction = true;
                        mChatView.setChatViewHeader(myTmail, tnpFeedGroupChat.getGroupTmail(), tnpFeedGroupChat.getGroupName(), tnpFeedGroupChat.getGroupChatHeadImage());
                        mChatView.setGroupView(tnpFeedGroupChat);
                        syncGroupMember(tnpFeedGroupChat);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    void initChatInfo(String myTmail, String talkerTmail, int chatType) {
        // The base setup runs first; everything below reads mSessionId to find the stored session.
        super.initChatInfo(myTmail, talkerTmail, chatType);
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        // The session can be absent, for example when nothing is stored yet; then no message is
        // stuck, the @ count is 0 and do-not-disturb is off.
        CTNSession session = businessNoticeModel.getSession(mSessionId);
        String stickMsgId = null;
        if (session != null) {
            stickMsgId = session.getStickMsgId();
        }
        if (!TextUtils.isEmpty(stickMsgId)) {
            // The stuck message is looked up locally by id; if it is not found, the view is still
            // called with null and true.
            CTNMessage msg = mChatBaseModel.getChatMsgByMsgId(mSessionId, stickMsgId);
            mChatView.updateStickMsgView(msg, true);
        } else {
            mChatView.updateStickMsgView(null, false);
        }

        mChatView.onUpdateAtMsgView(mSessionId, session != null ? session.getGroupAtMsgCount() : 0);

        // 设置免打扰的情况
        mChatView.setDoNotDisturb(session != null && session.isNoDisturb());
    }

    /**
     * 同步群成员
     *
     * @param groupChat 群信息
     */
    private void syncGroupMember(final TNPGroupChat groupChat) {
        // Nothing to sync without group info; setChatInfo already returns early on a null group,
        // so this guard only matters for other callers.
        if (groupChat == null) {
            IMLog.log_e(TAG, "syncGroupMember groupChat is null");
            return;
        }
        // The member list itself is not used; the emission only signals that member names and
        // avatars can be redrawn.
        Subscription subscription = mChatGroupMemberModel.updateChatGroupMembers(mMyTmail, groupChat.getGroupTmail())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGroupChatMember>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "syncGroupMember is failed");
                    }

                    @Override
                    public void onNext(List<TNPGroupChatMember> tnpFeedGroupChatDataInfos) {
                        if (mChatView != null) {
                            //update groupmember image and names
                            mChatView.updateView();
                            // Falls back to the group tmail when the group has no name, for
                            // example an unnamed group shows its tmail as the title.
                            mChatView.setChatViewHeadTitle(TextUtils.isEmpty(groupChat.getGroupName()) ? groupChat.getGroupTmail() : groupChat.getGroupName());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void setGroupChatBackground() {
        // Reads the stored background path for this session off the main thread.
        Subscription subscription = Observable.just(mSessionId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return new ChatSetBackgroundModel().getChatBackground(s);
                    }
                }).filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Paths that are empty or whose file no longer exists are filtered out, so
                        // the view keeps its current background.
                        return !TextUtils.isEmpty(s) && new File(s).exists();
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e("ChatGroupPresenter", e, "getChatBackground is failed");
                    }

                    @Override
                    public void onNext(String chatBackgroundLocalPath) {
                        if (mChatView != null) {
                            mChatView.setChatBackground(chatBackgroundLocalPath);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    protected void getTmailDetailByMessageHeadLongClick(TmailDetail tmailDetail) {
        // Long-pressing an avatar adds that person as a mention, but only when they have a
        // nickname and the current user is still a group member.
        if (tmailDetail != null && !TextUtils.isEmpty(tmailDetail.getNickname())) {
            if (mChatGroupMemberModel.isChatGroupMember(mMyTmail, mTalkerTmail)) {
                // Builds the mention tag from the localized format, with "@" added in front of the
                // formatted nickname.
                String nickName = "@" + String.format(TAppManager.getContext().getString(R.string.chat_at_message), tmailDetail.getNickname());
                // Skips a tag already present in the input text, so a second long-press on the
                // same person does not insert it twice.
                if (!mChatView.getControlBarText().contains(nickName)) {
                    mChatView.insertAtFeed(nickName);
                    // The stored title becomes the full tag, so the Feed added next carries
                    // exactly the text that was inserted.
                    tmailDetail.setNickname(nickName);
                    if (mChatView != null) {
                        mChatView.setIsShowControlBar(true);
                    }
                    addAtTmail(tmailDetail);
                }
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Dropping the view makes any async callback still pending skip its UI work through the
        // mChatView null checks.
        mChatView = null;
        clearAtFeed();
    }

    @Override
    public void onNormalIconClick() {
        // The membership check runs on the task dispatcher's worker, and each UI action is posted
        // back to the main thread.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                if (mChatGroupMemberModel.isChatGroupMember(mMyTmail, mTalkerTmail)) {
                    if (mContext != null) {
                        TaskDispatcher.postMain(new Runnable() {
                            @Override
                            public void run() {
                                // The action string matches the case that onFragmentResult handles
                                // when the settings screen returns.
                                new ChatModel().openChatSettingActivity(mContext, 1, mMyTmail, mTalkerTmail, mSessionId, "GROUP_OPERATE_ACTION");
                            }
                        });
                    }
                } else {
                    TaskDispatcher.postMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextViewPrompt(R.string.activity_not_in_chat_group);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onNormalTitleClick() {

    }

    @Override
    public void onNavigationRightClick() {
        // The navigation right button does the same as the icon: it opens group settings or shows
        // a not-a-member toast.
        onNormalIconClick();
    }

    @Override
    public void onNavigationTitleClick() {

    }

    @Override
    public void onFragmentResult(final String action, Object object) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "GROUP_OPERATE_ACTION":
                // A result counts only when it is an Intent; the extras tell whether history was
                // cleared, the user quit, or a new background was chosen.
                if (object != null && object instanceof Intent) {
                    boolean isClear = ((Intent) object).getBooleanExtra("GROUP_OPERATE_CLEAR_ACTION", false);
                    boolean isQuit = ((Intent) object).getBooleanExtra("GROUP_OPERATE_QUIT_ACTION", false);
                    Serializable chatBackground = ((Intent) object).getSerializableExtra("CHAT_BACK_GROUND_ACTION");
                    // After quitting, neither the clear nor the background is applied.
                    if (!isQuit) {
                        if (isClear) {
                            mChatView.clearChatMessages();
                        }
                        if (chatBackground instanceof ChatSetBgEvent) {
                            mChatView.setChatBackground(((ChatSetBgEvent) chatBackground).getChatBackground());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onChatAtMember() {
    }

    /**
     * Mentions a picked member: it inserts the formatted tag and records it with "@" in front,
     * then closes the picker activity.
     */
    private void handleAtTmail(TmailDetail atTmailDetail, Activity activity) {
        if (atTmailDetail == null || TextUtils.isEmpty(atTmailDetail.getNickname())) {
            return;
        }
        String title = atTmailDetail.getNickname();
        if (!TextUtils.isEmpty(title)) {
            String content = String.format(mContext.getString(R.string.chat_at_message), title);
            if (!TextUtils.isEmpty(content)) {
                mChatView.insertAtFeed(content);
                atTmailDetail.setNickname("@" + content);
                addAtTmail(atTmailDetail);
            }
            // Runs whenever the nickname is non-empty, even when the formatted content turns out
            // empty.
            activity.onBackPressed();
        }
    }

    @Override
    public Map<String, Feed> getChatAtMembers() {
        // Returns the live map, or null when nothing has been mentioned yet in this presenter.
        return mAtFeedMap;
    }

    @Override
    public void clearChatAtMembers() {
        clearAtFeed();
    }

    @Override
    public void onDeleteMessage(CTNMessage chatMessageBean) {
        // The message currently stuck cannot be deleted; the user gets an error toast and the base
        // delete is skipped.
        CTNMessage stickMsg = mChatView.getStickMsg();
        if (stickMsg != null && TextUtils.equals(stickMsg.getMsgId(), chatMessageBean.getMsgId())) {
            ToastUtil.showErrorToast(mContext.getString(R.string.err_stick_message_not_del));
        } else {
            super.onDeleteMessage(chatMessageBean);
        }
    }

    @Override
    public void onRevokeMessage(CTNMessage chatMessageBean) {
        // Revoking follows the same rule as deleting: the stuck message is protected.
        CTNMessage stickMsg = mChatView.getStickMsg();
        if (stickMsg != null && TextUtils.equals(stickMsg.getMsgId(), chatMessageBean.getMsgId())) {
            ToastUtil.showErrorToast(mContext.getString(R.string.err_stick_message_not_revoke));
        } else {
            super.onRevokeMessage(chatMessageBean);
        }
    }

    @Override
    public void receiveChatMessage(CTNMessage chatMessageBean) {
        if (chatMessageBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(chatMessageBean.getAtTemails())) { //带@消息不显示
            return;
        }
        // A reply-like message with a parent id is swapped for its parent, loaded from local
        // storage; if the parent is missing or has no content, nothing is shown.
        if (!TextUtils.isEmpty(chatMessageBean.getParentMsgId())) {
            chatMessageBean = mChatBaseModel.getChatMsgByMsgId(chatMessageBean.getSessionId(), chatMessageBean.getParentMsgId());
            if (chatMessageBean == null || TextUtils.isEmpty(chatMessageBean.getContent())) {
                return;
            }
        }
        // Group notices of some catalog ids come back as null from handleRecMsg and are never
        // shown.
        CTNMessage receiveBean = handleRecMsg(chatMessageBean);
        if (receiveBean != null) {
            // While viewing from a stuck message, new messages are not appended, so the view stays
            // where it is.
            if (!mIsClickStick) {
                mChatView.receiveChatMessage(receiveBean);
            }
        }

    }

    @Override
    public void onSyncGroutNotice(String groupTmail) {
        // A group-info notice and a member notice both trigger the same reload from the local
        // database.
        syncChatGroup(groupTmail);
    }

    @Override
    public void onSyncGroutMemberNotice(String groupTmail) {
        syncChatGroup(groupTmail);
    }


    @Override
    public void onAddressChange() {
    }

    private void syncChatGroup(final String groupId) {
        // Notices for other groups are ignored; only the group open in this chat is reloaded.
        if (!TextUtils.equals(groupId, mTalkerTmail)) {
            return;
        }
        Subscription subscription = Observable.just(mTalkerTmail)
                .map(new Func1<String, TNPGroupChat>() {
                    @Override
                    public TNPGroupChat call(String s) {
                        return mChatGroupMemberModel.getGroupChatInfoFromDB(mMyTmail, s);
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPGroupChat>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "onSyncGroutNotice is failed");
                    }

                    @Override
                    public void onNext(TNPGroupChat tnpFeedGroupChat) {
                        if (tnpFeedGroupChat == null || mChatView == null) {
                            return;
                        }
                        // An empty stored name leaves the current title in place, instead of
                        // blanking it.
                        if (!TextUtils.isEmpty(tnpFeedGroupChat.getGroupName())) {
                            mChatView.setChatViewHeadTitle(tnpFeedGroupChat.getGroupName());
                        }
                        //群成员当前用户变化判断是否要更新聊天界面
                        if (!TextUtils.equals(mMyTmail, tnpFeedGroupChat.getMyMemberTmail())) {
                            // If the current user's member tmail in this group has changed, the
                            // chat switches to the new identity: the view tmails, the session
                            // setup with chat type 1, and a cleared message list.
                            mChatView.changeChatTmails(tnpFeedGroupChat.getMyMemberTmail(), tnpFeedGroupChat.getGroupTmail(), 1);
                            initChatInfo(tnpFeedGroupChat.getMyMemberTmail(), tnpFeedGroupChat.getGroupTmail(), 1);
                            mChatView.clearChatMessages();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private CTNMessage handleRecMsg(CTNMessage message) {
        // Returns null to mean "do not show"; a message without a body is treated the same way.
        if (message == null || message.getMsgBody() == null) {
            return null;
        }
        MessageBody msgBody = message.getMsgBody();
        if (msgBody instanceof BizBody.IMNoticeBody) {
            BizBody.IMNoticeBody bizbody = (BizBody.IMNoticeBody) msgBody;
            int groupNotifyType = bizbody.getCatalogId();
            // Notice bodies with catalog id 49, 51 or 63 are dropped; every other notice and every
            // non-notice message passes through unchanged.
            switch (groupNotifyType) {
                case 49:
                case 51:
                case 63:
                    message = null;
                    break;
            }
        }
        return message;
    }

    private void addAtTmail(TmailDetail tmailDetail) {
        // A mention without a tmail cannot be keyed and is ignored; the map is only created on the
        // first valid mention.
        if (tmailDetail == null || TextUtils.isEmpty(tmailDetail.getTmail())) {
            return;
        }
        Feed feed = new Feed();
        feed.setTitle(tmailDetail.getNickname());
        feed.setFeedId(tmailDetail.getTmail());
        if (mAtFeedMap == null) {
            mAtFeedMap = new HashMap<>();
        }
        mAtFeedMap.put(tmailDetail.getTmail(), feed);
    }

    private void clearAtFeed() {
        // Empties the map but keeps the instance, so getChatAtMembers returns an empty map rather
        // than null afterwards.
        if (mAtFeedMap != null) {
            mAtFeedMap.clear();
        }
    }

    @Override
    public long getCurMemberNum() {
        // With no talker tmail the count is 0, and no model lookup happens.
        return TextUtils.isEmpty(mTalkerTmail) ? 0 : mChatGroupMemberModel.getGroupChatMemberCount(mTalkerTmail);
    }

    @Override
    public void openChooseAtTemail() {
        // Fetches the group from the server off the main thread, then opens the member picker with
        // the candidates.
        Subscription subscription = Observable.just(mTalkerTmail)
                .map(new Func1<String, List<TNPGroupChatMember>>() {
                    @Override
                    public List<TNPGroupChatMember> call(String s) {
                        TNPGroupChat groupChat = GroupChatManager.getInstance().getGroupInfoFromServer(mMyTmail, mTalkerTmail);
                        List<TNPGroupChatMember> tnpGroupChatMembers = new ArrayList<>();
                        if (groupChat == null || groupChat.getMembers() == null) {
                            return tnpGroupChatMembers;
                        }
                        List<TNPGroupChatMember> groupChatMembers = groupChat.getMembers();
                        for (TNPGroupChatMember member : groupChatMembers) {
                            // The current user and members without a vCard are excluded, and
                            // deleted members after them, so only mentionable members are listed.
                            if (TextUtils.equals(mMyTmail, member.getMemberTmail()) || TextUtils.isEmpty(member.getMemberVCard())) {
                                continue;
                            }
                            if (member.isDeleted()) {
                                continue;
                            }
                            tnpGroupChatMembers.add(member);
                        }
                        return tnpGroupChatMembers;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPGroupChatMember>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "openChooseAtTemail is failed");
                    }

                    @Override
                    public void onNext(List<TNPGroupChatMember> tnpGroupChatMembers) {
                        Map<String, Object> mSelectConfig = new HashMap<>();
                        mSelectConfig.put("my_tmail", mMyTmail);
                        mSelectConfig.put("operateType", 4);
                        mSelectConfig.put("title", mContext.getString(R.string.choose_msg_with_at));
                        mSelectConfig.put("all_list", tnpGroupChatMembers);
                        // Preselects the current mentions, using a copy of the set or a new empty
                        // list.
                        mSelectConfig.put("selected_list", (mAtTmails == null || (mAtTmails != null && mAtTmails.isEmpty())) ? new ArrayList<>() : new ArrayList<>(mAtTmails));
                        mSelectConfig.put("item_select_type", 2);
                        mSelectConfig.put("bundle_empty_view_resid", R.drawable.ic_no_group_member);
                        mSelectConfig.put("bundle_empty_view_tip", TAppManager.getContext().getString(R.string.empty_group_member));
                        // The helper is configured before the picker fragment is opened below, and
                        // the confirm callback is registered at the same time.
                        SelectContactHelper.getInstance().initDataAndListener(mSelectConfig, new SelectContactHelper.SelectContactActionListener() {
                            @Override
                            public void onRightConfirmButtonAction(String json, Activity activity) {
                                List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(json, TmailDetail.class);
                                if (joinTmails == null || joinTmails.isEmpty()) {
                                    return;
                                }
                                if (mAtTmails == null) {
                                    mAtTmails = new HashSet<>();
                                }
                                // A confirm replaces the previous mentions rather than adding to
                                // them.
                                mAtTmails.clear();
                                StringBuilder text = new StringBuilder();
                                int size = joinTmails.size();
                                for (int i = 0; i < size; i++) {
                                    TmailDetail outTmailDetail = joinTmails.get(i);
                                    if (outTmailDetail == null) {
                                        continue;
                                    }
                                    mAtTmails.add(outTmailDetail.getTmail());
                                    // Only the first three entries are written out, each followed
                                    // by a comma; an entry with no nickname shows its tmail
                                    // instead.
                                    if (i < 3) {
                                        text.append(TextUtils.isEmpty(outTmailDetail.getNickname()) ? outTmailDetail.getTmail() : outTmailDetail.getNickname()).append(",");
                                    }
                                }
                                // Removes the trailing comma. For example, A, B, C and D selected
                                // give "A,B,C," then "A,B,C", and the size check below appends
                                // "..." and the tip formatted with 4; two selections give just
                                // "A,B".
                                text.delete(text.length() - 1, text.length());
                                // The suffix is added for three or more selections, so exactly
                                // three gives "A,B,C..." plus the tip formatted with 3.
                                if (size >= 3) {
                                    text.append("...").append(String.format(mContext.getString(R.string.tmail_input_ex_tip), size));
                                }
                                // The sender receives the same set instance that the picker keeps
                                // refilling.
                                mMessageSender.setAtTmails(mAtTmails);
                                if (mChatView != null) {
                                    mChatView.setAtTmailText(text.toString());
                                }

                                if (activity != null) {
                                    activity.onBackPressed();
                                }
                            }

                            @Override
                            public void onLeftBackButtonAction() {

                            }
                        });
                        MessageModel.getInstance().openSingleFragment(mContext, "", null, ChatGroupRemoveMemberFragment.class);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void sendChatMsgs(List<CTNMessage> chatMessageBeans) {
        // Messages that already carry @ targets are dropped; every other entry, null ones
        // included, is kept in order.
        if (chatMessageBeans == null || chatMessageBeans.isEmpty()) {
            return;
        }
        List<CTNMessage> addBeans = new ArrayList<>();
        for (CTNMessage bean : chatMessageBeans) {
            if (bean != null && !TextUtils.isEmpty(bean.getAtTemails())) {
                continue;
            }
            addBeans.add(bean);
        }
        // In stick-click mode nothing is sent: the list is cleared and the mode ends instead.
        if (mIsClickStick) {
            handleListToBottom();
        } else {
            super.sendChatMsgs(addBeans);
        }
    }

    @Override
    public void clearAtTemail() {
        if (mAtTmails != null) {
            mAtTmails.clear();
        }
        if (mMessageSender != null) {
            // Null, not an empty set, is what tells the sender there are no mention targets.
            mMessageSender.setAtTmails(null);
        }
    }

    @Override
    public void handleVideoCall() {
        super.handleVideoCall();
        // The request type is set before the permission check, so it is already in place whichever
        // way the check goes.
        mChatView.setRequestType(12);
        if (mChatView.hasPanelPermission("android.permission.RECORD_AUDIO",
                "android.permission.CAMERA")) {

            // Member selection starts only when both permissions are present and the call
            // permission check also passes.
            if (CallUtils.patchCallPermission(mContext, true, true)) {
                selectCallMembers();
            }

        }
    }

    private void selectCallMembers() {
    }

    @Override
    public void onStickMessage(final CTNMessage message, final boolean isTop) {
        // The base handling runs first; the server stick or unstick call then runs off the main
        // thread.
        super.onStickMessage(message, isTop);
        if (message != null) {
            Observable.just(message)
                    .map(new Func1<CTNMessage, CdtpError>() {
                        @Override
                        public CdtpError call(CTNMessage message) {
                            return GroupChatManager.getInstance().stickTopMsg(message, isTop);
                        }
                    }).flatMap(new Func1<CdtpError, Observable<String>>() {
                @Override
                public Observable<String> call(CdtpError cdtpError) {
                    // Success emits the description; any other result becomes an RxError with code
                    // 2 and the server's error code, or -1 when there is no result, so only
                    // success updates the view.
                    return cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR
                            ? Observable.just(cdtpError.getDescription())
                            : Observable.<String>error(RxError.create(2, cdtpError == null ? -1 : cdtpError.getErrorCode()));
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            IMLog.log_e(TAG, e, "onStickMessage is failed");
                        }

                        @Override
                        public void onNext(String s) {
                            if (mChatView != null) {
                                mChatView.updateStickMsgView(message, isTop);
                            }
                        }
                    });
        }
    }

    @Override
    public void onMsgSticked(final CTNMessage message, final boolean isSticked) {
        super.onMsgSticked(message, isSticked);
        // Stick changes for other sessions are ignored; for this session the view update is posted
        // to the main thread.
        if (TextUtils.equals(message.getSessionId(), mSessionId)) {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mChatView != null) {
                        mChatView.updateStickMsgView(message, isSticked);
                    }
                }
            });
        }
    }

    @Override
    public void onGroupAtMsgCountChanged(final String sessionId, final int count) {
        super.onGroupAtMsgCountChanged(sessionId, count);
        // Only counts for this session are shown, posted to the main thread as the stick updates
        // are.
        if (TextUtils.equals(sessionId, mSessionId)) {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mChatView != null) {
                        mChatView.onUpdateAtMsgView(sessionId, count);
                    }
                }
            });

        }
    }

    @Override
    public void isClickStick(boolean isStick) {
        // Set by the view when the user opens or leaves the stuck message; receiveChatMessage and
        // sendChatMsgs both read it.
        mIsClickStick = isStick;
    }

    @Override
    public void handleListToBottom() {
        // Clearing happens only when leaving stick mode, and the flag is reset first, so a
        // repeated call does nothing.
        if (mIsClickStick) {
            mIsClickStick = false;
            mBaseView.clearChatMessages();
        }
    }
}
