/*
 * Handles the save request for a group card. It reads the caller's address, the group address, the
 * card text and the group name from the payload and passes them to GroupChatManager to store. It
 * then answers through the promise under the same action id it was registered with.
 */
package com.calsatec.chat.view;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpError;

public class CreateGroupCardViewState extends AbstractViewState {

    /**
     * The dispatcher routes on this id string, and the same literal is reused in resolve and
     * reject so the caller can match the reply. A null payload gets no reply at all.
     */
    @Action("GroupCardDetailActionaction_save_group_card_data")
    public void saveGroupCard(LightBundle data, ActionPromise actionPromise) {
        if (data != null) {
            String myTmail = (String) data.getValue("myTmail");
            String groupTmail = (String) data.getValue("groupTmail");
            String groupCard = (String) data.getValue("GroupCardDetailAction_key_vcard_string");
            String groupName = (String) data.getValue("GroupCardDetailAction_key_group_name");
            CdtpError cdtpError = GroupChatManager.getInstance().updateGroupCardInfo(myTmail, groupTmail, "", groupCard, groupName);
            // On success the incoming payload is returned unchanged; any other error code rejects
            // with reason -1 and an empty message.
            if (cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR){
                actionPromise.resolve("GroupCardDetailActionaction_save_group_card_data", data);
            } else {
                actionPromise.reject("GroupCardDetailActionaction_save_group_card_data",-1,"");
            }
        }
    }

}
