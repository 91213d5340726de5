/*
 * Builds the request object for fetching a topic's participants. The factory stores the session id
 * and context in a LightBundle under the A_ keys and tags it with GET_PARTICIPANTS_ACTION. Code
 * that handles the action matches on that string and reads those keys. It reports results under
 * the S_ keys.
 */
package com.garlatro.chat.topic.participants;

import android.content.Context;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

/**
 * 获取话题参与人 Action
 */
public class TopicParticipantsAction extends AbstractAction {

    /**
     * Action type string that handlers compare against to recognise this request.
     */
    public static final String GET_PARTICIPANTS_ACTION = "get_participants_action";

    public TopicParticipantsAction(String actionType, LightBundle bundle) {
        super(actionType, bundle);
    }

    /**
     * Neither argument is checked; both are stored in the bundle as given.
     */
    public static TopicParticipantsAction getParticipants(Context context,String sessionId) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_SESSION_ID, sessionId);
        bundle.putValue(Keys.A_CONTEXT, context);
        return new TopicParticipantsAction(GET_PARTICIPANTS_ACTION, bundle);
    }

    public interface Keys {
        /**
         * 当前登录用户的Email
         */
        String S_MY_TMAIL = "s_participants_my_tmail";

        /**
         * 返回值 参与人
         */
        String S_PARTICIPANTS = "s_participants";
        /**
         * 组件上下文
         */
        String A_CONTEXT = "a_context";
        /**
         * 会话id
         */
        String A_SESSION_ID = "a_session_id";

        /**
         * 返回值 人数
         */
        String S_PARTICIPANTS_COUNT ="s_participants_count" ;
    }

}
