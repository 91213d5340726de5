/*
 * MVP contract for the screen that gives out or authorizes cards. The View is told its entrance
 * type and button operation type, and the Presenter has one action for each of the two operations.
 */
package com.welreren.doorguard.user.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardInput;

/**
 * desc:   用户自用卡/授权他人卡 列表
 */

public interface DoorGuardCardGiveOutAndAuthorizeActivityContract {

    public interface View extends DgBaseExtraView {
        /**
         * @param entranceType 进入该界面的类型 (分发卡片/授权卡片)
         */
        void setViewType(int entranceType);

        void setBtnOperateType(int operateType);

        void initData();

        void viewHistory();

        void fragmentFinish();

        /**
         * Overloaded with an authorize variant; each overload takes the input object for its
         * operation and returns a boolean.
         */
        boolean setInputData(TNPDoorGuardDispatchCardInput dispatchCardInput);

        boolean setInputData(TNPDoorGuardAuthorizeInput authorizeCardInput);
    }

    public interface Presenter extends DgBasePresenter {

        void dispatchCard();

        void authorizeCard();

    }
}
