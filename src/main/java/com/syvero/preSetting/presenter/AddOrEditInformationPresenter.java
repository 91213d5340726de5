/*
 * Saves one common information entry, a title and its content, either as a new entry or as an edit
 * of an existing one. addCommonInformation checks the input and picks the path by id. Each path
 * disables the confirm button, shows a loading dialog and sends the request on an IO thread. On
 * success it closes the hosting activity with RESULT_OK. Requests are held in a
 * CompositeSubscription that onDestroyPresenter cancels.
 */
package com.syvero.preSetting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.network.exception.RxError;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.contract.AddOrEditInformationContract;
import com.syvero.preSetting.model.AddOrEditInformationModel;
import com.syvero.preSetting.util.ErrorCodeUtil;
import com.syvero.tsetting.R;
import com.syvero.tutils.ui.ToastUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddOrEditInformationPresenter implements AddOrEditInformationContract.Presenter {
    private AddOrEditInformationContract.View mView;
    private AddOrEditInformationContract.Model mModel;
    private CompositeSubscription mSubscription;

    public AddOrEditInformationPresenter(AddOrEditInformationContract.View v) {
        mView = v;
        mModel = new AddOrEditInformationModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void addCommonInformation(String title, String self, int id) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(self)) {
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.input_content_empty));
            return;
        }
        if (id > 0) {
            updateInformation(title, self, id);
        } else {
            addInformation(title, self);
        }
    }

    /**
     * The id goes into commonId so the model's edit call targets that entry, and the title and
     * content replace the stored ones.
     */
    private void updateInformation(String title, String self, int id) {
        mView.setRightBtnIsClick(false);
        mView.showLoadingDialog(true);
        UserInformationInput dto = new UserInformationInput();
        dto.setCommonId(id);
        dto.setCommonTitle(title);
        dto.setCommonContent(self);
        Subscription subscription = mModel.editCommonInformation(dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An RxError carries a code that ErrorCodeUtil turns into the message
                        // shown. The button is enabled again so the user can retry.
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.setRightBtnIsClick(true);
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            // The view's context is cast to Activity, so this view must be hosted
                            // by an Activity. setResult and finish then return to the screen that
                            // opened it for a result.
                            mView.dismissLoadingDialog();
                            mView.setRightBtnIsClick(true);
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                            ((Activity) mView.getContext()).finish();

                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Builds a request with no id, so the model's add call creates a new entry. The button and
     * dialog handling match updateInformation.
     */
    private void addInformation(String title, String self) {
        mView.setRightBtnIsClick(false);
        mView.showLoadingDialog(true);
        UserInformationInput infoDto = new UserInformationInput();
        infoDto.setCommonTitle(title);
        infoDto.setCommonContent(self);
        infoDto.setToonType("");
        Subscription subscription = mModel.addCommonInformation(infoDto)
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
                                mView.setRightBtnIsClick(true);
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setRightBtnIsClick(true);
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                            ((Activity) mView.getContext()).finish();
                        }
                    }
                });
        mSubscription.add(subscription);
    }


    @Override
    public void onDestroyPresenter() {
        if (mModel != null) {
            mModel = null;
        }
        // Cancelling the subscriptions stops any pending callback from reaching the view that is
        // cleared just below.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mView != null) {
            mView = null;
        }
    }
}
