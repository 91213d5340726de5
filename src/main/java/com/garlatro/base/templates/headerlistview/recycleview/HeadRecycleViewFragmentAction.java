/*
 * Defines the one action the header-list screen dispatches and the payload keys shared by the
 * state that handles it and the fragment that reads the result; every constant is built from one
 * common prefix.
 */
package com.garlatro.base.templates.headerlistview.recycleview;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class HeadRecycleViewFragmentAction extends AbstractAction {

    private static final String prefix = "EmptyFragmentAction";

    public static final String AAAA_ACTION = prefix + "asdasd";

    public interface Keys {
        String KEY_DATA = prefix + "data";
        String A_SESSION_FALG = prefix + "key";
    }

    public HeadRecycleViewFragmentAction(String action, LightBundle payload) {
        super(action, payload);
    }


    @Action
    public static HeadRecycleViewFragmentAction getAction(String tag) {
        LightBundle payload = new LightBundle();
        payload.putValue(Keys.A_SESSION_FALG, tag);
        // The action name must match the state's @Action value and the fragment's @ActionResolve
        // value.
        return new HeadRecycleViewFragmentAction(AAAA_ACTION, payload);
    }

}
