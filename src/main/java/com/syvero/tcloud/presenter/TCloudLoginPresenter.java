/*
 * Drives the SMS-code login screen. getVerifyCode asks the model for a code and either shows a
 * protocol to accept, keeping its uuid for the next request, or starts a countdown. login submits
 * the code, stores the returned phone number, user id and token, then resolves the view's promise
 * and closes the activity. Network calls run on the io scheduler and report on the main thread.
 * All subscriptions are collected so onDestroy can cancel them.
 */
package com.syvero.tcloud.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.syvero.tcloud.R;
import com.syvero.tcloud.bean.LoginInput;
import com.syvero.tcloud.bean.LoginOutput;
import com.syvero.tcloud.bean.VerifyCodeInput;
import com.syvero.tcloud.bean.VerifyCodeOutput;
import com.syvero.tcloud.contract.TCloudLoginContract;
import com.syvero.tcloud.model.TCloudLoginModel;
import com.syvero.tcloud.net.exception.RxError;
import com.syvero.tcloud.utils.TCloudSharedPreferenceUtils;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ui.ToastUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * = 注册输入页面发送短信效果处理
 * =============================================
 */
public class TCloudLoginPresenter implements TCloudLoginContract.Presenter {

    private TCloudLoginContract.View mView;
    private TCloudLoginContract.Model model;
    private CompositeSubscription mSubscription;
    private CodeCountDownTimer countDownTimer;
    private String uuid;

    public TCloudLoginPresenter(TCloudLoginContract.View mView) {
        this.mView = mView;
        this.model = new TCloudLoginModel();
        this.mSubscription = new CompositeSubscription();
        // 59 500 ms total with 1 s ticks. Integer division makes the first tick show 59 rather
        // than 60, and onFinish then shows 0.
        this.countDownTimer = new CodeCountDownTimer(59500, 1000);
    }

    @Override
    public void getVerifyCode(String countryCode, String telePhoneNum) {
        VerifyCodeInput input = new VerifyCodeInput();
        input.setMobile(telePhoneNum);
        input.setToonType("");
        // The country code gets an international prefix, e.g. "86" becomes "0086".
        input.setCountryCode("00" + countryCode);
        input.setLanguage(MultilingualUtil.currentLanguage());
        // The uuid exists only after a response carried a protocol; clearUUid removes it.
        if (!TextUtils.isEmpty(uuid)) {
            input.setUuid(uuid);
        }
        mView.showLoading(true);
        Subscription subscription = model.getVerifyCode(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyCodeOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // mView becomes null after onDestroy, so late callbacks do nothing.
                        if (mView != null) {
                            mView.dismissLoading();
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                // 20004 and 20005 are the daily and hourly request limits by their
                                // messages, and 20010 asks for a valid number. Any other code, or
                                // a non-RxError, shows the no-network text.
                                if (error.errorCode == 20004) {
                                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.tcloud_get_more_in_day));
                                } else if (error.errorCode == 20005) {
                                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.tcloud_get_more_in_hour));
                                } else if (error.errorCode == 20010) {
                                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.tcloud_login_input_right_num));
                                } else {
                                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                                }
                            } else {
                                ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                            }
                        }
                    }

                    @Override
                    public void onNext(VerifyCodeOutput verifyCodeOutput) {
                        if (verifyCodeOutput != null && mView != null) {
                            // When a protocol comes back, no code has been sent yet. The countdown
                            // is not started, and the uuid is kept so the retry refers to the same
                            // protocol.
                            if (verifyCodeOutput.getProtocol() != null) {
                                uuid = verifyCodeOutput.getUuid();
                                mView.dismissLoading();
                                mView.showProtocol(verifyCodeOutput.getProtocol().getTitle(), verifyCodeOutput.getProtocol().getContent());
                            } else {
                                // The countdown starts only when a code was actually sent. The
                                // view gets an empty message and no background.
                                countDownTimer.start();
                                mView.showVerifyCodeView("", null);
                                mView.dismissLoading();
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void login(String countryCode, String telePhoneNum, String code) {
        LoginInput input = new LoginInput();
        input.setMobile(telePhoneNum);
        input.setSmscode(code);
        input.setCountryCode("00" + countryCode);
        mView.showLoading(true);
        Subscription subscription = model.login(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoading();
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                // 20006 shows a toast, while 20000, a wrong code, is shown inside
                                // the code view with a failure background instead.
                                if (error.errorCode == 20006) {
                                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.tcloud_deal_more));
                                } else if (error.errorCode == 20000) {
                                    mView.showVerifyCodeView(mView.getContext().getResources().getString(R.string.tcloud_code_error), mView.getContext().getResources().getDrawable(R.drawable.bg_text_fail));
                                } else {
                                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                                }
                            } else {
                                ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                            }
                        }
                    }

                    @Override
                    public void onNext(LoginOutput loginOutput) {
                        if (loginOutput != null && mView != null) {
                            // The phone number is stored for any non-null result; user id and
                            // token are written only when non-empty.
                            TCloudSharedPreferenceUtils.getInstance().putTelephoneNum(telePhoneNum);
                            if (!TextUtils.isEmpty(loginOutput.getUserId())) {
                                TCloudSharedPreferenceUtils.getInstance().putUserId(loginOutput.getUserId());
                            }
                            if (!TextUtils.isEmpty(loginOutput.getUserToken())) {
                                TCloudSharedPreferenceUtils.getInstance().putUserToken(loginOutput.getUserToken());
                            }
                            mView.dismissLoading();
                            // Resolves with 1 and finishes the screen. The cast requires the
                            // view's context to be an Activity, and nothing closes when there is
                            // no promise.
                            if (mView.getPromise() != null) {
                                mView.getPromise().resolve(1);
                                ((Activity) mView.getContext()).finish();
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void clearUUid() {
        // The next getVerifyCode request is sent without a uuid.
        uuid = null;
    }

    @Override
    public void cancelTimer() {
        if (countDownTimer != null) {
            // Cancelling does not call onFinish, so the view keeps the last count shown.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing drops any pending request callbacks. The timer is not cancelled here,
        // which is why its callbacks check mView.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (model != null) {
            model = null;
        }
        if (mView != null) {
            mView = null;
        }
    }

    /**
     * Inner class, so its callbacks read the presenter's current mView.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mView != null) {
                // Whole seconds by truncation, e.g. 58 400 ms left shows 58.
                mView.showCountTime((millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (mView != null) {
                mView.showCountTime(0);
            }
        }
    }
}
