package com.garlatro.email.sender;

import android.content.Context;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.List;

/**
 * Builds framework actions for the compose screen: each factory packs its arguments into a
 * LightBundle under the Keys constants and tags the action with a type string. One action loads
 * initial data for an account; the other carries everything needed to send. Whatever consumes
 * these actions must read the values back with the same keys and match on the same type strings.
 */
public class TmailSenderAction extends AbstractAction {


    public static final String NEW_TOPIC_INIT_ACTION = "new_topic_init_action";
    public static final String ACTION_SEND_TMAIL = "new_topic_send_temail_action";

    public TmailSenderAction(final String type, final LightBundle payload){
        super(type,payload);
    }


    /********************************新建帖子相关Action*******************************************/
    public static TmailSenderAction makeInitDataAction(String tmail,boolean showOnlyMyTmail){
        LightBundle args = new LightBundle();
        args.putValue(Keys.A_TMAIL,tmail);
        args.putValue(Keys.A_SHOW_ONLY_MY_TMAIL, showOnlyMyTmail);
        return new TmailSenderAction(NEW_TOPIC_INIT_ACTION,args);
    }

    public static final String SEND_TMAIL_ACTION = "send_tmail_action";

    /**
     * Packs context, account, sender card, subject, receiver and cc lists, content bodies and the
     * caller's hash code under the A_ keys, tagged SEND_TMAIL_ACTION.
     */
    public static TmailSenderAction sendTmailAction(Context context, String tmail, CdtpCard sendCard, String subject,
                                                    List<String> receivers,List<String> ccs,List<TopicBody.TopicContentBody> contentBodies,
                                                    int postHashCode) {
        LightBundle args = new LightBundle();
        args.putValue(Keys.A_CONTEXT,context);
        args.putValue(Keys.A_TMAIL, tmail);
        args.putValue(Keys.A_SEND_CARD, sendCard);
        args.putValue(Keys.A_SUBJECT, subject);
        args.putValue(Keys.A_RECEIVERS, receivers);
        args.putValue(Keys.A_CCS, ccs);
        args.putValue(Keys.A_CONTENT_BODIES,contentBodies);
        args.putValue(Keys.A_HASH_CODE,postHashCode);
        return new TmailSenderAction(SEND_TMAIL_ACTION, args);
    }


    /**
     * A_ keys are the ones the factories here write; the KEY_ and S_ groups are read and written
     * outside this file.
     */
    public interface Keys{
        String KEY_CONTACT = "key_contact";
        String KEY_SEND_CONTENT = "key_send_content";
        String KEY_RECEIVE_TMAIL = "key_receive_tmail";

        String KEY_CDTP_CARDS = "key_cdtp_cards";
        String KEY_SEL_CDTP = "key_select_cdtp";

        /**
         * Each A_ constant pairs with one putValue call in the factories, so renaming one side
         * breaks the lookup on the other.
         */
        String A_CONTEXT = "a_context";
        String A_TMAIL = "a_tmail";
        String A_SEND_CARD = "a_send_card";
        String A_SUBJECT = "a_subject";
        String A_RECEIVERS = "a_receiver_list";
        String A_CCS = "a_ccs";
        String A_CONTENT_BODIES = "a_content_bodies";
        /**
         * Holds the int postHashCode given to sendTmailAction.
         */
        String A_HASH_CODE = "a_hash_code";

        String A_SHOW_ONLY_MY_TMAIL = "a_show_only_my_tmail";


        /***********************New the common keys for presenter trigger view method**/
        String S_SEND_MESSAGE_TYPE = "s_send_message_type";
        String S_MESSAGE = "s_message";
        String S_MESSAGES = "s_messages";
        String S_FAIL_LIST = "s_fail_list";
        String S_TALKER_TEMAIL = "s_talker_temail";
        String S_CHAT_TYPE = "s_chat_type";
        String S_SEND_SESSIONS = "s_send_sessions"; //群发会话组
    }


}
