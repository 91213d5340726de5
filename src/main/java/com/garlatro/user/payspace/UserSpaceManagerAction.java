/*
 * Defines the action that requests a user's storage-space data, along with the payload keys shared
 * by the view state and the fragment.
 */
package com.garlatro.user.payspace;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class UserSpaceManagerAction extends AbstractAction {

    private static final String prefix = "UserSpaceManagerAction_";

    public static final String ACTION_GET_USER_SPACE_DATA = prefix + "init_get_user_space_data";

    /**
     * Key under which the view state stores the fetched UserSpaceBean and the fragment reads it
     * back.
     */
    public static final String KEY_USER_SPACE_BEAN = "key_user_space_bean";


    public UserSpaceManagerAction(String type, LightBundle payload) {
        super(type, payload);
    }

    /**
     * Puts the account under "myTmail", the key UserSpaceManagerViewState reads.
     */
    public static UserSpaceManagerAction makeUserSpaceDateAction(String myTemail) {
        LightBundle payload = new LightBundle();
        payload.putValue("myTmail", myTemail);
        return new UserSpaceManagerAction(ACTION_GET_USER_SPACE_DATA, payload);
    }

}
