/*
 * Defines the tag and payload key for the empty-fragment action. Its factory wraps a string in a
 * LightBundle under that key and tags the action AAAA_ACTION.
 */
package com.garlatro.base.templates.emptyfrgment;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class EmptyFragmentAction extends AbstractAction {

    /**
     * Both the action tag and the key are built from this prefix, so both strings start with it.
     */
    private static final String prefix = "EmptyFragmentAction";

    public static final String AAAA_ACTION = prefix + "asdasd";

    public EmptyFragmentAction(String tag, LightBundle values) {
        super(tag, values);
    }

    @Action
    public static EmptyFragmentAction getAction(String s) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_SESSION_FALG, s);
        return new EmptyFragmentAction(AAAA_ACTION, lightBundle);
    }

    public interface Keys {
        String A_SESSION_FALG = prefix + "key";
    }
}
