/*
 * Nickname change contract: updateName gets the new name, and Model.setUserInfo sends it packed in
 * a SetUserInfoInput, whose only field is the nickname.
 */
package com.welreren.tuser.setting.contract;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.SetUserInfoInput;

import rx.Observable;

/**
 * Changing the user's nickname.
 */
public interface SetNameContract {

    interface View extends IBaseExtraView<Presenter> {
    }

    interface Presenter extends IBasePresenter {
        void updateName(String name);
    }

    interface Model {
        Observable<Object> setUserInfo(SetUserInfoInput input);
    }
}
