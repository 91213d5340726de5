/*
 * Drives the blacklist screen. getList loads the user's locally stored contacts and shows those
 * marked as blacklisted. setBlackStatus takes one contact off the blacklist through TmailModel and
 * reports the outcome with a toast. Both run on the computation scheduler, deliver on the main
 * thread and are kept in one CompositeSubscription that onDestroyPresenter cancels.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garlatro.bean.chat.ChatReaderBean;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatContactBlackListContract;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatBlackContactPresenter implements ChatContactBlackListContract.Presenter {
    private ChatContactBlackListContract.View mView;
    private Context mContext;
    private CompositeSubscription mSubscription;

    public ChatBlackContactPresenter(ChatContactBlackListContract.View mView) {
        this.mView = mView;
        // The view's context is kept for string lookups and for opening the card reader, which
        // casts it to Activity.
        this.mContext = mView.getContext();
        mSubscription = new CompositeSubscription();
    }

    /**
     * 获取黑名单列表（本地）
     */
    @Override
    public void getList(final String myTMail) {
        // Returns without showing loading when the view is gone or no own address is given.
        if (mView == null || TextUtils.isEmpty(myTMail)) {
            return;
        }
        mView.showLoading();
        // fromCallable defers reading the contact store until subscription, so it runs on the
        // computation scheduler rather than the caller's thread.
        Subscription subscription = Observable.fromCallable(new Callable<List<CdtpContact>>() {
            @Override
            public List<CdtpContact> call() throws Exception {
                return ContactManager.getInstance().getContactList(myTMail);
            }
        }).map(new Func1<List<CdtpContact>, List<CdtpContact>>() {
            @Override
            public List<CdtpContact> call(List<CdtpContact> cdtpCards) {
                //筛选出黑名单联系人
                List<CdtpContact> blacklist = new ArrayList<>();
                // Only contacts whose black status is true are kept, in stored order. A list with
                // none gives an empty list, which is still shown.
                for (CdtpContact cdtpContact : cdtpCards) {
                    if (cdtpContact.getBlackStatus()) {
                        blacklist.add(cdtpContact);
                    }
                }
                return blacklist;
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CdtpContact>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure only the loading indicator is cleared, and the list shown before
                    // is left as it is.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelLoading();
                        }
                    }

                    @Override
                    public void onNext(List<CdtpContact> list) {

                        if (mView != null) {
                            mView.cancelLoading();
                            mView.showList(list);
                        }
                    }
                });

        mSubscription.add(subscription);

    }

    @Override
    public void setBlackStatus(final CdtpContact cdtpContact) {
        // The false argument asks TmailModel to turn the black status off for the pair of the
        // contact's own address and target address.
        Subscription subscription = TmailModel.getInstance().setBlackStatus(cdtpContact.getMyTemail(), cdtpContact.getTemail(), false)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CdtpContact>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelLoading();
                            ToastUtil.showErrorToast(mContext.getString(com.email.t.message.R.string.blacklist_cancel_fail));
                        }
                    }

                    @Override
                    public void onNext(CdtpContact contact) {
                        if (mView != null) {
                            // A null contact counts as failure and shows the same error toast as
                            // onError. In both cases the contact stays in the view's list.
                            if (contact != null) {
                                mView.revocationBlacklist(contact);//取消黑名单
                                ToastUtil.showOkToast(mContext.getString(com.email.t.message.R.string.blacklis_cancel_succeed));
                            } else {
                                ToastUtil.showErrorToast(mContext.getString(com.email.t.message.R.string.blacklist_cancel_fail));
                            }
                            mView.cancelLoading();
                        }
                    }
                });

        mSubscription.add(subscription);


    }

    @Override
    public void jumpToVcardReader(ChatReaderBean bean) {
        // A null bean is ignored. Otherwise the reader opens from the screen's activity with no
        // extra argument.
        if (bean != null) {
            MessageModel.getInstance().openVcardReader((Activity) mContext, bean, null);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels pending loads and updates, while mView stays set. A CompositeSubscription that
        // has been unsubscribed cancels anything added later, so calls made after this never
        // deliver results.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

}
