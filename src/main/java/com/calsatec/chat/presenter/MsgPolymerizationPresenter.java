/*
 * Shows the "important" messages of one type. It loads them all from the model, resolves a display
 * object for each distinct session off the main thread, passes those objects to the view's session
 * cache and then shows the messages. Deleting one message or clearing a type goes straight to the
 * model. onDestroyPresenter drops the view and model and cancels a pending load, so no presenter
 * method may be called after it.
 */
package com.calsatec.chat.presenter;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.calsatec.chat.contract.MsgPolymerizationContract;
import com.calsatec.chat.model.MsgPolymerizationModel;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.message.CTNMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MsgPolymerizationPresenter implements MsgPolymerizationContract.Presenter {

    private MsgPolymerizationContract.View mView;
    private MsgPolymerizationContract.Model mModel;
    /**
     * Holds the load subscriptions so that onDestroyPresenter can cancel one still running.
     */
    private CompositeSubscription mSubscription;

    public MsgPolymerizationPresenter(MsgPolymerizationContract.View iView) {
        mView = iView;
        mModel = new MsgPolymerizationModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getPolymerizationMsgs(int messageType) {
        // The query runs synchronously on the calling thread; only session resolution moves to the
        // computation scheduler.
        List<CTNMessage> messages = mModel.getImportantMessageList(messageType, "", 0L, "", Integer.MAX_VALUE);
        // Filled on the worker thread and read in onNext after observeOn has switched to the main
        // thread. It is keyed by session id and may hold null values.
        final Map<Object, Object> sessions = new HashMap<Object, Object>();
        Subscription subscription = Observable.just(messages)
                .filter(new Func1<List<CTNMessage>, Boolean>() {
                    @Override
                    public Boolean call(List<CTNMessage> ctnMessages) {
                        return (mView != null);
                    }
                })
                .map(new Func1<List<CTNMessage>, List<CTNMessage>>() {
                    @Override
                    public List<CTNMessage> call(List<CTNMessage> ctnMessages) {
                        if (ctnMessages != null && ctnMessages.size() > 0) {
                            for (CTNMessage ctnMessage : ctnMessages) {
                                if (ctnMessage == null) {
                                    continue;
                                }
                                // Each session id is resolved once per load. A null result is kept
                                // too, so it is not looked up again.
                                if (!sessions.containsKey(ctnMessage.getSessionId())) {
                                    Object object = obtainSession(ctnMessage);
                                    sessions.put(ctnMessage.getSessionId(), object);
                                }
                            }
                        }
                        return ctnMessages;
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
                        IMLog.log_e("MsgPolymerizationPresenter", e, "getPolymerizationMsgs is failed");
                    }

                    // Only sessions the view does not cache yet are added, so existing entries are
                    // never replaced; null objects are added as well.
                    @Override
                    public void onNext(List<CTNMessage> ctnMessages) {
                        if (mView != null) {
                            if (ctnMessages != null) {
                                for (CTNMessage ctnMessage : ctnMessages) {
                                    if (ctnMessage != null && sessions.containsKey(ctnMessage.getSessionId())
                                            && !mView.hasSessionCache(ctnMessage.getSessionId())) {
                                        mView.addSessionCache(ctnMessage.getSessionId(), sessions.get(ctnMessage.getSessionId()));
                                    }
                                }
                            }
                            mView.showMessages(ctnMessages);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void deletePolymerizationMsg(int messageType, String messageId) {
        // An empty id is ignored and nothing reaches the model.
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        mModel.deleteImportantMessage(messageType, messageId);
    }

    @Override
    public void clearPolymerizationMsgs(int messageType) {
        mModel.deleteAllImportantMessage(messageType);
    }

    /**
     * The user's own address is the sender when isMyMsg() is positive and the receiver otherwise.
     * Type 0 resolves the other side's remark contact. Type 1 treats the receiver as the group
     * and, when the group is found, sets the message's own address to the user's member address in
     * it, which changes the message later shown. Any other type gives null.
     */
    private Object obtainSession(CTNMessage ctnMessage) {
        Object object = null;
        if (ctnMessage == null) {
            return object;
        }
        String myTmail = "";
        String otherTmail = "";
        if (ctnMessage.isMyMsg() > 0) {
            myTmail = ctnMessage.getFrom();
        } else {
            myTmail = ctnMessage.getTo();
        }
        switch (ctnMessage.getType()) {
            case 0:
                if (ctnMessage.isMyMsg() > 0) {
                    otherTmail = ctnMessage.getTo();
                } else {
                    otherTmail = ctnMessage.getFrom();
                }
                object = new BusinessNoticeModel().getTmailForRemark(myTmail, otherTmail);
                break;
            case 1:
                otherTmail = ctnMessage.getTo();
                TNPGroupChat tnpGroupChat = new ChatGroupMemberModel().getGroupChatInfoFromDB(myTmail, otherTmail);
                object = tnpGroupChat;
                if (object != null) {
                    ctnMessage.setMyTmail(tnpGroupChat.getMyMemberTmail());
                }
                break;

            default:
                break;
        }
        return object;
    }

    @Override
    public void onDestroyPresenter() {
        // With these nulled, a load still running will skip its work or its display once it checks
        // the view.
        mView = null;
        mModel = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
