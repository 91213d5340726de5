/*
 * Defines the roles for the screen that gives out or authorizes a card. The View fills either a
 * dispatch input or an authorize input and switches its button and view type. Its presenter
 * exposes only dispatchCard and authorizeCard.
 */
package com.syvero.doorguard.user.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardInput;

public interface DoorGuardCardGiveOutAndAuthorizeActivityContract {

    interface View extends DgBaseExtraView {             //无需实现的接口可以不写

        void initData();

        /**
         * Java picks between the two setInputData overloads at compile time from the argument's
         * declared type, so passing a bare null is ambiguous and needs a cast.
         */
        boolean setInputData(TNPDoorGuardDispatchCardInput input);

        boolean setInputData(TNPDoorGuardAuthorizeInput input);

        void setBtnOperateType(int btnType);    //设置按钮的操作类型

        void setViewType(int viewType);

        void fragmentFinish();

        void viewHistory();
    }

    interface Presenter extends DgBasePresenter {

        void dispatchCard();

        void authorizeCard();
    }

}
