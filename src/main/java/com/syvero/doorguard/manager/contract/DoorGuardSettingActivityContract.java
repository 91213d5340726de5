/*
 * Contract for the settings screen listing the communities an administrator manages. The View
 * shows the list or an empty page. Presenter is an abstract class whose only method, initData, has
 * an empty body, so nothing loads unless a subclass overrides it.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.base.DgBasePresenter;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;

import java.util.List;

public interface DoorGuardSettingActivityContract {
    interface View extends DgBaseExtraView {
        /**
         * 展示管理小区列表
         *
         * @param data
         */
        void showListData(List<TNPDoorGuardAdminCommunityResult> data);

        /**
         * 展示无小区页面
         */
        void showEmptyView();
    }

    abstract class Presenter extends DgBasePresenter<View> {
        /**
         * 初始化加载数据
         */
        public void initData() {
        }
    }
}
