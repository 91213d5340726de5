/*
 * String names for custom analytics tracking events, grouped as page-level events, homepage
 * navigation-bar events and homepage citizen-card events. Callers pass these strings as event
 * identifiers. Editing a value changes which event name is recorded, while renaming a field does
 * not.
 */
package com.syvero.customhomepage.configs;

/**
 * 神算子打点（自定义埋点名称）
 */
public class HSensorsConfigs {
    public static final String EVENT_NAME_MAIN_HOMEPAGE = "HomePage";// 首页
    public static final String EVENT_NAME_FIRSTSERIVCE = "HFirstService"; // 高频服务调整
    public static final String EVENT_NAME_SERVICEMORE = "HServiceMore"; // 服务页调整
    public static final String EVENT_NAME_AUTHEMTICATION = "HRealAuthentication"; // 实名认证
    //首页导航栏埋点
    public static final String FZZY_SCANNER = "Scanner"; //（公共的）
    public static final String HMY_CARD = "HMyCard"; // 我的市民卡（公共的）
    public static final String PAYMENT_CODE = "PaymentCode"; // 福州码支付（公共的）
    public static final String HSTEP_COUNT = "HStepCount"; // 运动（公共的）
    public static final String SMALL_BELL_NOTICE = "SmallBellNotice";  //  喇叭通知（公共的）
    public static final String HNOTICE_HEAD = "HNoticeHead";   // 头部（公共的）
    public static final String HNOTICE_TITLE = "HNoticeTitle"; // 标题（公共的）
    public static final String HSERVICE_SEARCH = "HServiceSearch";// 搜索（公共的）
    // 首页市民卡埋点
    public static final String EVENT_HMY_CARD_CITY_SCORE = "HMyCardCityScore"; // 识城分
    public static final String EVENT_HMY_CARD_MORE = "HMyCardMore";// 更多
    public static final String EVENT_HMY_CARD_SEE = "HMyCardSee";// 看一看
    /**
     * Real-name authentication has two separate event names, "MyIdentityAuth" here and
     * "HRealAuthentication" above, so they are counted as different events.
     */
    public static final String SENSOR_CARD_MY_IDENTITY_AUTH = "MyIdentityAuth";// 实名认证
    public static final String BEIJING_DB = "BJDB";// 北京市民卡
}
