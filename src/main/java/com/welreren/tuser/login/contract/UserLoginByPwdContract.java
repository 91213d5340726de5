/*
 * Password-login contract: the presenter gets the country code, number and password.
 * Model.loginByPwd, implemented by LoginModel, takes them packed in a LoginInput and answers with
 * a RegisterOutput.
 */
package com.welreren.tuser.login.contract;

import android.content.Intent;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.tnp.LoginInput;
import com.welreren.tuser.common.tnp.RegisterOutput;

import rx.Observable;

/**
 * Login by phone number and password.
 */
public interface UserLoginByPwdContract {

    interface View extends IBaseExtraView<Presenter> {
    }

    interface Presenter extends IBasePresenter {
        void loginWithPwd(String telCode, String phoneNum, String password);

        void openRegister(String phoneNum);

        /**
         * Takes the same arguments as Activity.onActivityResult.
         */
        void dealBackData(int requestCode, int resultCode, Intent data);
    }

    interface Model {
        Observable<RegisterOutput> loginByPwd(LoginInput input);
    }
}
