/*
 * Central store of constants for the content module: route paths and bundle keys, share and report
 * keys, type and dialog codes, feed id prefixes, link schemes, server error codes, list sizes and
 * ratios, collection types and request codes. DefaultContentCommentView, for example, reads the
 * content id with CONTENT_JSON_KEY_CONTENT_ID and starts its list with CONTENT_INT_ZERO. Several
 * groups reuse the same small numbers or strings, so a value only has meaning together with the
 * group it is compared against.
 */
package com.welreren.content.business.config;

/**
 * page: 存放常量的类
 * describe: put all the constant declaration here
 * <p/>
 */
public class ContentConfig {
    public static final String SUCCESS = "success";
    public static final String MAP_HOST = "mapProvider";//地图
    public static final String T_VIEW_PROVIDER = "tToonViewProvider";

    public static final String COMMON_DIALOGS = "/commonDialogs";
    public static final String COMMON_BEAN = "commonBean";
    public static final String CONTEXT = "context";

    public static final String PATH_GET_SHARE_INFO = "/user/getShareInfo";//获取分享信息的路径
    public static final String OPERATE_DIALOGS = "/operateDialogs";//操作弹框的路由
    public static final String OPERATE_BEAN = "operateBean";//传递操作弹框传入数据的键值对
    /**
     * SHARE_KEY_CONTENTID, REPORT_KEY_CONTENTID and CONTENT_JSON_KEY_CONTENT_ID all hold the same
     * "contentId" string, so bundles written with one can be read with another.
     */
    public static final String SHARE_KEY_CONTENTID = "contentId";

    public static final String SHARE_KEY_RSSID = "rssId";
    public static final String REPORT_KEY_CONTENTID = "contentId";
    public static final String REPORT_KEY_RSSID = "rssId";
    public static final String REPORT_KEY_MYFEEDID = "myFeedId";
    public static final String REPORT_KEY_REPORTFEEDID = "reportFeedId";
    public static final String REPORT_KEY_REPORTTYPE = "reportType";
    public static final String REPORT_KEY_TRENDSID = "trendsId";

    //Social type
    public static final int SOCIAL_TYPE_TEXT = 0;//文字
    public static final int SOCIAL_TYPE_PICTURE = 1;//图片
    public static final int SOCIAL_TYPE_MAP = 2;//地图
    public static final int SOCIAL_TYPE_VIDEO = 3;//视频
    public static final int SOCIAL_TYPE_AUDIO = 4;//语音
    public static final int SOCIAL_TYPE_TITLE = 5;//标题
    //Dialog listener
    public static final int CONTENT_DIALOG_CONFIRM = 1;
    public static final int CONTENT_DIALOG_CANCEL = 2;
    //Dialog item listener
    public static final int CONTENT_DIALOG_ITEM_COLLECTIONS = 1;
    public static final int CONTENT_DIALOG_ITEM_CANCEL_COLLECTIONS = 2;
    public static final int CONTENT_DIALOG_ITEM_DEL = 3;
    public static final int CONTENT_DIALOG_ITEM_REPORT = 4;
    public static final int CONTENT_DIALOG_ITEM_SHIELD_TRENDS = 5;
    public static final int CONTENT_DIALOG_ITEM_SHIELD_WORKMATE = 6;
    public static final int CONTENT_DIALOG_ITEM_SHIELD_RECOMMEND = 7;
    public static final int CONTENT_DIALOG_ITEM_ADD_TOP = 8;
    public static final int CONTENT_DIALOG_ITEM_CANCEL_TOP = 9;
    public static final int CONTENT_DIALOG_ITEM_ADD_ELITE = 10;
    public static final int CONTENT_DIALOG_ITEM_CANCEL_ELITE = 11;
    //Dialog button position
    public static final int CONTENT_DIALOG_POSITION_MIDDLE = 0;
    public static final int CONTENT_DIALOG_POSITION_BOTTOM = 1;
    //feed source
    public static final String CONTENT_PERSONAL_FEED = "c_";//个人Feed
    public static final String CONTENT_EMPLOYEE_FEED = "s_";//员工Feed
    public static final String CONTENT_COMPANY_FEED = "o_";//企业Feed
    //video CONTENT_MP4
    public static final String CONTENT_MP4 = ".mp4";
    public static final String CONTENT_VIDEO = "video_";
    public static final String CONTENT_NEXUS_5X = "Nexus 5X";
    /**
     * DOMAIN is not final, unlike most fields here, so code can reassign it at run time;
     * TRENDSSUBSCRIBEMAIN, TRENDSSTAFFMAIN and COLLECTION_DOMAIN are also mutable.
     */
    public static String DOMAIN = "api.css.example";
    //for global error code
    public static final int ERROR_CODE_TOPIC_NOT_EXISTS = 500001; //topic not exists
    public static final int ERROR_CODE_TRENDS_NOT_EXISTS = 120006; //trends not exists
    public static final int ERROR_CODE_DATA_NOT_EXISTS = 120003; //data not exists
    public static final int ERROR_CODE_UNSUPPORTED_VERSIONS = 120009; //unsupported versions
    /**
     * The value -1 marks lists that have no hasMore flag, next to the 0 and 1 of
     * CONTENT_LIST_HASMORE_FALSE and CONTENT_LIST_HASMORE_TRUE.
     */
    public static final int CONTENT_LIST_HASMORE_NOT_SUPPORT = -1;
    //list margin
    public static final float CONTENT_LIST_MARGIN = 15;
    public static final String CONTENT_JSON_KEY_CONTENT_ID = "contentId";
    public static final String CONTENT_SERVICE_SCENE_TOPIC = "content_topic";
    public static final String CONTENT_JSON_KEY_FORUM_ID = "forumId";
    public static final String CONTENT_SERVICE_SCENE_FORUM = "content_forum";
    public static final String CONTENT_JSON_KEY_PARAMS = "params";
    /**
     * Holds the same host string as TRENDSSTAFFMAIN, but as a final field, so changing
     * TRENDSSTAFFMAIN at run time leaves this one as it is.
     */
    public static final String DOMAIN_WORKMATE = "api.staffcss.example";
    public static final int CONTENT_REQUEST_CODE_ONE = 1;
    /**
     * TOON_PROTOCOL_TOON is the common prefix of the frame, group and trend links; TOON_SCHEME is
     * the same scheme name without the "://".
     */
    public static final String TOON_PROTOCOL_FRAME = "toon://frame?params=";
    public static final String TOON_PROTOCOL_GROUP = "toon://group/groupContentDetail";
    public static final String TOON_PROTOCOL_TREND = "toon://trends/detail";
    public static final String TOON_PROTOCOL_TOON = "toon://";
    public static final String TOON_SCHEME = "toon";
    public static final String TEL_FLAG = "tel:";

    public static final String CONTENT_SERVICE_SCENE_WORKMATE = "content_workmate";
    public static final String CONTENT_SERVICE_SCENE_TRENDS = "content_trends";

    //module
    public static final int MODULE_TRENDS = 1;
    public static final int MODULE_WORK_MATE = 2;

    //layoutManager margin
    public static final int CONTENT_LIST_PRELOAD_SIZE = 5;
    /**
     * The default ratio 1 lies between CONTENT_LIST_PIC_RATIO_FLOOR 0.5 and
     * CONTENT_LIST_PIC_RATIO_CEIL 1.2.
     */
    public static final float CONTENT_LIST_PIC_RATIO_DEFAULT = 1f;
    public static final float CONTENT_LIST_PIC_RATIO_CEIL = 1.2f;
    public static final float CONTENT_LIST_PIC_RATIO_FLOOR = 0.5f;
    //content type
    public static final int CONTENT_INT_ZERO = 0;
    public static final int CONTENT_INT_ONE = 1;
    public static final int CONTENT_INT_TWO = 2;
    public static final int CONTENT_INT_THREE = 3;
    public static final int CONTENT_INT_NEGATIVE_ONE = -1;
    public static final String CONTENT_STRING_ZERO = "0";
    public static final String CONTENT_STRING_ONE = "1";
    public static final String CONTENT_STRING_TWO = "2";
    public static final String CONTENT_STRING_THREE = "3";
    public static final String CONTENT_STRING_NEGATIVE_ONE = "-1";
    public static final String CONSTANT_EMPTY_STRING = "";
    //Cancel card selection
    public static final String CARD_SELECTION_CANCEL = "-100";
    //service side use for forum/topic
    public static final String REPORT_TYPE_FORUM = "8";
    public static final String REPORT_TYPE_TRENDS = "5";
    public static final String REPORT_TYPE_INFORMATION = "14";
    //comment failed
    public static final String COMMENT_RETRY_REFRESH = "comment_retry_refresh";
    //Liked or unlike
    public static final int CONTENT_LIKE_STATE_UNLIKE = 0;
    public static final int CONTENT_LIKE_STATE_LIKED = 1;
    //List hasMore
    public static final int CONTENT_LIST_HASMORE_FALSE = 0;
    public static final int CONTENT_LIST_HASMORE_TRUE = 1;

    //collect item type
    public static final String COLLECTIONS_TYPE_PERSON = "1";
    public static final String COLLECTIONS_TYPE_GROUP = "2";
    public static final String COLLECTIONS_TYPE_TRNEDS = "3";
    public static final String COLLECTIONS_TYPE_LINK = "4";
    public static final String COLLECTIONS_TYPE_TEXT = "5";
    public static final String COLLECTIONS_TYPE_IMG = "6";
    public static final String COLLECTIONS_TYPE_VOICE = "7";
    public static final String COLLECTIONS_TYPE_VEDIO = "8";
    public static final String COLLECTIONS_TYPE_FILE = "9";
    public static final String COLLECTIONS_TYPE_FEED_LINK = "10";
    public static final String COLLECTIONS_TYPE_POSITION = "11";
    public static final String COLLECTIONS_TYPE_FORUM_CONTENT = "12";
    public static final String COLLECTIONS_TYPE_FORUM = "13";
    public static final String COLLECTIONS_TYPE_TOPIC_CONTENT = "14";


    //for CONTNET_LIST_VIEW_UTC related
    public static final int PUBLISH_BT_ANIMATE_SHOW_IMMEDIATELY = 1;
    public static final int PUBLISH_BT_ANIMATE_ALPHA_DURATION = 270;
    public static final String CONTENT_LIST_DEFAULT_ID = "0";
    /**
     * The same page size of 20 is also kept as the int CONTENT_LIST_LOAD_DEFAULT_SIZE; changing
     * one does not change the other.
     */
    public static final String CONTENT_LIST_LOAD_SIZE = "20";
    //distance between visible position and touchMeUp height
    public static final int CONTENT_LIST_DISTANCE_ON_PRELOAD = 10;
    public static final int CONTENT_LIST_DISTANCE_PUBLISH_UP = 8;
    /**
     * Derived as -1 × 8, so the down distance is -8, the negative of
     * CONTENT_LIST_DISTANCE_PUBLISH_UP, and follows it automatically.
     */
    public static final int CONTENT_LIST_DISTANCE_PUBLISH_DOWN = CONTENT_INT_NEGATIVE_ONE * CONTENT_LIST_DISTANCE_PUBLISH_UP;
    /**
     * All three list animation times are 0.
     */
    public static final int CONTENT_LIST_ANIM_TIME_CHANGE = 0;
    public static final int CONTENT_LIST_ANIM_TIME_ADD = 0;
    public static final int CONTENT_LIST_ANIM_TIME_REMOVE = 0;
    //service domain
    public static String TRENDSSUBSCRIBEMAIN = "api.topiccontent.example";
    public static String TRENDSSTAFFMAIN = "api.staffcss.example";
    public static final int CONTNET_DETAIL_DEFAULT_MEDIA_INDEX = -1;


    public static final int CONTENT_LIST_LOAD_DEFAULT_SIZE = 20;
    public static String COLLECTION_DOMAIN = "api.collect.example";
    public static final int CONTENT_START_NONE = 0;
    public static final int CONTENT_START_FOR_RESULT = 1;
    public static final String TITLE_BAR_RIGHT_ICON_COLOR = "title_bar_right_icon_color";
    public static final String COMMON_DOT_MORE_WHITE_VERTICAL_NEW = "common_dot_more_white_vertical_new";
    /**
     * Request codes overlap: TO_SHARE has the same value 1 as CONTENT_REQUEST_CODE_ONE, and
     * CONTENT_REQUEST_CODE_NEGATIVE and CONTENT_NONE_REQUEST_CODE are both -1.
     */
    public static final int CONTENT_REQUEST_CODE_TO_SHARE = 1;
    public static final int CONTENT_REQUEST_CODE_TO_DETAIL = 2;
    public static final int CONTENT_REQUEST_CODE_TO_EDITOR = 3;
    public static final int CONTENT_REQUEST_CODE_ZERO = 0;
    public static final int CONTENT_REQUEST_CODE_NEGATIVE = -1;
    public static final int CONTENT_NONE_REQUEST_CODE = -1;

}
