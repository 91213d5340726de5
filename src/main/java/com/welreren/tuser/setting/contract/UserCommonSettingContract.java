/*
 * Common settings contract with no model: the presenter supplies the rows as
 * TNPUserCommonSettingItem, the same type the system settings use. It has one call for each entry:
 * skin, consult, address and clearing the local cache.
 */
package com.welreren.tuser.setting.contract;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

/**
 * Common settings list (skin, consult, address, cache).
 */
public interface UserCommonSettingContract {

    interface View extends IBaseView<Presenter> {
    }

    interface Presenter extends IBasePresenter {
        List<TNPUserCommonSettingItem> getListData();

        void openPersonalSkin();

        void openPersonalConsult();

        void openPersonalAddress();

        void clearLocalCache();
    }
}
