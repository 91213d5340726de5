/*
 * Builds BusinessNoticeAction objects, each pairing a command string with a LightBundle payload
 * keyed by the names in Keys. Callers get instances only through the static factories, because the
 * constructor is private. The loadSessionAction overloads fill in defaults and pass through the
 * seven-argument builder. That builder ends in the bundle-taking overload, which stamps
 * A_SESSION_UPDATE_TIME. The other factories each write a fixed set of keys for one command, so
 * whatever handles a command must read the same keys its factory wrote.
 */
package com.garlatro.chat.session;

import android.content.Context;

import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.sdk.message.CTNSession;

public class BusinessNoticeAction extends AbstractAction {

    /**
     * Command identifiers; some values differ from their constant names (LOGIN_STATUS_CHANGE is
     * "connection_status_change", CDTP_CONNECTION_STATUS_CHANGE is "net_status_change"), so
     * matching must use the constants rather than guessed strings.
     */
    public static final String CLOSE_DRAWER = "CLOSE_DRAWER";
    public static final String STATE_PARTIAL_REFRESH = "state_partial_refresh";
    public static final String IMPORT_MOBILE_CONTACT = "import_mobile_contact";
    public static final String LOAD_SESSION_ACTION = "load_session_action";
    public static final String CLICK_MENU_ACTION = "click_menu_action";
    public static final String CLICK_SESSION_ITEM = "click_session_item";
    public static final String CLICK_MENU_ITEM_ACTION = "click_menu_item_action";
    public static final String CONNECTIVITY_ACTION = "connectivity_action";
    public static final String REFRESH_EMPTY_ACTION = "refresh_empty_action";
    public static final String FILL_TITLE_AVATAR = "fill_title_avatar";
    public static final String CDTP_TRY_LOGIN = "try_login";
    public static final String LOGIN_STATUS_CHANGE = "connection_status_change";
    public static final String CDTP_CONNECTION_STATUS_CHANGE = "net_status_change";
    public static final String ADD_ASSISTANT_ACTION = "add_assistant_action";
    public static final String GET_SESSION_HEADER = "get_session_header";
    public static final String DELETE_SESSION_BY_TALKER_TEMAIL = "delete_session_by_talker_temail";
    public static final String GET_NEW_FRIENDS_NUM = "get_newFriends_num";
    public static final String UI_REFRESH_ITEM = "ui_refresh_item";
    public static final String BUSINESS_NOTICE_LOGOUT_ACTION = "business_notice_logout_action";

    public static final String BUSINESS_NOTICE_ARCHIVE_ACTION = "business_notice_archive_action";
    public static final String BUSINESS_NOTICE_CLEAN_UNREAD_ACTION = "business_notice_clean_unread_action";
    public static final String BUSINESS_NOTICE_TOP_STATE_ACTION = "business_notice_top_state_action";
    public static final String BUSINESS_NOTICE_DELETE_ITEM_ACTION = "business_notice_delete_item_action";

    /**
     * Payload key names shared by the factories below; several keys, such as A_SESSION_ID,
     * A_CHAT_TYPE and A_TEMAIL, are written by more than one command. The interface is
     * package-private, so only code in this package can name them.
     */
    interface Keys {
        String A_TALKER_TEMAIL = "a_talker_temail";
        String S_NEW_FRIENDS_NUM = "s_newFriends_num";
        String A_LOAD_GROUP_INFO_FROM_SERVER = "load_group_info_from_server";
        String A_FROM_DB = "a_from_db";
        String S_TEMAIL_NICK_NAME = "s_temail_nick_name";
        String S_CONNECTION = "s_connection";
        String A_SESSION_FLAG = "a_session_flag";
        String A_TEMAIL = "a_temail";
        String A_SESSION_ID = "a_session_id";
        String A_SESSION_UPDATE_TIME = "a_session_update_time";
        String S_SESSION_BEAN = "s_session_bean";
        String A_PANEL_ITEM = "a_panel_item";
        String A_ITEM_POSITION = "a_item_position";
        String A_CONTEXT = "a_context";
        String A_CONNECTION_STATUS = "a_connection_status";
        String A_NET_STATUS_CHANGE = "a_net_status_change";
        String A_LOGOUT_TEMAIL = "a_logout_temail";
        String S_REFRESH_ITEM = "s_refresh_item";
        String S_PANEL_MENU_DATA = "s_panel_menu_data";
        String S_REFRESH_TITLE_AVATAR = "s_refresh_title_avatar";
        String S_UPDATE_SESSION = "s_update_session";
        String A_IMPORT_MOBILE_STATUS = "a_import_mobile_status";

        String A_CHAT_TYPE = "a_chat_type";
        String A_IS_TOP = "a_is_top";
        String A_IS_ARCHIVE = "a_is_archive";
    }

    private BusinessNoticeAction(String command, LightBundle payload) {
        super(command, payload);
    }

    /**
     * Builds the session id with ChatUtils.makeSession, passing temail first and groupTemail
     * second, the reverse of this method's parameter order. It then uses flag 0, an empty temail,
     * fromDB true and isArchive false.
     */
    public static BusinessNoticeAction loadSessionAction(String groupTemail, String temail) {
        return loadSessionAction(0, "", ChatUtils.makeSession(temail, groupTemail), true, false);
    }

    /**
     * Same defaults as above, with the session id given directly; chatType ends up 0 and
     * withGroupInfoFromServer false through the five-argument overload.
     */
    public static BusinessNoticeAction loadSessionAction(String sessionId) {
        return loadSessionAction(0, "", sessionId, true, false);
    }

    /**
     * Like the one-argument form but keeps the caller's chatType instead of 0.
     */
    public static BusinessNoticeAction loadSessionAction(String sessionId, int chatType) {
        return loadSessionAction(0, "", sessionId, true, false, chatType, false);
    }

    /**
     * Every loadSessionAction path ends here, so every load action carries an update time.
     */
    @Action
    public static BusinessNoticeAction loadSessionAction(final LightBundle payload) {
        // Writes into the caller's own bundle, so a bundle reused across calls has its previous
        // timestamp replaced.
        payload.putValue(Keys.A_SESSION_UPDATE_TIME, System.currentTimeMillis());
        return new BusinessNoticeAction(LOAD_SESSION_ACTION, payload);
    }

    /**
     * Carries the Context object itself in the payload, plus an update time taken when the action
     * is built.
     */
    @Action
    public static BusinessNoticeAction logoutAction(String temail, Context context){
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_LOGOUT_TEMAIL, temail);
        payload.putValue(Keys.A_CONTEXT, context);
        payload.putValue(Keys.A_SESSION_UPDATE_TIME, System.currentTimeMillis());
        return new BusinessNoticeAction(BUSINESS_NOTICE_LOGOUT_ACTION, payload);
    }

    /**
     * Central builder for load actions. Example: loadSessionAction("s1") arrives here as (0, "",
     * "s1", true, false, 0, false). It writes temail "", session id "s1", fromDB true, isArchive
     * false, chatType 0 and group info false, and then adds the timestamp.
     */
    public static BusinessNoticeAction loadSessionAction(int sessionFlag, String temail, String sessionID, boolean fromDB, boolean isArchive, int chatType, boolean withGroupInfoFromServer) {
        LightBundle payload = new LightBundle();
        // A zero flag is left out entirely, so a reader of A_SESSION_FLAG finds the key missing
        // rather than holding 0; getSessionTitle, by contrast, always writes the flag.
        if (sessionFlag != 0) {
            payload.putValue(Keys.A_SESSION_FLAG, sessionFlag);
        }
        payload.putValue(Keys.A_TEMAIL, temail);
        payload.putValue(Keys.A_SESSION_ID, sessionID);
        payload.putValue(Keys.A_FROM_DB, fromDB);
        payload.putValue(Keys.A_IS_ARCHIVE, isArchive);
        payload.putValue(Keys.A_CHAT_TYPE, chatType);
        payload.putValue(Keys.A_LOAD_GROUP_INFO_FROM_SERVER, withGroupInfoFromServer);
        return loadSessionAction(payload);
    }

    /**
     * Five-argument form: chatType defaults to 0 and server group info to false.
     */
    public static BusinessNoticeAction loadSessionAction(int sessionFlag, String temail, String sessionID, boolean fromDB, boolean isArchive) {
        return loadSessionAction(sessionFlag, temail, sessionID, fromDB, isArchive, 0, false);
    }

    /**
     * Keeps the caller's server group info choice while chatType still defaults to 0.
     */
    public static BusinessNoticeAction loadSessionAction(int sessionFlag, String temail, String sessionID, boolean fromDB, boolean isArchive, boolean withGroupInfoFromServer) {
        return loadSessionAction(sessionFlag, temail, sessionID, fromDB, isArchive, 0, withGroupInfoFromServer);
    }

    /**
     * Payload is the session object under S_SESSION_BEAN, the same key clickSessionItemAction
     * uses.
     */
    @Action
    public static BusinessNoticeAction addAssistantAction(CTNSession ctnSession) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.S_SESSION_BEAN, ctnSession);
        return new BusinessNoticeAction(ADD_ASSISTANT_ACTION, payload);
    }

    @Action
    public static BusinessNoticeAction clickMenuAction(Context context) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_CONTEXT, context);
        return new BusinessNoticeAction(CLICK_MENU_ACTION, payload);
    }

    @Action
    public static BusinessNoticeAction clickMenuItemAction(PanelItem item) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_PANEL_ITEM, item);
        return new BusinessNoticeAction(CLICK_MENU_ITEM_ACTION, payload);
    }

    @Action
    public static BusinessNoticeAction clickSessionItemAction(CTNSession ctnSession) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.S_SESSION_BEAN, ctnSession);
        return new BusinessNoticeAction(CLICK_SESSION_ITEM, payload);
    }

    /**
     * Pairs the account temail with a success flag under A_CONNECTION_STATUS, and is dispatched as
     * LOGIN_STATUS_CHANGE.
     */
    @Action
    public static BusinessNoticeAction onLoginStatusChange(String temail, boolean connectionSuccess) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_TEMAIL, temail);
        bundle.putValue(Keys.A_CONNECTION_STATUS, connectionSuccess);
        return new BusinessNoticeAction(LOGIN_STATUS_CHANGE, bundle);
    }

    /**
     * Carries only the success flag, under a different key (A_NET_STATUS_CHANGE) from the
     * login-status action, and no temail.
     */
    @Action
    public static BusinessNoticeAction onCDTPConnectStatusChange(boolean connectionSuccess) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_NET_STATUS_CHANGE, connectionSuccess);
        return new BusinessNoticeAction(CDTP_CONNECTION_STATUS_CHANGE, bundle);
    }

    /**
     * Writes the flag even when it is 0, unlike the load builder.
     */
    @Action
    public static BusinessNoticeAction getSessionTitle(int currentFlag, String temail) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_SESSION_FLAG, currentFlag);
        bundle.putValue(Keys.A_TEMAIL, temail);
        return new BusinessNoticeAction(GET_SESSION_HEADER, bundle);
    }

    @Action
    public static BusinessNoticeAction deleteSessionByTalkerTemail(String talkerTemail) {
        // Only the talker temail is sent; the matching adapter method removes the first session
        // with that talker.
        LightBundle paload = new LightBundle();
        paload.putValue(Keys.A_TALKER_TEMAIL, talkerTemail);
        return new BusinessNoticeAction(DELETE_SESSION_BY_TALKER_TEMAIL, paload);
    }

    /**
     * Sends an empty bundle, not null, so handlers can read from it and simply find no keys.
     */
    @Action
    public static BusinessNoticeAction fillTitleAvatar() {
        LightBundle payload = new LightBundle();
        return new BusinessNoticeAction(FILL_TITLE_AVATAR, payload);
    }

    @Action
    public static BusinessNoticeAction connectivityChanged(Context context) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_CONTEXT, context);
        return new BusinessNoticeAction(CONNECTIVITY_ACTION, payload);
    }

    @Action
    public static BusinessNoticeAction refreshEmptyAction() {
        LightBundle payload = new LightBundle();
        return new BusinessNoticeAction(REFRESH_EMPTY_ACTION, payload);
    }

    public static BusinessNoticeAction tryLogin(String temail) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_TEMAIL, temail);

        return new BusinessNoticeAction(CDTP_TRY_LOGIN, payload);
    }

    /**
     * The payload is null rather than an empty bundle, unlike fillTitleAvatar and
     * refreshEmptyAction, so a handler cannot read keys from it.
     */
    public static BusinessNoticeAction closeDrawer() {
        return new BusinessNoticeAction(CLOSE_DRAWER, null);
    }

    @Action
    public static BusinessNoticeAction getNewFriendsNum() {
        LightBundle payload = new LightBundle();
        return new BusinessNoticeAction(GET_NEW_FRIENDS_NUM, payload);
    }

    @Action
    public static BusinessNoticeAction importMobileContact(Context context) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_CONTEXT, context);
        return new BusinessNoticeAction(IMPORT_MOBILE_CONTACT, payload);
    }


    /**
     * Dispatched as STATE_PARTIAL_REFRESH with the id under S_REFRESH_ITEM, not under A_SESSION_ID
     * or the UI_REFRESH_ITEM command.
     */
    @Action
    public static BusinessNoticeAction refreshItem(String sessionId) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.S_REFRESH_ITEM, sessionId);
        return new BusinessNoticeAction(STATE_PARTIAL_REFRESH, payload);
    }

    /**
     * Uses the same A_SESSION_ID and A_IS_ARCHIVE keys as load actions, but has no timestamp.
     */
    @Action
    public static BusinessNoticeAction sessionArchive(String sessionID, boolean isArchive){
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_SESSION_ID, sessionID);
        payload.putValue(Keys.A_IS_ARCHIVE, isArchive);
        return new BusinessNoticeAction(BUSINESS_NOTICE_ARCHIVE_ACTION, payload);
    }

    /**
     * chatType travels with the id so the handler can tell which kind of session to clear.
     */
    @Action
    public static BusinessNoticeAction cleanUnreadCount(int chatType, String sessionId){
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_CHAT_TYPE, chatType);
        payload.putValue(Keys.A_SESSION_ID, sessionId);
        return new BusinessNoticeAction(BUSINESS_NOTICE_CLEAN_UNREAD_ACTION, payload);
    }

    /**
     * The top flag goes under A_IS_TOP; the adapter's adjustTopStatus and replace order sessions
     * by CTNSession.isTop.
     */
    @Action
    public static BusinessNoticeAction setTopState(int chatType, String sessionId, boolean isTop){
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_CHAT_TYPE, chatType);
        payload.putValue(Keys.A_SESSION_ID, sessionId);
        payload.putValue(Keys.A_IS_TOP, isTop);
        return new BusinessNoticeAction(BUSINESS_NOTICE_TOP_STATE_ACTION, payload);
    }

    /**
     * Carries only the session id; compare the adapter's deleteItem(String), which removes by the
     * same id.
     */
    @Action
    public static BusinessNoticeAction deleteItem(String sessionId){
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_SESSION_ID, sessionId);
        return new BusinessNoticeAction(BUSINESS_NOTICE_DELETE_ITEM_ACTION, payload);
    }



}
