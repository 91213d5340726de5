/*
 * Prepares data for the service management screen. getMoreService loads the service groups for the
 * selected region and role, adjusts each group for the selected role, caches the result and then
 * merges it with the locally cached custom services. getContrastCustomServices caches the
 * frequently used entries and replaces them with the list built by HomepageRecentlyUsedDataUtils.
 * postUserSelfMenu uploads the user's chosen order as one comma-separated id string.
 */
package com.syvero.customhomepage.models;

import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.ContrastCustomResponse;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GetStringResponse;
import com.syvero.customhomepage.bean.MoreServiceResponse;
import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.util.HomeDataUtil;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageCacheUtil;
import com.syvero.customhomepage.util.HomepageRecentlyUsedDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CustomManagerModel {

    /**
     * 获取更多服务
     *
     * @return
     */
    public Observable<BaseOutput<MoreServiceResponse>> getMoreService() {
        Map<String, String> map = new HashMap<String, String>();
        RegionBean regionBean = HomePreferencesUtil.getInstance().getSelectorRegion();
        if (regionBean != null) {
            map.put("region", regionBean.getDistrict());
        }
        RoleBean role = HomePreferencesUtil.getInstance().getSelectorRole();
        if (role != null) {
            map.put("role", role.getRole());
        }
        // There is no filter step here, so every response reaches map; null data skips the role
        // handling but is still passed to the cache.
        return Api.getHomepageService().getMoreService(map)
                .map(new Func1<BaseOutput<MoreServiceResponse>, BaseOutput<MoreServiceResponse>>() {
                    @Override
                    public BaseOutput<MoreServiceResponse> call(BaseOutput<MoreServiceResponse> moreServiceResponseBaseOutput) {
                        //按所选角色处理各分组
                        if (moreServiceResponseBaseOutput.getData() != null) {
                            // The role is read again from preferences at response time instead of
                            // reusing the one sent in the request.
                            RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                            List<AppGroupsBean> appGroupsBeanList = moreServiceResponseBaseOutput.getData().getAppGroups();
                            if (appGroupsBeanList != null) {
                                if (appGroupsBeanList.size() > 0) {
                                    for (AppGroupsBean moudle : appGroupsBeanList) {
                                        // The return value is ignored, so this call takes effect
                                        // only by changing each group object in place.
                                        HomeDataUtil.getAppGroupsBean(moudle, roleBean);
                                    }
                                }
                            }
                        }
                        //缓存
                        HomepageCacheUtil.setManagerApps(moreServiceResponseBaseOutput.getData());
                        // The merge with local custom services happens only when that cached list
                        // is non-empty; otherwise the server data is emitted as cached.
                        List<FirstPageInfo> nativeApplist = HomepageCacheUtil.getMyCustomServices();
                        //本地数据对比
                        if (nativeApplist != null && nativeApplist.size() > 0) {
                            MoreServiceResponse moreServiceResponse = HomeDataUtil.contrastToonAppsData(moreServiceResponseBaseOutput.getData(), nativeApplist, false);
                            moreServiceResponseBaseOutput.setData(moreServiceResponse);
                        }
                        return moreServiceResponseBaseOutput;
                    }
                });
    }

    /**
     * 获取常用入口
     *
     * @return
     */
    public Observable<BaseOutput<ContrastCustomResponse>> getContrastCustomServices(Map<String,Object> map) {
        return Api.getHomepageService().getContrastCustomServices(map)
                .filter(new Func1<BaseOutput<ContrastCustomResponse>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<ContrastCustomResponse> data) {
                        return data != null && data.getData() != null;
                    }
                })
                .map(new Func1<BaseOutput<ContrastCustomResponse>, BaseOutput<ContrastCustomResponse>>() {
                    @Override
                    public BaseOutput<ContrastCustomResponse> call(BaseOutput<ContrastCustomResponse> result) {
                        //缓存
                        HomepageCacheUtil.setRecentlyUseadList(result.getData().getApps());
                        ContrastCustomResponse response = result.getData();
                        List<FirstPageInfo> list = HomepageRecentlyUsedDataUtils.getList(result.getData().getApps());
                        response.setApps(list);
                        result.setData(response);
                        return result;
                    }
                });
    }

    /**
     * 上传个人自定义应用列表
     *
     * @param nativeApp
     * @return
     */
    public Observable<BaseOutput<GetStringResponse>> postUserSelfMenu(List<FirstPageInfo> nativeApp) {
        // Ids with showType 2 get an A prefix and are appended after all the others; a null
        // showType counts as ordinary. Example: ids 5 (showType 1), 7 (showType 2) and 9 (null)
        // give 5,9,A7, with the trailing comma kept. An empty list sends an empty string.
        StringBuilder result = new StringBuilder();
        //showType为2的应用加前缀A，排在最后
        StringBuilder cResult = new StringBuilder();
        for (FirstPageInfo page : nativeApp) {
            if (page.getShowType() != null && page.getShowType().intValue() == 2) {
                cResult.append("A" + page.getId() + ",");
            } else {
                result.append(page.getId() + ",");
            }
        }
        if (cResult.length() > 0) {
            result.append(cResult);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", result.toString());
        // The id string goes out as the ids query parameter of a GET request.
        return Api.getHomepageService().postUserSelfMenu(map);
    }
}
