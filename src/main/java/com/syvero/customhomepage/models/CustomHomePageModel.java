/*
 * Builds RxJava pipelines that fetch homepage data from HomepageService and HomepageEcardService
 * and write each accepted payload into HomepageCacheUtil as a side effect, passing the same
 * BaseOutput on to the subscriber. Request parameters come from the region and role currently
 * selected in HomePreferencesUtil and from AppConfig. Most methods first drop responses that are
 * null or carry null data, so the cache is not written with them; such a response reaches the
 * subscriber as completion with no onNext. The filter, merge and cache steps run only once
 * something subscribes to the returned Observable.
 */
package com.syvero.customhomepage.models;

import android.text.TextUtils;

import com.syvero.customhomepage.AppConfig;
import com.syvero.customhomepage.bean.BackgroundBean;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.ContrastCustomResponse;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.OrginazationListResponseBean;
import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.bean.UploadDataBean;
import com.syvero.customhomepage.bean.UserEcardBean;
import com.syvero.customhomepage.configs.ToonMetaData;
import com.syvero.customhomepage.util.HomeDataUtil;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageCacheUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CustomHomePageModel {

    private Observable mLifeInfo;

    /**
     * 获取全局配置
     *
     * @return
     */
    public Observable<BaseOutput<GlobalSettingsBean>> getGlobalSettings() {
        // The cache write in map runs only for responses that passed the filter, so
        // setGlobalSettings never receives null here.
        return Api.getHomepageService().getGlobalSettings()
                .filter(new Func1<BaseOutput<GlobalSettingsBean>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<GlobalSettingsBean> data) {
                        return data != null && data.getData() != null;
                    }
                })
                .map(new Func1<BaseOutput<GlobalSettingsBean>, BaseOutput<GlobalSettingsBean>>() {
                    @Override
                    public BaseOutput<GlobalSettingsBean> call(BaseOutput<GlobalSettingsBean> backgroundBeanBaseOutput) {
                        HomepageCacheUtil.setGlobalSettings(backgroundBeanBaseOutput.getData());
                        return backgroundBeanBaseOutput;
                    }
                });
    }

    /**
     * 获取背景配置
     *
     * @return
     */
    public Observable<BaseOutput<BackgroundBean>> getBackgroundImg() {
        // The region and role keys are added only when a selection exists, so with nothing
        // selected the form is sent empty and the server applies its defaults.
        Map<String, String> map = new HashMap<String, String>();
        RegionBean regionBean = HomePreferencesUtil.getInstance().getSelectorRegion();
        if (regionBean != null) {
            map.put("region", regionBean.getDistrict());
        }
        RoleBean role = HomePreferencesUtil.getInstance().getSelectorRole();
        if (role != null) {
            map.put("role", role.getRole());
        }
        return Api.getHomepageService().getBackgroudImg(map)
                .filter(new Func1<BaseOutput<BackgroundBean>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<BackgroundBean> data) {
                        return data != null && data.getData() != null;
                    }
                })
                .map(new Func1<BaseOutput<BackgroundBean>, BaseOutput<BackgroundBean>>() {
                    @Override
                    public BaseOutput<BackgroundBean> call(BaseOutput<BackgroundBean> backgroundBeanBaseOutput) {
                        HomepageCacheUtil.putBackgroundInfo(backgroundBeanBaseOutput.getData());
                        return backgroundBeanBaseOutput;
                    }
                });
    }

    /**
     * GET without parameters; the life info is cached the same way as the global settings.
     */
    public Observable<BaseOutput<LifeBean>> getLiftInfo() {
        return Api.getHomepageService().getLifeInfo()
                .filter(new Func1<BaseOutput<LifeBean>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<LifeBean> data) {
                        return data != null && data.getData() != null;
                    }
                })
                .map(new Func1<BaseOutput<LifeBean>, BaseOutput<LifeBean>>() {
                    @Override
                    public BaseOutput<LifeBean> call(BaseOutput<LifeBean> lifeBeanBaseOutput) {
                        HomepageCacheUtil.putLifeInfo(lifeBeanBaseOutput.getData());
                        return lifeBeanBaseOutput;
                    }
                });
    }

    /**
     * 获取首页所有数据
     *
     * @return
     */
    public Observable<BaseOutput<HomePageResponse>> getServiceInfo() {
        //参数封装
        Map<String, String> map = new HashMap<>();
        RegionBean regionBean = HomePreferencesUtil.getInstance().getSelectorRegion();
        if (null != regionBean) {
            map.put("region", regionBean.getDistrict());
        }
        RoleBean role = HomePreferencesUtil.getInstance().getSelectorRole();
        if (null != role) {
            map.put("role", role.getRole());
        }
        // The phone number is sent as uphone only when AppConfig holds a non-empty one; region and
        // role follow the same present-only rule as getBackgroundImg.
        String mobile = AppConfig.newInstance().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            map.put("uphone", mobile);
        }
        return Api.getHomepageService().getHomePageData(map)
                .filter(new Func1<BaseOutput<HomePageResponse>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<HomePageResponse> data) {
                        return data != null && data.getData() != null;
                    }
                })
                .map(new Func1<BaseOutput<HomePageResponse>, BaseOutput<HomePageResponse>>() {
                    @Override
                    public BaseOutput<HomePageResponse> call(BaseOutput<HomePageResponse> result) {
                        //远程数据与本地数据对比
                        if (result != null && result.getData().getAppGroups() != null && result.getData().getAppGroups().size() > 0) {
                            HomePageResponse homePageResponse = HomeDataUtil.contrastHomepageAppsData(result.getData());
                            result.setData(homePageResponse);
                        }
                        //缓存
                        HomepageCacheUtil.setHomeApps(result.getData());
                        return result;
                    }
                });
    }

    /**
     * 对比数据
     */
    public Observable<BaseOutput<ContrastCustomResponse>> getContrastCustomServices(Map<String, Object> requestList) {
        // The request map is sent as the body unchanged; building it is left to the caller.
        return Api.getHomepageService().getContrastCustomServices(requestList)
                .filter(new Func1<BaseOutput<ContrastCustomResponse>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<ContrastCustomResponse> data) {
                        return data != null && data.getData() != null;
                    }
                })
                .map(new Func1<BaseOutput<ContrastCustomResponse>, BaseOutput<ContrastCustomResponse>>() {
                    @Override
                    public BaseOutput<ContrastCustomResponse> call(BaseOutput<ContrastCustomResponse> result) {
                        //有数据时缓存
                        if (null == result.getData() || null == result.getData().getApps() || result.getData().getApps().size() <= 0) {
                            return result;
                        }
                        HomepageCacheUtil.setMyCustomServices(result.getData().getApps());
                        return result;
                    }
                });
    }

    public Observable<BaseOutput<RegionResponse>> getRegionList() {
        return Api.getHomepageService().getRegionList()
                .filter(new Func1<BaseOutput<RegionResponse>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<RegionResponse> data) {
                        return data != null && data.getData() != null;
                    }
                })
                .map(new Func1<BaseOutput<RegionResponse>, BaseOutput<RegionResponse>>() {
                    @Override
                    public BaseOutput<RegionResponse> call(BaseOutput<RegionResponse> result) {
                        //远程数据本地化
                        RegionResponse response = HomeDataUtil.getRegionResponse(result.getData());
                        result.setData(response);
                        //缓存地区绑定信息
                        HomepageCacheUtil.setRegionList(result.getData());
                        return result;
                    }
                });
    }

    public Observable<BaseOutput<List<UserEcardBean>>> postQueryUserEcardLinkList() {
        // Sends the person token and the app type, turned into a string, to the ecard service.
        return Api.getHomepageEcardService().postQueryUserEcardLinkList(AppConfig.newInstance().getPersonToken(), String.valueOf(ToonMetaData.TOON_APP_TYPE))
                .filter(new Func1<BaseOutput<List<UserEcardBean>>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<List<UserEcardBean>> data) {
                        // This filter checks only the wrapper, so a response with null data
                        // passes, and setUserEcardList below may receive null.
                        return data != null;
                    }
                })
                .map(new Func1<BaseOutput<List<UserEcardBean>>, BaseOutput<List<UserEcardBean>>>() {
                    @Override
                    public BaseOutput<List<UserEcardBean>> call(BaseOutput<List<UserEcardBean>> result) {
                        //缓存工卡数据
                        HomepageCacheUtil.setUserEcardList(result.getData());
                        return result;
                    }
                });

    }

    /**
     * No filter and no caching; the step data response goes to the caller as the service returns
     * it.
     */
    public Observable<BaseOutput> uploadStepData(UploadDataBean uploadData) {
        return Api.getStepCounterService().uploadStepData(uploadData);
    }

    /**
     * 获取用户角色
     * @param ids
     * @return
     */
    public Observable<BaseOutput<OrginazationListResponseBean>> getRoleList(List<String> ids){
        // The organization ids are sent in the body under the single key orgIds. Every response
        // passes the filter and the map unchanged, null data included, and nothing is cached.
        Map<String, Object> map = new HashMap<>();
        map.put("orgIds",ids);
        return Api.getHomepageService().getRoleList(map)
                .filter(new Func1<BaseOutput<OrginazationListResponseBean>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<OrginazationListResponseBean> data) {
                        return true;
                    }
                })
                .map(new Func1<BaseOutput<OrginazationListResponseBean>, BaseOutput<OrginazationListResponseBean>>() {
                    @Override
                    public BaseOutput<OrginazationListResponseBean> call(BaseOutput<OrginazationListResponseBean> result) {
                        return result;
                    }
                });
    }
}
