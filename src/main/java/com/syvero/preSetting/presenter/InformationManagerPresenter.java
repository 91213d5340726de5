/*
 * Fetches the user's list of saved common information and passes it to the view, deletes entries,
 * and opens the add or edit screen. Each request runs on the io scheduler, and its callbacks run
 * on the main thread. Every subscription goes into one CompositeSubscription. The last list from a
 * successful load is kept in infoList, and deleteCommonInfo removes items from that same list.
 * onDestroyPresenter cancels everything and clears the view, so each callback checks mView before
 * using it.
 */
package com.syvero.preSetting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.network.exception.RxError;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.bean.UserInformationOutput;
import com.syvero.preSetting.config.CommonConfigs;
import com.syvero.preSetting.contract.InformationManagerContract;
import com.syvero.preSetting.model.InformationManagerModel;
import com.syvero.preSetting.mutual.OpenSettingAssist;
import com.syvero.preSetting.util.ErrorCodeUtil;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InformationManagerPresenter implements InformationManagerContract.Presenter {
    private InformationManagerContract.Model mModel;

    private InformationManagerContract.View mView;

    /**
     * Holds the subscription from every request so onDestroyPresenter can cancel them all at once.
     */
    private CompositeSubscription mSubscription;

    /**
     * The last list handed to the view. It is set by a successful load and changed in place by a
     * delete, so a delete depends on an earlier load.
     */
    private List<UserInformationInput> infoList;

    public InformationManagerPresenter(InformationManagerContract.View view) {
        mView = view;
        mModel = new InformationManagerModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getListCommonInfo() {
        mView.showLoadingDialog(true);
        UserInformationInput input = new UserInformationInput();
        // The query sets only the toon type, and sets it to an empty string.
        input.setToonType("");
        Subscription subscription = mModel.getListCommonInfo(input).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UserInformationOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxError failures are handled. The error code is mapped through
                        // ErrorCodeUtil to the message shown in the toast.
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null){
                                mView.dismissLoadingDialog();
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                // For error code "-1" the view also gets null, in addition to the
                                // toast.
                                if (TextUtils.equals(rxError.errorCode,"-1")){
                                    mView.showCommonInformation(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(UserInformationOutput data) {
                        if (mView != null) {
                            // A null response, null data or an empty list all become a new empty
                            // list, so the view and later deletes always get a non-null list after
                            // a successful load.
                            if(data == null || data.getData() == null || data.getData().isEmpty()){
                                infoList = new ArrayList<>();
                            }else {
                                infoList = data.getData();
                            }
                            mView.showCommonInformation(infoList);
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openEditInformation(UserInformationInput info) {
        // Casts the view's context to Activity, so the view must live in an Activity. The result
        // comes back under COMMON_REQUEST_CODE.
        new OpenSettingAssist().openAddOrEditInformation((Activity) mView.getContext(), info, CommonConfigs.COMMON_REQUEST_CODE);
    }

    @Override
    public void deleteCommonInfo(final UserInformationInput info) {
        mView.showLoadingDialog(true);
        // Sets the toon type on the caller's own object before sending it.
        info.setToonType("");
        Subscription subscription = mModel.deleteCommonInfo(info).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null){
                                mView.dismissLoadingDialog();
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            // Updates the cached list locally instead of reloading. List.remove
                            // uses equals, so only the first matching entry is removed.
                            infoList.remove(info);
                            mView.showCommonInformation(infoList);
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openAddInformation() {
        // Opens the same screen as editing, but passes null info to create a new entry.
        new OpenSettingAssist().openAddOrEditInformation((Activity) mView.getContext(), null, CommonConfigs.COMMON_REQUEST_CODE);
    }

    @Override
    public void onDestroyPresenter() {
        if (infoList != null) {
            infoList = null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mView != null) {
            mView = null;
        }
    }
}
