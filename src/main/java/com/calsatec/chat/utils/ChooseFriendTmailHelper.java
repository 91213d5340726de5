/*
 * Holds one shared set of parameters and one callback for a friend-choosing flow, so that whatever
 * opens the flow and whatever runs it can reach the same data through the getInstance singleton. A
 * caller fills the helper with initDataAndListener or the setters, the other side reads it back
 * through the getters, and cleanParam empties it when the flow ends. The string constants are key
 * names for the parameter map, and the int constants are codes for the selection mode and the kind
 * of operation.
 */
package com.calsatec.chat.utils;

import android.app.Activity;

import com.calsatec.sdk.message.TmailDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseFriendTmailHelper {

    /**
     * Marked volatile so that double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile ChooseFriendTmailHelper mInstance;

    /**
     * Selection mode codes: 0 for none, 1 for single and 2 for multiple.
     */
    public static final int ITEM_SELECT_TYPE_NONE = 0;
    public static final int ITEM_SELECT_TYPE_SINGLE = 1;
    public static final int ITEM_SELECT_TYPE_MULTIPLE = 2;

    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_MY_TMAIL_ID = "my_tmail";
    public static final String BUNDLE_ALL_LIST = "all_list";
    public static final String BUNDLE_ALL_GROUP_MEMBER_LIST = "all_group_member_list";
    public static final String BUNDLE_SELECTED_LIST = "selected_list";
    public static final String BUNDLE_ITEM_SELECT_TYPE = "item_select_type";
    public static final String CUSTOM_VIEW = "custom_view";
    public static final String BUNDLE_EXTRA_DATA = "extraData";// 额外的数据
    public static final String BUNDLE_OPERATE_URL = "operateUrl";
    public static final String BUNDLE_REQUEST_CODE = "request_code";
    public static final String BUNDLE_OPERATE_TYPE = "operateType";

    /**
     * Starts as an empty map, so getParamMap and cleanParam work before any init.
     * initDataAndListener and setParamMap replace the reference with the caller's own map; they do
     * not copy it.
     */
    private Map<String, Object> paramMap = new HashMap();
    private ChooseFriendActionListener mChooseFriendActionListener;

    /**
     * 创建聊天
     */
    public static final int OPERATE_TYPE_CREATE_CHAT = 0;

    /**
     * 创建群聊
     */
    public static final int OPERATE_TYPE_CREATE_GROUP = 1;

    /**
     * 单聊添加成员
     */
    public static final int OPERATE_TYPE_SINGLE_ADD_MEMBER = 2;

    /**
     * 群聊添加成员
     */
    public static final int OPERATE_TYPE_GROUP_ADD_MEMBER = 3;

    /**
     * 群聊删除人
     */
    public static final int OPERATE_TYPE_GROUP_REMOVE_MEMBER = 4;

    /**
     * 群聊@人
     */
    public static final int OPERATE_TYPE_GROUP_AT = 5;

    /**
     * 转发
     */
    public static final int OPERATE_TYPE_FORWARD = 6;

    /**
     * 分享
     */
    public static final int OPERATE_TYPE_SHARE = 7;

    /**
     * The first null check skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static ChooseFriendTmailHelper getInstance() {
        if (mInstance == null) {
            synchronized (ChooseFriendTmailHelper.class) {
                if (mInstance == null) {
                    mInstance = new ChooseFriendTmailHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Keeps the caller's map object itself, so changes made by either side are seen by both, and a
     * later cleanParam empties the caller's map too. The map must not be null if cleanParam will
     * be called.
     */
    public void initDataAndListener(Map<String, Object> paramMap, ChooseFriendActionListener mChooseFriendActionListener) {
        this.paramMap = paramMap;
        this.mChooseFriendActionListener = mChooseFriendActionListener;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public ChooseFriendActionListener getmChooseFriendActionListener() {
        return mChooseFriendActionListener;
    }

    public void setChooseFriendActionListener(ChooseFriendActionListener listener) {
        this.mChooseFriendActionListener = listener;
    }

    /**
     * Clears the shared map in place rather than replacing it, so every holder of that map sees it
     * empty. It also drops the listener so the helper no longer references it.
     */
    public void cleanParam() {
        paramMap.clear();
        mChooseFriendActionListener = null;
    }

    /**
     * The confirm callback receives the chosen contacts together with the activity; the back
     * callback takes no arguments.
     */
    public interface ChooseFriendActionListener {
        void onRightConfirmButtonAction(List<TmailDetail> selectedTmails, Activity mActivity);

        void onLeftBackButtonAction();
    }

}
