/*
 * Central list of server endpoint paths for the door-guard module, grouped into card applications,
 * temporary cards, Bluetooth keys and repairs, open-lock logs, and administrator operations. Every
 * path is a final relative string that starts with a slash and carries no host. DOMAIN holds the
 * base address and is not final, so it can be reassigned at run time while the paths stay fixed.
 */
package com.welreren.doorguard.common;

/**
 * Final class holding only static strings, so it is never extended.
 */
public final class DGNetInterface {

    //申请门禁卡相关
    public static String DOMAIN = "http://guardapidemo.example";
    /**
     * User endpoints share the /app/user prefix, while administrator endpoints further down use
     * /app/admin.
     */
    public static final String URL_GET_COMMUNITY_LIST = "/app/user/community/restrictedlist";
    public static final String URL_APPLY_CARD = "/app/user/card/apply";
    public static final String URL_RETAKE_CARD = "/app/user/card/retake";
    public static final String URL_GET_USER_LIMIT_TIME = "/app/user/time/open";
    public static final String URL_GET_CARD_LIST = "/app/user/applicationuser/list";
    public static final String URL_DISPATCH_CARD = "/app/user/card/dispatch";
    public static final String URL_AUTO_APPLY_CARD = "/app/user/card/applyOnce";


    //临时卡
    public static final String URL_AUTHORIZE_CARD = "/app/user/card/temp";
    /**
     * Valid and invalid histories are separate endpoints rather than one endpoint with a filter.
     */
    public static final String URL_AUTHORIZE_HISTORY_VALID = "/app/user/log/tempcard/valid";
    public static final String URL_AUTHORIZE_HISTORY_INVALID = "/app/user/log/tempcard/invalid";

    //蓝牙设备相关
    public static final String URL_GET_SPECIFIED_KEY_LIST = "/app/user/key/card";
    public static final String URL_GET_ALL_KEY_LIST = "/app/user/key/list";
    public static final String URL_DEVICE_REPAIR_APPLY = "/app/user/device/applyRepair";
    public static final String URL_DEVICE_REPAIR_REASON_LIST = "/app/user/device/deviceFault";

    //蓝牙记录相关
    public static final String URL_UPLOAD_HISTORY = "/app/user/log/upload";
    /**
     * Logs can be uploaded one at a time through URL_UPLOAD_HISTORY or together through the batch
     * endpoint.
     */
    public static final String URL_DOWNLOAD_HISTORY = "/app/user/log/list";
    public static final String URL_BATCH_UPLOAD_HISTORY = "/app/user/log/batchUpload";
    public static final String URL_GIVE_OUT_HISTORY_VALID = "/app/user/log/card/valid";
    public static final String URL_GIVE_OUT_HISTORY_INVALID = "/app/user/log/card/invalid";

    //管理员相关
    public static final String URL_ADMIN_COMMUNITY_LIST = "/app/admin/community/list";
    /**
     * Application search, detail and reject share the /app/admin/application prefix.
     */
    public static final String URL_ADMIN_APPLICATION_SEARCH = "/app/admin/application/search";
    public static final String URL_ADMIN_APPLICATION_DETAIL = "/app/admin/application/detail";
    public static final String URL_ADMIN_APPLICATION_REJECT = "/app/admin/application/reject";
    public static final String URL_ADMIN_CARD_SEND = "/app/admin/card/send";
    public static final String URL_ADMIN_RETAKE_CARD = "/app/admin/card/retake";
    public static final String URL_ADMIN_LOCK_LIST = "/app/admin/lock/list";
    public static final String URL_ADMIN_INIT_DEVICE = "/app/admin/device/init";
    public static final String URL_ADMIN_REPAIR_LIST = "/app/admin/repair/list";
    public static final String URL_ADMIN_REPAIR_DETAIL = "/app/admin/repair/applyDetailList";
    public static final String URL_ADMIN_REPAIR_DISPOSE_TYPE_LIST = "/app/admin/repair/disposeTypeList";
    public static final String URL_ADMIN_REPAIR_DISPOSE = "/app/admin/repair/applyDispose";
    /**
     * Listing and removing administrators use the path segment administrator, like create below.
     */
    public static final String URL_ADMIN_ADMIN_LIST = "/app/admin/administrator/list";
    public static final String URL_ADMIN_REMOVE_ADMIN = "/app/admin/administrator/remove";
    public static final String URL_ADMINISTRATOR_CREATE = "/app/admin/administrator/create";
    public static final String URL_ADMIN_CARDHOLDER_LIST = "/app/admin/cardholder/list";
    public static final String URL_ADMIN_CARDHOLDER_EDIT = "/app/admin/cardholder/edit";
    public static final String URL_ADMIN_DISPATCH = "/app/admin/card/log";
    /**
     * Tactic create, edit, detail and list share the /app/admin/tactic prefix.
     */
    public static final String URL_ADMIN_TACTIC_CREATE = "/app/admin/tactic/create";
    public static final String URL_ADMIN_TACTIC_EDIT = "/app/admin/tactic/edit";
    public static final String URL_ADMIN_TACTIC_DETAIL = "/app/admin/tactic/detail";
    public static final String URL_ADMIN_TACTIC_LIST = "/app/admin/tactic/list";


    /**
     * Each switch has a get path to read its setting and a set path to change it.
     */
    public static final String URL_ADMIN_SWITCH_AUTOSEND_GET = "/app/admin/switch/autoSendcardget";
    public static final String URL_ADMIN_SWITCH_AUTOSEND_SET = "/app/admin/switch/autoSendcardset";
    public static final String URL_ADMIN_SWITCH_GRANTCARD_GET = "/app/admin/switch/grantcardget";
    public static final String URL_ADMIN_SWITCH_GRANTCARD_SET = "/app/admin/switch/grantcardset";
}
