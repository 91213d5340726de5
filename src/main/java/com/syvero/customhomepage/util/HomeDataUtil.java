/*
 * Prepares app-group data for the home page and the "more services" page, using the selected role
 * and region from HomePreferencesUtil, organization app services and card feeds from
 * HomepageRouter, and the custom-service cache in HomepageCacheUtil. Both contrast methods pass
 * each group through getAppGroupsBean, which swaps in the role's organization apps. They then trim
 * the custom group to seven apps. Last, they drop any group bound to an organization that is
 * missing from the card feeds, and tag the URLs of groups that stay. getAppGroupsBean also stores
 * each group's category per role, and getSearchOrgServiceList later reads those stored categories
 * to filter search hits, so search depends on a prior contrast call. Other helpers build the
 * role/region request, fill display date fields on notices and flag whether the selected region is
 * in a region response.
 */
package com.syvero.customhomepage.util;

import android.text.TextUtils;

import com.syvero.customhomepage.HPBaseConfig;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.MoreServiceResponse;
import com.syvero.customhomepage.bean.NoticeItem;
import com.syvero.customhomepage.bean.OrgBean;
import com.syvero.customhomepage.bean.OrginazationTaipPreLoadApps;
import com.syvero.customhomepage.bean.OrginazationTaipTapp;
import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleAndRegionRequest;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.bean.SearchServiceResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeDataUtil {
    /**
     * Group style whose app list contrastToonAppsData may replace with the locally kept list, when
     * the manager config flag is on.
     */
    public static final String APP_STYLE = "B9999";

    /**
     * 我的 应用数据对比
     * 解析数据，将网络请求的应用数据和本地数据比对，并标记相同的应用
     */
    public static MoreServiceResponse contrastToonAppsData(MoreServiceResponse result, List<FirstPageInfo> nativeApplist, boolean isLocal) {
        // A null response is returned unchanged as null.
        if (result != null) {
            // Holds the ids already marked, so one id is marked at most once across all groups: if
            // id 5 is local and appears in groups A and B, only A's entry gets isSelect set.
            Map<Long, Long> maps = new HashMap<>();
            List<AppGroupsBean> appgblist = result.getAppGroups();
            RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
            if (appgblist != null && appgblist.size() > 0) {
                //标记重复的应用
                for (FirstPageInfo nfpi : nativeApplist != null ? nativeApplist : new ArrayList<FirstPageInfo>()) {
                    if (nfpi != null) {
                        for (int i = 0; i < appgblist.size(); i++) {
                            AppGroupsBean agb = appgblist.get(i);
                            if (agb != null) {
                                List<FirstPageInfo> fpiList = agb.getAppInfoList();
                                if (fpiList != null && fpiList.size() > 0) {
                                    for (FirstPageInfo fpi : fpiList) {
                                        if (nfpi != null) {
                                            long nativeid = nfpi.getId();
                                            long netid = fpi.getId();
                                            if (netid == nativeid) {
                                                if (!maps.containsKey(fpi.getId())) {
                                                    maps.put(netid, netid);
                                                    fpi.setIsSelect(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //清空maps
                maps.clear();
                // Card feeds are fetched once and reused for every group's organization check
                // below.
                List<OrgBean> feeds = HomepageRouter.getAllCardsData();
                Iterator<AppGroupsBean> iter = appgblist.iterator();
                //处理隐藏或显示的app
                while (iter.hasNext()) {
                    AppGroupsBean tempBean = iter.next();
                    // Returns the same object, possibly with its app list replaced by organization
                    // apps for the selected role; it also records the group's category for that
                    // role.
                    tempBean = getAppGroupsBean(tempBean, roleBean);
                    if (tempBean != null && TextUtils.equals(tempBean.getStyle(), APP_STYLE)) {
                        // Replacement happens only when this config flag is true; otherwise the
                        // server's list for the group stays.
                        if (HPBaseConfig.newInstance().getBoolean("isManagerMyappsSetData", false)) {
                            if (nativeApplist != null) {
                                // For a non-organization group, a local list of eight or more is
                                // cut to its first seven (ten apps keep indices 0 to 6). The
                                // variable itself is reassigned, so any later matching group sees
                                // the trimmed list.
                                if (nativeApplist != null && tempBean.getIsOrg() != 1) {
                                    if (nativeApplist.size() >= 8) {
                                        nativeApplist = nativeApplist.subList(0, 7);
                                    }

                                }
                                // Copying into a fresh list keeps the group from holding a subList
                                // view backed by the caller's list.
                                ArrayList<FirstPageInfo> newNativeApplist = new ArrayList<>();
                                newNativeApplist.addAll(nativeApplist);
                                tempBean.setAppInfoList(newNativeApplist);
                            }
                        }
                    }
                    // Groups with a non-empty org are removed when that org is not found in the
                    // feeds; kept groups get orgCode and userId appended to their URLs by
                    // ifIncludeOrg.
                    if(!TextUtils.isEmpty(tempBean.getOrg())){
                        if (!ifIncludeOrg(tempBean, feeds)) { //非注册的组织感应用去除
                            iter.remove();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only for organization groups (isOrg 1) is the app list replaced, taken from the first
     * organization service whose orgId equals the selected role's role. Category "all" takes every
     * preloaded app, and any other category takes only apps with an equal category. If no service
     * matches, the list is left as is. tempBean must be non-null.
     */
    public static AppGroupsBean getAppGroupsBean(AppGroupsBean tempBean, RoleBean roleBean) {
        if (roleBean != null) {
            // Stores this group's category under the role even for non-organization groups;
            // getSearchOrgServiceList reads these categories back.
            HomePreferencesUtil.getInstance().setOrgCategoryByRole(roleBean.getRole(), tempBean.getOrgAppCategory());
        }
        String appCategory = tempBean.getOrgAppCategory();
        if (tempBean.getIsOrg() == 1) {
            List<OrginazationTaipTapp> tappList = HomepageRouter.getAllOrginazationAppService();
            if (tappList != null && tappList.size() != 0) {
                for (OrginazationTaipTapp tapp : tappList) {
                    if (roleBean != null && tapp.getOrgId().equals(roleBean.getRole())) {
                        List<FirstPageInfo> pageInfoList = new ArrayList<>();
                        List<OrginazationTaipPreLoadApps> appResource = tapp.getPreLoadApps();
                        if ("all".equals(appCategory)) {
                            for (OrginazationTaipPreLoadApps bean : appResource) {
                                pageInfoList.add(changeData(bean));
                            }
                        } else {
                            for (OrginazationTaipPreLoadApps bean : appResource) {
                                // A null category here throws when a matching service exists and
                                // the category is not "all".
                                if (appCategory.equals(bean.getAppCategory())) {
                                    pageInfoList.add(changeData(bean));
                                }
                            }
                        }
                        tempBean.setAppInfoList(pageInfoList);
                        break;
                    }
                }
            }
        }
        return tempBean;
    }

    /**
     * 处理首页数据
     */
    public static HomePageResponse contrastHomepageAppsData(HomePageResponse result) {
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        if (result != null && result.getAppGroups() != null && result.getAppGroups().size() > 0) {
            List<AppGroupsBean> resultList = result.getAppGroups();
            List<OrgBean> feeds = HomepageRouter.getAllCardsData();
            Iterator<AppGroupsBean> iter = resultList.iterator();
            while (iter.hasNext()) {
                AppGroupsBean tempBean = iter.next();
                tempBean = getAppGroupsBean(tempBean, roleBean);
                if ("1001".equals(tempBean.getStyle())) {
                    boolean ischange = HomePreferencesUtil.getInstance().getMyCustomServicesChangeState();
                    List<FirstPageInfo> applist;
                    if (ischange) {
                        applist = HomepageCacheUtil.getMyCustomServices();
                    } else {
                        applist = tempBean.getAppInfoList();
                    }
                    if (applist != null) {
                        // Lists of eight or more are cut to seven for non-organization groups and
                        // copied, so the cached and displayed list is detached from its source.
                        if (applist.size() >= 8) {
                            if (tempBean.getIsOrg() != 1) {
                                applist = new ArrayList<>(applist.subList(0, 7));
                            }
                        }
                        // An empty list is still set on the group but is not written to the cache,
                        // so an earlier cached list survives.
                        if (applist.size() > 0) {
                            HomepageCacheUtil.setMyCustomServices(applist);
                        }
                        tempBean.setAppInfoList(applist);
                    }
                }
                if(!TextUtils.isEmpty(tempBean.getOrg())){
                    if (!ifIncludeOrg(tempBean, feeds)) { //非注册的组织感应用去除
                        iter.remove();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 组织应用数据
     */
    public static List<AppGroupsBean> getOrginazationAppServiceByCategory(String appCategory) {
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        List<AppGroupsBean> appGroupsBeanList = new ArrayList<>();
        AppGroupsBean appGroupsBean = new AppGroupsBean();

        List<OrginazationTaipTapp> tappList = HomepageRouter.getAllOrginazationAppService();
        if (tappList != null && tappList.size() != 0) {
            for (OrginazationTaipTapp tapp : tappList) {
                if (roleBean != null && tapp.getOrgId().equals(roleBean.getRole())) {
                    List<FirstPageInfo> pageInfoList = new ArrayList<>();
                    List<OrginazationTaipPreLoadApps> appResource = tapp.getPreLoadApps();
                    if ("all".equals(appCategory)) {
                        for (OrginazationTaipPreLoadApps bean : appResource) {
                            pageInfoList.add(changeData(bean));
                        }
                    } else {
                        for (OrginazationTaipPreLoadApps bean : appResource) {
                            if (appCategory.equals(bean.getAppCategory())) {
                                pageInfoList.add(changeData(bean));
                            }
                        }
                    }
                    appGroupsBean.setAppInfoList(pageInfoList);
                    appGroupsBean.setAppGroupId(1L);
                    appGroupsBean.setIsOrg(1);
                    appGroupsBean.setTitle("组织应用");
                    appGroupsBean.setOrgAppCategory(appCategory);
                    appGroupsBeanList.add(appGroupsBean);
                    break;
                }
            }
        } else {
            return null;
        }
        return appGroupsBeanList;
    }

    /**
     * Maps a preloaded organization app to a display item: the icon fills both icon and picture,
     * appId fills both appId and id, and the type is always 0.
     */
    private static FirstPageInfo changeData(OrginazationTaipPreLoadApps bean) {
        FirstPageInfo firstPageInfo = new FirstPageInfo();
        firstPageInfo.setAppIcon(bean.getIcon());
        firstPageInfo.setAppPic(bean.getIcon());
        firstPageInfo.setAppTitle(bean.getName());
        firstPageInfo.setAppUrl(bean.getAppUrl());
        firstPageInfo.setAppId(bean.getAppId());
        firstPageInfo.setAppSubTitle(bean.getDesc());
        firstPageInfo.setId(bean.getAppId());
        firstPageInfo.setAppType(0);
        return firstPageInfo;
    }

    /**
     * 获取组织下该用户可用服务列表
     */
    public static List<SearchServiceResponse.DocsBean> getSearchOrgServiceList(String key) {
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        List<SearchServiceResponse.DocsBean> searchList = new ArrayList<>();
        if (roleBean != null) {
            // These categories are the ones saved by getAppGroupsBean for this role, so the filter
            // reflects the groups last processed.
            List<String> orgCategoryByRole = HomePreferencesUtil.getInstance().getOrgCategoryByRole(roleBean.getRole());
            List<OrginazationTaipTapp> tappList = HomepageRouter.getAllOrginazationAppService();
            if (tappList != null && tappList.size() > 0) {
                for (OrginazationTaipTapp tapp : tappList) {
                    if (roleBean != null && tapp.getOrgId().equals(roleBean.getRole())) {
                        List<OrginazationTaipPreLoadApps> appResource = tapp.getPreLoadApps();
                        for (OrginazationTaipPreLoadApps item : appResource) {
                            //分类匹配
                            boolean categoryFlag = false;
                            // An "all" entry admits every app whatever its own category.
                            if (orgCategoryByRole.contains("all")) {//包含全部，默認匹配
                                categoryFlag = true;
                            } else if (orgCategoryByRole.contains(item.getAppCategory())) {
                                categoryFlag = true;
                            }
                            if (categoryFlag) {
                                if (item.getName().contains(key)) {
                                    SearchServiceResponse.DocsBean docsBean = new SearchServiceResponse.DocsBean();
                                    // Goes through changeData so search results carry the same
                                    // field mapping as organization groups.
                                    FirstPageInfo firstPageInfo = changeData(item);
                                    docsBean.setAppIcon(firstPageInfo.getAppIcon());
                                    docsBean.setAppPic(firstPageInfo.getAppPic());
                                    docsBean.setAppTitle(firstPageInfo.getAppTitle());
                                    docsBean.setAppUrl(firstPageInfo.getAppUrl());
                                    docsBean.setAppId(firstPageInfo.getAppId());
                                    docsBean.setAppSubTitle(firstPageInfo.getAppSubTitle());
                                    docsBean.setId(firstPageInfo.getId());
                                    docsBean.setAppType(firstPageInfo.getAppType());
                                    searchList.add(docsBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        return searchList;
    }

    /**
     * 获取组织应用的角色和地域
     */
    public static RoleAndRegionRequest getRoleAndRegionRequest() {
        // The timestamp is always 1; region and role stay unset when nothing is selected.
        RoleAndRegionRequest backgroundBean = new RoleAndRegionRequest();
        backgroundBean.setTimestamp(1L);
        RegionBean region = HomePreferencesUtil.getInstance().getSelectorRegion();
        if (region != null) {
            backgroundBean.setRegion(region.getDistrict());
        }
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        if (roleBean != null) {
            backgroundBean.setRole(roleBean.getRole());
        }
        return backgroundBean;
    }

    /**
     * 为列表赋值年月日时分
     */
    public static void handleItemYear(List<NoticeItem> result) {
        // Null or empty input is left untouched.
        if (result != null && !result.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < result.size(); i++) {
                NoticeItem temp = result.get(i);
                long publishTime = temp.getPublishTime();
                // A publish time of 0 falls back to the update date, both here and for the
                // previous item below.
                if (publishTime == 0) {
                    publishTime = temp.getUpdateDate();
                }
                calendar.setTimeInMillis(publishTime);
                int iDay = calendar.get(Calendar.DAY_OF_MONTH);
                String day;
                // Day is zero-padded to two digits, the month is the long Chinese month name, and
                // time is HH:mm, so 9:05 becomes "09:05".
                if (iDay < 10) {
                    day = "0" + iDay;
                } else {
                    day = String.valueOf(iDay);
                }
                String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                String time = (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min);
                int year = calendar.get(Calendar.YEAR);
                temp.setYear(year);
                temp.setDay(day);
                temp.setMonth(month);
                temp.setTime(time);
                // The first item shows its year when that year differs from the current year. The
                // shared calendar is reset only after this item's fields are read.
                if (i == 0) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int firstYear = calendar.get(Calendar.YEAR);
                    if (year != firstYear) {
                        temp.setShowYear(true);
                    }
                } else if (i > 0) {
                    NoticeItem preItem = result.get(i - 1);
                    long prePublishTime = preItem.getPublishTime();
                    if (prePublishTime == 0) {
                        prePublishTime = preItem.getUpdateDate();
                    }
                    calendar.setTimeInMillis(prePublishTime);
                    int preItemYear = calendar.get(Calendar.YEAR);
                    if (year != preItemYear) {
                        temp.setShowYear(true);
                    }
                }
            }
        }
    }

    /**
     * 在原来RegionResponse的基础上加了点信息，判断是否属于选择的区域
     */
    public static RegionResponse getRegionResponse(RegionResponse regionResponse) {
        // A null input yields a new empty response whose exist flag is not set here.
        if (regionResponse == null) {
            regionResponse = new RegionResponse();
        } else {
            boolean isExist = false;
            RegionBean regionBean = HomePreferencesUtil.getInstance().getSelectorRegion();
            //如果用户没有选择地域，就默认为用户所有地域都存在
            if (regionBean == null) {
                isExist = true;
            } else {
                List<RegionBean> regionBeanList = regionResponse.getRegions();
                if (regionBeanList != null && regionBeanList.size() > 0) {
                    // exist becomes true when any listed region has a district equal to the
                    // selected one.
                    for (RegionBean region : regionBeanList) {
                        if (region != null && region.getDistrict() != null && TextUtils.equals(region.getDistrict(), regionBean.getDistrict())) {
                            isExist = true;
                        }
                    }
                }
            }
            regionResponse.setExist(isExist);
        }
        return regionResponse;
    }

    /**
     * Returns false when the group has no org, or when CommonUtils finds no matching org bean in
     * the feeds. When the org is found, it rewrites every non-empty app URL in place, then returns
     * true. The app list must be non-null in that case.
     */
    private static boolean ifIncludeOrg(AppGroupsBean tempBean, List<OrgBean> feeds){
        boolean included = false;
        if(!TextUtils.isEmpty(tempBean.getOrg())){
            OrgBean orgBean = CommonUtils.ifIncludeOrgBean(tempBean.getOrg(), feeds);
            if(orgBean != null){
                List<FirstPageInfo> infos = tempBean.getAppInfoList();
                for(FirstPageInfo info : infos){
                    String url = info.getAppUrl();
                    if(!TextUtils.isEmpty(url)){
                        // The first append uses "?" or "&" by whether a query exists. After it the
                        // URL always contains "?", so userId always joins with "&": "page" becomes
                        // "page?orgCode=C&userId=U", and "page?x=1" becomes
                        // "page?x=1&orgCode=C&userId=U".
                        if(url.contains("?")){
                            url = url + "&orgCode=";
                        }else {
                            url = url + "?orgCode=";
                        }
                        url = url +orgBean.getOrgCode();
                        if(url.contains("?")){
                            url = url + "&userId=";
                        }else {
                            url = url + "?userId=";
                        }
                        url = url + orgBean.getUserId();
                        info.setAppUrl(url);
                    }
                }
                included = true;
            }
        }
        return included;

    }
}
