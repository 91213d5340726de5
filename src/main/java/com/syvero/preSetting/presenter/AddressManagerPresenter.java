/*
 * Loads the user's saved address list, deletes entries from it, and opens the screen for adding or
 * editing an address. getListCommonInfo fetches the list and keeps it in infoList. deleteAddress
 * later changes that list in place after the server confirms a deletion, and the view is redrawn
 * from it. Both screen openers start the editor for a result under COMMON_REQUEST_CODE.
 */
package com.syvero.preSetting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.network.exception.RxError;
import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.preSetting.bean.UserAddressOutput;
import com.syvero.preSetting.config.CommonConfigs;
import com.syvero.preSetting.contract.AddressManagerContract;
import com.syvero.preSetting.model.AddressManagerModel;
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

public class AddressManagerPresenter implements AddressManagerContract.Presenter {
    private AddressManagerContract.View mView;
    private AddressManagerContract.Model mModel;
    private CompositeSubscription mSubscription;
    /**
     * Set by each successful load, to an empty list when the server returns no addresses.
     */
    private List<UserAddressInput> infoList;//常用地址列表

    public AddressManagerPresenter(AddressManagerContract.View v) {
        mView = v;
        mModel = new AddressManagerModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getListCommonInfo() {
        // The dialog is dismissed on success and on an RxError.
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.getListCommonAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserAddressOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                // A "-1" code also makes the view show a null list, after the
                                // toast.
                                if (TextUtils.equals(rxError.errorCode,"-1")){
                                    mView.showCommonInformation(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(UserAddressOutput data) {
                        if (mView != null) {
                            // A null response, a null list and an empty list all become a new
                            // empty ArrayList. infoList is therefore non-null after any successful
                            // load, which deleteAddress relies on.
                            if (data != null && data.getAddrInfos() != null && !data.getAddrInfos().isEmpty()) {
                                infoList = data.getAddrInfos();
                            }else {
                                infoList = new ArrayList<>();
                            }
                            mView.showCommonInformation(infoList);
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * The view's context must be an Activity, since the editor is started for a result from it.
     */
    @Override
    public void openEditInformation(UserAddressInput infoDto) {
        //打开编辑常用地址界面
        new OpenSettingAssist().openAddOrEditAddress((Activity) mView.getContext(), infoDto, CommonConfigs.COMMON_REQUEST_CODE);
    }

    @Override
    public void deleteAddress(final UserAddressInput info) {
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.deleteAddrInfo(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            // The local list changes only after the server confirms the deletion,
                            // and the view is redrawn from it without a new fetch.
                            infoList.remove(info);
                            mView.showCommonInformation(infoList);
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Opens the same screen with the same request code as openEditInformation, but with a null
     * bean in the "data" extra.
     */
    @Override
    public void openAddInformation() {
        //打开添加常用地址界面
        new OpenSettingAssist().openAddOrEditAddress((Activity) mView.getContext(), null, CommonConfigs.COMMON_REQUEST_CODE);
    }

    @Override
    public void onDestroyPresenter() {
        if (infoList != null) {
            infoList = null;
        }
        // Cancels requests still in flight before the view is cleared, so no callback reaches it.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mView != null) {
            mView = null;
        }
    }
}
