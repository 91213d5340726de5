/*
 * Holds string keys, default values and numeric codes shared by the scan screens, as plain
 * compile-time constants. The presenters in this module read the intent extra names, the battery
 * thresholds, the handle-result flags and the picked-photos key. The KEY_URL_ and
 * VALUE_DEFAULT_URL_ entries come in pairs that share a suffix.
 */
package com.syvero.toon.scan.config;

public class ScanConfigs {
    public static final String EXTRA_NAME_MESSAGE = "message";
    public static final String EXTRA_NAME_USER_ID = "userId";
    public static final String EXTRA_NAME_ACTIVITY = "activity";
    public static final String EXTRA_NAME_HANDLE_RESULT = "handleResult";
    public static final String EXTRA_NAME_SPECIFIC_URL = "specificUrl";
    /**
     * Equal to the platform's battery level extra name, so the battery receiver in
     * ScanZBarPresenter reads the charge level under this key.
     */
    public static final String EXTRA_NAME_LEVEL = "level";
    /**
     * Flash threshold: a reported level of 15 or less refuses the flash, and 16 lets it toggle.
     */
    public static final int BATTERY_LEVEL_LOW = 15;
    /**
     * 二维码时候结果
     */
    public static final String EXTRA_NAME_RESULT = "extra_name_result";
    /**
     * Holds the same string as SCAN_RESULT below, so either name reads and writes the same extra.
     */
    public static final String EXTRA_NAME_SCAN_RESULT = "scanResult";
    public static final String EXTRA_NORMAL_MEMBERSCOUNT = "groupMenBerCount";
    public static final String SCAN_RESULT = "scanResult";
    /**
     * Default value of the static handleResult in ScanZBarPresenter, which keeps it until initData
     * replaces it.
     */
    public static final int SCAN_HANDLE_RESULT_TRUE = 1;
    public static final int SCAN_HANDLE_RESULT_FALSE = 0;
    /**
     * Key under which the gallery returns a serializable ArrayList of file paths; dealBackData
     * reads only the first one.
     */
    public static final String EXTRA_NAME_PHOTOS = "PHOTOS";

    public static final String GENERATE_CODE_URL = "http://qrhost.example/index.html?";
    /**
     * Same text as the platform's connectivity-change broadcast action.
     */
    public static final String SCAN_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Fallback when the battery intent has no level extra; since -1 is at most 15, a missing level
     * counts as low battery and the flash is refused.
     */
    public static final int BATTERY_LEVEL_DEFAULT = -1;
    public static final String PRE_QRCODE_CHATGROUP_MSG = "http://download.example/joinGroup?";//群二维码
    public static final String BACK_TITLE = "backTitle";

    /**
     * Each KEY_URL_CONTAIN_ name here is a plain lookup string, and where a
     * VALUE_DEFAULT_URL_CONTAIN_ with the same suffix follows, that constant is the matching
     * default text.
     */
    public static final String KEY_URL_CONTAIN_TRQCODE = "QRCodeURL_ScanQRCod";//二维码
    public static final String KEY_URL_CONTAIN_TRQCODE_LOGIN = "QRCodeURL_pc_scan_login";//二维码扫码登录
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_LOGIN = "http://qrhost.example/index.html?toon://qrcode/scanToLogin";
    public static final String KEY_URL_CONTAIN_TRQCODE_QRCODE = "GoToonURL_QRCode";//二维码
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_QRCODE = "http://qrhost.example/index.html?qrcode:1";
    public static final String KEY_URL_CONTAIN_TRQCODE_FEED = "GoToonURL_CardAndGroup";
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_FEED = "http://qrhost.example/index.html?frame:1";
    public static final String KEY_URL_CONTAIN_TRQCODE_PLUG = "QRCodeURL_trqcode_plug";//toon://开放插件
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_PLUG = "http://qrhost.example/index.html?Plug:1";
    public static final String KEY_URL_CONTAIN_TRQCODE_OFFICE = "GoToonURL_Office";//二维码（移动站点）
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_OFFICE = "http://qrhost.example/index.html?website:1";

    /**
     * Some defaults, such as this one, are path fragments rather than full URLs.
     */
    public static final String KEY_URL_CONTAIN_CONNECT = "QRCodeURL_oauth_connect";
    public static final String VALUE_DEFAULT_URL_CONTAIN_CONNECT = "connect/qrconnect?";
    public static final String KEY_URL_CONTAIN_FIR_IM = "QRCodeURL_fir_im";
    public static final String VALUE_DEFAULT_URL_CONTAIN_FIR_IM = "fir.im/ToonV26/";
    public static final String KEY_URL_CREATE_QRCODE_GROUP = "createQRCode_Group";//群二维码
    public static final String KEY_URL_CREATE_QRCODE_CARD = "createQRCode_Card";//名片二维码
    public static final String KEY_URL_QRCODE_DOWNLOAD = "toon.mobi.qrcode.download";//二维码下载
    public static final String KEY_URL_MOBI_SHARE = "toon.mobi.share";//二维码APP下载
    public static final String VALUE_DEFAULT_URL_MOBI_SHARE = "distribute.example/";
    public static final String KEY_URL_SHARE_ADDRESS = "share_default_address";
    public static final String KEY_URL_SHORT_LINK = "short_link_domain_name";
    public static final int REGISTER_TYPE_URL = 4;
    public static final String KEY_URL_CONTAIN_GROUP_CHAT = "QRCodeURL_goGroupChat";//群二维码
    public static final String KEY_URL_CONTAIN_QI = "QRCodeURL_goQiToon";//Qi添加好友二维码
    public static final String VALUE_DEFAULT_URL_CONTAIN_QI = "http://commerce.example/qrCode/qrCode";//QI添加好友二维码
    public static final String KEY_URL_CONTAIN_DI_CHAN = "QRCodeURL_goDiChanToon";//地产二维码
    public static final String VALUE_DEFAULT_URL_CONTAIN_DI_CHAN = "http://realty.example/qrCode/qrCode";//地产二维码
    public static final String KEY_URL_CONTAIN_WEB_VIEW = "QRCodeURL_webview";
    public static final String VALUE_DEFAULT_URL_CONTAIN_WEB_VIEW = "vendor.example/WebView";
    public static final String KEY_URL_CONTAIN_WATER = "QRCodeURL_water";
    public static final String VALUE_DEFAULT_URL_CONTAIN_WATER = "vendor.example/Plugin";

    public static final String CODE_DEFAULT_URL = "qrhost.example/index.html?";

    /**
     * Charset name written in the lower-case form that the standard charset lookups accept.
     */
    public static final String INPUT_ENCODEING_UTF_8 = "utf-8";
}
