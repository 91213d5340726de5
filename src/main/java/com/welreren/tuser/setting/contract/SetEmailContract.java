/*
 * E-mail change contract: the presenter gets the address through updateEmail or setEmail, and
 * Model.changeUserEmail sends a ChangeUserEmailInput. The view has its own showToast and an e-mail
 * hint.
 */
package com.welreren.tuser.setting.contract;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.ChangeUserEmailInput;

import rx.Observable;

/**
 * Changing the user's e-mail.
 */
public interface SetEmailContract {

    interface View extends IBaseExtraView<Presenter> {
        void showToast(String message);

        void setEmailHint(String hint);
    }

    interface Presenter extends IBasePresenter {
        void updateEmail(String email);

        void setEmail(String email);
    }

    interface Model {
        Observable<Object> changeUserEmail(ChangeUserEmailInput input);
    }
}
