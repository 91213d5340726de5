/*
 * Drives the sign-in-by-verification-code screen. It asks the model to send a text or voice code,
 * checks the entered code to log in, and turns server errors into dialogs or toasts on the view.
 * Every request maps the country code through loginUtils, runs on an io thread and is observed on
 * the main thread, and its subscription goes into mSubscription so onDestroyPresenter can drop
 * them all. A successful send starts the shared 60-second CodeCountDownTimer, whose ticks update
 * the view's get-code button. After a successful code check, loginUtils.dealAfterLoginSuccess
 * runs, and its callback asks the router for the main screen before this activity finishes with
 * RESULT_OK.
 */
package com.welreren.tuser.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil;
import com.welreren.tuser.common.base.view.UserCommonDialogView;
import com.welreren.tuser.common.tnp.RegisterCheckSMSInput;
import com.welreren.tuser.common.tnp.RegisterOutput;
import com.welreren.tuser.common.tnp.SendVerifyCodeInput;
import com.welreren.tuser.common.utils.errorcode.ErrorCodeUtil;
import com.welreren.tuser.login.contract.UserLoginByCodeContract;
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

public class UserLoginByCodePresenter implements UserLoginByCodeContract.Presenter {
    /**
     * The screen this presenter drives, cast from the IBaseView given to the constructor;
     * onDestroyPresenter sets it to null, which is why the network callbacks check it before
     * touching it.
     */
    private UserLoginByCodeContract.View mView;
    private UserLoginByCodeContract.Model mModel;
    //rxjava 取消绑定
    private CompositeSubscription mSubscription;
    //定时器，60秒
    private CountDownTimer mCountDownTimer;
    //登录工具入口
    private LoginUtils loginUtils;

    public UserLoginByCodePresenter(IBaseView view) {
        mView = (UserLoginByCodeContract.View) view;
        // 60000 ms in total with a tick every 1000 ms, so the button is fed the whole seconds left
        // on each tick and 0 from onFinish; both send methods start this one timer.
        mCountDownTimer = new CodeCountDownTimer(60000, 1000);
        mModel = new LoginModel();
        mSubscription = new CompositeSubscription();
        // LoginUtils is taken from SpecialStartActivitiesUtil by class rather than built with new;
        // every request uses it to map the country code, and checkSMS also uses it to finish the
        // login.
        loginUtils = (LoginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
    }

    /**
     * Sends an SMS code to phoneNum. The loading dialog shown first is closed in onError, or in
     * onNext when the response is non-null, and only that successful send starts the countdown.
     */
    @Override
    public void getMobileAuthCode(final String phoneNum, String countryCode) {
        mView.showLoadingDialog(true);
        SendVerifyCodeInput input = new SendVerifyCodeInput();
        input.setCountryCode(loginUtils.selectTeleCode(countryCode));
        input.setMobile(phoneNum);
        // Both send methods use the app type "login".
        input.setAppType("login");
        // The network call runs on Schedulers.io while the callbacks come back on the main thread,
        // because they touch the view, show dialogs and start a CountDownTimer.
        final Subscription subscription = mModel.sendSMSToMobile(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // mView is null once onDestroyPresenter has run, so an error that arrives
                        // after the screen is closed does nothing.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Only an RxError carries a server errorCode; any other throwable just
                            // closes the loading dialog and shows no message.
                            if (e instanceof RxError) {
                                String errorCode = ((RxError) e).errorCode;
                                // For this code a two-button dialog built from string resources is
                                // shown instead of a toast, and its positive button leads to
                                // registration.
                                if (TextUtils.equals(errorCode, "10601005")) {
                                    //手机号未注册
                                    mView.showTwoButton(mView.getContext().getResources().getString(R.string.phone_unregister_tip), mView.getContext().getResources().getString(R.string.cancel), mView.getContext().getResources().getString(R.string.to_register_now)
                                            , 0, mView.getContext().getResources().getColor(R.color.c1), new UserCommonDialogView.DialogViews_ask() {
                                                @Override
                                                public void doOk() {
                                                    // Passes the typed phone number to the register
                                                    // screen with request code 10000, the same value
                                                    // dealBackData checks when that screen returns.
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putString("phone_num", phoneNum);
                                                    mBundle.putInt("request_code", 10000);
                                                    OpenLoginAssist openLoginAssist = new OpenLoginAssist();
                                                    openLoginAssist.openRegisterActivity((Activity) mView.getContext(), mBundle);
                                                }

                                                @Override
                                                public void doCancel() {

                                                }

                                                @Override
                                                public void doDismiss() {

                                                }
                                            });
                                } else {
                                    //其他错误信息
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Object registerOutput) {
                        // The countdown starts only after the server accepts the send, so a failed
                        // request does not start it.
                        if (registerOutput != null) {
                            if (mView != null) {
                                //计时器开始
                                mCountDownTimer.start();
                                mView.dismissLoadingDialog();
                            }
                        }
                    }
                });
        // Kept in the composite so onDestroyPresenter can unsubscribe it and the callbacks stop
        // after the screen goes away.
        mSubscription.add(subscription);
    }

    /**
     * Same flow as getMobileAuthCode, including the error handling, but asks the model for a voice
     * message, and it starts the same mCountDownTimer on success.
     */
    @Override
    public void getVoiceCode(final String phoneNum, String countryCode) {
        mView.showLoadingDialog(true);
        SendVerifyCodeInput input = new SendVerifyCodeInput();
        input.setCountryCode(loginUtils.selectTeleCode(countryCode));
        input.setMobile(phoneNum);
        input.setAppType("login");
        Subscription subscription = mModel.sendVoiceMsgToMobile(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A late error after onDestroyPresenter is ignored, as in the SMS path.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                String errorCode = ((RxError) e).errorCode;
                                if (TextUtils.equals(errorCode, "10601005")) {
                                    //手机号未注册
                                    mView.showTwoButton(mView.getContext().getResources().getString(R.string.phone_unregister_tip), mView.getContext().getResources().getString(R.string.cancel), mView.getContext().getResources().getString(R.string.to_register_now)
                                            , 0, mView.getContext().getResources().getColor(R.color.c1), new UserCommonDialogView.DialogViews_ask() {
                                                @Override
                                                public void doOk() {
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putString("phone_num", phoneNum);
                                                    mBundle.putInt("request_code", 10000);
                                                    OpenLoginAssist openLoginAssist = new OpenLoginAssist();
                                                    openLoginAssist.openRegisterActivity((Activity) mView.getContext(), mBundle);
                                                }

                                                @Override
                                                public void doCancel() {

                                                }

                                                @Override
                                                public void doDismiss() {

                                                }
                                            });
                                } else {
                                    //其他错误信息
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Object registerOutput) {
                        // A null response closes nothing and starts no timer; only a non-null one
                        // with a live view does both.
                        if (registerOutput != null) {
                            if (mView != null) {
                                //计时器开始
                                mCountDownTimer.start();
                                mView.dismissLoadingDialog();
                            }
                        }
                    }
                });
        // Tracked like the SMS request so it is cancelled with the presenter.
        mSubscription.add(subscription);
    }

    /**
     * Verifies the entered code and logs in with it. Besides the unregistered-number dialog it
     * also handles 10601022 by handing the context to LoginUtils.dealAccountClose; on success the
     * loading dialog stays up until the router call to the main screen resolves or rejects.
     */
    @Override
    public void checkSMS(final String phoneNum, String verifyCode, String countryCode) {
        mView.showLoadingDialog(true);
        RegisterCheckSMSInput input = new RegisterCheckSMSInput();
        input.setCountryCode(loginUtils.selectTeleCode(countryCode));
        input.setMobile(phoneNum);
        input.setCode(verifyCode);
        // loginBySms yields a RegisterOutput, which onNext passes on to dealAfterLoginSuccess.
        Subscription subscription = mModel.loginBySms(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                String errorCode = ((RxError) e).errorCode;
                                if (TextUtils.equals(errorCode, "10601005")) {
                                    //手机号未注册
                                    mView.showTwoButton(mView.getContext().getResources().getString(R.string.phone_unregister_tip), mView.getContext().getResources().getString(R.string.cancel), mView.getContext().getResources().getString(R.string.to_register_now)
                                            , 0, mView.getContext().getResources().getColor(R.color.c1), new UserCommonDialogView.DialogViews_ask() {
                                                @Override
                                                public void doOk() {
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putString("phone_num", phoneNum);
                                                    mBundle.putInt("request_code", 10000);
                                                    OpenLoginAssist openLoginAssist = new OpenLoginAssist();
                                                    openLoginAssist.openRegisterActivity((Activity) mView.getContext(), mBundle);
                                                }

                                                @Override
                                                public void doCancel() {

                                                }

                                                @Override
                                                public void doDismiss() {

                                                }
                                            });
                                } else if (TextUtils.equals(errorCode, "10601022")) {
                                    // A new LoginUtils is created here, shadowing the field, only
                                    // to call dealAccountClose with the view's context.
                                    LoginUtils loginUtils = new LoginUtils();
                                    loginUtils.dealAccountClose(mView.getContext());
                                } else {
                                    //其他错误信息
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(RegisterOutput registerOutput) {
                        // A null output is ignored and the loading dialog is left as it is.
                        if (registerOutput != null) {
                            if (mView != null) {
                                // The flag false and the phone number are passed straight to
                                // dealAfterLoginSuccess; the rest of the login flow runs only
                                // inside its LoginCallBack.
                                loginUtils.dealAfterLoginSuccess(false, phoneNum, (Activity) mView.getContext(), registerOutput, new LoginUtils.LoginCallBack() {
                                    @Override
                                    public void LoginCallBack() {
                                        // Checked again because the callback can arrive after
                                        // onDestroyPresenter has cleared mView.
                                        if (mView != null) {
                                            HashMap<String, Object> params = new HashMap<>();
                                            // The route handler receives the current Activity
                                            // under the key "activity".
                                            params.put("activity", (Activity) mView.getContext());
                                            // Asks the "LauncherProvider" route under "toon" to
                                            // open the main screen. On resolve, this activity
                                            // reports RESULT_OK to its caller and finishes; on
                                            // reject, only the dialog closes and the user stays
                                            // here.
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

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Closes this screen with RESULT_OK when the register screen opened with request code
        // 10000 comes back with RESULT_OK; any other request or result is ignored, and the
        // returned Intent is not passed on.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK)
        {
            ((Activity)mView.getContext()).setResult(Activity.RESULT_OK);
            ((Activity)mView.getContext()).finish();

        }
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing drops pending requests so their callbacks no longer run, and nulling the
        // field makes a second call skip this step.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Cancelled before mView is nulled below, because onTick and onFinish call mView without a
        // null check.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mView != null) {
            mView = null;
        }
    }

    /**
     * Countdown for the get-code button, created once in the constructor and shared by both send
     * methods.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left by integer division, e.g. 42700 ms gives 42.
            mView.updateGetCodeButton(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Passing 0 tells the view the countdown has ended.
            mView.updateGetCodeButton(0);
        }
    }
}
