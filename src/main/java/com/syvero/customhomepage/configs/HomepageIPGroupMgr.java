/*
 * Supplies base addresses and relative endpoint paths for homepage network calls. Each base domain
 * is resolved once, at class load, from a domain key via HttpDns.firstIp, falling back to a
 * hard-coded default when the lookup is empty. When ToonMetaData.HOMEPAGE_DOMAIN is set, the
 * homepage base uses it instead, and the other bases take their fixed defaults. Endpoint constants
 * are relative paths appended to a base; some contain %1$s slots to be filled with String.format.
 */
package com.syvero.customhomepage.configs;

import android.text.TextUtils;

import com.syvero.tdns.HttpDns;

/**
 * 首页URL统一接口
 */
public class HomepageIPGroupMgr {
    public static final String HOME_PAGE_VERSION = "2.0";
    public static final String HOME_PAGE_DOMAIN_DEFULT = "https://homepage.example/";
    /**
     * Unlike the defaults around it, this is a bare host with no scheme or trailing slash.
     */
    public static final String CODE_DOMAIN = "api.app.syvero.com";
    public static final String TORG_DOMAIN_DEFULT = "http://workbench-test.example/workbench/";
    public static final String STEP_COUNTER_DOMAIN = "http://clientdata-test.example";
    public static final String HOME_PAGE_ECARD_DOMAIN_DEFULT = "https://ecard.example/";
    public static final String HOME_PAGE_ECARD_DOMAIN_T200 = "http://ecard-test.example";
    public static final String ORGINAZATION_USER_DOMAIN_DEFULT = "http://notice-test.example/";

    //域名 key
    public static final String HP_DOMIN_KEY = "api.homepage.syvero.com";
    /**
     * These keys are lookup names handed to HttpDns, not the URLs requests finally use.
     */
    public static final String TORG_DOMIN_KEY = "api.workbench.torg.syvero.com";
    public static final String USER_BIND_DOMIN_KEY = "api.tnotice.syvero.com";
    public static final String DOOR_GUARD_DOMIN_KEY = "api.doorguard.example";
    //********************************首页接口********************************
    //首页数据接口
    public static final String URL_HOMEPAGE = "homepage/info";
    public static final String URL_MORESERVICE = "secondpage/info";
    //卡片区域
    public static final String URL_LIFE = "juhe/info";
    //审核
    public static final String URL_APPROVE = "user/queryUserAuditInfo";
    //获取搜索二位码 内容
    public static final String USER_GET_NAV_SEARCH_CONTENT = "user/getNavSearchContent";
    //按钮 区域
    //应用搜索接口
    public static final String USER_SEARCH = "app/search";
    //群搜索接口
    public static final String USER_APPS = "app/filter";
    //配置项接口
    public static final String GLOBAL_SETTINGS = "global/settings";
    //通知 区域
    public static final String URL_LOAD_NOTICE_ITEMS = "notice/list";
    //批量生成临时二维码
    public static final String URL_GENERATE_CYPHER_TEXT_FOR_BJTOON = "user/generateCypherTextForBJToon";
    //点击应用上报
    public static final String CLICK_APPS = "server/clickApp?id=%1$s";
    //服务市场 多用拖拽功能接口
    public static final String SELF_MENU = "server/selfMenu?ids=%1$s";
    //地域接口
    public static final String REGION_LIST = "region/list";
    //角色接口
    public static final String ROLE_LIST = "role/list";
    //应用分类是否拖动
    public static final String MENU_STATE = "menuState";
    //福健康步数相关
    public static final String STEP_COUNTER_APP_URL = "http://index-test.example/client/app/index.html";
    public static final String UPLOAD_STEP_COUNTER = "step/receive";
    public static final String BACKGROUND = "settings/info";

    //*********************************市民卡接口*****************************
    public static final String ECARD_DOMIN_KEY = "api.ecard.syvero.com";
    /**
     * Non-final and read by CARD_DOMAIN just below, so it must stay declared first; moved lower,
     * CARD_DOMAIN would read null during static initialization.
     */
    public static String CARD_SERVICE = ECARD_DOMIN_KEY;
    public static String CARD_DOMAIN = TextUtils.isEmpty(
            HttpDns.firstIp(CARD_SERVICE)) ? HOME_PAGE_ECARD_DOMAIN_DEFULT : HttpDns.firstIp(
            CARD_SERVICE) + "/";
    public static String CARD_ENTER_URL = CARD_DOMAIN + "m/#!/";
    public static final String USER_ECARD_DETAIL = "api/getHideAndNotDecFullDetailJson";

    /**
     * Only this base uses the ToonMetaData value itself; in that case the three bases below switch
     * to their fixed defaults instead of asking HttpDns.
     */
    public static final String HOME_PAGE_DOMAIN = TextUtils.isEmpty(
            ToonMetaData.HOMEPAGE_DOMAIN)?getDomain(HP_DOMIN_KEY,HOME_PAGE_DOMAIN_DEFULT):ToonMetaData.HOMEPAGE_DOMAIN;
    public static final String ORGINAZATION_DOMAIN = TextUtils.isEmpty(
            ToonMetaData.HOMEPAGE_DOMAIN)?getDomain(TORG_DOMIN_KEY,TORG_DOMAIN_DEFULT):TORG_DOMAIN_DEFULT;
    public static final String HOME_PAGE_ECARD_DOMAIN = TextUtils.isEmpty(
            ToonMetaData.HOMEPAGE_DOMAIN)?getDomain(ECARD_DOMIN_KEY,HOME_PAGE_ECARD_DOMAIN_DEFULT):HOME_PAGE_ECARD_DOMAIN_T200;
    public static final String ORGINAZATION_USER_DOMAIN = TextUtils.isEmpty(
            ToonMetaData.HOMEPAGE_DOMAIN)?getDomain(USER_BIND_DOMIN_KEY,ORGINAZATION_USER_DOMAIN_DEFULT):ORGINAZATION_USER_DOMAIN_DEFULT;

    /**
     * Relative path, appended to one of the bases above.
     */
    public static final String QUERY_USER_ECARD_LINK_LIST = "ecard/queryUserEcardLinkList";//市民卡加载接口

    /**
     * Returns the normalized lookup result, or the given default when the lookup yields null or
     * empty.
     */
    private static String getDomain(String key,String domain){
        String s = getIPFromRouterTable(key);
        if (TextUtils.isEmpty(s)){
            s=domain;
        }
        return s;
    }

    private static String getIPFromRouterTable(String s) {
        String testEnvUrl = HttpDns.firstIp(s);
        if (!TextUtils.isEmpty(testEnvUrl)) {
            if (!testEnvUrl.endsWith(".com") && !testEnvUrl.endsWith("/")) {
                testEnvUrl = testEnvUrl + "/";
            }
        } else {
            testEnvUrl = null;
        }
        return testEnvUrl;
    }
}
