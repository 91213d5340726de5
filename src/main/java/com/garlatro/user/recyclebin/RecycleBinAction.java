/*
 * Recycle-bin action that passes its type and LightBundle straight to AbstractAction.
 */
package com.garlatro.user.recyclebin;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class RecycleBinAction extends AbstractAction {

    public RecycleBinAction(String type, LightBundle data) {
        super(type, data);
    }
}
