package com.syvero.preSetting.config;

public class VariableConfigs {

    /**
     * 配置对应后台提供的接口
     */
    public static final String INFORMATION_MANAGER_DOMAIN = "";//个人资料管理域名
    /**
     * Query and delete use INFORMATION_MANAGER_DOMAIN, while add and edit go to
     * ADD_EDIT_INFORMATION_DOMAIN.
     */
    public static final String QUERY_INFORMATION_PATH = "/";
    public static final String ADD_INFORMATION_PATH = "/";
    public static final String EDIT_INFORMATION_PATH = "/";
    public static final String DELETE_INFORMATION_PATH = "/";
    /**
     * Sent as toonType in every FAQ request.
     */
    public static final String TOON_TYPE = "";       // 读取特定的用于设置为常用的toonType
    public static final String COMMON_QUESTION_DOMAIN = "";
    public static final String COMMON_QUESTION_PATH = "/";
    public static final String HELP_AND_FEED_BACK_DOMAIN = "";
    public static final String HELP_AND_FEED_BACK_PATH = "/";
    public static final String PERSONAL_FEED_BACK_DOMAIN = "";
    public static final String PERSONAL_FEED_BACK_PATH = "/";
    public static final String UPLOAD_PIC_DOMAIN = "";
    public static final String UPLOAD_PIC_PATH = "/";
    public static final String ADDRESS_MANAGER_DOMAIN = "";//地址管理域名
    /**
     * Likewise, query and delete use ADDRESS_MANAGER_DOMAIN, while add and edit go to
     * ADD_EDIT_ADDRESS_DOMAIN.
     */
    public static final String QUERY_ADDRESS_PATH = "/";
    public static final String ADD_ADDRESS_PATH = "/";
    public static final String EDIT_ADDRESS_PATH = "/";
    public static final String DELETE_ADDRESS_PATH = "/";
    public static final String ADD_EDIT_INFORMATION_DOMAIN = "";//新增个人资料域名
    public static final String ADD_EDIT_ADDRESS_DOMAIN = "";//新增个人地址域名
    /**
     * FAQ接口相关配置项
     */
    public static final String FAQ_TOKEN_UUID = "";

}
