/*
 * Builds the two actions of the remove-member screen, each holding its input in a LightBundle
 * under one of the key constants. The view state dispatches on the type string and writes its
 * results back into the same bundle under the list and search-data keys.
 */
package com.garlatro.chat.group;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

import java.util.Map;

public class ChatGroupRemoveMemberAction extends AbstractAction {
    //初始化数据Action
    public static final String ACTION_INIT_DATA_ACTION = "action_init_data";
    //搜索Action
    public static final String ACTION_SEARCH_CONTENT = "action_search_content";

    public static final String KEY_PARAM_MAP = "key_param_map";
    public static final String KEY_SEARCH_KEY = "key_search_key";
    public static final String KEY_GROUP_MEMBER_LIST = "key_group_membe_list";
    public static final String KEY_SEARCH_DATA = "key_search_data";

    public ChatGroupRemoveMemberAction(String type, LightBundle data) {
        super(type, data);
    }

    /**
     * The map is stored as is; the init handler reads the "all_list" and "my_tmail" entries from
     * it.
     */
    public static ChatGroupRemoveMemberAction makeInitDataAction(Map<String, Object> params) {
        final LightBundle data = new LightBundle();
        data.putValue(KEY_PARAM_MAP, params);
        return new ChatGroupRemoveMemberAction(ACTION_INIT_DATA_ACTION, data);
    }

    public static ChatGroupRemoveMemberAction searchContact(String name) {
        final LightBundle data = new LightBundle();
        data.putValue(KEY_SEARCH_KEY, name);
        return new ChatGroupRemoveMemberAction(ACTION_SEARCH_CONTENT, data);
    }
}
