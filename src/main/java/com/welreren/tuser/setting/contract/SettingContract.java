/*
 * System settings contract with no model: the presenter supplies the rows as
 * TNPUserCommonSettingItem, opens a phone call and logs the user out. The view can turn clicks on
 * or off.
 */
package com.welreren.tuser.setting.contract;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

/**
 * System settings list.
 */
public interface SettingContract {

    interface View extends IBaseView<Presenter> {
        void setViewIsClick(boolean isClick);
    }

    interface Presenter extends IBasePresenter {
        List<TNPUserCommonSettingItem> getListData();

        void openCallPhone();

        void userQuit();
    }
}
