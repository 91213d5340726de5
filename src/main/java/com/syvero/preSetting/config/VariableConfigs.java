/*
 * Server host and request paths for the models. Every domain constant holds the same host,
 * resolved once by HttpDns when this class is initialised, and each model pairs one domain with
 * one path in its ToonService call.
 */
package com.syvero.preSetting.config;

import com.syvero.tdns.HttpDns;

public class VariableConfigs {

    /**
     * The user server, whose address HttpDns gives under this key (as for TNPUserService).
     */
    private static final String USER_SERVER = HttpDns.firstIp("api.user.example");

    /**
     * 配置对应后台提供的接口
     */
    public static final String INFORMATION_MANAGER_DOMAIN = USER_SERVER;//个人资料管理域名
    /**
     * The list query goes out as a GET with the entry as parameters; add, edit and delete are JSON
     * POSTs.
     */
    public static final String QUERY_INFORMATION_PATH = "/member/account/getCommonInfoList";
    public static final String ADD_INFORMATION_PATH = "/member/account/addCommonInfo";
    public static final String EDIT_INFORMATION_PATH = "/member/account/updateCommonInfo";
    public static final String DELETE_INFORMATION_PATH = "/member/account/deleteCommonInfo";
    /**
     * HelpAndFeedBackModel puts this value into the toonType of each FAQ request.
     */
    public static final String TOON_TYPE = "";       // 读取特定的用于设置为常用的toonType
    public static final String COMMON_QUESTION_DOMAIN = USER_SERVER;
    /**
     * CommonQuestionModel posts the SysFaq yes/no count update here.
     */
    public static final String COMMON_QUESTION_PATH = "/member/app/updateFaqCount";
    public static final String HELP_AND_FEED_BACK_DOMAIN = USER_SERVER;
    /**
     * HelpAndFeedBackModel fetches the FAQ list with a POST to this path.
     */
    public static final String HELP_AND_FEED_BACK_PATH = "/member/app/getFaqList";
    public static final String PERSONAL_FEED_BACK_DOMAIN = USER_SERVER;
    public static final String PERSONAL_FEED_BACK_PATH = "/member/account/submitSuggestion";
    public static final String UPLOAD_PIC_DOMAIN = USER_SERVER;
    public static final String UPLOAD_PIC_PATH = "/member/account/uploadImage";
    /**
     * Reading a domain constant runs class initialisation and thus the HttpDns lookup, while the
     * literal path constants are constant expressions and do not.
     */
    public static final String ADDRESS_MANAGER_DOMAIN = USER_SERVER;//地址管理域名
    public static final String QUERY_ADDRESS_PATH = "/member/account/getCommonAddressList";
    public static final String ADD_ADDRESS_PATH = "/member/account/addCommonAddress";
    public static final String EDIT_ADDRESS_PATH = "/member/account/updateCommonAddress";
    public static final String DELETE_ADDRESS_PATH = "/member/account/deleteCommonAddress";
    public static final String ADD_EDIT_INFORMATION_DOMAIN = USER_SERVER;//新增个人资料域名
    public static final String ADD_EDIT_ADDRESS_DOMAIN = USER_SERVER;//新增个人地址域名
    /**
     * FAQ接口相关配置项
     */
    public static final String FAQ_TOKEN_UUID = "";

}
