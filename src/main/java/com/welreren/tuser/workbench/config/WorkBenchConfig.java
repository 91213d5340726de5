/*
 * Gathers the constants shared by the workbench screens: tracking event names, int item type ids,
 * a config center key, app type codes and config_ keys for passing a URL, id and name.
 */
package com.welreren.tuser.workbench.config;

/**
 * 个人结构常量类
 */
public class WorkBenchConfig {

    public static final String MYAQR_CODE = "MYAQRCode";
    public static final String HOME_MY = "HomeMy";//点击Tabbar主页“我”按钮
    public static final String MY_PAGE = "MYPageClick";

    public static final int WORKBENCH_MY_ACCOUNT = 1;//个人信息
    public static final int WORKBENCH_MY_DESK = 2;
    public static final int WORKBENCH_SETTING = 3;//设置

    public static final String USER_FUNCTION_CONFIG_KEY = "UCENTER_HOME_CONFIG";

    /**
     * App types are string codes, so compare them with equals rather than ==.
     */
    public static final String APP_TYPE_LOCAL_APP = "1";//native
    /**
     * h5
     */
    public static final String APP_TYPE_FOR_H5 = "2";//h5,miniapp,公共服务，配置中心
    public static final String CONFIG_URL = "config_url";
    public static final String CONFIG_ID = "config_id";
    public static final String CONFIG_NAME = "config_name";

}
