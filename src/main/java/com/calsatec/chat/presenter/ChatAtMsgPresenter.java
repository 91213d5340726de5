/*
 * Loads and pages the chat messages of one session that getAtChatMsgList returns, using the
 * session, model and view state held in ChatBasePresenter. initChatMessages fills the first
 * screen, either the default page or a window around one given message. getPullDownChatMessages
 * fetches further pages from a message id. Both tag each message with the current user's address
 * before it reaches the view, and both run on the computation scheduler with results shown on the
 * main thread.
 */
package com.calsatec.chat.presenter;

import android.text.TextUtils;

import com.calsatec.chat.contract.ChatAtMsgContract;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.message.CTNMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatAtMsgPresenter extends ChatBasePresenter implements ChatAtMsgContract.ChatAtMsgPresenter {

    private ChatAtMsgContract.ChatAtMsgView mChatView;

    public ChatAtMsgPresenter(ChatAtMsgContract.ChatAtMsgView chatView) {
        this.mChatView = chatView;
        setChatBaseView(mChatView);
    }

    /**
     * Title, icon and address events have no effect on this screen.
     */
    @Override
    public void onNormalTitleClick() {

    }

    @Override
    public void onNormalIconClick() {

    }

    @Override
    public void onAddressChange() {

    }

    @Override
    public void initChatMessages(final String msgId) {
        Observable.just(msgId)
                .map(new Func1<String, List<CTNMessage>>() {
                    @Override
                    public List<CTNMessage> call(String msgId) {

                        List<CTNMessage> messageList;
                        // Without a target id, or when the id is not found in the session, the
                        // default page is loaded with a limit argument of 15 and the same flags a
                        // pull-down uses.
                        if(TextUtils.isEmpty(msgId)) {
                            messageList = mChatBaseModel.getAtChatMsgList(mSessionId, null, 15, true, true);
                        } else {
                            CTNMessage message = mChatBaseModel.getChatMsgByMsgId(mSessionId, msgId);
                            if(message == null) {
                                messageList = mChatBaseModel.getAtChatMsgList(mSessionId, null, 15, true, true);
                            } else {
                                // With a found target, messages are fetched from the target's id
                                // with the first boolean false, and the target itself is put at
                                // index 0.
                                messageList = mChatBaseModel.getAtChatMsgList(mSessionId, msgId, 15, false, true);
                                if(messageList == null) {
                                    messageList = new ArrayList<>();
                                }

                                messageList.add(0, message);
                                // If fewer than 15 messages are gathered, for example the target
                                // plus 4 others, two more queries widen the window. One continues
                                // from the last message's id and is appended. The other uses the
                                // first boolean true from the target id and is inserted at the
                                // front, ahead of the target.
                                if(messageList.size() < 15 && messageList.size() > 0) {
                                    String newMsgId = messageList.get(messageList.size() - 1).getMsgId();
                                    List<CTNMessage> ascMessageList = mChatBaseModel.getAtChatMsgList(mSessionId, newMsgId, 15, false, true);
                                    if(ascMessageList != null && !ascMessageList.isEmpty()) {
                                        messageList.addAll(ascMessageList);
                                    }

                                    List<CTNMessage> descMessageList = mChatBaseModel.getAtChatMsgList(mSessionId, msgId, 15, true, true);
                                    if(descMessageList != null && !descMessageList.isEmpty()) {
                                        messageList.addAll(0, descMessageList);
                                    }
                                }
                            }
                        }

                        // Each message is stamped with the current user's address before it is
                        // shown.
                        if(messageList != null){
                            for (CTNMessage bean : messageList){
                                bean.setMyTmail(mMyTmail);
                            }
                        }

                        return messageList;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CTNMessage>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "initChatMessages is failed");
                    }

                    @Override
                    public void onNext(List<CTNMessage> chatMessageBeans) {
                        // A target id makes the view place the list around that message instead of
                        // showing it as a plain page.
                        if(TextUtils.isEmpty(msgId)){
                            mBaseView.showMessages(chatMessageBeans);
                        } else {
                            mBaseView.showLocationMessages(chatMessageBeans, msgId);
                        }
                    }
                });
    }

    @Override
    public void getPullDownChatMessages(final String msgId, final int visibleActivity) {
        Observable.just(msgId)
                .map(new Func1<String, List<CTNMessage>>() {
                    @Override
                    public List<CTNMessage> call(String msgId) {
                        List<CTNMessage> atMessages = mChatBaseModel.getAtChatMsgList(mSessionId, msgId, 15, true, true);

                        if (atMessages != null) {
                            for (CTNMessage bean : atMessages) {
                                bean.setMyTmail(mMyTmail);
                            }
                        }

                        return atMessages;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CTNMessage>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are logged and the view still receives null with the same
                    // visibleActivity value. initChatMessages, by contrast, only logs.
                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "getPullDownChatMessages is failed");
                        mBaseView.showPullDownMessages(null, visibleActivity);
                    }

                    @Override
                    public void onNext(List<CTNMessage> chatMessageBean) {
                        mBaseView.showPullDownMessages(chatMessageBean, visibleActivity);
                    }
                });
    }
}
