/*
 * View state that answers the AAAA_ACTION action by resolving its promise with the same bundle.
 */
package com.garlatro.base.templates.alphabeticindex;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;

public class AlphabeticIndexFragmentState extends AbstractViewState {

    @Action(AlphabeticIndexFragmentAction.AAAA_ACTION)
    public void singleChatSearch(LightBundle args, ActionPromise result) {
        // Reads the incoming flag, then overwrites the key with the literal "flag" before
        // resolving with the same action id and bundle.
        String flag = (String) args.getValue(AlphabeticIndexFragmentAction.Keys.A_SESSION_FALG);
        args.putValue(AlphabeticIndexFragmentAction.Keys.A_SESSION_FALG, "flag");

        result.resolve(AlphabeticIndexFragmentAction.AAAA_ACTION, args);
    }
}
