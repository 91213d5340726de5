/*
 * Presents the reply thread under one parent message, or a topic session when the session type is
 * 2, using state kept by ChatBasePresenter (mSessionId, mMyTmail, mChatBaseModel, mBaseView,
 * mMessageSender). setReplyIds has to come before setChatInfo, because setChatInfo reads the
 * parent message and enters the native session with those ids. Pages of replies come from
 * ChatDBManager on the computation scheduler and are shown on the main thread. Incoming messages
 * are passed on only when they belong to this parent. Quitting the session ends by posting a
 * RefreshChatActivityEvent with the parent or latest topic reply on RxBus.
 */
package com.calsatec.chat.presenter;

import android.text.TextUtils;

import com.garlatro.chat.topic.participants.TopicParticipantsHelper;
import com.syvero.toon.scan.utils.RxBus;
import com.calsatec.chat.contract.ChatReplyContract;
import com.calsatec.chat.utils.RefreshChatActivityEvent;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatReplyPresenter extends ChatBasePresenter implements ChatReplyContract.ChatReplyPresenter {

    /**
     * Also handed to setChatBaseView; later code reaches the view through the base class's
     * mBaseView.
     */
    private ChatReplyContract.ChatReplyView mChatView;
    private String mParentMsgId;
    private boolean mIsTopic;
    /**
     * True only outside topics when the parent message has a non-empty at-list; it selects which
     * replies getReplyList queries.
     */
    private boolean mIsAt;

    public ChatReplyPresenter(ChatReplyContract.ChatReplyView view) {
        super();
        mChatView = view;
        setChatBaseView(mChatView);
    }

    @Override
    public void setReplyIds(String sessionId, String parentMsgId) {
        mSessionId = sessionId;
        mParentMsgId = parentMsgId;
    }

    @Override
    public void setChatInfo(String myTmail, String talkerTmail, int sessionType) {
        // In a topic the parent lookup is skipped, so mIsAt keeps its earlier value (false by
        // default).
        mIsTopic = sessionType == 2;
        if (!mIsTopic) {
            CTNMessage bean = mChatBaseModel.getChatMsgByMsgId(mSessionId, mParentMsgId);
            mIsAt = bean != null && !TextUtils.isEmpty(bean.getAtTemails());
        }
        // Called after mIsTopic and mIsAt are set, and before the sender and session use
        // mParentMsgId.
        super.setChatInfo(myTmail, talkerTmail, sessionType);
        if (mBaseView != null) {
            mBaseView.setChatViewHeader(myTmail, talkerTmail, "", "");
        }
        mMessageSender.setReplyParentMsgId(mParentMsgId, mSessionId);
        enterReplySession(mSessionId, mParentMsgId);
    }

    @Override
    public void initChatMessages(String maxMsgId) {
        // maxMsgId is not used; the first page is read with no lower bound, and its limit of 0
        // never reaches the query.
        getReplyList(false, null, 0);
    }

    @Override
    public void getPullDownChatMessages(String minMsgId, int limit) {
        getReplyList(true, minMsgId, limit);
    }

    @Override
    public void onNavigationRightClick() {
        if (mIsTopic) {
            TopicParticipantsHelper.openParticipants(mContext, mSessionId);
        }
    }

    @Override
    public void receiveChatMessage(CTNMessage chatMessageBean) {
        // TextUtils.equals counts two nulls as equal, so a message with no parent id passes only
        // when mParentMsgId is null too.
        if (chatMessageBean == null || !TextUtils.equals(chatMessageBean.getParentMsgId(), mParentMsgId)) {
            return;
        }
        mBaseView.receiveChatMessage(chatMessageBean);
    }

    @Override
    public void onNormalIconClick() {

    }

    @Override
    public void onNormalTitleClick() {

    }

    @Override
    public void onAddressChange() {

    }

    @Override
    public void onMessageArrived(CTNMessage bean) {
        if (bean == null) {
            IMLog.log_i(TAG, "onMessageReceived bean is null");
            return;
        }

        // Type 2 is handled as a voice message
        if (bean.getType() == 2
                && TextUtils.equals(mSessionId, bean.getSessionId())) {
            bean.setMyTmail(mMyTmail);
            doHandleVoiceMessage(bean);
            receiveChatMessage(bean);
            return;
        }

        super.onMessageArrived(bean);
    }

    @Override
    public void onOperateMsgResp(String chatId, String msgId, int operateType, boolean success) {
        super.onOperateMsgResp(chatId, msgId, operateType, success);
        // After the base class has handled the response, the changed message is read again from
        // the database and pushed to the view.
        if (mSessionId != null && TextUtils.equals(chatId, mSessionId)) {
            CTNMessage bean = mChatBaseModel.getChatMsgByMsgId(chatId, msgId);
            mBaseView.updateChatMessage(bean);
        }
    }

    private void enterReplySession(final String sessionId, final String parentMsgId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // The native enter call runs on the computation scheduler; its result is ignored and
        // errors are swallowed. A non-topic reply session is entered only when a parent id is
        // present.
        Observable.just(sessionId).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                if (mIsTopic) {
                    NativeApiServices.TopicManager.enterTopicSession(sessionId);
                } else if (!TextUtils.isEmpty(parentMsgId)) {
                    NativeApiServices.ChatServer.enterReplySession(sessionId, parentMsgId);
                }
                return s;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    @Override
    public void quitReplySession(final String sessionId, final String parentMsgId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // Same shape as enterReplySession, but onNext calls sendReply, so a quit call that throws
        // skips the refresh event.
        Observable.just(sessionId).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                if (mIsTopic) {
                    NativeApiServices.TopicManager.quitTopicSession(sessionId);
                } else if (!TextUtils.isEmpty(parentMsgId)) {
                    NativeApiServices.ChatServer.quitReplySession(sessionId, parentMsgId);
                }
                return s;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(String s) {
                        sendReply();
                    }
                });
    }

    private void getReplyList(final boolean isPull, final String minMsgId, final int limit) {
        Observable.just(mSessionId).map(new Func1<String, List<CTNMessage>>() {
            @Override
            public List<CTNMessage> call(String s) {
                // The page size is fixed at 15; limit is only passed on to showPullDownMessages.
                // minMsgId is null on the first load.
                List<CTNMessage> list = ChatDBManager.getReplyList(mIsTopic, mIsAt, mSessionId, mParentMsgId, minMsgId, 15);
                if (list != null) {
                    for (CTNMessage chatMessageBean : list) {
                        // Stamps each message with the current user's tmail before the view sees
                        // it.
                        chatMessageBean.setMyTmail(mMyTmail);
                    }
                }
                return list;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CTNMessage>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed pull-down is logged and ends the loading like an empty page.
                        IMLog.log_e(TAG, throwable, "initChatMessages is failed");
                        // A failed first load shows nothing, so the view stays as it was.
                        if (isPull) {
                            mBaseView.showPullDownMessages(null, limit);
                        }
                    }

                    @Override
                    public void onNext(List<CTNMessage> messageBeans) {
                        if (isPull) {
                            mBaseView.showPullDownMessages(messageBeans, limit);
                        } else {
                            mBaseView.showMessages(messageBeans);
                        }
                    }
                });
    }

    private void sendReply() {
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }
        RefreshChatActivityEvent event = new RefreshChatActivityEvent();
        List<CTNMessage> list = new ArrayList<>();
        CTNMessage bean = null;
        // A topic sends its latest reply, read from ChatDBManager; a reply thread sends its parent
        // message, read again from the database.
        if (mIsTopic) {
            bean = ChatDBManager.getTopicReply(mSessionId);
        } else if (!TextUtils.isEmpty(mParentMsgId)) {
            bean = mChatBaseModel.getChatMsgByMsgId(mSessionId, mParentMsgId);
        }
        if (bean != null) {
            list.add(bean);
            event.setMsgBeans(list);
            // The event is posted only when a message was found, with refresh type 2.
            event.setRefreshType(2);
            RxBus.getInstance().send(event);
        }
    }
}
