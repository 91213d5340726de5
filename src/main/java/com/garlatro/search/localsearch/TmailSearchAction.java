/*
 * Builds the search actions sent through the action dispatcher. Three static factories pack the
 * search text, the user's own temail and session details into a LightBundle under the Keys
 * constants, and tag it with one of three action names. The fragment binds to this action class
 * and receives each result in a handler picked by the same name, reading the results back under
 * S_SEARCH_RESULT.
 */
package com.garlatro.search.localsearch;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class TmailSearchAction extends AbstractAction {

    public static final String TMAIL_SEARCH_ACTION = "tmail_search_action";
    public static final String SINGLE_CHAT_SEARCH_ACTION = "single_chat_search_action";
    public static final String GROUP_CHAT_SEARCH_ACTION = "group_chat_search_action";

    public TmailSearchAction(String action, LightBundle payload) {
        super(action, payload);
    }

    public interface Keys {
        String A_SEARCH_KEY = "a_session_search_key";
        String A_SESSION_FALG = "a_session_flag";
        // 1002表示群阁聊天 1001表示单聊 1000表示会话云邮杭
        int SESSION_TYPE = 1000;
        int SINGLE_CHAT_TYPE = 1001;
        int GROUP_CHAT_TYPE = 1002;
        String A_SEARCH_TYPE = "a_search_type";
        String A_MY_TEMAIL = "a_my_temail";
        String A_TALKER_TEMAIL = "a_talker_temail";
        String A_SESSION_ID = "a_session_id";
        String S_SEARCH_RESULT = "s_search_result";
    }


    /**
     * @param searchKey  搜索字符串
     * @param sessionFlag sesionFlag 标志搜索的类型 1000表示会话云邮杭 1001表示单聊  1002 表示群阁聊
     * @param myTemail  我的temail
     */
    @Action
    public static TmailSearchAction excuteSearchAction(String searchKey, int sessionFlag , String myTemail) {
        // Only this whole-list search carries the session flag; the chat searches carry a session
        // id and the other party's temail instead.
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_SESSION_FALG, sessionFlag);
        bundle.putValue(Keys.A_MY_TEMAIL,myTemail);
        bundle.putValue(Keys.A_SEARCH_KEY, searchKey);
        return new TmailSearchAction(TMAIL_SEARCH_ACTION, bundle);
    }

    /**
     * @param searchKey search string
     */
    @Action
    public static TmailSearchAction singleChatSearchAction(String searchKey, String myTemail, String talkerTemail, String sessionId) {
        LightBundle data = new LightBundle();
        data.putValue(Keys.A_MY_TEMAIL, myTemail);
        data.putValue(Keys.A_SESSION_ID, sessionId);
        data.putValue(Keys.A_SEARCH_KEY,searchKey);
        data.putValue(Keys.A_TALKER_TEMAIL, talkerTemail);

        return new TmailSearchAction(SINGLE_CHAT_SEARCH_ACTION, data);
    }

    /**
     * @param searchKey search string
     */
    @Action
    public static TmailSearchAction groupChatSearchAction(String searchKey, String myTemail, String talkerTemail, String sessionId) {
        // Fills the same four keys as the single-chat factory; only the action name tells the two
        // searches apart.
        LightBundle data = new LightBundle();
        data.putValue(Keys.A_MY_TEMAIL, myTemail);
        data.putValue(Keys.A_SESSION_ID,sessionId);
        data.putValue(Keys.A_SEARCH_KEY, searchKey);
        data.putValue(Keys.A_TALKER_TEMAIL, talkerTemail);
        return new TmailSearchAction(GROUP_CHAT_SEARCH_ACTION, data);
    }
}
