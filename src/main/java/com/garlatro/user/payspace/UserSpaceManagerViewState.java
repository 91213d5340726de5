/*
 * Handles the user-space fetch action. It asks the native contact service for the account's space
 * data, then resolves the same payload, now carrying the result, back to the bound fragment.
 */
package com.garlatro.user.payspace;

import com.garlatro.bean.UserSpaceBean;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.services.NativeApiServices;

public class UserSpaceManagerViewState extends AbstractViewState {

    @Action(UserSpaceManagerAction.ACTION_GET_USER_SPACE_DATA)
    public void obtainUserSpaceData(LightBundle payload, ActionPromise actionPromise) {
        String myTemail = (String) payload.getValue("myTmail");
        // The lookup id is the account joined to itself with a colon, so "a" becomes "a:a".
        UserSpaceBean userSpaceBean = NativeApiServices.ContactServer.getTemailUserSpace(myTemail + ":" + myTemail, 1);
        payload.putValue(UserSpaceManagerAction.KEY_USER_SPACE_BEAN, userSpaceBean);
        // The fragment's resolve matches on this same type; a null result is passed as is and
        // drawn there as the fallback.
        actionPromise.resolve(UserSpaceManagerAction.ACTION_GET_USER_SPACE_DATA, payload);
    }

}
