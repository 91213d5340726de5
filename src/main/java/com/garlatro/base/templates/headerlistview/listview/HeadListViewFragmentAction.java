/*
 * Action factory for the header list screen: it packs a string under A_SESSION_FALG and tags the
 * action AAAA_ACTION.
 */
package com.garlatro.base.templates.headerlistview.listview;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class HeadListViewFragmentAction extends AbstractAction {

    /**
     * This prefix is the same as EmptyFragmentAction's, so AAAA_ACTION and A_SESSION_FALG are
     * equal strings to that class's tag and key.
     */
    private static final String prefix = "EmptyFragmentAction";

    public static final String AAAA_ACTION = prefix + "asdasd";

    public HeadListViewFragmentAction(String tag, LightBundle values) {
        super(tag, values);
    }

    @Action
    public static HeadListViewFragmentAction getAction(String s) {
        LightBundle lightBundle = new LightBundle();
        lightBundle.putValue(Keys.A_SESSION_FALG, s);
        return new HeadListViewFragmentAction(AAAA_ACTION, lightBundle);
    }

    public interface Keys {
        String A_SESSION_FALG = prefix + "key";
        /**
         * The key under which the state stores the list of row names.
         */
        String KEY_DATA = prefix + "data";
    }
}
