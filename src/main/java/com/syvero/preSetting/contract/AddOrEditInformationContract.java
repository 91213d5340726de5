/*
 * MVP contract for the add-or-edit personal-information screen, whose model sends the entry as a
 * JSON POST.
 */
package com.syvero.preSetting.contract;

import com.syvero.preSetting.base.IBaseExtraView;
import com.syvero.preSetting.base.IBasePresenter;
import com.syvero.preSetting.bean.UserInformationInput;

import rx.Observable;

/**
 * 新增or编辑个人资料模块
 */

public interface AddOrEditInformationContract {

    interface View extends IBaseExtraView<Presenter> {

        void setRightBtnIsClick(boolean isClick);
    }

    interface Presenter extends IBasePresenter {

        /**
         * One save call covers both cases, while the model keeps add and edit as separate
         * requests.
         */
        void addCommonInformation(String title, String content,int commonId);

    }

    interface Model {

        Observable<Object> addCommonInformation(UserInformationInput input);

        Observable<Object> editCommonInformation(UserInformationInput newCommonInformation);
    }
}
