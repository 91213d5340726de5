/*
 * Builds the framework action that requests the invitation list, and defines the string keys that
 * the fragment and the view state share. getInviteData stores its two arguments under
 * KEY_INVITE_TEMAIL_TAG and KEY_INVITE_GROUP_ID, and TmailInvitationListState reads them back.
 */
package com.calsatec.chat.view.invitationlist;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class TmailInvitationListAction extends AbstractAction {
    public TmailInvitationListAction(String type, LightBundle tag) {
        super(type, tag);
    }
    public static final String ACTIOIN_INVITE_GET_DATA = "TmailInvitationListAction_getInviteData";
    public static final String ACTIOIN_INVITE_MY_INVITE_DATA = "TmailInvitationListAction_myInviteData";
    /**
     * This must stay above the keys. They are non-constant statics built in textual order, so
     * moving it below them would give keys such as "null_inviteData" instead of
     * "TmailInvitationListAction_inviteData".
     */
    private static String prefix = TmailInvitationListAction.class.getSimpleName();
    public static final String KEY_INVITE_TEMAIL_TAG = prefix + "_groupTmail";
    public static final String KEY_INVITE_MYTMAIL = prefix + "_mytmail";
    public static final String KEY_INVITE_GROUP_ID = prefix + "groupId";
    public static final String KEY_INVITE_DATA = prefix + "_inviteData";
    public static final String ERROR_GC_ERROR = prefix + "_onError";


    public static TmailInvitationListAction getInviteData(String mTmail,String groupTmail) {
        LightBundle tag = new LightBundle();
        tag.putValue(KEY_INVITE_TEMAIL_TAG, mTmail);
        tag.putValue(KEY_INVITE_GROUP_ID, groupTmail);
        return new TmailInvitationListAction(ACTIOIN_INVITE_GET_DATA, tag);
    }
}
