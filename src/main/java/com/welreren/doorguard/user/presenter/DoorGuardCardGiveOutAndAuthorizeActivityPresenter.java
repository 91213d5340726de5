/*
 * Handles giving out a card and temporarily authorizing one from one screen. Each action shows the
 * loading dialog and lets the view fill a typed input and report whether it is valid. It then
 * either stops with a failure prompt or sends the request through DoorGuardUserModel on the io
 * scheduler, with callbacks on the main thread. Success shows a prompt and calls fragmentFinish.
 * Errors map DgRxError codes to specific prompts, and any other throwable gets the generic failure
 * prompt. authorizeCard also limits the period to 1 to 24 before sending. Requests are collected
 * in a CompositeSubscription that onDestroyPresenter releases.
 */
package com.welreren.doorguard.user.presenter;

import android.content.Context;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardResult;
import com.welreren.doorguard.user.contract.DoorGuardCardGiveOutAndAuthorizeActivityContract;
import com.welreren.doorguard.user.model.DoorGuardUserModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardGiveOutAndAuthorizeActivityPresenter implements DoorGuardCardGiveOutAndAuthorizeActivityContract.Presenter {

    CompositeSubscription mSubscription;
    private Context mContext;

    private DoorGuardCardGiveOutAndAuthorizeActivityContract.View mView;

    public DoorGuardCardGiveOutAndAuthorizeActivityPresenter(Context context, DoorGuardCardGiveOutAndAuthorizeActivityContract.View view) {
        this.mContext = context;
        this.mView = view;

        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }


    @Override
    public void dispatchCard() {
        // The dialog is shown before validation, so every early-exit branch below has to dismiss
        // it, and each one does.
        mView.showLoadingDialog(true);

        TNPDoorGuardDispatchCardInput input = new TNPDoorGuardDispatchCardInput();
        // The view fills the input and returns false when its data is not usable. False gives the
        // failure prompt and no request is sent.
        boolean isVaild = mView.setInputData(input);
        if (!isVaild) {
            mView.dismissLoadingDialog();
            ToastUtil.showTextViewPrompt("分发失败");
        } else {
            Subscription subscription = DoorGuardUserModel.getInstance().dispatchCard(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPDoorGuardDispatchCardResult>() {
                        @Override
                        public void onCompleted() {
                            if (mView == null) {
                                return;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A throwable that is not a DgRxError becomes -1 and falls through to
                            // the generic prompt. Codes 5 and 44 each get their own prompt.
                            int code = (e instanceof DgRxError) ? ((DgRxError) e).errorCode : -1;
                            mView.dismissLoadingDialog();
                            if (code == 5) {
                                ToastUtil.showTextViewPrompt("您的卡数量不足");
                            } else if (code == 44) {
                                ToastUtil.showTextViewPrompt("同一用户只能得到一张该批次的卡");
                            } else {
                                ToastUtil.showTextViewPrompt("分发失败");
                            }
                        }

                        @Override
                        public void onNext(TNPDoorGuardDispatchCardResult data) {
                            // On success the dialog is closed, a success prompt is shown and the
                            // view is asked to finish its fragment.
                            mView.dismissLoadingDialog();
                            ToastUtil.showTextViewPrompt("分发成功");
                            mView.fragmentFinish();
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public void authorizeCard() {
        mView.showLoadingDialog(true);

        TNPDoorGuardAuthorizeInput input = new TNPDoorGuardAuthorizeInput();
        // Uses the same view-validation step as dispatchCard, but fills the authorize input type.
        boolean isVaild = mView.setInputData(input);
        if (!isVaild) {
            mView.dismissLoadingDialog();
            ToastUtil.showTextViewPrompt("授权失败");
        } else {
            // The period is checked locally before any request. A value of 0 and any value above
            // 24 are rejected with their own prompts. For example, 24 is sent and 25 shows the
            // 24-hour limit prompt.
            if (Integer.valueOf(input.getPeriod()) == 0) {
                mView.dismissLoadingDialog();
                ToastUtil.showTextViewPrompt("请填写正确的授权时间");
            } else if (Integer.valueOf(input.getPeriod()) > 24) {
                mView.dismissLoadingDialog();
                ToastUtil.showTextViewPrompt("临时授权最长为24小时");
            } else {
                Subscription subscription = DoorGuardUserModel.getInstance().authorizeCard(input)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TNPDoorGuardAuthorizeResult>() {
                            @Override
                            public void onCompleted() {
                                if (mView == null) {
                                    return;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissLoadingDialog();
                                // Codes 5, 42, 43 and 44 each map to their own prompt. A
                                // non-DgRxError becomes -1 and, like every other code, gets the
                                // generic authorize-failed prompt.
                                int code = (e instanceof DgRxError) ? ((DgRxError) e).errorCode : -1;
                                if (code == 5) {
                                    ToastUtil.showTextViewPrompt("您的卡数量不足");
                                } else if (code == 42) {
                                    ToastUtil.showTextViewPrompt("来宾卡不允许临时授权");
                                } else if (code == 43) {
                                    ToastUtil.showTextViewPrompt("您无此权限");
                                } else if (code == 44) {
                                    ToastUtil.showTextViewPrompt("同一用户只能得到一张该批次的卡");
                                } else {
                                    ToastUtil.showTextViewPrompt("授权失败");
                                }
                            }

                            @Override
                            public void onNext(TNPDoorGuardAuthorizeResult data) {
                                // On success the steps match dispatchCard: close the dialog, show
                                // the success prompt and finish the fragment.
                                mView.dismissLoadingDialog();
                                ToastUtil.showTextViewPrompt("授权成功");
                                mView.fragmentFinish();
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }
}
