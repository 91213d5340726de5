/*
 * Validates an email address and sends it to the settings model as the user's new email, reporting
 * the outcome through the view. setEmail checks the address against a pattern and only then calls
 * updateEmail. updateEmail shows a loading dialog, runs the request on the IO scheduler and
 * handles the result on the main thread. On success, a one-button dialog appears whose OK sets
 * RESULT_OK and finishes the activity; a server error becomes a toast. onDestroyPresenter cancels
 * pending requests and clears the references.
 */
package com.welreren.tuser.setting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.UserCommonDialogView;
import com.welreren.tuser.common.base.view.UserDialogUtils;
import com.welreren.tuser.common.tnp.ChangeUserEmailInput;
import com.welreren.tuser.common.utils.errorcode.ErrorCodeUtil;
import com.welreren.tuser.network.exception.RxError;
import com.welreren.tuser.setting.contract.SetEmailContract;
import com.welreren.tuser.setting.model.SettingModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SetEmailPresenter implements SetEmailContract.Presenter {

    private SetEmailContract.View mView;
    private SetEmailContract.Model mModel;
    private CompositeSubscription mSubscription;

    public SetEmailPresenter(SetEmailContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void updateEmail(final String email) {
        mView.showLoadingDialog(true);
        ChangeUserEmailInput changeUserEmailInput = new ChangeUserEmailInput();
        changeUserEmailInput.setEmail(email);
        Subscription subscription = mModel.changeUserEmail(changeUserEmailInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Errors that are not RxError only dismiss the dialog and show no
                            // toast.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                String message;
                                // Error code "10601009" gets a dedicated message formatted with
                                // the entered address; every other code is looked up through
                                // ErrorCodeUtil.
                                if (TextUtils.equals(rxError.errorCode, "10601009")) {
                                    message = String.format(mView.getContext().getResources().getString(R.string.email_already_used), email);
                                } else {
                                    message = ErrorCodeUtil.getMessage(rxError.errorCode).userMessage;
                                }
                                mView.showToast(message);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The dialog has an empty title, and only doOk acts: it closes the
                            // screen with RESULT_OK; cancel and dismiss do nothing.
                            new UserDialogUtils().showDialogOneBtn(mView.getContext(), "", mView.getContext().getResources().getString(R.string.email_already_send), new UserCommonDialogView.DialogViews_ask() {
                                @Override
                                public void doOk() {
                                    ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                                    ((Activity) mView.getContext()).finish();
                                }

                                @Override
                                public void doCancel() {

                                }

                                @Override
                                public void doDismiss() {

                                }
                            });
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setEmail(String email) {
        // An empty address sets a hint but does not return, so it still reaches the pattern check,
        // which rejects it and shows the illegal-address toast.
        if (TextUtils.isEmpty(email)) {
            mView.setEmailHint(mView.getContext().getString(R.string.email_input_empty));
        }
        if (!checkEmailIsLegal(email)) {
            mView.showToast(mView.getContext().getString(R.string.set_safe_email_illegal));
        } else {
            updateEmail(email);
        }
    }

    /**
     * 校验邮箱地址是否合法
     *
     * @param email 邮箱地址
     * @return 结果
     */
    private boolean checkEmailIsLegal(String email) {
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    public void onDestroyPresenter() {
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
