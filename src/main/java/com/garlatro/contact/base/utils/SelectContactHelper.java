/*
 * Holds one shared instance that carries the parameters and the callback for a contact-selection
 * screen. A caller fills a string-keyed map with values under the BUNDLE_* keys and passes it,
 * with a listener, to initDataAndListener. Other code then reads both back through getParamMap and
 * getSelectContactActionListener. The OPERATE_TYPE_* and ITEM_SELECT_TYPE_* integers are plain
 * codes with no logic in this class.
 */
package com.garlatro.contact.base.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SelectContactHelper {

    /**
     * Volatile is needed for the double-checked locking in getInstance; without it another thread
     * could see a non-null reference to an object that is not fully constructed.
     */
    private static volatile SelectContactHelper mInstance;

    /**
     * Starts as an empty map, so getParamMap returns non-null before any setup.
     * initDataAndListener and setParamMap replace this reference with the caller's own map rather
     * than copying entries, so later changes the caller makes to that map are seen here.
     */
    private Map<String, Object> paramMap = new HashMap<>();

    /**
     * Null until initDataAndListener runs, so the getter can return null.
     */
    private SelectContactActionListener mSelectContactActionListener;
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_REQUEST_CODE = "request_code";
    public static final String BUNDLE_OPERATE_TYPE = "operateType";
    public static final String BUNDLE_SELECTED_LIST = "selected_list";
    public static final String BUNDLE_ITEM_SELECT_TYPE = "item_select_type";
    public static final String BUNDLE_ALL_GROUP_MEMBER_LIST = "all_group_member_list";
    public static final String BUNDLE_MY_TMAIL_ID = "my_tmail";
    public static final String BUNDLE_EMPTY_VIEW_TIP = "bundle_empty_view_tip";
    public static final String BUNDLE_EMPTY_VIEW_RESID = "bundle_empty_view_resid";
    public static final String BUNDLE_OPERATE_URL = "operateUrl";

    public static final int OPERATE_TYPE_CREATE_CHAT = 0;
    public static final int OPERATE_TYPE_CREATE_GROUP = 1;
    public static final int OPERATE_TYPE_SINGLE_ADD_MEMBER = 2;
    public static final int OPERATE_TYPE_GROUP_ADD_MEMBER = 3;
    public static final int OPERATE_TYPE_GROUP_REMOVE_MEMBER = 4;
    public static final int OPERATE_TYPE_GROUP_AT = 5;
    public static final int OPERATE_TYPE_FORWARD = 6;
    public static final int OPERATE_TYPE_SHARE = 7;

    public static final int ITEM_SELECT_TYPE_NONE = 0;
    public static final int ITEM_SELECT_TYPE_SINGLE = 1;
    public static final int ITEM_SELECT_TYPE_MULTIPLE = 2;

    //自定义VIEW
    public static final String CUSTOM_VIEW = "custom_view";

    //所有联系人的列表
    public static final String BUNDLE_ALL_LIST = "all_list";

    //扩展数据
    public static final String BUNDLE_EXTRA_DATA = "extraData";

    /**
     * @detail 获取单例 Instance
     */
    public static SelectContactHelper getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (mInstance == null) {
            synchronized (SelectContactHelper.class) {
                if (mInstance == null) {
                    mInstance = new SelectContactHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     *  设置 参数 数据 和 事件 监听
     * */
    public void initDataAndListener(Map<String, Object> paramMap, SelectContactActionListener selectContactActionListener){
        // Both fields are overwritten on every call, so a later caller replaces an earlier
        // caller's parameters and listener. Passing a null map makes getParamMap return null.
        this.paramMap = paramMap;
        this.mSelectContactActionListener = selectContactActionListener;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public SelectContactActionListener getSelectContactActionListener() {
        return mSelectContactActionListener;
    }

    /**
     * 监听事件,外层监听事件
     *
     * */
    public interface SelectContactActionListener {
        //onActionBar 左侧取消按钮
        void onLeftBackButtonAction();

        //onActionBar 右侧确定按钮
        void onRightConfirmButtonAction(String selectedList, Activity activity);
    }
}
