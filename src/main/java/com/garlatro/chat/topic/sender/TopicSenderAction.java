/*
 * Holds the action names and bundle keys of the topic sender flow, plus two factories that pack
 * their arguments into a LightBundle under those keys. In the factories, a_ keys carry inputs to
 * the handler; the s_ and key_ constants are not used by the code here.
 */
package com.garlatro.chat.topic.sender;

import android.content.Context;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.CTNSession;

import java.util.List;

public class TopicSenderAction extends AbstractAction {
    public static final String NEW_TOPIC_INIT_ACTION = "topic_sender_init_action";
    public static final String SEND_TOPIC_ACTION = "topic_sender_action";

    /**
     * String constants shared by the action creators and whatever handles these actions, so both
     * sides read and write the same bundle entries.
     */
    public interface Keys {

        String KEY_CDTP_CARDS = "key_cdtp_cards";
        String KEY_SEND_CONTENT = "key_send_content";
        String KEY_RECEIVE_TMAIL = "key_receive_tmail";
        String KEY_SEL_CDTP = "key_select_cdtp";


        String A_SESSION = "a_session";
        String A_MY_TMAIL = "a_my_tmail";

        String A_SEND_CARD = "a_send_card";
        String A_SUBJECT = "a_subject";
        String A_RECEIVERS = "a_receiver_list";
        String A_CONTENT_BODIES = "a_content_bodies";
        String A_CONTEXT = "a_context";
        String A_CCS = "a_ccs";

        String S_FAIL_LIST = "s_fail_list";
        String S_MESSAGES = "s_messages";

        String S_SEND_MESSAGE_TYPE = "s_send_message_type";
        String S_SESSION_ID = "s_session_id";
        String S_TALKER_TEMAIL = "s_talker_temail";
        String S_TEMAIL_LIST = "s_temail_list";
    }

    public TopicSenderAction(String type, LightBundle data) {
        super(type, data);
    }

    /**
     * Carries the session, the user's temail and the talker's temail; the talker goes in under an
     * s_ key even though it is an input here.
     */
    public static TopicSenderAction makeInitDataAction(CTNSession session, String myTmail, String talkerTmail) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_SESSION, session);
        bundle.putValue(Keys.A_MY_TMAIL, myTmail);
        bundle.putValue(Keys.S_TALKER_TEMAIL, talkerTmail);
        return new TopicSenderAction(NEW_TOPIC_INIT_ACTION, bundle);
    }

    /**
     * Puts exactly four values in the bundle: context, sending card, subject and receiver list.
     * The cc and content-body keys are not set, so a handler reading them finds nothing.
     */
    public static TopicSenderAction sendTopicAction(Context context, CdtpCard sendCard, String subject, List<String> receivers) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(Keys.A_CONTEXT, context);
        bundle.putValue(Keys.A_SEND_CARD, sendCard);
        bundle.putValue(Keys.A_SUBJECT, subject);
        bundle.putValue(Keys.A_RECEIVERS, receivers);
        return new TopicSenderAction(SEND_TOPIC_ACTION, bundle);
    }
}
