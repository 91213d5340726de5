/*
 * Holds shared constants for the content module: string and int codes, intent extra key names,
 * request codes, domain prefixes, log operation codes and a default coordinate pair. Nothing here
 * runs logic; a value matters only where other code compares or passes it. Several string codes
 * repeat the same text, and several int codes reuse small numbers across groups. So each value is
 * meaningful only together with the field it was taken from.
 */
package com.welreren.content.business.util;

import com.welreren.content.business.dependencies.bean.ToonMetaData;

/**
 * 公共
 */
public class CommonConfig {
    /**
     * 定位模式 0随机偏置，1真实位置，2屏蔽
     */
    public static final String LOCATION_SPEC = "0";
    /**
     * LOCATION_* values are strings, so compare them with equals; an Integer 0, 1 or 2 will not
     * equal them.
     */
    public static final String LOCATION_REAL = "1";
    public static final String LOCATION_HIDE = "2";
    /**
     * 注册人类型 -1所有,1app,2收藏链接,3群组链接
     */
    public static final int REGISTER_TYPE_ALL = -1;
    /**
     * REGISTER_TYPE_ALL is a negative sentinel while the concrete kinds are 1 to 3, so a filter
     * can test for it before matching a single kind.
     */
    public static final int REGISTER_TYPE_APP = 1;
    public static final int REGISTER_TYPE_LINK = 2;
    public static final int REGISTER_TYPE_GROUPCHAT_LINK = 3;
    /**
     * 单聊添加好友
     */
    public static final int SINGLE_CHAT_ADD_FRIENDS = 2;
    /**
     * 普通群聊添加好友
     */
    public static final int NORMAL_GROUP_CHAT_ADD_FRIENDS = 3;
    /*
    * 单聊发送图片
    * */
    public static final int SINGLE_CHAT_SEND_IMG = 4;
    /**
     * 创建群拉入好友
     */
    public static final int CREATE_GROUP_CHOOSE_MEMBER = 7;
    /**
     * 加好友应答参数
     */
    public static final String TYPE_CARD = "1";
    /**
     * TYPE_FT, TYPE_QZ and TYPE_SERVICE hold the same strings as SERVICE_FT, SERVICE_QZGW and
     * SERVICE. A value compared with either field of such a pair gives the same result.
     */
    public static final String TYPE_COMPANY = "2";
    public static final String TYPE_STAFF = "3";
    public static final String TYPE_QZ = "102";
    public static final String TYPE_FT = "101";
    public static final String TYPE_SERVICE = "103";
    /**
     * 好友/工作圈/服务号可互访
     */
    public static final String SERVICE_FT = "101";
    public static final String SERVICE_QZGW = "102";
    /**
     * 服务号
     */
    public static final String SERVICE = "103";
    /**
     * TOON message
     */
    public static final String DATA = "data";
    public static final String SOURCE = "source";
    /**
     * 用户身份
     */
    public static final int IDENTITY_STRANGER = 1;  //陌生人
    /**
     * Identity codes run 1 to 5 with no gaps, so a new identity needs 6 or above to avoid matching
     * an existing one.
     */
    public static final int IDENTITY_FRIEND = 2;//好友
    public static final int IDENTITY_MANAGE = 3;//rootcard
    public static final int IDENTITY_EMPLOYEE = 4;//员工
    public static final int IDENTITY_LIST = 5;//部门和群
    /**
     * 2008 and 2009 sit in the 2000 to 2013 range shared with CREATE_GROUP, CHOOSE_CARD and the
     * other request codes here. Within that range each number is used once, so a new request code
     * should pick an unused one.
     */
    public static final int ADD_SERVICEITEM_PERSONAL = 2008;
    public static final int ADD_SERVICEITEM_COMPANY = 2009;
    public static final String SCAN_RESULT = "scanResult";
    /**
     * 聊天
     */
    public static final String PRE_QRCODE_CHATGROUP_MSG = "http://" + ToonMetaData.TOON_DOMAIN + "appdown.chatapp.example/joinGroup?";
    public static final String CODE_DEFAULT_URL = "qrcode.chatapp.example/index.html?";
    /**
     * Uses the same joining as above around CODE_DEFAULT_URL, which by itself carries no scheme or
     * domain.
     */
    public static final String GENERATE_CODE_URL = "http://" + ToonMetaData.TOON_DOMAIN + CODE_DEFAULT_URL;
    /**
     * intent
     */
    public static String NAME = "DemoApp";
    public static final String TITLE = "title";
    /**
     * NAME, APP_NAME, IS_REFRESH, ENTER_TYPE, THEME_STATUS, ASPECT and CONTACT_FEED are not final.
     * Any code can reassign them at run time, and every later reader sees the new value.
     */
    public static String APP_NAME = "DemoApp";//客戶端打包 名称 定制化
    public static final String BACK_TITLE = "backTitle";
    public static final int CHOOSE_CARD = 2001;
    public static final int CHOOSE_CARD_REQUEST = 2013;

    public static final int CREATE_CARD = 2002;
    public static final String FEED_ID = "feedId";
    //是否是刷新标志
    public static String IS_REFRESH="is_refresh";
    /**
     * intent for card
     */
    public static final String CARD_TYPE = "cardType";
    /**
     * Card types are the strings "0" to "2". CARD_USE_STATUS_* below reuse "0" to "2" with other
     * meanings, so a raw "1" can only be read correctly once its field is known.
     */
    public static final String CARD_TYPE_PERSON = "0";//个人
    public static final String CARD_TYPE_STAFF = "1";//员工
    public static final String CARD_TYPE_ORG = "2";//组织

    /**
     * 使用状态（1正常，0未使用，2转让中，3被授权中
     */
    public static final String CARD_USE_STATUS_DISABLE = "0";
    public static final String CARD_USE_STATUS_ENABLE = "1";
    public static final String CARD_USE_STATUS_TRANSFER = "2";
    public static final String CARD_USE_STATUS_AUTHOR = "3";


    public static final String PERSONAL = "1";
    public static final String ENTERPRISE = "2";


    public static final int CREATE_NEW_CARD = 2010;
    public static final int SELECT_COLLEAGUE = 2012;

    /**
     * Five consecutive values from 0 to 4, distinct from each other but overlapping small ints
     * used elsewhere in this class.
     */
    public static final int TOON_MAIN_NOTIFICATION = 0;
    public static final int TOON_MAIN_CONTACTS = 1;
    public static final int TOON_MAIN_APP = 2;
    public static final int TOON_MAIN_CARD = 3;
    public static final int TOON_MAIN_MY = 4;
    /**
     * 添加服务号
     */
    public static final int CHOOSE_SERVICE_CLASSIFICATION = 2004;
    public static final int OTHER_SERVICE_PEOPLE = 2005;
    public static final int LOCATION_POLICY = 2007;

    /**
     * enter type
     */
    public static final int ENTERTYPE_TOONCARD = 1;
    /**
     * Enter types run 1 to 6; ENTER_TYPE is the key string, not one of these values.
     */
    public static final int ENTERTYPE_TOONGROUP = 2;
    public static final int ENTERTYPE_TOONEVENT = 3;
    public static final int ENTERTYPE_TOONORG = 4;
    public static final int ENTERTYPE_TOONSTAFF = 5;
    public static final int ENTERTYPE_TOONUSER = 6;
    public static String ENTER_TYPE = "enterType";
    public static final String FONT_LEVEL_KEY = "fontLevel";
    public static String THEME_STATUS = "theme_status";
    public static String ASPECT = "aspect";

    public static final String BE_VISIT_FEED_ID = "beVisitFeedId";
    public static final String VISIT_FEED_ID = "visitFeedId";

    public static final int USE_SCOPE_CARD_AND_GROUP = -3;
    public static final int VISIT_TYPE_NATIVE = 0;
    public static final int VISIT_TYPE_WEB = 1;
    /**
     * 通过扫码加好友操作类型 0选择联系人，1群邀请
     */
    public static final int CHOOSE_PEOPLE_OPERATE = 0;
    public static final int GROUP_INVITE_OPERATE = 1;
    public static final int CREATE_GROUP = 2000;

    /**
     * 括展消息输入框工具栏
     */
    public static final String EXTENSIBLE_MESSAGE_INPUT_FUNCTION_KEY = "messageInputFunction";
    /**
     * 系统通知右菜单
     */
    public static final String EXTENSIBLE_NOTICE_RIGHT_MENU_KEY = "noticeRightMenu";
    public static final int TENDS_OPERATE = 8;
    public static final int GET_COMMON_FRIEND = 9;
    /**
     * PAGE_SIZE is a string, so it can be passed straight as text; parse it before doing any
     * arithmetic.
     */
    public static final String PAGE_SIZE = "9999";
    public static final String RESULT_TYPE = "resultType";
    /**
     * REQ_FROM_* are 1 to 3, while the CREATE_CARD_FOR_RESULT_* codes are 1200, 1201 and 1500, so
     * the two sets don't collide in one result handler.
     */
    public static final int REQ_FROM_PHOTO = 1;
    public static final int REQ_FROM_CAMERA = 2;
    public static final int REQ_FROM_PHOTOEDIT = 3;
    public static final int CREATE_CARD_FOR_RESULT_PICTURE = 1200;
    public static final int CREATE_CARD_FOR_RESULT_PICTURE_EDIT = 1201;
    public static final int CREATE_CARD_FOR_RESULT_MAP = 1500;

    public static final int RESULT_CODE_REFRESH = 12315;

    /*
    * 常量
    * */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    //中国定位不到的地方，默认为该经纬
    public static final double DEFAULT_LOCATION_LATITUDE = 39.996598d;
    /**
     * The two defaults describe one point, so change them together.
     */
    public static final double DEFAULT_LOCATION_LONGITUDE = 116.457803d;
    /*
    * 空域类型，比如T100,T200,P100
    * */
    public static final int NULL_DOMAIN_TYPE = -1;
    /**
     * Domain types are -1 for none and 1 to 3 otherwise. The non-empty *_DOMAIN strings below end
     * with a dot, so they can be joined directly in front of a host name.
     */
    public static final int T100_DOMAIN_TYPE = 1;
    public static final int T200_DOMAIN_TYPE = 2;
    public static final int WLAN_DOMAIN_TYPE = 3;
    /*空域字符串*/
    public static final String T100_DOMAIN = "t100.";
    public static final String T200_DOMAIN = "t200.";
    public static final String WLAN_DOMAIN = "";
    public static final String P100_DOMAIN = "p100.";

    public static final int CARD_FRIEND_PART_VISIBLE = 6;

    //toon-log
    /*用户操作事件类型，1启动，2退出，5登录，6杀进程；*/
    public static final String TOONLOG_OPERATIONTYPE_START = "1";
    /**
     * Operation types are the strings "1", "2", "5" and "6"; values 3 and 4 have no constant here.
     */
    public static final String TOONLOG_OPERATIONTYPE_EXIT = "2";
    public static final String TOONLOG_OPERATIONTYPE_LOGIN = "5";
    public static final String TOONLOG_OPERATIONTYPE_KILL = "6";
    /*TOONLOG Ups
    dataVersion版本号
    */
    public static final String TOONLOG_SINGLE_DATAVERSION = "6";
    public static final String TOONLOG_DATAVERSION = "4";

    public static String CONTACT_FEED="contact_feed";
    /**
     * 群圈子类型
     */
    public static final String GROUPCHAT = "15";
    /**
     * Group circle types are the strings "9" to "15", each used exactly once across these seven
     * fields.
     */
    public static final String NEIGHBOR = "12";
    public static final String PARENT = "14";
    public static final String COMMITTEE = "13";

    public static final String COMMUNITY = "9";
    public static final String REGION = "10";
    public static final String SCHOOL = "11";
}
