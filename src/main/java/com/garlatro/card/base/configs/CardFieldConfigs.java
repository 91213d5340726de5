/*
 * String and int constants for editing card fields: value keys, add, edit and delete operation
 * codes, field user-type codes, required-text flags and view-type codes.
 */
package com.garlatro.card.base.configs;

/**
 * 描述	   字段常量
 */
public class CardFieldConfigs {
    public final static String POSITION = "position";
    public final static String TYPE = "type";
    public final static String VALUE = "value";
    public final static String HINT = "hint";

    /**
     * 字段新增，编辑，删除类型
     */
    public final static int TYPE_ADD = 1;
    public final static int TYPE_EDIT = 2;
    public final static int TYPE_DELETE = 3;

    /**
     * 字段用户类型
     */
    public final static String USER_TYPE_TIME = "3";                //日期
    /**
     * User-type codes are strings, so compare them with equals; they cover "1" to "12" except "7",
     * which no constant here uses.
     */
    public final static String USER_TYPE_ADDRESS = "2";             //地址
    public final static String USER_TYPE_SELF_DESCRIPTION = "5";    //文本
    public final static String USER_TYPE_INTEREST = "4";            //兴趣
    public final static String USER_TYPE_MAP = "1";                 //地图
    public final static String USER_TYPE_CUSTOMER = "6";            //客制化
    public final static String USER_TYPE_TMAIL = "9";               //Tmail信息
    public final static String USER_TYPE_TIME_BIRTHDAY = "8";        //生日
    public final static String USER_TYPE_NUM = "10";                //num
    public final static String USER_TYPE_AVATAR = "11";             //头像
    public final static String USER_TYPE_REMINDBTN = "12";          //提醒按钮组件

    /**
     * Keys for a submit flag, field content and a limit value.
     */
    public final static String IS_SUBMIT = "isSubmit";
    public final static String CONTENT = "content";
    public final static String LIMIT = "limit";


    public final static String KEY = "key";
    public final static String INTEREST_TAG = "interest_tag";

    /**
     * Required uses "1" and not-required uses "2"; "0" matches neither.
     */
    public final static String TEXT_REQUIRE_TRUE = "1";
    public final static String TEXT_REQUIRE_FALSE = "2";


    //viewtype
    public final static String VIEW_TYPE_TEXT="1";
    /**
     * View types run "1" to "6" as strings, separate from the int TYPE_ADD to TYPE_DELETE
     * operation codes above.
     */
    public final static String VIEW_TYPE_SELECT="2";
    public final static String VIEW_TYPE_LABLE="3";
    public final static String VIEW_TYPE_IMAGE="4";
    public final static String VIEW_TYPE_REMINDBTN="5";
    public final static String VIEW_TYPE_EMAILS="6";
}
