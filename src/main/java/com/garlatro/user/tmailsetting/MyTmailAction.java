/*
 * Builds the request objects for the settings page of one temail address. Each static factory puts
 * the address, and for the update also the findable flag, into a LightBundle under a Keys entry.
 * It then tags the bundle with one of the action-name constants. MyTmailFragment dispatches these
 * objects and matches replies by the same constant and key strings, so a name or key changed here
 * has to be changed on both sides.
 */
package com.garlatro.user.tmailsetting;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class MyTmailAction extends AbstractAction {

    /**
     * Bundle key strings shared by requests and replies. The A_TEMAIL and K_PHONE_FINDABLE_STATUS
     * entries are written by the factories below, while A_NIKE_NAME, S_LOGIN_OUT_SUCCESS and
     * K_USER_SPACE_INFO are read from reply bundles in MyTmailFragment.
     */
    interface Keys {
        String A_TEMAIL = "a_temail_action";
        String A_NIKE_NAME = "a_nick_name";
        String K_PHONE_FINDABLE_STATUS = "k_phone_findable_status";
        String S_LOGIN_OUT_SUCCESS = "s_login_out_success";
        String S_JUMP_REGISTER = "s_jump_register";
        String K_USER_SPACE_INFO = "k_user_space_info";
    }

    public MyTmailAction(String actionName, LightBundle data) {
        super(actionName, data);
    }

    public static final String REMOVE_MY_TEMAIL_ACTION = "remove_my_temail_action";
    public static final String GET_NIKE_NAME_ACTION = "get_nick_name_action";
    public static final String GET_PHONE_FINDABLE_STATUS = "get_phone_findable_status";
    public static final String UPDATE_PHONE_FINDABLE_STATUS = "update_phone_findable_status";
    public static final String ACTION_GET_USER_SPACE_INFO = "action_get_user_space_info";

    @Action
    public static MyTmailAction getNickNameAction(String temail){
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_TEMAIL,temail);
        return new MyTmailAction(GET_NIKE_NAME_ACTION,lightBundle);
    }

    @Action
    public static MyTmailAction removeTemailAction(String temail){
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_TEMAIL,temail);
        return new MyTmailAction(REMOVE_MY_TEMAIL_ACTION,lightBundle);
    }

    @Action
    public static MyTmailAction getPhoneFindableStatus(String temail){
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_TEMAIL,temail);
        return new MyTmailAction(GET_PHONE_FINDABLE_STATUS,lightBundle);
    }

    @Action
    public static MyTmailAction updatePhoneFindableStatus(String temail,boolean findable){
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_TEMAIL,temail);
        lightBundle.putValue(Keys.K_PHONE_FINDABLE_STATUS,findable);
        return new MyTmailAction(UPDATE_PHONE_FINDABLE_STATUS,lightBundle);
    }


    @Action
    public static MyTmailAction getUserSpaceInfoAction(String temail){
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_TEMAIL,temail);
        return new MyTmailAction(ACTION_GET_USER_SPACE_INFO,lightBundle);
    }
}
