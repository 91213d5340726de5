/*
 * Collects the string values the skin module uses as preference keys, flag values, resource-type
 * codes, file suffixes, storage paths and load-prefix markers. Flags such as current, deleted and
 * status are encoded as the strings "0", "1" and "2" rather than booleans, so they must be
 * compared as text with equals. One member, SKIN_CHECKED_CHANGE, is a mutable static boolean
 * rather than a constant, so it acts as process-wide shared state.
 */
package com.syvero.tskin.config;

/**
 * 皮肤包的常量
 */
public class SkinConfig {
    //下载到本地图片路径
    public static final String CURRENT_SKIN_LOCAL_PATH = "current_skin_local_path";
    /**
     * Stands alone with no paired value, unlike the flag constants below.
     */
    public static final String DEFAULT_NAME = "defColor";
    //默认用户id
    public static final String DEFAULT_USER_ID = "selectSkin";
    //当前选中皮肤
    public static final String CURRENT_TRUE = "1";
    /**
     * Counterpart of CURRENT_TRUE; the two differ only in the digit, so a value that is neither
     * string matches neither.
     */
    public static final String CURRENT_FALSE = "0";
    //皮肤未删除
    public static final String DELETE_FALSE = "0";
    //皮肤已删除
    public static final String DELETE_TRUE = "1";
    //皮肤版本类型-皮肤
    public static final String RESTYPE_SKIN = "3";
    //皮肤版本类型-主题
    public static final String RESTYPE_THEME = "1";
    //皮肤版本类型-背景
    public static final String RESTYPE_BACKGROUND = "2";
    //皮肤状态 -可更新
    public static final String STATUS_UPDATE = "1";
    //皮肤状态 -过期
    public static final String STATUS_OUTMODED = "2";
    //皮肤字段内容
    public static final String RESOURCE_SUFFIX_AF = ".apm";
    /**
     * Paired with RESOURCE_SUFFIX_AF; both include the leading dot, so they can be appended to a
     * base name directly.
     */
    public static final String RESOURCE_SUFFIX_BF = ".apk";

    /*
    获取皮肤颜色配置内容路径
    */
    public static final String SKIN_LEGO_CONFIG_PATH = "/com_syvero_tskin/skin_local_config.json";

    //是否是第一次登陆
    public static final String SKIN_FIRST_LOGIN = "skin_first_login";

    //皮肤版本号
    public static final String SKIN_VERSION_CODE = "skin_version_code";
    //SD卡中图片名称
    public static final String SKIN_SD_SAVE_PREFIX = "PhoenixSkin_";
    //SD卡中文件存放目录
    public static final String SKIN_SD_DIRECTORY = "/tskin/";
    //CheckBox 是否有过选中状态
    public static boolean SKIN_CHECKED_CHANGE=false;
    //Asset资源加载标识符
    public static final String SKIN_PREFIX_ASSET = "assets://";
    // 图片资源加载标识符
    public static final String SKIN_PREFIX_DRAWABLE = "drawable://";
}
