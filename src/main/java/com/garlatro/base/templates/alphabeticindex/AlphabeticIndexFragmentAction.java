/*
 * Builds the framework action that carries a flag string in a LightBundle under
 * Keys.A_SESSION_FALG, tagged with the AAAA_ACTION id.
 */
package com.garlatro.base.templates.alphabeticindex;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class AlphabeticIndexFragmentAction extends AbstractAction {
    private static final String prefix = "EmptyFragmentAction";
    public static final String AAAA_ACTION = prefix + "asdasd";

    public interface Keys {
        String A_SESSION_FALG = prefix + "key";
    }

    public AlphabeticIndexFragmentAction(String actionId, LightBundle args) {
        super(actionId, args);
    }

    /**
     * Factory marked for the framework: packs the flag under its key and wraps the bundle with the
     * action id, which the view state matches on.
     */
    @Action
    public static AlphabeticIndexFragmentAction getAction(String flag) {
        LightBundle args = new LightBundle();
        args.putValue(Keys.A_SESSION_FALG, flag);
        return new AlphabeticIndexFragmentAction(AAAA_ACTION, args);
    }
}
