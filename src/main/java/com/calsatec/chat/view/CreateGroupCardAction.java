/*
 * Builds the action that saves a group card, packing the caller's id, the group id, the group name
 * and the card data into a LightBundle under fixed keys.
 */
package com.calsatec.chat.view;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

/**
 * 保存群名片
 */

public class CreateGroupCardAction extends AbstractAction {
    public static final String prefix = "GroupCardDetailAction";
    /**
     * Concatenated with no separator, which gives
     * GroupCardDetailActionaction_save_group_card_data.
     */
    public static final String ACTION_SAVE_GROUP_CARD_DATA = prefix + "action_save_group_card_data";
    public static final String KEY_VCARD_STRING = prefix + "_key_vcard_string";
    public static final String KEY_GROUP_NAME = prefix + "_key_group_name";

    public CreateGroupCardAction(String name, LightBundle param) {
        super(name, param);

    }

    /**
     * 保存群名片
     *
     * @param myTmail  我的 myTmail
     * @param gCid   群 tmail
     * @param vcardString   群名片数据
     * @param groupName      群名称
     */
    public static CreateGroupCardAction makeSaveGroupCardAction(String myTmail, String gCid, String vcardString, String groupName) {
        LightBundle param = new LightBundle();
        // These two keys are plain literals, while the name and card data use prefixed constants,
        // so whatever reads the bundle must use the same keys.
        param.putValue("myTmail", myTmail);
        param.putValue("groupTmail", gCid);
        param.putValue(KEY_GROUP_NAME, groupName);
        param.putValue(KEY_VCARD_STRING, vcardString);
        return new CreateGroupCardAction (ACTION_SAVE_GROUP_CARD_DATA, param);
    }
}
