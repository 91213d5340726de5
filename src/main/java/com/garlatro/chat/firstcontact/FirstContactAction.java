/*
 * Defines the action names and bundle keys used by the first-contact screen, plus factory methods
 * that pack a LightBundle for each request. Each factory pairs one action name with the keys its
 * handler in FirstContactViewState reads back, so renaming a key here means changing the matching
 * read there too.
 */
package com.garlatro.chat.firstcontact;

import android.app.Activity;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpCard;

public class FirstContactAction extends AbstractAction {
    /**
     * The prefix goes only on action names, never on the KEY_ constants, so action strings and key
     * strings stay apart; for example ACTION_CHECK_TMAIL becomes
     * "FirstContactActionaction_check_tmail".
     */
    private static final String prefix = "FirstContactAction";

    /**
     * 发送邮件
     */
    public static final String ACTION_SEND_TMAIL = prefix + "action_send_tmail_first_contact";
    /**
     * 初始化数据
     */
    public static final String ACTION_INIT_DATA = prefix + "init_data_first_contact";
    /**
     * 检查邮件地址
     */
    public static final String ACTION_CHECK_TMAIL = prefix + "action_check_tmail";
    /**
     * 根据是否已关注对方 更新发送内容
     */
    public static final String ACTION_UPDATE_SEND_CONTENT = prefix + "action_update_send_content";

    /**
     * No factory here builds this action; the view state uses it as the result name when it
     * resolves or rejects the outcome of a group join.
     */
    public static final String ACTION_APPLY_GROUP = prefix + "action_apply_group";
    /**
     * The view state resolves under this name when the sender is already a group member and the
     * text went down the group path.
     */
    public static final String ACTION_SEND_MESSAGE_TO_GROUP = prefix + "action_send_message_to_group";

    /**
     * 当前界面
     */
    public static final String KEY_ACTIVITY = "key_activity";
    /**
     * 所选名片
     */
    public static final String KEY_SEL_CDTP = "key_select_cdtp";
    /**
     * 收信Temail（群Temail/普通收信人）
     */
    public static final String KEY_RECEIVE_TMAIL = "key_receive_tmail";

    /**
     * 发送内容
     */
    public static final String KEY_SEND_CONTENT = "key_send_content";
    /**
     * cdtcard
     */
    public static final String KEY_CDTP_CARDS = "key_cdtp_cards";

    public static final String KEY_MOBILE_CONTACT = "key_mobild_contact";

    public static final String KEY_IS_TMAIL_USER = "key_is_tmail_user";

    /**
     * The init handler fills this only when the domain list is non-empty, so readers must handle
     * the key being absent.
     */
    public static final String KEY_DOMAIN_LIST = "key_domain_list";
    /**
     * 发送名称
     */
    public static final String KEY_SEND_NAME = "key_send_name";

    public FirstContactAction(String action,
            LightBundle priData) {
        super(action, priData);
    }

    /**
     * The init handler adds the card and domain lists to this same bundle and resolves with it, so
     * the result also carries the Activity.
     */
    public static FirstContactAction makeInitDataAction(Activity activity) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(KEY_ACTIVITY, activity);
        return new FirstContactAction(ACTION_INIT_DATA, bundle);
    }


    /**
     * The send handler casts these three values back by key; the card must be non-null, and a
     * receiver starting with "g." sends the request down the group path instead of a direct send.
     */
    public static FirstContactAction makeSendTmailAction(String receiveTmail, CdtpCard currSelCdtp, String sendContent) {
        LightBundle bundle = new LightBundle();
        bundle.putValue(FirstContactAction.KEY_RECEIVE_TMAIL, receiveTmail);
        bundle.putValue(FirstContactAction.KEY_SEL_CDTP, currSelCdtp);
        bundle.putValue(FirstContactAction.KEY_SEND_CONTENT, sendContent);
        return new FirstContactAction(ACTION_SEND_TMAIL, bundle);
    }

    /**
     * 检查邮件地址
     */
    public static FirstContactAction makeCheckTmailAction(String tmail) {
        LightBundle lightBundle  = new LightBundle();
        lightBundle.putValue(KEY_RECEIVE_TMAIL, tmail);
        return new FirstContactAction(ACTION_CHECK_TMAIL, lightBundle);
    }

    /**
     * The two addresses are stored under literal keys rather than constants, and updateSendContent
     * reads the same literals, so both sides must change together.
     */
    public static FirstContactAction makeUpdateSendContentAction(String myTmail, String sendName, String talkerTmail) {
        LightBundle bundle = new LightBundle();
        bundle.putValue("myTmail", myTmail);
        bundle.putValue(KEY_SEND_NAME, sendName);
        bundle.putValue("talkerTmail", talkerTmail);
        return new FirstContactAction(ACTION_UPDATE_SEND_CONTENT, bundle);
    }
}
