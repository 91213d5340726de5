/*
 * Code-login screen contract. The presenter's two send requests pair with the model's SMS and
 * voice send calls, and checkSMS pairs with loginBySms, whose RegisterOutput carries the new
 * session. The view shows two-button dialogs and the state of the get-code button. LoginModel
 * implements the model.
 */
package com.welreren.tuser.login.contract;

import android.content.Intent;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.UserCommonDialogView;
import com.welreren.tuser.common.tnp.RegisterCheckSMSInput;
import com.welreren.tuser.common.tnp.RegisterOutput;
import com.welreren.tuser.common.tnp.SendVerifyCodeInput;

import rx.Observable;

/**
 * Login by a code sent by SMS or voice call.
 */
public interface UserLoginByCodeContract {

    interface View extends IBaseExtraView<Presenter> {
        void showTwoButton(String message, String btnLeftContent, String btnRightContent, int btnLeftTextColor,
                           int btnRightTextColor, UserCommonDialogView.DialogViews_ask listener);

        void updateGetCodeButton(long time);
    }

    interface Presenter extends IBasePresenter {
        void getMobileAuthCode(String phoneNum, String countryCode);

        void getVoiceCode(String phoneNum, String countryCode);

        void checkSMS(String phoneNum, String verifyCode, String countryCode);

        /**
         * Takes the same three arguments as Activity.onActivityResult, so the view can pass a
         * result from a returning screen straight through.
         */
        void dealBackData(int requestCode, int resultCode, Intent data);
    }

    interface Model {
        /**
         * Both sends are typed Object, so no fields of a send's answer are modelled.
         */
        Observable<Object> sendSMSToMobile(SendVerifyCodeInput input);

        Observable<Object> sendVoiceMsgToMobile(SendVerifyCodeInput input);

        Observable<RegisterOutput> loginBySms(RegisterCheckSMSInput input);
    }
}
