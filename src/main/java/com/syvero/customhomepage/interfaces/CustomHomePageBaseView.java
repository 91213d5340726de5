/*
 * Callbacks a home-page variant implements so its presenter can push header settings, page data,
 * regions, services, roles, weather and approval status into it. It also lets the presenter drive
 * loading dialogs, the network-status view, the end of pull-to-refresh and toasts. isHideFragment
 * is the one query the presenter can make of the view.
 */
package com.syvero.customhomepage.interfaces;

import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;

import java.util.List;

/** What a home-page variant shows for its presenter. */
public interface CustomHomePageBaseView {
    void skinSwitch();

    void setHeadViewSetting(GlobalSettingsBean back);

    void setUserApproveStatus(String statusCode);

    void setFirstPageInfo(HomePageResponse data);

    void setNormalClick(boolean normalClick);

    void setAllServerClick(boolean allServerClick);

    void setRegionList(RegionResponse beans);

    void setCustomServices(List<FirstPageInfo> beans);

    void setItemData(String param, Object data);

    void firstRoleStatus(RoleBean roleBean);

    void initRoleDialogStatus();

    boolean isHideFragment();

    void showLoadingDialogs(boolean isCancelable);

    void dismissLoadingDialogs();

    void ShownetStatus();

    void refreshComplete();

    void showToast(String toastMsg);

    void setWeatherInfo(LifeBean lifeBean);
}
