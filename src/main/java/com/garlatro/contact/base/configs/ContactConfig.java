/*
 * Constants shared by the contact module: image display-mode codes, key names for passing values
 * between screens, request-source codes, route prefixes and parameters for the generic selection
 * list. Other code reads these literals. The single-chat code and the four route strings are
 * static but not final, so any code can reassign them at run time.
 */
package com.garlatro.contact.base.configs;

public class ContactConfig {

    /**
     * Display-mode codes run from 0 to 10 with no gaps, so each value names exactly one mode.
     * VCARD_SOURCE through VCARD_INFO further down are plain key strings and carry no data
     * themselves.
     */
    public interface ImageShowType {
        int VISITOR_DEFAULT = 0;//个人名称头像展示
        int VISTOR_CHAT_GROUP = 1;//群聊展示
        int VISTOR_GROUP = 2;//群列表
        int VISTOR_NOTICE = 3;//通告
        int VISTOR_TMAIL_NORMAL = 4;
        int VISTOR_TMAIL_EMPLOYEE = 5;
        int VISTOR_TMAIL_ORGANIZE = 6;
        int VISTOR_AT = 7;//@
        int VISTOR_ATTATION = 8;//关注
        int VISTOR_CONTACT_ORGANIZE = 9;
        int VISTOR_ASSISTANT = 10;//消息助手展示
    }

    //单聊
    public static int CHAT_SINGLE_MSG = 0;

    //key
    public static final String TMAIL_TITLE = "tmail_title";
    public static final String VCARD_SOURCE = "vcard_source";
    public static final String MY_TMAIL = "myTmail";
    public static final String TALKER_TMAIL = "talkerTmail";
    public static final String VCARD_INFO = "vCardInfo";

    /**
     * 我的通讯录，搜索框跳转的一些事件使用
     */
    public static final String T_EMAIL = "temail";

    //from
    public static final int REQ_FROM_PHOTO = 1;
    /**
     * Request-source codes 1 to 3 tell apart a photo album pick, a camera shot and a photo edit.
     */
    public static final int REQ_FROM_CAMERA = 2;
    public static final int REQ_FROM_PHOTOEDIT = 3;

    //添加的来源url
    public static String SELECT_SOURCE_URL_PRE = "toon://tcontactProvider/selectSourceActivity?params=";

    //查看的来源url
    public static String OPEN_SOURCE_URL_PRE = "toon://tcontactProvider/openSourceActivity?params=";

    //手机联系人url
    public static String GET_MOBILE_CONTACTS_URL_PRE = "toon://tcontactProvider/getMobileContacts";

    //扫码添加联系人获取cardId
    public static String SCAN_ADD_CONTACT_URL = "toon://tcontactProvider/dealScanResult";

    //防点击间隔
    public static final int CLICK_DELAY = 200;

    //===================通用选择列表参数===================//
    /**
     * 通用选择的类型
     */
    public static final String T_ORG_SELECT_TYPE = "selectType";
    /**
     * 标题
     */
    public static final String T_ORG_TITLE = "title";
    /**
     * 已选择的数据
     */
    public static final String T_ORG_SELECTED_LIST = "selectedList";
    /**
     * 数据源
     */
    public static final String T_ORG_CHECK_LIST = "checkList";
    /**
     * 判断参数对应的标识
     */
    public static final String T_ORG_TMAIL_TAG = "TmailTag";

    /**
     * 直接返回
     */
    public static final int ITEM_SELECT_TYPE_NONE = 0;
    /**
     * 单选模式，确定后，将结果传回
     */
    public static final int ITEM_SELECT_TYPE_SINGLE = 1;
    /**
     * 多选模式，同上
     */
    public static final int ITEM_SELECT_TYPE_MULTIPLE = 2;
}
