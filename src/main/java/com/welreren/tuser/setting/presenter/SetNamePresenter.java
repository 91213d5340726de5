/*
 * Saves a new nickname. updateName trims the input, rejects an empty result with a toast, and
 * sends the name to the settings model on the IO scheduler. On success, on the main thread, the
 * trimmed name is also written to the shared user preferences, a refresh is triggered through
 * RefreshRouter, and the activity finishes with RESULT_OK. A server error dismisses the loading
 * dialog and shows the mapped message as a toast. onDestroyPresenter cancels the request and
 * clears the references.
 */
package com.welreren.tuser.setting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.router.RefreshRouter;
import com.welreren.tuser.common.tnp.SetUserInfoInput;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.common.utils.errorcode.ErrorCodeUtil;
import com.welreren.tuser.network.exception.RxError;
import com.welreren.tuser.setting.contract.SetNameContract;
import com.welreren.tuser.setting.model.SettingModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SetNamePresenter implements SetNameContract.Presenter {

    private SetNameContract.View mView;
    private SetNameContract.Model mModel;
    private CompositeSubscription mSubscription;

    public SetNamePresenter(SetNameContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void updateName(final String name) {
        // Trimming means "  Ann  " is saved as "Ann", and a name made only of spaces counts as
        // empty and is rejected before any request.
        final String nickName = name.trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.user_set_empty_name));
            return;
        }
        SetUserInfoInput setUserInfoInput = new SetUserInfoInput();
        setUserInfoInput.setNickName(nickName);
        Subscription subscription = mModel.setUserInfo(setUserInfoInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that are not RxError are ignored, leaving the screen as it is.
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
                            mView.dismissLoadingDialog();
                            // The stored name is updated only after the server accepts it, so the
                            // preferences stay in step with the server.
                            UserSharedPreferenceUtils.getInstance().putUserName(nickName);
                            new RefreshRouter().refreshData();
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                            ((Activity) mView.getContext()).finish();
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // The null checks make a second call to destroy do nothing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mModel != null) {
            mModel = null;
        }
        if (mView != null) {
            mView = null;
        }
    }
}
