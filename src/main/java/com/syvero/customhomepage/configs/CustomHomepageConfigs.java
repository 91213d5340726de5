/*
 * Constants shared across the homepage module: a sex text value, a payment authorize URL with a
 * redirect, fixed region and page ids, app-level codes, keys for the app-management screen, a
 * notification action, homepage status codes and selector type codes. All are static final, and
 * the primitive and String ones are inlined into callers at compile time.
 */
package com.syvero.customhomepage.configs;

public class CustomHomepageConfigs {
    public static final String SEX_MADAM = "女";
    public static final String PAY_CODE_URL = "https://auth.example/auth/authorize?clientId=CLIENT_ID_PLACEHOLDER&redirectUri=https://payment.example/payment/index.html&responseType=code&scope=userInfo&state=03&sign=SIGN_PLACEHOLDER";
    public static final String HOMEPAGE_DPF_ID = "2005";
    public static final String GL_REGION_ID = "350102";
    /**
     * L2 and L3 levels are encoded as 1 and 2, not as the level numbers themselves.
     */
    public static final int APP_LEVEL_L2 = 1;
    public static final int APP_LEVEL_L3 = 2;
    public static final String START_WITH_MWAP = "MWAP:";  //以格式为MWAP开头的ip
    public static final String ANDROID = "2";
    public static final String MANAGERAPPS_GROUP_TYPE = "GroupType";//管理界面，显示应用市场id类型
    public static final String MANAGERAPPS_GROUP_ORG_CATEGORY = "orgAppCategory";//管理界面，组织类应用
    public static final String MANAGERAPPS_GROUP_ISORG = "IsOrg";//管理界面，应用市场id是否组织类应用
    /**
     * 收到通知到首页的通知,首页收到该通知后显示主页
     */
    public static final String HOMEPAGE_CHANGE_TO_HOME = "HOMEPAGE_CHANGE_TO_HOME";
    /**
     * -1 marks a homepage that has not yet settled into any status and is kept distinct from the
     * normal state 0.
     */
    public static final int HOMEPAGE_INITIAL_STATUS = -1;  //首页初始化状态
    public static final int HOMEPAGE_NORMAL_STATUS = 0;  //首页正常的的状态
    public static final int HOMEPAGE_DPF_STATUS = 1;  //首页切换到dpf的状态
    public static final int HOMEPAGE_DE_STATUS = 2;  //首页切换到特殊有问题的状态

    /**
     * Selector codes run 0 to 4. Code 3 covers region and role together rather than being a bit
     * combination of 1 and 2.
     */
    public static final int SELECTOR_TYPE = 0;
    public static final int SELECTOR_REGION_TYPE = 1;
    public static final int SELECTOR_ROLE_TYPE = 2;
    public static final int SELECTOR_REGION_AND_ROLE_TYPE = 3;
    public static final int SELECTOR_ORGINAZATION_TYPE = 4;

}
