/*
 * MVP contract for personal-information management: the view shows the entries, the presenter
 * loads, deletes and opens add or edit screens, and the model queries and deletes.
 */
package com.syvero.preSetting.contract;

import com.syvero.preSetting.base.IBaseExtraView;
import com.syvero.preSetting.base.IBasePresenter;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.bean.UserInformationOutput;

import java.util.List;

import rx.Observable;

/**
 * 个人资料管理模块
 */

public interface InformationManagerContract {

    interface View extends IBaseExtraView<Presenter> {

        void showCommonInformation(List<UserInformationInput> information);
    }

    interface Presenter extends IBasePresenter {

        void getListCommonInfo();

        void deleteCommonInfo(UserInformationInput userInfo);

        void openAddInformation();

        void openEditInformation(UserInformationInput biaoQianBean);
    }

    interface Model {

        /**
         * The whole entry is sent as the GET query parameters.
         */
        Observable<UserInformationOutput> getListCommonInfo(UserInformationInput toonType);

        /**
         * The whole entry is posted as the delete body.
         */
        Observable<Object> deleteCommonInfo(UserInformationInput commonId);

    }
}
