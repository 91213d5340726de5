/*
 * Collects constants shared by card screens: request codes for photo results, string keys for
 * passing card, QR and refresh values, card status and card type codes, a broadcast action name,
 * default link and avatar image URLs, and one image display configuration reused for avatar loads.
 */
package com.garlatro.card.base.configs;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述	  card常量
 */
public class CardConfigs {

    /**
     * Distinct codes let one result handler tell a gallery pick, a camera capture and a photo edit
     * apart; reusing a value would route results to the wrong branch.
     */
    public static final int REQ_FROM_PHOTO = 1;
    public static final int REQ_FROM_CAMERA = 2;
    public static final int REQ_FROM_PHOTOEDIT = 3;

    /**
     * 快速创建名片的入口
     */
    public static String ENTER_TYPE = "enterType";
    public static final String CREATE_CARD_PAARM = "mTmail";
    public static final String CREATE_CARD_TARGETTMIAL="targetTmail";//跳转创建名片页用户需要扩圈
    public static final String JOIN_METHOD = "joinMethod";

    /**
     * Keys for the QR screen values: type, title, message, whether to show the message, group name
     * and icon.
     */
    public static final String QR_TYPE = "qr_type";
    public static final String QR_TITLE = "qr_title";
    public static final String QR_MESSAGE = "qr_message";
    public static final String QR_SHOWMESSAGE="qr_showmessage";
    public static final String QR_GROUP_NAME="qr_group_name";
    public static final String QR_ICON="qr_icon";

    public static final String VCARD_SOURCE = "vcard_source";
    public static final String TITLE = "title";
    public static final String FEED_ID = "feedId";
    public static final String DATA = "data";
    public static final String CARD_ID = "cardId";
    public static final String USER_DOMAIN = "userDomain";

    /**
     * 用于广播创建后的名片数据
     */
    public static final String BROADCAST_TCARD_UPDATE = "com.syvero.tcard.update";

    /**
     * 默认链接的图标
     */
    public static final String DEFAULT_LINK_ICON = "http://cards.example/dfs/group1/M00/00/40/wKgQrFsd5JiAVoNcAAAEwTcW9YE206.png";

    /**
     * link中图标的最大数量
     */
    public static final int MAX_LINK_NUM = 16;

    /**
     * 名片编辑的字段传输KEY
     */
    public static final String EDIT_VCARD_PARAMS = "edit_vcard_params";
    /**
     * 用于图文的名片详情页面（判断是否为图文名片）
     */
    public static final String LINK_INFO = "linkInfo";
    /**
     * 图文名片链接的地址
     */
    public static final String TCARD_URL = "tcardUrl";
    /**
     * 名片信息
     */
    public static final String VCARD_INFO = "vCardInfo";
    /**
     * 刷新类型
     */
    public static final String REFRESH_TYPE = "refreshType";
    /**
     * Card status codes 1 to 3 and the create, edit and review codes 17 to 19 sit in separate
     * ranges, so a value from one set never equals one from the other.
     */
    public static final int CARD_STATUS_MY = 1;
    public static final int CARD_STATUS_TAG = 2;
    public static final int CARD_STATUS_MULTI_ACCOUNT = 3;

    public static final int CARD_CREATE_STATUS = 17;
    public static final int CARD_EDIT_STATUS = 18;
    public static final int CARD_REVIEW_STATUS = 19;

    /**
     * 名片的类型（个人、企业、员工）
     */
    public static final int CARD_TYPE_PERSON = 1;
    public static final int CARD_TYPE_ORG = 2;
    public static final int CARD_TYPE_STAFF = 3;
    /**
     * Source-retained with no members, so it is discarded at compile time and nothing can read it
     * by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardViewStatus{}


    public static final int CARD_HOLDER_RETURN_CODE = 999;
    public static final int CLICK_DELAY = 200;

    /**
     * One shared builder result: every load using it shows the same default person head for an
     * empty URI, while loading and on failure, caches in memory and on disk, and honors Exif
     * orientation. The field is public and not final, so reassigning it changes the setting for
     * every later user.
     */
    public static ToonDisplayImageConfig config=new ToonDisplayImageConfig.Builder()
            // 设置图片Uri为空时显示的图片
            .showImageForEmptyUri((R.drawable.default_head_person132))
            // 设置图片加载期间显示的图片
            .showImageOnLoading(R.drawable.default_head_person132)
            // 设置图片加载或解码失败时显示的图片
            .showImageOnFail(R.drawable.default_head_person132)
            // 是否缓存至内存
            .cacheInMemory(true)
            // 是否缓存至磁盘
            .cacheOnDisk(true)
            // 是否开启考虑Exif参数
            .considerExifParams(true)
            .build();

    /**
     * Eight default avatar URLs at indexes 0 to 7; any index picked into this array must stay
     * below its length of 8.
     */
    public static final String[] DEFAULT_CARD_AVATAR=new String[]{"http://cards.example/tcard-file/images/default01.png",
            "http://cards.example/tcard-file/images/default02.png",
            "http://cards.example/tcard-file/images/default03.png",
            "http://cards.example/tcard-file/images/default04.png",
            "http://cards.example/tcard-file/images/default05.png",
            "http://cards.example/tcard-file/images/default06.png",
            "http://cards.example/tcard-file/images/default07.png",
            "http://cards.example/tcard-file/images/default08.png"};
}
