/*
 * Holds the share module's string and int constants: default title and image addresses, keys for
 * looking up configured values, identifiers for each share target and action, and integer codes
 * for where a share started. Everything is static, so any class reads these fields directly
 * without an instance. The app id and app key fields, and the names they are looked up by, are not
 * final and can be reassigned while the app runs. The rest of the fields are final.
 */
package com.syvero.tshare.third.share.configs;

/**
 * 分享配置
 */
public class ShareCommonConfig {
    public static final String SHARE_DEFAULT_TITLE = "toon";
    public static final String SHARE_DEFAULT_URL = "http://app.example";
    public static final String SHARE_DEFAULT_IMAGE_URL = "http://img.example/icon/mwap/share/share_default.png";
    public static final String SHARE_DEFAULT_LINK_IMAGE_URL = "http://files.example/f/share_default_link.jpg";
    public static final String WB_REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    /**
     * One comma-separated scope list. The appended piece carries its own leading comma, so the
     * joined string keeps a separator between follow_app_official_microblog and invitation_write.
     */
    public static final String WB_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog" + ",invitation_write";
    /**
     * CONFIG_SHORT_LINK_DOMAIN_KEY and JSON_SHORT_LINK_DOMAIN_NAME hold the same string. The image
     * and address pairs use different strings for their CONFIG_ and JSON_ forms, so the two sets
     * are not interchangeable.
     */
    public static final String CONFIG_SHORT_LINK_DOMAIN_KEY = "short_link_domain_name";
    public static final String CONFIG_DEFAULT_IMAGE_URL_KEY = "share_default_img";
    public static final String CONFIG_DEFAULT_IMAGE_LINK_URL_KEY = "share_default_link_img";
    public static final String DOMAIN_DEFAULT_URL_KEY = "share_default_address";
    public static final String JSON_SHORT_LINK_DOMAIN_NAME = "short_link_domain_name";
    // 分享默认图片
    public static final String JSON_SHARE_DEFAULT_IMAGE_URL = "share_default_image_url";
    public static final String JSON_SHARE_DEFAULT_LINK_IMAGE_URL = "share_default_link_image_url";
    //分享地址url
    public static final String JSON_SHARE_DEFAULT_ADDRESS_URL = "share_default_address_url";
    // 分享默认标题
    public static final String JSON_SHARE_DEFAULT_TITLE = "share_default_title";
    // 微信AppId名称
    public static String WX_APP_ID_NAME = "wx_app_id";
    // 微信AppKey名称
    public static String WX_APP_KEY_NAME = "wx_app_key";
    // QQAppId名称
    public static String QQ_APP_ID_NAME = "qq_app_id";
    // QQAppKey名称
    public static String QQ_APP_KEY_NAME = "qq_app_key";
    // WBAppId名称
    public static String WB_APP_ID_NAME = "wb_app_id";
    // WBAppKey名称
    public static String WB_APP_KEY_NAME = "wb_app_key";
    // 微信AppId
    public static String WX_APP_ID = "";
    // 微信AppKey
    public static String WX_APP_KEY = "";
    // QQAppId
    public static String QQ_APP_ID = "";
    // QQAppKey
    public static String QQ_APP_KEY = "";
    // WBAppId
    public static String WB_APP_ID = "";
    // WBAppKey
    public static String WB_APP_KEY = "";

    // 分享类型
    public static final String SHARE_TYPE_QQ = "shareQQ";
    /**
     * Share target and action identifiers are distinct plain strings, so compare them with equals
     * rather than ==.
     */
    public static final String SHARE_TYPE_QQ_SPACE = "shareQQSpace";
    public static final String SHARE_TYPE_WE_CHAT = "shareWeChat";
    public static final String SHARE_TYPE_WE_CHAT_CIRCLE = "shareWeChatCircle";
    public static final String SHARE_TYPE_WEI_BO = "shareWeiBo";
    public static final String SHARE_TYPE_MESSAGE = "shareMessage";
    /**
     * Share_BEAN breaks the upper-case naming of its neighbours and must be referred to with this
     * exact spelling.
     */
    public static final String Share_BEAN = "shareBean";
    public static final String SHARE_COLLECT = "shareCollect";
    public static final String SHARE_COPY = "shareCopy";
    public static final String SHARE_REFRESH = "shareRefresh";
    //分享来源
    public static final int SHARE_SOURCE_CARD_FRAME = 0x01;
    public static final int SHARE_SOURCE_CARD_QCODE = 0x02;
    public static final int SHARE_SOURCE_GROUP_FRAME = 0x03;
    public static final int SHARE_SOURCE_GROUP_QCODE = 0x04;
    public static final int SHARE_SOURCE_DYNAMIC = 0x05;
    public static final int SHARE_SOURCE_H5 = 0x06;
    public static final int SHARE_SOURCE_OTHER = 0x07;

    /*分享到动态兼容*/
    public static final String JSON_COMPATIBLE_TRENDS = "compatible_trends";
}
