/*
 * Serves as the model half of the notice settings contract, with one method per setting taking a
 * tmail, an int type and a Boolean listener. The presenter creates it but saves settings to local
 * preferences itself.
 */
package com.calsatec.module.model;

import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.module.contract.TmailMessageNoticeSettingContract;

public class TmailMessageNoticeSettingModel implements TmailMessageNoticeSettingContract.Model {

    @Override
    public void updateMessageDetailSetting(String tmail, int type, ModelListener<Boolean> callBack) {
    }

    @Override
    public void updateMessagePushSetting(String tmail, int type, ModelListener<Boolean> callBack) {
    }

    @Override
    public void updateMessageSoundSetting(String tmail, int type, ModelListener<Boolean> callBack) {
    }

    @Override
    public void updateMessageVibrateSetting(String tmail, int type, ModelListener<Boolean> callBack) {
    }
}
