/*
 * Defines the action names and payload keys for the chat contact screen, plus static factories
 * that build each action. Every factory creates a new LightBundle, stores its arguments under
 * Keys.A_* names, and passes one action string and that bundle to the AbstractAction constructor.
 * Each action string is PREFIX joined to its constant name, so GET_CONTACT_LIST equals
 * "ChatContactActions_GET_CONTACT_LIST". Whatever handles these actions must read each payload
 * value back with the same key and type the factory wrote.
 */
package com.garlatro.contact.chatcontact;

import android.app.Activity;
import android.content.Context;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.List;
import java.util.Map;

public class ChatContactActions extends AbstractAction {

    private static final String PREFIX = "ChatContactActions_";

    /**
     * 设置参数
     */
    public static final String SET_PARAM_MAP = PREFIX + "SET_PARAM_MAP";

    /**
     * 获取好友列表
     */
    public static final String GET_CONTACT_LIST = PREFIX + "GET_CONTACT_LIST";

    /**
     * 搜索联系人
     */
    public static final String SEARCH_CONTACT = PREFIX + "SEARCH_CONTACT";


    /**
     * 数据解析
     */
    public static final String PARSE_CUSTOM_VIEW_DATA = PREFIX + "PARSE_CUSTOM_VIEW_DATA";


    /**
     * 获取手机联系人
     */
    public static final String GET_MOBILE_CONTACT = PREFIX + "GET_MOBILE_CONTACT";

    /**
     * 获取群列表
     */
    public static final String GET_GROUP_LIST = PREFIX + "GET_GROUP_LIST";

    /**
     * 打开额外插件
     */
    public static final String OPEN_EXTRA_VIEW = PREFIX + "OPEN_EXTRA_VIEW";

    /**
     * 初始化
     */
    public static final String INIT_CONTACT = PREFIX + "INIT_CONTACT";

    /**
     * 获取新朋友数量
     */
    public static final String GET_NEW_FRIEND_NUM = PREFIX + "GET_NEW_FRIEND_NUM";
    /**
     * 保存我的身份
     */
    public static final String SET_MY_TEMAIL = PREFIX + "SET_MY_TEMAIL";

    /**
     * constructor
     * @param action
     * @param payload
     */
    public ChatContactActions(String action, LightBundle payload) {
        super(action, payload);
    }

    /**
     * Payload key names. The A_ keys are the ones the factories below write into payloads, and the
     * S_ keys are plain names kept alongside them. Because the interface is package-private, only
     * code in this package can refer to these constants.
     */
    interface Keys {
        /**
         * 参数
         */
        String S_NEW_FRIEND_NUM = "S_NEW_FRIEND_NUM";
        String S_SEARCH_DATA = "S_SEARCH_DATA";
        String S_SEARCH_KEY = "S_SEARCH_KEY";
        String S_CONTACT_FEEDS = "S_CONTACT_FEEDS";
        String S_CUSTOM_VIEW_BEANS = "S_CUSTOM_VIEW_BEANS";
        String S_EXIST_GROUP = "S_EXIST_GROUP";
        String S_EXTRA_POST = "S_EXTRA_POST";
        String S_EXTRA_SELECT = "S_EXTRA_SELECT";

        String A_PARAM_MAP = "A_PARAM_MAP";
        String A_MY_TMAIL = "A_MY_TMAIL";
        String A_MY_TMAIL_LIST = "A_MY_TMAIL_LIST";
        String A_SEARCH = "A_SEARCH";
        String A_OPERATE_TYPE = "A_OPERATE_TYPE";
        String A_SELECT_MODEL = "A_SELECT_MODEL";
        String A_ACTIVITY = "A_ACTIVITY";
        String A_URL = "A_URL";
        String A_SELECT_TYPE = "A_SELECT_TYPE";
        String A_CHECK_LIST = "A_CHECK_LIST";
        String A_SELECTED_LIST = "A_SELECTED_LIST";
        String A_EXTRA_DATA = "A_EXTRA_DATA";
    }


    /**
     * Stores the whole map as a single payload value under A_PARAM_MAP rather than copying its
     * entries into the bundle as separate keys.
     */
    public static ChatContactActions setParamMap(Map<String, Object> mParamMap) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_PARAM_MAP, mParamMap);
        return new ChatContactActions(SET_PARAM_MAP, lightBundle);
    }

    /**
     * 获取好友列表
     * @param myTemails
     * @return
     */
    public static ChatContactActions getContactList(List<String> myTemails) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_MY_TMAIL_LIST, myTemails);
        return new ChatContactActions(GET_CONTACT_LIST, lightBundle);
    }

    /**
     * 搜索联系人
     * @param search
     * @return
     */
    public static ChatContactActions searchContact(String search) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_SEARCH, search);
        return new ChatContactActions(SEARCH_CONTACT, lightBundle);
    }


    /**
     * 解析外部数据
     * @param operateType
     * @param selectModel
     * @return
     */
    public static ChatContactActions parseCustomViewData(int operateType, int selectModel) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_OPERATE_TYPE, operateType);
        lightBundle.putValue(Keys.A_SELECT_MODEL, selectModel);
        return new ChatContactActions(PARSE_CUSTOM_VIEW_DATA, lightBundle);
    }

    /**
     * 获取手机联系人
     * @param activity
     * @return
     */
    public static ChatContactActions getMobileContact(Activity activity) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_ACTIVITY, activity);
        return new ChatContactActions(GET_MOBILE_CONTACT, lightBundle);
    }

    /**
     * 获取群列表
     * @param myTemails
     * @return
     */
    public static ChatContactActions getGroupList(List<String> myTemails) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_MY_TMAIL_LIST, myTemails);
        return new ChatContactActions(GET_GROUP_LIST, lightBundle);
    }

    /**
     * 打开外部界面
     * @param context
     * @param url
     * @param selectType
     * @param checkList
     * @param selectList
     * @param extraData
     * @return
     */
    public static ChatContactActions openExtraView(Context context, String url, int selectType, List<CdtpContact> checkList, List<String> selectList, Object extraData) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_URL, url);
        lightBundle.putValue(Keys.A_SELECT_TYPE, selectType);
        lightBundle.putValue(Keys.A_CHECK_LIST, checkList);
        lightBundle.putValue(Keys.A_SELECTED_LIST, selectList);
        lightBundle.putValue(Keys.A_EXTRA_DATA, extraData);
        lightBundle.putValue(Keys.A_ACTIVITY, context);
        return new ChatContactActions(OPEN_EXTRA_VIEW, lightBundle);
    }


    /**
     * 初始化
     * @return
     */
    public static ChatContactActions initContact() {
        LightBundle lightBundle = new LightBundle();
        return new ChatContactActions(INIT_CONTACT, lightBundle);
    }


    /**
     * 获取新朋友数量
     * @return
     */
    public static ChatContactActions getNewFriendNum() {
        LightBundle lightBundle = new LightBundle();
        return new ChatContactActions(GET_NEW_FRIEND_NUM, lightBundle);
    }

}
