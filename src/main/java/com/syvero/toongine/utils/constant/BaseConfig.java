/*
 * Shared constants. Strings serve as keys for device, location, calendar and network data, intent
 * extras, URL join marks, environment and version labels, and storage names. The integers include
 * rotation angles and codes whose names and comments describe request codes. isOpenNativeAPI is
 * the one field that is not final, so any code can change it at runtime.
 */
package com.syvero.toongine.utils.constant;

/**
 * base config
 */

public class BaseConfig {
    /**
     * Charset name in the lowercase form accepted by Java charset lookups.
     */
    public final static String UTF_8 = "utf-8";
    public static final String FAILURE = "failure";
    public static final String SUCCESS = "success";

    public static final int BATTERY_LEVEL_LOW = 15;
    /**
     * Key names for phone and screen properties; the values are the literal strings put into maps
     * or JSON.
     */
    public static final String PHONE_BRAND = "brand";
    public static final String PHONE_MODEL = "model";
    public static final String PHONE_SYSTEM = "system";
    public static final String PHONE_PLATFORM = "platform";
    public static final String PHONE_PIXELRATIO = "pixelRatio";
    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";

    //Location
    public static final String LOCATION_LONGITUDE = "longitude";
    /**
     * Location field keys; LOCATION_NAME and LOCATION_ADDRESS are separate keys, so both can be
     * present.
     */
    public static final String LOCATION_LATITUDE = "latitude";
    public static final String LOCATION_PROVINCE = "province";
    public static final String LOCATION_CITY = "city";
    public static final String LOCATION_ADDRESS = "address";
    public static final String LOCATION_NAME = "name";
    public static final String LOCATION_ACCURACY = "accuracy";

    //Calendar Event param
    public static final String CALENDAR_EVENT_STARTDATE = "startDate";
    /**
     * Calendar event keys; startDate and endDate are separate entries, so each needs its own
     * value.
     */
    public static final String CALENDAR_EVENT_ENDDATE = "endDate";
    public static final String CALENDAR_EVENT_TITLE = "title";
    public static final String CALENDAR_EVENT_LOCATION = "location";
    public static final String CALENDAR_EVENT_NOTES = "notes";
    public static final String CALENDAR_EVENT_ALARMTIMES = "alarmTimes";

    //Network State
    public static final String NETWORK_CLASS_UNKNOWN = "unknown";
    /**
     * Network class labels use lowercase generation names; NETWORK_NONE and NETWORK_WIFI fall
     * outside the cellular classes.
     */
    public static final String NETWORK_CLASS_4_G = "4g";
    public static final String NETWORK_CLASS_3_G = "3g";
    public static final String NETWORK_CLASS_2_G = "2g";
    public static final String NETWORK_NONE = "none";
    public static final String NETWORK_WIFI = "wifi";


    /**
     * The default app id is a five-character digit string, not a number, so its leading zeros are
     * kept.
     */
    public static final String DEFAULT_APPID = "00000";
    public static final String EXTRA_URL = "extraUrl";
    public static final String EXTRA_OPENINFO = "extraOpenInfo";
    public static final String EXTRA_INSIDE_FLAG = "extraInsideFlag";
    public static final String EXTRA_APPID = "appId";
    public static final String EXTRA_OPENAPPINFO = "extraOpenAppInfo";

    public static final String INTENT_BUYRESULT = "buyResult";

    /**
     * "?" starts a query and "&" joins parameters: base + QUESTION_MARK + "a=1" + JOINT_MARK +
     * "b=2" gives base?a=1&b=2.
     */
    public static final String QUESTION_MARK = "?";
    public static final String JOINT_MARK = "&";

    //扫码结果。请求码
    public static final int SCAN_QRCODE_RESULT = 1001;
    //手机相册
    public static final int PHOTO_ALBUM_REQUESTCODE = 1002;
    //创建卡片图库
    public static final int CREATE_CARD_FOR_RESULT_PICTURE = 1200;
    //创建卡片图库编辑
    public static final int CREATE_CARD_FOR_RESULT_PICTURE_EDIT = 1201;
    //创建卡片拍摄
    public static final int CREATE_CARD_FOR_RESULT_CAMERA = 1300;

    /**
     * REQUEST_CODE and REQUEST_CODE_QR are separate values from SCAN_QRCODE_RESULT (1001), so
     * these QR-related codes cannot be confused with one another.
     */
    public static final int REQUEST_CODE = 100;
    public static final int REQUEST_CODE_QR = 2000;

    //多图片选择接口定义
    public static final int PROTOCOL_REQUESTCODE_PICTURE_CAMERA = 2004;//调用系统照相机
    /**
     * Picture codes run in sequence from 2004 to 2007, directly above REQUEST_CODE_QR.
     */
    public static final int PROTOCOL_REQUESTCODE_PICTURE_ALBUM = 2005;//调用相册
    public static final int PROTOCOL_REQUESTCODE_PICTURE_CLIP = 2006;//图片剪切
    public static final int PROTOCOL_REQUESTCODE_MULTIALBUM = 2007;//多图选择

    //分组入口
    public static final int REQUEST_CODE_CHOOSE_COLLEAGUE = 2012;

    //调用相机  请求码
    public static final int REQ_FROM_CAMERA_REQUEST_CODE = 10005;
    /**
     * These two are small values, unlike REQ_FROM_CAMERA_REQUEST_CODE (10005), so they do not
     * collide with the other codes in this class.
     */
    public static final int REQ_FROM_CAMERA = 2;
    public static final int REQ_FROM_PHOTOEDIT = 3;

    public static final String PICDATA = "imageUrlListBean";
    public static final String PHOTOS = "PHOTOS";

    /**
     * The "=" is part of the constant, so a value is appended directly: RETURN_TAG + "x" gives
     * returnTag=x.
     */
    public static final String RETURN_TAG = "returnTag=";
    public static final String RETURN_DATA = "contactFeed";
    public static final String FW_SLASH = "/";

    public static final String REQUEST_CHOOSE_ONE_CARD = "choose_one_card";
    /**
     * Codes from 10019 up to 10031 form one block, mostly in steps of one.
     */
    public static final int REQUEST_CODE_CHOOSE_CARD = 10019;//选择名片
    public static final int REQUEST_CODE_CHOOSE_FRIEND = 10020;//选择联系人
    public static final int REQUEST_CODE_CHOOSE_LOCATION = 10021;
    public static final int REQUEST_CODE_RSS_DETAILE = 10022;
    public static final int REQUEST_DISCOVERY_ARROUND = 10023;
    public static final int REQUEST_CREATE_GROUP = 10024;// 创建群
    public static final int REQUEST_SOUND_RECODER = 10025;// 录音
    public static final int REQUEST_GROUP_SETTING = 10026;// 群设置
    public static final int REQUEST_TOON_PAY = 10027;//支付
    /**
     * Same value as REQUEST_CODE_CHOOSE_FRIEND, so a switch over request codes cannot list both as
     * separate case labels.
     */
    public static final int REQUEST_CONTACT_FRIEND = 10020;//选择联系人
    public static final int REQUEST_CREATE_GROUP_CHAT = 10028;//创建讨论组
    public static final int REQUEST_JOIN_GROUP_CHAT = 10029;//加入讨论组
    public static final int REQUEST_TRENDS_DETAIL = 10030;
    public static final int REQUEST_TRENDS_EDITOR = 10031;
    public static final String RICH_EDIT_RESULT= "result";

    //有没有创建群组
    public static final String CREATE_GROUP_RESULT_FOR_H5 = "create_group_result_for_h5";

    //环境
    public static final String TOON_ENV = "env";//APP环境
    /**
     * Values for the TOON_ENV key: production, test and development.
     */
    public static final String TOON_PROD = "prod";//product
    public static final String TOON_TEST = "test";//test
    public static final String TOON_DEV = "dev";//dev

    //版本信息
    public static final String TOON_BUILD = "toonBuild";
    //版本类型
    public static final String TOON_TYPE = "toonType";
    //版本标准:Major.Minor.Patch
    public static final String TOON_VERSION = "toonVersion";
    //共商版本
    public static final int TOONGINE_BUILD = 5;
    //共商标准
    public static final String TOONGINE_VER = "1.0.5";

    //共商CODE
    public static final String TOONGINE_CODE = "toongineCode";
    //共商平台
    public static final String TOONGINE_PLATFORM = "android";
    /**
     * TOONGINE_PLATFORM just above is fixed to "android"; TOONGINE_BUILD is 5 and TOONGINE_VER
     * "1.0.5" follows the Major.Minor.Patch form.
     */
    public static final String TALKER = "talker";
    //存储目录
    public final static String STORAGE_PATH = "storage";
    //存储文件
    public final static String STORAGE_FILE = "storage.txt";


    /**
     * Key strings for shop and device identifiers, kept next to the storage directory and file
     * names above.
     */
    public final static String SHOP_ID = "shop_id";
    public final static String DEVICE_ID = "deviceId";

    //是否开启NativeAPI
    public static boolean isOpenNativeAPI = true;
    public final static int FUZHOU_OPEN_FRAME = 21000;

    /**
     * 角度标记
     */
    public static final int ROTATION_0 = 0;//旋转0度
    /**
     * Angles go in 90-degree steps from 0 to 270 and cover the four orientations.
     */
    public static final int ROTATION_90 = 90;//旋转90度
    public static final int ROTATION_180 = 180;//旋转180度
    public static final int ROTATION_270 = 270;//旋转270度

    /**
     * 市政钱包---跳转到钱包时的RequestCode
     */
    public static final int MUNICIPALWALLET_RECHARGE_REQUESRCODE = 25000;//充值
    /**
     * Municipal wallet codes sit in the 25000 range and the next wallet's codes in the 26000
     * range, so the two sets cannot overlap.
     */
    public static final int MUNICIPALWALLET_TRADELIST_REQUESRCODE = 25002;//交易列表
    public static final int MUNICIPALWALLET_QRCODE_REQUESRCODE = 25003;//二维码

    /**
     * 闽江钱包---跳转到钱包时的RequestCode
     */
    public static final int MINJIANGWALLET_TRADELIST_REQUESRCODE = 26001;//交易列表
    public static final int MINJIANGWALLET_QRCODE_REQUESRCODE = 26002;//闽江二维码

    /**
     * 视频录制请求码
     */
    public static final int VIDEO_RECORD_REQUESTCODE = 10040;
}
