/*
 * Declares the view, presenter and model roles for phone login with an SMS verification code. The
 * view exposes loading, countdown, protocol and country display methods, the presenter exposes the
 * user's actions, and the model returns its code and login results as RxJava Observables.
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

public interface TCloudLoginContract {

    interface View {

        void dismissLoading();

        Context getContext();

        VPromise getPromise();

        void showCountTime(long countTime);

        void showLoading(boolean isShow);

        void showProtocol(String protocolName, String protocolUrl);

        void showVerifyCodeView(String countryName, Drawable drawable);
    }

    interface Presenter {

        void cancelTimer();

        void clearUUid();

        void getVerifyCode(String countryCode, String telCode);

        void login(String phoneNumber, String verifyCode, String uuid);

        void onDestroy();
    }

    interface Model {

        Observable<VerifyCodeOutput> getVerifyCode(VerifyCodeInput bean);

        Observable<LoginOutput> login(LoginInput bean);
    }
}
