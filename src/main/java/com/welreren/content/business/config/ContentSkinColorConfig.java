/*
 * Names the skin color fields as string keys and turns a key into a color int through
 * getSkinColor, which passes the key to ContentSkinUtil. The constants are plain keys only; their
 * values, in mixed spellings such as "button_DisableColor" and "text_main_color", are passed on
 * without any change.
 */
package com.welreren.content.business.config;

import android.text.TextUtils;

import com.welreren.content.business.util.ContentSkinUtil;

public class ContentSkinColorConfig {
    /**
     * Each key is passed unchanged to getSkinColor, so its exact text, including the case of each
     * letter, is what the lookup receives.
     */
    public static final String FILED_LIST_BACKGROUND_COLOR = "list_background_color";//列表区间头部
    public static final String FIELD_TEXT_SUBTITLE_COLOR = "text_subtitle_color";//分组文本颜色

    public static final String FIELD_TEXT_PLACEHOLDER_COLOR = "text_placeholder_color";//二级-文本颜色
    public static final String FIELD_TEXT_MAIN_COLOR = "text_main_color";//主要-文本颜色
    public static final String FIELD_TEXT_MAIN_COLOR2 = "text_main_color2";//选中状态-文本颜色
    public static final String FIELD_TEXT_GROUP_COLOR = "text_group_color";//标题迭代者-文本颜色

    public static final String FIELD_TEXT_DISABLE_COLOR = "text_disable_color";//禁用-文本-图标
    public static final String FIELD_BUTTON_DISABLECOLOR = "button_DisableColor";//禁用-文本-背景

    public static final String FIELD_BACKGROUNDCOLOR_DARK = "backgroundColor_dark";//类型颜色
    public static final String FIELD_EMPTYCOLOR = "emptyColor";
    public static final String FIELD_BACKGROUNDCOLOR = "backgroundColor";
    public static final String FIELD_BUTTON_MAINCOLOR = "button_MainColor";
    public static final String FIELD_BUTTON_TINTCOLOR1 = "button_tintColor1";
    public static final String FIELD_BUTTON_LINECOLOR = "button_LineColor";
    public static final String FIELD_BUTTON_TEXTCOLOR = "button_TextColor";

    public static final String FIELD_BUTTON_TEXT_DISABLECOLOR = "button_text_DisableColor";
    public static final String FIELD_BUTTON_TEXT_LINECOLOR = "button_text_LineColor";


    public static final String FIELD_NAVBAR_SEARCHOUTBACKGROUNDCOLOR = "navBar_searchOutBackgroundColor";
    public static final String FIELD_NAVBAR_SEARCHPLACEHOLDERCOLOR = "navBar_searchPlaceholderColor";
    public static final String FIELD_NAVBAR_SEPARATORCOLOR = "navBar_separatorColor";//分割线颜色
    public static final String FIELD_NAVBAR_SEARCHBACKGROUNDCOLOR = "navBar_searchBackgroundColor";
    public static final String FIELD_NAVBAR_SEARCHTITLECOLOR = "navBar_searchTitleColor";
    public static final String FIELD_NAVBAR_SEARCHSEPARATORCOLOR = "navBar_searchSeparatorColor";
    public static final String FIELD_TABBAR_ITEMIMAGENORMALTINTCOLOR = "tabbar_itemImageNormalTintColor";


    public static final String FIELD_INPUTCOMMENT_PLACEHOLDERCOLOR = "inputComment_placeholderColor";
    public static final String FIELD_INPUTCOMMENT_BGCOLOR = "inputComment_bgColor";
    public static final String FIELD_INPUTCOMMENT_OUTBGCOLOR = "inputComment_outBgColor";

    //Inputbar按钮分割线颜色（头部没有边线颜色）
    public static final String FIELD_SEPARATOR_COLOR = "separator_color";
    //头部-输入栏-输入框左侧icon按钮--背景及禁用
    public static final String FIELD_INPUT_ICON_COLOR = "input_icon_color";

    //头部-录音  -输入框的录音长语音颜色和圆环的颜色
    public static final String FIELD_VOICE_BACKGROUND_COLOR = "voice_background_color";
    //自定义界面 选中颜色
    public static final String FIELD_CHOOSE_ICON_COLOR = "choose_icon_color";

    /**
     * A null or empty key returns 0 at once, without calling ContentSkinUtil; any other key
     * returns whatever ContentSkinUtil.getColor gives for it.
     */
    public static int getSkinColor(String key) {
        return !TextUtils.isEmpty(key) ? ContentSkinUtil.getColor(key) : 0;
    }
}
