/*
 * Drives a phone-number verification flow: it asks the server to send an SMS code, then logs in
 * with that code and reports progress and errors back to the view. Each request runs through the
 * model on the IO scheduler, and its result is delivered on the main thread. Subscriptions are
 * kept in one composite so onDestroy can drop them together. A successful send starts a reusable
 * countdown that pushes whole seconds to the view. A successful login leaves the user id, token
 * and phone number in static TCloudConfigs fields and resolves the view's promise with 1.
 */
package com.syvero.tcloud.presenter;

import android.app.Activity;
import android.os.CountDownTimer;

import com.syvero.tcloud.R;
import com.syvero.tcloud.bean.LoginInput;
import com.syvero.tcloud.bean.LoginOutput;
import com.syvero.tcloud.bean.VerifyCodeInput;
import com.syvero.tcloud.bean.VerifyCodeOutput;
import com.syvero.tcloud.config.TCloudConfigs;
import com.syvero.tcloud.contract.TCloudPhoneVerifyContract;
import com.syvero.tcloud.model.TCloudLoginModel;
import com.syvero.tcloud.net.exception.RxError;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ui.ToastUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TCloudPhoneVerifyPresenter implements TCloudPhoneVerifyContract.Presenter {
    private TCloudPhoneVerifyContract.View mView;
    private TCloudPhoneVerifyContract.Model model;
    /**
     * Holds the SMS and login subscriptions so that onDestroy can cancel any request still in
     * flight with a single unsubscribe.
     */
    private CompositeSubscription mSubscription;

    /**
     * Created once in the constructor and restarted on every successful SMS send, so there is only
     * one countdown per screen.
     */
    private CodeCountDownTimer countDownTimer;

    public TCloudPhoneVerifyPresenter(TCloudPhoneVerifyContract.View view){
        mView = view;
        model = new TCloudLoginModel();
        mSubscription = new CompositeSubscription();
        // The first tick reports about 59500 ms, and the integer division in onTick turns that
        // into 59 rather than 60; ticks then follow once per second.
        countDownTimer = new CodeCountDownTimer(59500, 1000);
    }

    @Override
    public void sendSmsWithNoProtocol(String countryCode, String tel) {
        VerifyCodeInput input = new VerifyCodeInput();
        input.setMobile(tel);
        input.setToonType("");
        // The country code goes to the server with a "00" prefix, so "86" is sent as "0086"; login
        // builds its value the same way so both requests match.
        input.setCountryCode("00" + countryCode);
        input.setLanguage(MultilingualUtil.currentLanguage());
        input.setSmsLength(6);
        // Loading is shown before subscribing, and both the error path and the success path
        // dismiss it.
        mView.showLoading(true);
        Subscription subscription = model.sendsmsWithNoProtocol(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VerifyCodeOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mView == null){
                            return;
                        }
                        mView.dismissLoading();
                        // Any failure that is not an RxError, such as a transport exception, gets
                        // the generic no-network prompt below.
                        if(e instanceof RxError){
                            RxError error = (RxError) e;
                            // 20004: daily limit, 20005: hourly limit, 20010: invalid phone number
                            if(error.errorCode == 20004){
                                ToastUtil.showTextViewPrompt(
                                        mView.getContext().getResources().getString(R.string.tcloud_get_more_in_day));
                            }else if(error.errorCode == 20005){
                                ToastUtil.showTextViewPrompt(
                                        mView.getContext().getResources().getString(R.string.tcloud_get_more_in_hour));
                            }else if(error.errorCode == 20010){
                                ToastUtil.showTextViewPrompt(
                                        mView.getContext().getResources().getString(R.string.tcloud_login_input_right_num));
                            }else{
                                ToastUtil.showTextViewPrompt(
                                        mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                            }
                        } else {
                            ToastUtil.showTextViewPrompt(
                                    mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                        }
                    }

                    @Override
                    public void onNext(VerifyCodeOutput data) {
                        if(mView == null){
                            return;
                        }
                        // The countdown starts only after the server accepts the send, so a failed
                        // request leaves the resend control as it was.
                        countDownTimer.start();
                        // An empty message and a null drawable show the code entry with no error
                        // hint; login's wrong-code branch reuses this call with real values.
                        mView.showVerifyCodeView("", null);
                        mView.dismissLoading();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void login(String countryCode, final String tel, String verifyCode, final String tmailAccount) {
        LoginInput input = new LoginInput();
        input.setMobile(tel);
        input.setSmscode(verifyCode);
        input.setCountryCode("00" + countryCode);
        mView.showLoading(true);
        Subscription subscription = model.login(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mView == null){
                            return;
                        }
                        // The view is checked for null before this call because onDestroy clears
                        // it, and a late callback must not touch a destroyed screen.
                        mView.dismissLoading();
                        if(e instanceof RxError){
                            RxError error = (RxError) e;
                            // 20006: too many attempts, 20000: wrong verification code
                            if(error.errorCode == 20006){
                                ToastUtil.showTextViewPrompt(
                                        mView.getContext().getResources().getString(R.string.tcloud_deal_more));
                            }else if(error.errorCode == 20000){
                                // A wrong code keeps the user on the code view with an error text
                                // and a failure background, rather than showing a toast.
                                mView.showVerifyCodeView(
                                        mView.getContext().getResources().getString(R.string.tcloud_code_error),
                                        mView.getContext().getResources().getDrawable(R.drawable.bg_text_fail));
                            }else{
                                ToastUtil.showTextViewPrompt(
                                        mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                            }
                        } else {
                            ToastUtil.showTextViewPrompt(
                                    mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                        }
                    }

                    @Override
                    public void onNext(LoginOutput data) {
                        if(mView == null){
                            return;
                        }
                        // A null body is handled the same way as a network failure: loading is
                        // dismissed, a prompt is shown, and nothing is stored.
                        if(data == null){
                            mView.dismissLoading();
                            ToastUtil.showTextViewPrompt(
                                    mView.getContext().getResources().getString(R.string.tcloud_common_no_net));
                            return;
                        }
                        // These are static, in-memory fields only; TCloudProvider.saveUserData
                        // copies them into shared preferences and then clears them.
                        TCloudConfigs.TCLOUD_USER_ID = data.getUserId();
                        TCloudConfigs.TCLOUD_USER_TOKEN = data.getUserToken();
                        TCloudConfigs.TELEPHONE_NUM = tel;
                        mView.dismissLoading();
                        // The promise is resolved with 1, and the screen is closed, only when the
                        // view holds a promise; the view's context must be an Activity for the
                        // cast.
                        if(mView.getPromise() != null){
                            mView.getPromise().resolve(1);
                            ((Activity)mView.getContext()).finish();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void cancelTimer() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        if(mSubscription != null){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if(model != null){
            model = null;
        }
        if(mView != null){
            mView = null;
        }
    }

    /**
     * Non-static so that it can read mView; every update goes through the same null check that
     * onDestroy relies on.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            if(mView != null){
                // Remaining milliseconds are truncated to whole seconds, so 42300 ms is shown as
                // 42.
                mView.showCountTime(l / 1000);
            }
        }

        @Override
        public void onFinish() {
            if(mView != null){
                // Sends an explicit 0 because the last onTick can fire with a second or more still
                // left.
                mView.showCountTime(0);
            }
        }
    }
}
