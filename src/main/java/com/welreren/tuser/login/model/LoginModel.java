/*
 * Stateless gateway for both login contracts. Each method hands its input unchanged to
 * TNPUserService.request with a fixed path and the class to read the answer as: RegisterOutput for
 * the two logins, and Object for the two code sends.
 */
package com.welreren.tuser.login.model;

import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.common.tnp.LoginInput;
import com.welreren.tuser.common.tnp.RegisterCheckSMSInput;
import com.welreren.tuser.common.tnp.RegisterOutput;
import com.welreren.tuser.common.tnp.SendVerifyCodeInput;
import com.welreren.tuser.login.contract.UserLoginByCodeContract;
import com.welreren.tuser.login.contract.UserLoginByPwdContract;

import rx.Observable;

/**
 * Login calls to the user server: by password, by SMS code, and sending the code (SMS or voice).
 */
public class LoginModel implements UserLoginByPwdContract.Model, UserLoginByCodeContract.Model {

    /**
     * Relative paths on the user server. The two send paths take the same SendVerifyCodeInput, so
     * the path alone picks SMS or voice.
     */
    static final String PATH_LOGIN_BY_PWD = "/member/account/loginByPwd";
    static final String PATH_LOGIN_BY_SMS = "/member/account/loginBySms";
    static final String PATH_SEND_SMS = "/member/account/sendSmsCode";
    static final String PATH_SEND_VOICE = "/member/account/sendVoiceCode";

    @Override
    public Observable<RegisterOutput> loginByPwd(LoginInput input) {
        return TNPUserService.request(PATH_LOGIN_BY_PWD, input, RegisterOutput.class);
    }

    @Override
    public Observable<Object> sendSMSToMobile(SendVerifyCodeInput input) {
        return TNPUserService.request(PATH_SEND_SMS, input, Object.class);
    }

    @Override
    public Observable<Object> sendVoiceMsgToMobile(SendVerifyCodeInput input) {
        // Same input type as sendSMSToMobile; only the path differs.
        return TNPUserService.request(PATH_SEND_VOICE, input, Object.class);
    }

    @Override
    public Observable<RegisterOutput> loginBySms(RegisterCheckSMSInput input) {
        return TNPUserService.request(PATH_LOGIN_BY_SMS, input, RegisterOutput.class);
    }
}
