/*
 * Builds the action that asks for a group's card data. Its payload carries the two addresses under
 * the keys myTmail and groupTmail, which GroupCardDetailViewState reads back.
 */
package com.calsatec.chat.view;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class GroupCardDetailAction extends AbstractAction {

    private static final String prefix = "GroupCardDetailAction";
    public static final String ACTION_INIT_DATA = prefix+"init_data_create_group";

    /**
     * The view state stores the loaded group object under this key, and the fragment's resolve
     * reads it back.
     */
    public static final String KEY_GROUP_CHAT_INFO = "key_group_chat_info";

    public GroupCardDetailAction(String id, LightBundle payload) {
        super(id, payload);
    }

    public static GroupCardDetailAction makeInitDataAction(String myTmail, String groupTmail){
        LightBundle args = new LightBundle();
        args.putValue("myTmail",myTmail);
        args.putValue("groupTmail",groupTmail);
        return new GroupCardDetailAction(ACTION_INIT_DATA, args);
    }
}
