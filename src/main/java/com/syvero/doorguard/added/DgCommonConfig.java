/*
 * Holds app-wide constants: request and result codes, tab, selection and identity indices, log
 * operation types, group, card and feed type strings, string keys, domain prefixes and card status
 * values, plus a little mutable session state. Most values are compile-time finals, but several
 * String fields are plain statics that any caller can reassign at run time. The server number
 * lives only in a static field. The user id is cached in memory, written through to
 * DoorGuardSharedPreferencesUtil, and read back from there on first use.
 */
package com.syvero.doorguard.added;

import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;

public class DgCommonConfig {
    public static final String WLAN_DOMAIN = "";

    public final static double DEFAULT_LOCATION_LATITUDE = 39.996598;  //纬度
    public final static double DEFAULT_LOCATION_LONGITUDE = 116.457803; //经度

    /**
     * Request codes 1, 2 and 3 are distinct, so a result handler can tell the photo, camera and
     * edit results apart by value alone.
     */
    public final static int REQ_FROM_PHOTO = 0x1;   //Photo库访问请求码
    public final static int REQ_FROM_CAMERA = 0x2;  //照相机访问请求码
    public final static int REQ_FROM_PHOTOEDIT = 0x3;//ps编辑返回

    /**
     * Tab indices cover 0 to 4 but not in declaration order (APP is 2, CARD is 3), so match them
     * by name, not by position in this list.
     */
    public static final int TOON_MAIN_NOTIFICATION = 0x0;//消息
    public static final int TOON_MAIN_CONTACTS = 0x1;//通讯录
    public static final int TOON_MAIN_CARD = 0x3;//名片夹
    public static final int TOON_MAIN_APP = 0x2;//应用商店
    public static final int TOON_MAIN_MY = 0x4;//我的

    /**
     * These values overlap other groups; NORMAL_GROUP_CHAT_ADD_FRIENDS and TOON_MAIN_CARD are both
     * 3, so a code only has meaning together with the flow that reads it.
     */
    public static  final int NORMAL_GROUP_CHAT_ADD_FRIENDS = 0x3;
    public static  final int SINGLE_CHAT_ADD_FRIENDS = 0x2;
    public static  final int SINGLE_CHAT_SEND_IMG = 0x04;//单聊发送图片
    public static  final int CREATE_GROUP_CHOOSE_MEMBER = 0x07;//创建群聊选人
    public static final int CHOOSE_PEOPLE_OPERATE = 0;//选人操作,普通聊天跳转选人界面
    public static final int GROUP_INVITE_OPERATE = 1;//选人操作,群邀请跳转选人界面
    public static final int TENDS_OPERATE = 8;//云信宝接收直转动态消息发送

    /**
     * Identity values run 1 to 5 without gaps.
     */
    public static final int IDENTITY_STRANGER = 1;//群主不是自己的好友
    public static final int IDENTITY_FRIEND = 2;//群主是自己的好友
    public static final int IDENTITY_MANAGE = 3;//群主和管理员是自己
    public static final int IDENTITY_EMPLOYEE = 4;//兼职人员入口跳转进群聊
    public static final int IDENTITY_LIST = 5;//我的群聊列表点击进入群聊的身份
    // TOONLOG的宏定义
    public static final String TOONLOG_OPERATIONTYPE_START = "1";//操作类型:启动
    public static final String TOONLOG_OPERATIONTYPE_EXIT = "2";//操作类型:退出
    /**
     * Operation types are Strings, not ints, so compare them with equals(); "1", "2", "5" and "6"
     * are defined and "3" and "4" are not.
     */
    public static final String TOONLOG_OPERATIONTYPE_LOGIN = "5";//操作类型:登录

    public static final String TOONLOG_OPERATIONTYPE_KILL = "6";//操作类型:进程被杀
    public static final String TOONLOG_DATAVERSION = "4";//数据版本号
    public static final String TOONLOG_SINGLE_DATAVERSION = "6";//跳单聊的数据版本号
    /**
     * Group kinds take the consecutive string codes "9" to "15"; as Strings they must be compared
     * with equals().
     */
    public static final String COMMUNITY = "9";
    public static final String REGION = "10";  // 小区
    public static final String SCHOOL = "11";//学校
    public static final String NEIGHBOR = "12";//邻里圈
    public static final String COMMITTEE = "13";//楼长居委会
    public static final String PARENT = "14";//家长群
    public static final String GROUPCHAT = "15";//工作群

    public static final String SERVICE = "103";//天通号域
    public static final String TOONGROUP = "5";//天通号域
    public static final String FEED = "feed";
    /**
     * Kept as the String "9999" rather than an int, so callers either pass it as text or parse it.
     */
    public static final String PAGE_SIZE = "9999";//默认的页数

    public static final String EXTENSIBLE_NOTICE_RIGHT_MENU_KEY = "noticeRightMenu";
    public static final String EXTENSIBLE_MESSAGE_INPUT_FUNCTION_KEY = "messageInputFunction";
    public static final String EXTRA_NORMAL_MEMBERSCOUNT = "groupMenBerCount";
    /**
     * Not final, so any code can reassign it and every later reader sees the new value.
     */
    public static String sContacts = "";

    public static final String DATA = "data";
    public static final String RESOLVE = "resolve";
    public static final String TITLE = "title";
    public static final String BACK_TITLE = "backTitle";
    public static final String SOURCE = "source";

    /**
     * NAME and APP_NAME start with the same text but are both non-final, so either can be changed
     * at run time without affecting the other.
     */
    public static String NAME = "\u901atoon";

    public static String APP_NAME = "\u901atoon";

    public static final int CARD_FRIEND_PART_VISIBLE = 6;
    public static final int GET_COMMON_FRIEND = 9;
    public static final int CHOOSE_CARD_REQUEST = 2013;
    public static final String CODE_DEFAULT_URL = "code.example/index.html?";
    public static final String FEED_ID = "feedId";
    public static final String BE_VISIT_FEED_ID = "beVisitFeedId";
    public static final String VISIT_FEED_ID = "visitFeedId";
    public static final int VISIT_TYPE_NATIVE = 0;
    public static final int VISIT_TYPE_WEB = 1;
    /**
     * The key is non-final while its values 1 to 6 below are final ints.
     */
    public static String ENTER_TYPE = "enterType";//跳入名片夹传递值
    public static final int ENTERTYPE_TOONCARD = 1; //开通拨号限号列表
    public static final int ENTERTYPE_TOONGROUP = 2; //群拨号列表
    public static final int ENTERTYPE_TOONEVENT = 3; //公众号拨号列表
    public static final int ENTERTYPE_TOONORG = 4; //组织列表
    public static final int ENTERTYPE_TOONSTAFF = 5; //成员列表
    public static final int ENTERTYPE_TOONUSER = 6; //个人列表

    /**
     * SERVICE_FT and TYPE_FT are both "101", and SERVICE and TYPE_SERVICE are both "103", so an
     * equals() check cannot tell the members of each pair apart.
     */
    public static final String SERVICE_FT = "101";//服务动态
    public static final String SERVICE_QZGW = "102";//圈子关闭
    public static final String TYPE_CARD = "1";
    public static final String TYPE_COMPANY = "2";
    public static final String TYPE_STAFF = "3";
    public static final String TYPE_FT = "101";
    public static final String TYPE_QZ = "102";
    public static final String TYPE_SERVICE = "103";
    /**
     * REGISTER_TYPE_ALL is -1, which keeps it clear of the positive kinds 1 to 3.
     */
    public static final int REGISTER_TYPE_ALL = -1; //全部注册
    public static final int REGISTER_TYPE_APP = 1; //APP注册
    public static final int REGISTER_TYPE_LINK = 2; //联络注册
    public static final int REGISTER_TYPE_GROUPCHAT_LINK = 3; //群聊联络注册
    public static final String RESULT_TYPE = "resultType";

    /**
     * Card types are the strings "0" to "2", distinct from the "1" to "3" used by PERSONAL,
     * ENTERPRISE and EMPLOYEE.
     */
    public static final String CARD_TYPE = "cardType";
    public static final String CARD_TYPE_PERSON = "0";
    public static final String CARD_TYPE_STAFF = "1";
    public static final String CARD_TYPE_ORG = "2";

    public static final String PERSONAL = "1";
    public static final String ENTERPRISE = "2";

    public static final String EMPLOYEE = "3";

    public static final int USE_SCOPE_CARD_AND_GROUP = -3;

    public static final String FONT_LEVEL_KEY = "fontLevel";

    public static final String LOCATION_SPEC = "0";//指定地址启用
    public static final String LOCATION_REAL = "1";//实时定位
    public static final String LOCATION_HIDE = "2";//隐藏位置

    public static final String SCAN_RESULT = "scanResult";

    /**
     * tn域名类型
     */
    public static final int NULL_DOMAIN_TYPE = -1;
    /**
     * NULL_DOMAIN_TYPE is -1, outside the valid types 1 to 3.
     */
    public static final int T100_DOMAIN_TYPE = 1;
    public static final int T200_DOMAIN_TYPE = 2;
    public static final int WLAN_DOMAIN_TYPE = 3;

	/**
	 * Status values are not in numeric order here: "0" disables, "1" enables, then "2" and "3".
	 */
	public static final String CARD_USE_STATUS_ENABLE="1";//启用
    public static final String CARD_USE_STATUS_DISABLE="0";//禁用
    public static final String CARD_USE_STATUS_TRANSFER="2";//移交
    public static final String CARD_USE_STATUS_AUTHOR="3";//授权

	/**
	 * Each prefix ends with a dot, so it can be prepended to a name without adding a separator.
	 */
	public static final String P100_DOMAIN = "p100.";
    public static final String T100_DOMAIN = "t100.";
    public static final String T200_DOMAIN = "t200.";

    /**
     * 12315 is far above every request code in this class, all of which are at most 2013, so the
     * two kinds of code cannot clash.
     */
    public static final int RESULT_CODE_REFRESH=12315;
    /**
     * Both keys are non-final statics and can be reassigned at run time.
     */
    public static String IS_REFRESH = "is_refresh";//是否刷新
    public static String THEME_STATUS = "theme_status";//主题状态

    //扫一扫定位点
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * 个人卡片给订阅号跳转签约地图的参数
     */
    public static String ASPECT = "aspect";
    public static String CONTACT_FEED = "contact_feed";

    /**
     * The codes CREATE_GROUP through CHOOSE_CARD_REQUEST fill 2000 to 2013, each value used
     * exactly once, so one switch over request codes can handle them all.
     */
    public static final int CHOOSE_CARD = 2001;//城市服务选择名片
    public static final int CREATE_CARD = 2002;//城市服务新建名片
    public static final int OFFER_CONTACT = 2003;//提供人员
    public static final int SERVICE_GET_RECOMMEND_SERVICE_LIST = 2011;//选择服务
    public static final int SELECT_CONTACT = 2006;//选择城市服务联系人
    public static final int SELECT_COLLEAGUE = 2012;//选择同事进入同事圈

    /**
     * 1200, 1201 and 1500 lie below the 2000 block, so they do not collide with it.
     */
    public static final int CREATE_CARD_FOR_RESULT_MAP = 1500;//高德定位
    public static final int CREATE_CARD_FOR_RESULT_PICTURE = 1200;//图片查看器
    public static final int CREATE_CARD_FOR_RESULT_PICTURE_EDIT = 1201;//图片查看器再次编辑
    public static final int LOCATION_POLICY = 2007;//启用位置策略
    //服务窗
    public static final int CREATE_GROUP = 2000;//创建并进入群聊
    public static final int  CREATE_NEW_CARD= 2010;//创建新名片
    public static final int OTHER_SERVICE_PEOPLE = 2005;//提供人员
    public static final int CHOOSE_SERVICE_CLASSIFICATION = 2004;//选择分类
    public static final int ADD_SERVICEITEM_PERSONAL = 2008;//参与服务项目(个人)
    public static final int ADD_SERVICEITEM_COMPANY = 2009;//参与服务项目(公司)


    /**
     * Null until setServerId is called; unlike userId it is neither persisted nor loaded lazily.
     */
    private static String serverId;//服务器编号
    private static String userId;

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String serverId) {
        DgCommonConfig.serverId = serverId;
    }

    public static String getUserId() {
        // Preferences are read only while the cache is null; if they also return null, the next
        // call reads them again.
        if (userId == null) {
            userId = DoorGuardSharedPreferencesUtil.getInstance().getUserId();
        }
        return userId;
    }

    public static void setUserId(String userId) {
        // The cache is set first, then the same value is written through, so after a fresh process
        // resets the static field getUserId restores it from preferences.
        DgCommonConfig.userId = userId;
        DoorGuardSharedPreferencesUtil.getInstance().putUserId(userId);
    }
}
