/*
 * Declares the view and presenter pair for the code step. The presenter sends SMS or e-mail codes
 * and checks what the user typed, either for a purpose given as a type or for a password change
 * tied to a verify token. The view shows errors in a one-button dialog, updates the resend button
 * and resets the input.
 */
package com.welreren.tuser.setting.contract;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;

/**
 * Verifying a code sent by SMS or e-mail (to change phone or password).
 */
public interface VerifyCodeContract {

    interface View extends IBaseView<Presenter> {
        void showOneButtonNoticeDialog(String title, String message);

        /**
         * colorRes is a colour resource id; the presenter passes one colour while the button
         * counts down and another once resending is allowed.
         */
        void updateGetCodeButton(String text, boolean enable, int colorRes);

        void updateEditTextContext();
    }

    interface Presenter extends IBasePresenter {
        void getMobileAuthCode(String type);

        void getEmailCode(String type);

        void getMobileAuthCodeToChangePwd(String verifyToken);

        void getEmailCodeToChangePwd(String verifyToken);

        void checkSMSCode(String code, String type);

        void checkEMSCode(String code);

        void checkSMSCodeToChangePwd(String code, String verifyToken);

        void checkEMSCodeToChangePwd(String code, String verifyToken);

        void cancelCountDownTimer();
    }
}
