/*
 * Sends and checks one-time codes for the phone-change and password-change flows. Each public call
 * builds a body from the launching intent's phone extra or the stored mobile, plus the user id and
 * an optional type and verify token, then goes through send or check. Both run the request on the
 * io scheduler and deliver on the main thread. A sent code starts a 60-second countdown on the
 * resend button; a passed check returns RESULT_OK and finishes the activity; any failure shows a
 * dialog. onDestroyPresenter cancels the timer, unsubscribes every request and drops the view.
 */
package com.welreren.tuser.setting.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welreren.tuser.R;
import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.common.utils.errorcode.ErrorCodeUtil;
import com.welreren.tuser.network.exception.RxError;
import com.welreren.tuser.setting.contract.VerifyCodeContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Codes for changing the phone number or the password: sends a code to the user's phone or
 * e-mail (then the resend button counts down 60 s) and checks the code typed; a right code
 * closes the screen with OK.
 */
public class VerifyCodePresenter implements VerifyCodeContract.Presenter {

    /**
     * Both flows share these four endpoints; they differ only in the body's type and verifyToken
     * fields.
     */
    static final String PATH_SEND_SMS = "/member/account/sendSmsCode";
    static final String PATH_SEND_EMAIL = "/member/account/sendEmailCode";
    static final String PATH_CHECK_SMS = "/member/account/checkSmsCode";
    static final String PATH_CHECK_EMAIL = "/member/account/checkEmailCode";

    private VerifyCodeContract.View mView;
    /**
     * Holds every request so onDestroyPresenter can unsubscribe them at once; a
     * CompositeSubscription that has been unsubscribed also unsubscribes anything added later, so
     * the presenter cannot be reused after destroy.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * At most one countdown runs at a time; null when none is running.
     */
    private CountDownTimer mTimer;

    public VerifyCodePresenter(IBaseView view) {
        mView = (VerifyCodeContract.View) view;
    }

    /**
     * A null type or token leaves that key out rather than sending null: body("changePwd", null)
     * holds mobile, userId and type only. It reads the view's context as an Activity, so it must
     * not run after onDestroyPresenter.
     */
    private Map<String, Object> body(String type, String verifyToken) {
        Map<String, Object> body = new HashMap<>();
        // the login screen's "forgot password" names the number (phone_num); the other uses take the user's own
        String phone = ((Activity) mView.getContext()).getIntent().getStringExtra("phone_num");
        // TextUtils.isEmpty treats a missing (null) and an empty extra alike, so either one falls
        // back to the stored mobile.
        body.put("mobile", TextUtils.isEmpty(phone) ? UserSharedPreferenceUtils.getInstance().getMobile() : phone);
        body.put("userId", UserSharedPreferenceUtils.getInstance().getUserId());
        if (type != null) {
            body.put("type", type);
        }
        if (verifyToken != null) {
            body.put("verifyToken", verifyToken);
        }
        return body;
    }

    private void send(String path, Map<String, Object> body) {
        mSubscription.add(TNPUserService.<Object>request(path, body, Object.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only an emitted value starts the countdown; a request that completes
                        // without emitting leaves the button unchanged.
                        startCountDown();
                    }
                }));
    }

    private void check(String path, Map<String, Object> body) {
        mSubscription.add(TNPUserService.<Object>request(path, body, Object.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A reply can arrive after the view was cleared; on failure the input is
                        // reset before the error dialog is shown.
                        if (mView != null) {
                            mView.updateEditTextContext();
                        }
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            Activity activity = (Activity) mView.getContext();
                            // The result must be set before finish so the screen that started this
                            // one for a result receives RESULT_OK.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                }));
    }

    private void showError(Throwable e) {
        if (mView == null) {
            return;
        }
        // Only an RxError carries a server code; any other throwable, such as a network exception,
        // is looked up with the code "-1".
        String code = e instanceof RxError ? ((RxError) e).errorCode : "-1";
        mView.showOneButtonNoticeDialog("", ErrorCodeUtil.getMessage(code).userMessage);
    }

    private void startCountDown() {
        // Cancelling first means a second successful send restarts the count from 60 instead of
        // leaving two timers updating the button.
        cancelCountDownTimer();
        // 60000 ms in total with a 1000 ms tick; the label shows whole seconds by integer
        // division, so 59999 ms left gives "59s". The button stays disabled until onFinish
        // re-enables it with the resend text.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mView != null) {
                    mView.updateGetCodeButton(millisUntilFinished / 1000 + "s", false, R.color.c9);
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.updateGetCodeButton(mView.getContext().getString(R.string.verify_code_send_again), true, R.color.c14);
                }
            }
        }.start();
    }

    @Override
    public void getMobileAuthCode(String type) {
        send(PATH_SEND_SMS, body(type, null));
    }

    @Override
    public void getEmailCode(String type) {
        send(PATH_SEND_EMAIL, body(type, null));
    }

    @Override
    public void getMobileAuthCodeToChangePwd(String verifyToken) {
        // Password changes always send type "changePwd" with the token from the earlier step.
        send(PATH_SEND_SMS, body("changePwd", verifyToken));
    }

    @Override
    public void getEmailCodeToChangePwd(String verifyToken) {
        send(PATH_SEND_EMAIL, body("changePwd", verifyToken));
    }

    @Override
    public void checkSMSCode(String code, String type) {
        Map<String, Object> body = body(type, null);
        body.put("code", code);
        check(PATH_CHECK_SMS, body);
    }

    @Override
    public void checkEMSCode(String code) {
        // This e-mail check always sends type "changeMobile", while checkSMSCode takes its type
        // from the caller.
        Map<String, Object> body = body("changeMobile", null);
        body.put("code", code);
        check(PATH_CHECK_EMAIL, body);
    }

    @Override
    public void checkSMSCodeToChangePwd(String code, String verifyToken) {
        Map<String, Object> body = body("changePwd", verifyToken);
        body.put("code", code);
        check(PATH_CHECK_SMS, body);
    }

    @Override
    public void checkEMSCodeToChangePwd(String code, String verifyToken) {
        Map<String, Object> body = body("changePwd", verifyToken);
        body.put("code", code);
        check(PATH_CHECK_EMAIL, body);
    }

    @Override
    public void cancelCountDownTimer() {
        // Safe with no timer running; both startCountDown and onDestroyPresenter rely on that.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The timer stops first so no tick reaches the view, then pending requests are
        // unsubscribed, and the view is dropped last.
        cancelCountDownTimer();
        mSubscription.unsubscribe();
        mView = null;
    }
}
