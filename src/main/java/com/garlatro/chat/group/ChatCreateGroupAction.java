/*
 * Builds the two action messages that drive group creation. The first asks the view state to load
 * initial data for a group type. The second carries the chosen card, group address, name, avatar,
 * type, content type and receiving address. Each factory packs its arguments into a fresh
 * LightBundle under the key constants and tags it with an action string. The matching @Action
 * handler in ChatCreateGroupViewState reads the values back by the same keys.
 */
package com.garlatro.chat.group;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpCard;

public class ChatCreateGroupAction extends AbstractAction {
    public static final String ACTION_INIT_DATA = "init_data_create_group";
    public static final String KEY_GROUP_NAME = "create_group_group_name";
    public static final String KEY_GROUP_ADDRESS = "create_group_group_address";
    public static final String KEY_GROUP_AVATAR = "create_group_group_avatar";
    public static final String KEY_CARD_INFO = "create_group_card_info";
    public static final String KEY_GROUP_TYPE = "key_group_type";
    public static final String KEY_GROUP_CONTENT_TYPE = "key_group_content_type";
    public static final String ACTION_CREATE_GROUP_ACTION = "action_create_group";
    public ChatCreateGroupAction(String type, LightBundle lightBundle) {
        super(type, lightBundle);
    }

    /**
     * Only the group type is sent, since ChatCreateGroupViewState.initData derives everything else
     * from locally stored addresses.
     */
    public static ChatCreateGroupAction makeInitDataAction(int groupType) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(KEY_GROUP_TYPE, groupType);
        return new ChatCreateGroupAction(ACTION_INIT_DATA, lightBundle);
    }

    public static ChatCreateGroupAction makeCreateGroupAction(CdtpCard cdtpCard, String groupTmail, String gropuName, int groupType, int contentType, String receiveTmail, String groupAvatar) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(KEY_CARD_INFO, cdtpCard);
        lightBundle.putValue(KEY_GROUP_ADDRESS, groupTmail);
        lightBundle.putValue(KEY_GROUP_NAME, gropuName);
        lightBundle.putValue(KEY_GROUP_AVATAR, groupAvatar);
        lightBundle.putValue(KEY_GROUP_TYPE, groupType);
        lightBundle.putValue(KEY_GROUP_CONTENT_TYPE, contentType);
        // The receive address uses a literal key rather than a constant, so createChatGroup must
        // read it with the identical string.
        lightBundle.putValue("receive_tmail",receiveTmail);
        return new ChatCreateGroupAction(ACTION_CREATE_GROUP_ACTION, lightBundle);
    }
}
