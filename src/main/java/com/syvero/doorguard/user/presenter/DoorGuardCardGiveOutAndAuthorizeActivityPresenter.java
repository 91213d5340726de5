/*
 * Handles giving out (dispatching) a card and granting temporary authorization. Each action shows
 * a loading dialog and lets the view fill a request object and report whether it is valid. After
 * local checks it calls DoorGuardUserModel on an io thread with callbacks on the main thread.
 * Success shows a toast and calls fragmentFinish. Failure maps numeric error codes to fixed
 * messages, and any code not listed gets a generic failure toast. The constructor does not call
 * setPresenter on the view.
 */
package com.syvero.doorguard.user.presenter;

import android.content.Context;

import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardResult;
import com.syvero.doorguard.user.contract.DoorGuardCardGiveOutAndAuthorizeActivityContract;
import com.syvero.doorguard.user.model.DoorGuardUserModel;
import com.syvero.tutils.ui.ToastUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardGiveOutAndAuthorizeActivityPresenter implements DoorGuardCardGiveOutAndAuthorizeActivityContract.Presenter {
    private Context mContext;
    private DoorGuardCardGiveOutAndAuthorizeActivityContract.View mView;
    CompositeSubscription mSubscription;

    public DoorGuardCardGiveOutAndAuthorizeActivityPresenter(Context context, DoorGuardCardGiveOutAndAuthorizeActivityContract.View view) {
        mContext = context;
        mView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        if(mView!=null)
            mView = null;
        if(mSubscription!=null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void dispatchCard() {
        // The dialog is shown before validation, so every early return below must dismiss it
        // again.
        mView.showLoadingDialog(true);
        TNPDoorGuardDispatchCardInput input = new TNPDoorGuardDispatchCardInput();
        // The view writes its fields into the input and returns false when they are not
        // acceptable, which ends the call with a parameter error toast.
        boolean isVaild = mView.setInputData(input);
        if(!isVaild) {
            mView.dismissLoadingDialog();
            ToastUtil.showTextViewPrompt("参数不合法");
            return;
        }
        Subscription subscription = DoorGuardUserModel.getInstance().dispatchCard(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPDoorGuardDispatchCardResult>() {
                    @Override
                    public void onCompleted() {
                        if(mView==null)return;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The code is read from a DgRxError; other errors show the generic failure.
                        // Code 5 means too few cards, code
                        // 44 means one card per batch per user, and any other code shows a generic
                        // dispatch failure.
                        int code = (e instanceof DgRxError) ? ((DgRxError)e).errorCode : -1;
                        // The dialog is dismissed for every error before the message is chosen.
                        mView.dismissLoadingDialog();

                        if(code == 5)
                            ToastUtil.showTextViewPrompt("您的卡数量不足");
                        else if(code == 44)
                            ToastUtil.showTextViewPrompt("同一用户只能得到一张该批次的卡");
                        else
                            ToastUtil.showTextViewPrompt("分发失败");

                    }

                    @Override
                    public void onNext(TNPDoorGuardDispatchCardResult data) {
                        // On success the dialog is dismissed, a success toast shown, then the
                        // view's fragment is finished.
                        mView.dismissLoadingDialog();
                        ToastUtil.showTextViewPrompt("分发成功");
                        mView.fragmentFinish();
                    }
                });

        // Kept so onDestroyPresenter can cancel the pending dispatch.
        mSubscription.add(subscription);
    }

    @Override
    public void authorizeCard() {
        mView.showLoadingDialog(true);
        TNPDoorGuardAuthorizeInput input = new TNPDoorGuardAuthorizeInput();
        boolean isVaild = mView.setInputData(input);
        if(!isVaild) {
            mView.dismissLoadingDialog();
            ToastUtil.showTextViewPrompt("参数不合法");
            return;
        }
        // The period is held as a string and parsed on each check. "0" is rejected here and
        // anything above 24 below, so "24" passes and "25" fails; the 24 limit is in hours per the
        // message.
        if(Integer.valueOf(input.getPeriod()) == 0) {
            mView.dismissLoadingDialog();
            ToastUtil.showTextViewPrompt("请填写正确的授权时间");
            return;
        }
        if(Integer.valueOf(input.getPeriod()) > 24) {
            mView.dismissLoadingDialog();
            ToastUtil.showTextViewPrompt("临时授权最长为24小时");
            return;
        }
        Subscription subscription = DoorGuardUserModel.getInstance().authorizeCard(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPDoorGuardAuthorizeResult>() {
                    @Override
                    public void onCompleted() {
                        if(mView==null)return;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        // A non-DgRxError maps to -1 and falls through to the generic authorize
                        // failure.
                        int code = (e instanceof DgRxError) ? ((DgRxError)e).errorCode : -1;

                        // Authorization knows two codes dispatch does not: 42 for guest cards,
                        // which may not be temporarily authorized, and 43 for lacking the
                        // permission. 5 and 44 share dispatch's messages.
                        if(code == 5)
                            ToastUtil.showTextViewPrompt("您的卡数量不足");
                        else if(code == 42)
                            ToastUtil.showTextViewPrompt("来宾卡不允许临时授权");
                        else if(code == 43)
                            ToastUtil.showTextViewPrompt("您无此权限");
                        else if(code == 44)
                            ToastUtil.showTextViewPrompt("同一用户只能得到一张该批次的卡");
                        else
                            ToastUtil.showTextViewPrompt("授权失败");
                    }

                    @Override
                    public void onNext(TNPDoorGuardAuthorizeResult data) {
                        mView.dismissLoadingDialog();
                        ToastUtil.showTextViewPrompt("授权成功");
                        mView.fragmentFinish();
                    }
                });

        // Kept so onDestroyPresenter can cancel the pending authorization.
        mSubscription.add(subscription);
    }
}
