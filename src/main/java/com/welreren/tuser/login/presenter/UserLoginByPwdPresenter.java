/*
 * Drives sign-in with phone number and password. loginWithPwd builds a LoginInput, runs the model
 * call on an io thread and handles the result on the main thread, while isCanClick blocks a second
 * request as long as one is running. Server error codes lead to a register dialog, a dialog
 * offering code login, the account-close handling in LoginUtils, or a toast. On success,
 * LoginUtils finishes the login, the password is saved through UserSharedPreferenceUtils, and the
 * router opens the main screen before this activity finishes with RESULT_OK. Screens started from
 * here use request code 10000, which dealBackData matches to pass their result back.
 */
package com.welreren.tuser.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil;
import com.welreren.tuser.common.base.view.UserCommonDialogView;
import com.welreren.tuser.common.base.view.UserDialogUtils;
import com.welreren.tuser.common.tnp.LoginInput;
import com.welreren.tuser.common.tnp.RegisterOutput;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.common.utils.errorcode.ErrorCodeUtil;
import com.welreren.tuser.login.contract.UserLoginByPwdContract;
import com.welreren.tuser.login.model.LoginModel;
import com.welreren.tuser.login.mutual.OpenLoginAssist;
import com.welreren.tuser.login.util.LoginUtils;
import com.welreren.tuser.network.exception.RxError;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserLoginByPwdPresenter implements UserLoginByPwdContract.Presenter {
    /**
     * Protected, so subclasses and classes in this package can reach it; it is cast from the
     * constructor's IBaseView and nulled in onDestroyPresenter.
     */
    protected UserLoginByPwdContract.View mView;
    private UserLoginByPwdContract.Model mModel;
    //rxjava 取消绑定
    private CompositeSubscription mSubscription;

    /**
     * Guards loginWithPwd against repeat taps: set to false when a request starts, and back to
     * true in onError or in onNext with a non-null output.
     */
    private boolean isCanClick = true;
    //登录工具入口
    private LoginUtils loginUtils;

    public UserLoginByPwdPresenter(IBaseView view) {
        mView = (UserLoginByPwdContract.View) view;
        mModel = new LoginModel();
        mSubscription = new CompositeSubscription();
        // LoginUtils is taken from SpecialStartActivitiesUtil by class and is used to map the
        // country code and to finish the login after success.
        loginUtils = (LoginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
    }

    /**
     * Starts a login only when the view is attached and no other login is running; a call made
     * while one is pending returns without doing anything.
     */
    @Override
    public void loginWithPwd(String telCode, final String phoneNum, final String password) {
        if (mView != null && isCanClick) {
            isCanClick = false;
            mView.showLoadingDialog(true);
            LoginInput input = new LoginInput();
            input.setMobile(phoneNum);
            // The country code goes through selectTeleCode before sending, as in the code-login
            // presenter.
            input.setCountryCode(loginUtils.selectTeleCode(telCode));
            input.setPwd(password);
            // The login runs on Schedulers.io and its callbacks on the main thread, since they
            // show dialogs and finish the activity.
            Subscription subscription = mModel.loginByPwd(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RegisterOutput>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure that is not an RxError skips the dialogs and the toast but
                            // still falls through to closing the loading dialog and re-enabling
                            // login below.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                // This dialog takes its message from ErrorCodeUtil for the error
                                // code, with an empty title and the two colours c9 and c1.
                                if (TextUtils.equals(rxError.errorCode, "10601005")) {
                                    //手机号未注册
                                    UserDialogUtils userDialogUtils = new UserDialogUtils();
                                    userDialogUtils.dialogExistTitleTwoBtnHaveCallBack(mView.getContext(), "", ErrorCodeUtil.getMessage(rxError.errorCode).userMessage, mView.getContext().getResources().getString(R.string.cancel), mView.getContext().getResources().getString(R.string.to_register_now)
                                            , false, mView.getContext().getResources().getColor(R.color.c9), mView.getContext().getResources().getColor(R.color.c1), new UserCommonDialogView.DialogViews_ask() {
                                                @Override
                                                public void doOk() {
                                                    // Goes through openRegister, so this path and a
                                                    // direct register request share the same bundle keys
                                                    // and request code.
                                                    openRegister(phoneNum);
                                                }

                                                @Override
                                                public void doCancel() {

                                                }

                                                @Override
                                                public void doDismiss() {

                                                }
                                            });
                                } else if (TextUtils.equals(rxError.errorCode, "10601024")) {
                                    // For 10601024 the positive button is labelled with
                                    // login_by_code and opens the code-login screen instead of
                                    // registration.
                                    UserDialogUtils userDialogUtils = new UserDialogUtils();
                                    userDialogUtils.dialogExistTitleTwoBtnHaveCallBack(mView.getContext(), "", ErrorCodeUtil.getMessage(rxError.errorCode).userMessage, mView.getContext().getResources().getString(R.string.cancel), mView.getContext().getResources().getString(R.string.login_by_code)
                                            , false, mView.getContext().getResources().getColor(R.color.c9), mView.getContext().getResources().getColor(R.color.c1), new UserCommonDialogView.DialogViews_ask() {
                                                @Override
                                                public void doOk() {
                                                    //转向到免密登录
                                                    Bundle mBundle = new Bundle();
                                                    // The phone number is carried over, and request code
                                                    // 10000 lets dealBackData finish this screen if code
                                                    // login returns RESULT_OK.
                                                    mBundle.putString("phone_num", phoneNum);
                                                    mBundle.putInt("request_code", 10000);
                                                    OpenLoginAssist openLoginAssist = new OpenLoginAssist();
                                                    openLoginAssist.openLoginByCode((Activity) mView.getContext(), mBundle);
                                                }

                                                @Override
                                                public void doCancel() {

                                                }

                                                @Override
                                                public void doDismiss() {

                                                }
                                            });
                                } else if (TextUtils.equals(rxError.errorCode, "10601022")) {
                                    // A new LoginUtils is created here, shadowing the field, only
                                    // to call dealAccountClose with the view's context.
                                    LoginUtils loginUtils = new LoginUtils();
                                    loginUtils.dealAccountClose(mView.getContext());
                                } else {
                                    //其他错误信息
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                            }

                            // Runs after every branch, including failures that are not an RxError,
                            // so the dialog closes and another attempt is allowed.
                            mView.dismissLoadingDialog();
                            isCanClick = true;
                        }

                        @Override
                        public void onNext(RegisterOutput registerOutput) {
                            if (registerOutput != null) {
                                if (mView != null) {
                                    // Re-enabled as soon as a response arrives and before the
                                    // post-login work, while the loading dialog stays up until the
                                    // router call ends.
                                    isCanClick = true;
                                    // The rest of the flow runs only inside the LoginCallBack
                                    // given to dealAfterLoginSuccess.
                                    loginUtils.dealAfterLoginSuccess(false, phoneNum, (Activity) mView.getContext(), registerOutput, new LoginUtils.LoginCallBack() {
                                        @Override
                                        public void LoginCallBack() {
                                            // Checked again because the callback can arrive after
                                            // onDestroyPresenter has cleared mView.
                                            if (mView != null) {
                                                //保存最近一次输入并登录成功的密码
                                                UserSharedPreferenceUtils.getInstance().putUserNewPwd(password);

                                                HashMap<String, Object> params = new HashMap<>();
                                                params.put("activity", (Activity) mView.getContext());
                                                // On resolve, this activity reports RESULT_OK and
                                                // finishes; on reject, only the loading dialog
                                                // closes and the user stays on the password screen.
                                                AndroidRouter.open("toon", "LauncherProvider", "/jumpMainActivity"
                                                        , params)
                                                        .call(new Resolve<Object>() {
                                                            @Override
                                                            public void call(Object data) {
                                                                mView.dismissLoadingDialog();
                                                                ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                                                                ((Activity) mView.getContext()).finish();
                                                            }
                                                        }, new Reject() {
                                                            @Override
                                                            public void call(java.lang.Exception exception) {
                                                                mView.dismissLoadingDialog();
                                                            }
                                                        });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * Opens registration with the phone number and request code 10000, so a successful
     * registration comes back through dealBackData.
     */
    @Override
    public void openRegister(String phoneNum) {
        Bundle mBundle = new Bundle();
        mBundle.putString("phone_num", phoneNum);
        mBundle.putInt("request_code", 10000);
        OpenLoginAssist openLoginAssist = new OpenLoginAssist();
        openLoginAssist.openRegisterActivity((Activity) mView.getContext(), mBundle);
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Passes the returned Intent on to this activity's caller together with RESULT_OK, so data
        // from the register or code-login screen reaches whoever opened this login. Other request
        // or result codes are ignored.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK)
        {
            ((Activity)mView.getContext()).setResult(Activity.RESULT_OK,data);
            ((Activity)mView.getContext()).finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Drops the LoginUtils reference as well; this presenter has no timer to cancel.
        if (loginUtils != null) {
            loginUtils = null;
        }
        //rxjava 取消绑定
        if (mSubscription != null) {
            // Cancels a pending login so its callbacks do not run once mView is nulled below.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mView != null) {
            mView = null;
        }
    }
}
