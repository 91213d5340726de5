/*
 * Declares the view, presenter and model roles for verifying a phone number by SMS and logging in
 * with an extra tmail value. Unlike the login contract, its view has no protocol display and its
 * presenter sends codes through sendSmsWithNoProtocol; the model returns RxJava Observables for
 * both requests.
 */
package com.syvero.tcloud.contract;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.syvero.tcloud.bean.LoginInput;
import com.syvero.tcloud.bean.LoginOutput;
import com.syvero.tcloud.bean.VerifyCodeInput;
import com.syvero.tcloud.bean.VerifyCodeOutput;
import com.solbeto.router.VPromise;

import rx.Observable;

public interface TCloudPhoneVerifyContract {

    interface View {

        void dismissLoading();

        Context getContext();

        VPromise getPromise();

        void showCountTime(long countTime);

        void showLoading(boolean isShow);

        void showVerifyCodeView(String countryName, Drawable drawable);
    }

    interface Presenter {

        void cancelTimer();
        /**
         *
         * @param phoneNumber 手机号
         * @param verifyCode 验证码
         * @param uuid 账户信息uuid
         * @param tmail 邮箱
         */
        void login(String phoneNumber, String verifyCode, String uuid,String tmail);

        void onDestroy();

        void sendSmsWithNoProtocol(String countryCode, String telCode);
    }

    interface Model {

        Observable<LoginOutput> login(LoginInput bean);

        Observable<VerifyCodeOutput> sendsmsWithNoProtocol(VerifyCodeInput input);
    }
}
