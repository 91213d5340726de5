/*
 * Loads one account's group chats from the local database and hands them to the view. It reloads
 * that list after the user leaves a group, either through quitChatGroup here or when an Intent
 * carrying a true "isFinishChat" extra arrives on RxBus. The current account is kept in mCurFeedId
 * so each reload queries the same one. Every subscription goes into one CompositeSubscription,
 * which onDestroyPresenter unsubscribes before clearing the view, model and account. The presenter
 * also opens the create-group screen and holds a helper that sorts search results by type.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatCreateGroupFragment;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.chat.group.ChatGroupOperateModel;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatTotalGroupContract;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatTotalGroupPresenter implements ChatTotalGroupContract.Presenter {

    private ChatTotalGroupContract.View mView;
    /**
     * Group type passed to every database query; only type 1 is ever loaded here.
     */
    private static final int CHAT_GROUP_TYPE = 1;
    private ChatGroupMemberModel mModel;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Holds the account of the last setTmail call and is reused by both reload paths; it is set to
     * null only by onDestroyPresenter.
     */
    private String mCurFeedId = "";

    public ChatTotalGroupPresenter(ChatTotalGroupContract.View view) {
        this.mView = view;
        this.mModel = new ChatGroupMemberModel();
    }

    @Override
    public void setTmail(String tmail) {

        // A null account is turned into "" so that later reloads always pass a non-null value.
        mCurFeedId = TextUtils.isEmpty(tmail) ? "" : tmail;
        Subscription subscription = Observable.just(mCurFeedId)
                .map(new Func1<String, List<TNPGroupChat>>() {
                    @Override
                    public List<TNPGroupChat> call(String tnpTNMessages) {
                        // Reads the field rather than its argument, so if setTmail runs again
                        // before this executes, the newer account is the one queried.
                        return mModel.getChatGroupByTmailFromDB(mCurFeedId,CHAT_GROUP_TYPE);
                    }
                })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPGroupChat>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e("ChatTotalGroupPresenter", e, "setTmail is failed");
                    }

                    @Override
                    public void onNext(List<TNPGroupChat> tnpFeedGroupChats) {
                        // After onDestroyPresenter mView is null, so a late result is dropped.
                        if (mView != null) {
                            mView.showTotalData(tnpFeedGroupChats);
                        }
                    }
                });
        // Each call adds another subscription, and none is removed until onDestroyPresenter
        // unsubscribes them all.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void initRxBus() {
        // Receives every Intent posted on RxBus; only those flagged as a finished chat cause a
        // reload. Each call adds one more listener.
        Subscription subscription = RxBus.getInstance().toObservable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (intent != null) {
                            // A missing extra counts as false, so Intents without it are ignored.
                            boolean isQuitChatGroup = intent.getBooleanExtra("isFinishChat", false);
                            if (isQuitChatGroup) {
                                setTmail(mCurFeedId);
                            }
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void removeAndQuitChatGroup(String groupTmail, String myTmail) {
        // Both accounts must be non-empty; otherwise the quit-failed toast is shown and no request
        // is made.
        if (!TextUtils.isEmpty(groupTmail) && !TextUtils.isEmpty(myTmail)) {
            quitChatGroup(groupTmail, myTmail);
        } else {
            if (mView != null) {
                ToastUtil.showVerboseToast(mView.getContext().getString(R.string.chat_group_quit_fail));
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
        mCurFeedId = null;
        if (mCompositeSubscription != null) {
            // Stops pending database reads, the RxBus listener and quit requests, so none of their
            // callbacks runs afterwards.
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    private void quitChatGroup(String groupId, String myFeedId) {

        // The loading indicator shown here is cancelled in both onError and onNext.
        mView.showLoading(mView.getContext().getString(R.string.message_send_request_hint));
        Subscription subscription = new ChatGroupOperateModel().quitChatGroup(groupId, myFeedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelLoading();
                            ToastUtil.showVerboseToast(mView.getContext().getString(R.string.chat_group_quit_fail));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            mView.cancelLoading();
                            ToastUtil.showVerboseToast(mView.getContext().getString(R.string.chat_group_quit_success));
                            // After a successful quit, the list is read again from the database
                            // for the same account.
                            setTmail(mCurFeedId);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void createGroupChat(String myTmail) {
        // The view's context is cast to Activity to open the fragment, so it must be an Activity.
        if (mView.getContext() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("myTmail", myTmail);
            MessageModel.getInstance().openSingleFragment((Activity) mView.getContext(), mView.getContext().getString(R.string.tmail_chose_TMail), bundle, ChatCreateGroupFragment.class);
        }
    }

    /**
     * A null or empty list gives an Observable that emits a single null, not an empty list.
     */
    private Observable<List<SearchGroupInfoBean>> sortGroupChat(final List<SearchGroupInfoBean> groupInfoBeans) {
        if(groupInfoBeans == null || groupInfoBeans.size() == 0){
            return Observable.just(null);
        }else{
            return Observable.just(groupInfoBeans)
                    .map(new Func1<List<SearchGroupInfoBean>, List<SearchGroupInfoBean>>() {
                        @Override
                        public List<SearchGroupInfoBean> call(List<SearchGroupInfoBean> groupInfoBeen) {
                            Collections.sort(groupInfoBeen, new Comparator<SearchGroupInfoBean>() {
                                @Override
                                public int compare(SearchGroupInfoBean o1, SearchGroupInfoBean o2) {
                                    // Types are compared as decimal strings, so the order is
                                    // lexicographic: types 10 and 2 sort as "10" before "2".
                                    return String.valueOf(o1.getType()).compareTo(String.valueOf(o2.getType()));
                                }
                            });
                            return groupInfoBeen;
                        }
                    });
        }
    }
}
