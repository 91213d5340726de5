/*
 * Holds shared constants for the door-guard module: tab indices, operation and request codes,
 * intent or bundle key strings, type codes kept as strings, and log type codes. Its only behavior
 * is a user-id accessor pair that keeps one static cached value in step with
 * DoorGuardSharedPreferencesUtil. getUserId loads the id from preferences on first use, and
 * setUserId writes both the cache and preferences. Several public static String fields are not
 * final, so any assignment to them is seen by every reader in the process.
 */
package com.welreren.doorguard.added;

import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;

/**
 * Describe:一卡通下通用的配置类
 */
public class DgCommonConfig {
    /**
     * The five main-tab indices run 0 to 4 without gaps, matching zero-based positions; a sixth
     * tab would take 5.
     */
    public static final int TOON_MAIN_NOTIFICATION = 0;
    public static final int TOON_MAIN_CONTACTS = 1;
    public static final int TOON_MAIN_APP = 2;
    public static final int TOON_MAIN_CARD = 3;
    public static final int TOON_MAIN_MY = 4;

    // 属性表示个人还是群组，个人或者群组和类型是有关联的，群组有群组的属性
    public static final String PERSONAL = "1";

    // 选择发布权限列表
    public static final int TENDS_OPERATE = 8; //对谈圈
    /**
     * Operation codes are not in declaration order and leave 5 and 6 free. Each value is distinct,
     * so a switch over them stays unambiguous as long as a new code avoids 0–4 and 7–9.
     */
    public static final int GROUP_INVITE_OPERATE = 1; //邀请好友
    public static final int CREATE_GROUP_CHOOSE_MEMBER = 7; //选择好友
    public static final int CHOOSE_PEOPLE_OPERATE = 0; //选择好友
    public static final int NORMAL_GROUP_CHAT_ADD_FRIENDS = 3; //普通群名片身份常用联系人选择
    public static final int SINGLE_CHAT_ADD_FRIENDS = 2; //单聊名片身份常用联系人选择
    public static final int SINGLE_CHAT_SEND_IMG = 4; //发送图片时的身份选择
    //公共关系好友
    public static final int GET_COMMON_FRIEND = 9;

    // 注册类型
    public static final int REGISTER_TYPE_ALL = -1; //全部
    public static final int REGISTER_TYPE_APP = 1; //APP用户
    public static final int REGISTER_TYPE_LINK = 2; //链接用户
    public static final int REGISTER_TYPE_GROUPCHAT_LINK = 3; //群聊链接用户

    // 第三方申请；
    public static final String P100_DOMAIN = "p100.";
    public static final String CODE_DEFAULT_URL = "tqrcode.toon.mobi/index.html?";

    // 第三方申请类型；
    public static final int T100_DOMAIN_TYPE = 1;
    /**
     * Domain types take 1 to 3, while NULL_DOMAIN_TYPE below is -1, outside that range, so it
     * cannot be mistaken for any of them.
     */
    public static final int T200_DOMAIN_TYPE = 2;
    public static final int WLAN_DOMAIN_TYPE = 3;
    public static final String T100_DOMAIN = "t100.";
    public static final String T200_DOMAIN = "t200.";
    public static final String WLAN_DOMAIN = "";
    public static final int NULL_DOMAIN_TYPE = -1;

    public static final int ENTERTYPE_TOONCARD = 1; //toonCard
    public static final int ENTERTYPE_TOONGROUP = 2; //群聊
    public static final int ENTERTYPE_TOONEVENT = 3; //同事
    public static final int ENTERTYPE_TOONORG = 4; //工作圈
    public static final int ENTERTYPE_TOONSTAFF = 5; //1-1链接用户
    public static final int ENTERTYPE_TOONUSER = 6;//对谈用户（人）

    // PrimaryFragment fragName
    public static String sContacts = "";

    //EnterpriseActivity中已开启群聊，联系人界面调用佟刷新群聊文本
    public static final int RESULT_CODE_REFRESH = 12315;
    //更换工作圈主界面
    public static String NAME = "通toon";
    public static String APP_NAME = "通toon";
    public static String ENTER_TYPE = "enterType";

    //long连接状态：参考EventEnum
    public static String THEME_STATUS = "theme_status";

    // indexFrame纵横坐标
    public static String ASPECT = "aspect";

    //创建群时防止刷新联系人页面卡顿
    public static String IS_REFRESH = "is_refresh";

    //打开联系人fragment和专注个人fragment
    public static String CONTACT_FEED = "contact_feed";

    //公共关注范围
    public static final int USE_SCOPE_CARD_AND_GROUP = -3;

    // 相机红色的确定界面返回钮
    public static final String BACK_TITLE = "backTitle";

    // 当前用户id的缓存
    private static String userId;

    // 起服务的TYPE
    public static final String TYPE_FT = "101";
    /**
     * TYPE_FT, TYPE_QZ and TYPE_SERVICE hold the same strings as SERVICE_FT, SERVICE_QZGW and
     * SERVICE further down, so a value from either set compares equal with equals() to its
     * counterpart.
     */
    public static final String TYPE_QZ = "102";
    public static final String TYPE_SERVICE = "103";


    //see：参数通话bus在工作圈
    public static final String EXTENSIBLE_NOTICE_RIGHT_MENU_KEY = "noticeRightMenu";
    public static final String EXTENSIBLE_MESSAGE_INPUT_FUNCTION_KEY = "messageInputFunction";

    // 二维码再巡检正常状态下；
    public static final String SCAN_RESULT = "scanResult"; //二维码扫描
    public static final String BE_VISIT_FEED_ID = "beVisitFeedId"; //被访FeedId
    public static final String VISIT_FEED_ID = "visitFeedId"; // 访问FeedId
    public static final String RESULT_TYPE = "resultType"; // resultType
    public static final String SOURCE = "source"; // source
    public static final String FEED_ID = "feedId"; // 访问FeedId
    /**
     * These three repeat "101", "102" and "103" from the TYPE_ constants above; changing one set
     * without the other would make checks that look equivalent disagree.
     */
    public static final String SERVICE_QZGW = "102";
    public static final String SERVICE_FT = "101";
    public static final String SERVICE = "103";

    public static final String RESOLVE = "resolve";
    public static final String FEED = "feed";
    public static final String TITLE = "title";
    public static final String DATA = "data";


    // 二维码扫描结果
    public static final int VISIT_TYPE_NATIVE = 0;
    public static final int VISIT_TYPE_WEB = 1;

    //tooncloud searchActivity
    public static final int IDENTITY_STRANGER = 1;
    public static final int IDENTITY_FRIEND = 2;
    public static final int IDENTITY_MANAGE = 3;
    public static final int IDENTITY_EMPLOYEE = 4;
    public static final int IDENTITY_LIST = 5;

    //获取归属一级机构
    public static final String CARD_TYPE_PERSON = "0";
    /**
     * Card types and use statuses are strings, so they must be compared with equals(). Both groups
     * use "0", "1" and "2", so a card type and a status value can compare equal.
     */
    public static final String CARD_TYPE_STAFF = "1";
    public static final String CARD_TYPE_ORG = "2";
    public static final String CARD_USE_STATUS_DISABLE = "0";       //(不可用-0)
    public static final String CARD_USE_STATUS_ENABLE = "1";      //(可用-1)
    public static final String CARD_USE_STATUS_TRANSFER = "2";   //(移交-2)
    public static final String CARD_USE_STATUS_AUTHOR = "3";       //(已删除-3)

    /**
     * 名片身份
     */
    public static final String CARD_TYPE = "cardType"; //cardType
    /**
     * PAGE_SIZE is held as a string, not an int, so any numeric use needs Integer.parseInt, which
     * gives 9999.
     */
    public static final String PAGE_SIZE = "9999";

    //IM 定位权限变更
    public static final int LOCATION_POLICY = 2007;

    //选择一个名片身份返回的requestCode
    public static final int CHOOSE_CARD = 2001;

    //消息适配器回调参数
    //第三方创建群时选择好友返回requestCode
    public static final int CREATE_GROUP = 2000;

    //添加服务选择联系人选填姓名返回的requestCode
    public static final int OFFER_CONTACT = 2003;

    /**
     * Request codes in this class take distinct values from 2000 to 2013, so a result handler
     * switching on requestCode can tell every one apart; a new code should avoid that band.
     */
    public static final int OTHER_SERVICE_PEOPLE = 2005;

    //添加服务选择联系人返回的requestCode
    public static final int SELECT_CONTACT = 2006;

    //添加服务选择同事返回requestCode
    public static final int SELECT_COLLEAGUE = 2012;

    //创建名片选择分类返回的requestCode
    public static final int CHOOSE_SERVICE_CLASSIFICATION = 2004;

    //创建名片返回的requestCode
    public static final int CREATE_CARD = 2002;
    public static final int CHOOSE_CARD_REQUEST = 2013;
    public static final int CREATE_NEW_CARD = 2010;

    // 服务模块getRecommendService方法常量
    public static final int SERVICE_GET_RECOMMEND_SERVICE_LIST = 2011;

    /**
     * 个人身份创建服务
     */
    public static final int ADD_SERVICEITEM_PERSONAL = 2008;
    /**
     * 企业身份创建服务
     */
    public static final int ADD_SERVICEITEM_COMPANY = 2009;
    //学校圈子大小
    public static final int CARD_FRIEND_PART_VISIBLE = 6;

    public static final double DEFAULT_LOCATION_LATITUDE = 39.996598;
    public static final double DEFAULT_LOCATION_LONGITUDE = 116.457803;
    public static final String EXTRA_NORMAL_MEMBERSCOUNT = "groupMenBerCount";

    // 选择照片的常量
    public static final int REQ_FROM_CAMERA = 0x02;
    /**
     * In hex these are 1 to 3: photo is 1, camera 2 and photo edit 3. The card-creation result
     * codes 1200, 1201 and 1500 sit far above them, so none of the six collide.
     */
    public static final int REQ_FROM_PHOTO = 0x01;
    public static final int CREATE_CARD_FOR_RESULT_PICTURE = 1200;
    public static final int REQ_FROM_PHOTOEDIT = 0x03;
    public static final int CREATE_CARD_FOR_RESULT_PICTURE_EDIT = 1201;
    public static final int CREATE_CARD_FOR_RESULT_MAP = 1500;

    // 圈子类型
    public static final String TOONGROUP = "5";
    /**
     * Circle types are strings of non-sequential numbers between 2 and 15, so range or order
     * checks would need parsing first; compare them with equals().
     */
    public static final String COMMUNITY = "9"; // 公共管理服务
    public static final String PARENT = "14"; //家长圈
    public static final String NEIGHBOR = "12"; // 邻居圈
    public static final String EMPLOYEE = "3"; // 员工圈
    public static final String ENTERPRISE = "2"; // 组织圈
    public static final String REGION = "10"; // 区域圈
    public static final String SCHOOL = "11"; // 学校圈
    public static final String GROUPCHAT = "15";// 群聊
    public static final String COMMITTEE = "13"; // 居委会

    // 驿站舒服定位经纬度
    public static final String LATITUDE = "latitude";   //纬度
    public static final String LONGITUDE = "longitude"; //经度

    // 日志参数类型
    public static final String TOONLOG_OPERATIONTYPE_START = "1"; //启动
    /**
     * Operation-type log codes skip 3 and 4, and the data-version codes reuse "4" and "6", so a
     * bare "6" matches both TOONLOG_OPERATIONTYPE_KILL and TOONLOG_SINGLE_DATAVERSION.
     */
    public static final String TOONLOG_OPERATIONTYPE_EXIT = "2";  //退出
    public static final String TOONLOG_OPERATIONTYPE_LOGIN = "5";  //登录
    public static final String TOONLOG_OPERATIONTYPE_KILL = "6"; //杀掉应用
    public static final String TOONLOG_DATAVERSION = "4";  //汇总数据
    public static final String TOONLOG_SINGLE_DATAVERSION = "6";  //单聊发消息

    //位置策略
    public static final String LOCATION_REAL = "1";
    public static final String LOCATION_HIDE = "2";
    public static final String LOCATION_SPEC = "0";

    //评论帖子
    public static final String FONT_LEVEL_KEY = "fontLevel";

    public static String getUserId() {
        // Only null triggers a preferences read. Once any non-null id is cached, later calls
        // return it without touching storage; while preferences yield null, every call reads them
        // again.
        if (userId == null) {
            userId = DoorGuardSharedPreferencesUtil.getInstance().getUserId();
        }
        // Returns null when nothing is cached and preferences also returned null.
        return userId;
    }

    public static void setUserId(String userId) {
        // The cache is set before preferences are written, so getUserId returns the new id at
        // once. Passing null clears the cache, and the next getUserId reloads from preferences.
        DgCommonConfig.userId = userId;
        DoorGuardSharedPreferencesUtil.getInstance().putUserId(userId);
    }
}
