/*
 * Handles AAAA_ACTION by writing "flag" under A_SESSION_FALG, replacing whatever the action
 * carried. It then resolves the promise with the same bundle under the same tag.
 */
package com.garlatro.base.templates.emptyfrgment;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;

public class EmptyFragmentState extends AbstractViewState {

    @Action(EmptyFragmentAction.AAAA_ACTION)
    public void singleChatSearch(final LightBundle payload, final ActionPromise promise) {
        String list = (String)payload.getValue(EmptyFragmentAction.Keys.A_SESSION_FALG);
        payload.putValue(EmptyFragmentAction.Keys.A_SESSION_FALG, "flag");
        promise.resolve(EmptyFragmentAction.AAAA_ACTION,payload);
    }
}
