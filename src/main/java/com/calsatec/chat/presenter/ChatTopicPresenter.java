/*
 * Shows the current user's topic list by reusing ChatBasePresenter's chat handling. Topics are
 * read from ChatDBManager in pages of 15 on the computation scheduler and delivered on the main
 * thread. Each page goes to the view as the first list or as a pull-down page anchored on the
 * session of the first topic shown. Incoming messages are limited to type 2, and replies are
 * swapped for the session's topic reply from the database before display. The icon, title and
 * address handlers do nothing.
 */
package com.calsatec.chat.presenter;

import android.text.TextUtils;

import com.calsatec.chat.contract.ChatTopicContract;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatTopicPresenter extends ChatBasePresenter implements ChatTopicContract.ChatTopicPresenter {

    private ChatTopicContract.ChatTopicView mChatView;

    public ChatTopicPresenter(ChatTopicContract.ChatTopicView chatView) {
        super();
        this.mChatView = chatView;
        setChatBaseView(mChatView);
    }

    @Override
    public void setChatInfo(String myTmail, String talkerTmail, int chatType) {
        // The two name arguments of the header are passed as empty strings after the base setup.
        super.setChatInfo(myTmail, talkerTmail, chatType);
        if (mBaseView != null) {
            mBaseView.setChatViewHeader(myTmail, talkerTmail, "", "");
        }
    }

    @Override
    public void initChatMessages(String draft) {
        // The draft is ignored; the first page is loaded with no anchor session and offset 0.
        getTopicList(false, null, 0);
    }

    @Override
    public void getPullDownChatMessages(String draft,int showLastIndex) {
        CTNMessage chatMessageBean = null;
        if (mChatView != null) {
            chatMessageBean = mChatView.getFirstTopicMessage();
        }
        // With no view or no first topic the anchor is null, which runs the same query as the
        // first load but reports it as a pull-down page.
        String lastSessoinId = chatMessageBean != null ? chatMessageBean.getSessionId() : null;
        getTopicList(true, lastSessoinId, showLastIndex);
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
        // Only type 2 is handled; any other type is dropped without a log.
        switch (bean.getType()) {
            // topic message
            case 2:
                // The owner address is set before the base voice handling and display run.
                bean.setMyTmail(mMyTmail);
                doHandleVoiceMessage(bean);
                receiveChatMessage(bean);
                break;
        }
    }

    @Override
    public void receiveChatMessage(CTNMessage chatMessageBean) {
        if (chatMessageBean != null) {
            // A message with a parent id is a reply; the topic reply stored for its session is
            // shown instead. If that is missing or has empty content, nothing is shown.
            if (!TextUtils.isEmpty(chatMessageBean.getParentMsgId())) {
                CTNMessage topicReply = ChatDBManager.getTopicReply(chatMessageBean.getSessionId());
                chatMessageBean = topicReply;
                if (chatMessageBean == null||TextUtils.isEmpty(chatMessageBean.getContent())) {
                    return;
                }
            }
            mBaseView.receiveChatMessage(chatMessageBean);
        }
    }

    private void getTopicList(boolean isPull,String lastSessionId,int offset){
        // The emitted value is not read; the query uses mMyTmail as it stands when the worker
        // thread runs.
        Observable.just(mMyTmail).map(new Func1<String, List<CTNMessage>>() {
            @Override
            public List<CTNMessage> call(String s) {
                // Fetches at most 15 topics after lastSessionId, or the first page when it is
                // null.
                List<CTNMessage> messages = ChatDBManager.getTopicList(mMyTmail, lastSessionId, 15);
                if(messages!=null){
                    for (CTNMessage chatMessage:messages) {
                        // Each loaded topic is stamped with the owner address before it reaches
                        // the view.
                        chatMessage.setMyTmail(mMyTmail);
                    }
                }
                return messages;
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CTNMessage>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed pull-down load still reports to the view with a null list and
                        // the same offset; a failed first load reports nothing.
                        IMLog.log_e(TAG, e, "initChatMessages is failed");
                        if(isPull){
                            mBaseView.showPullDownMessages(null,offset);
                        }
                    }

                    @Override
                    public void onNext(List<CTNMessage> chatMessageBeans) {
                        // The offset from the caller is passed through unchanged to the pull-down
                        // display.
                        if(isPull){
                            mBaseView.showPullDownMessages(chatMessageBeans,offset);
                        }else{
                            mBaseView.showMessages(chatMessageBeans);
                        }
                    }
                });
    }
}
