/*
 * Holds page-type codes, vCard scope types and scene-info flags for card screens.
 */
package com.garlatro.card.base.configs;

/**
 * 描述	  名片函数性配置
 */
public class CardModelConfig {
    //名片信息是编辑页面还是详情页面（页面类型）
    public final static int VCARD_EDIT_PAGE = 0;
    public final static int VCARD_DATA_PAGE = 1;

    /**
     * Unlike the int page types above, these and the scene flags are strings and need equals.
     */
    public final static String VCARD_TYPE_SPECIFIC="1";
    public final static String VCARD_TYPE_ALL="2";

    //是否有场景信息（1为有，0为无）
    public final static String SCENEINFO_STATUS_OK="1";
    public final static String SCENEINFO_STATUS_ERROR="0";
}
