/*
 * Keeps four notice flags in shared preferences and mirrors them to the view. loadViewData reads
 * every flag, seeding any missing one with true, and pushes all four to the view at once. Each
 * change method first writes its flag and then tells the view to update that single switch.
 * onDestroyPresenter clears the view and model references, so no other method may be called after
 * it.
 */
package com.calsatec.module.presenter;

import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.module.contract.TmailMessageNoticeSettingContract;
import com.calsatec.module.model.TmailMessageNoticeSettingModel;

public class TmailMessageNoticeSettingPresenter implements TmailMessageNoticeSettingContract.Presenter {

    private TmailMessageNoticeSettingContract.View mView;
    private TmailMessageNoticeSettingModel mTmailMessageNoticeSettingModel;

    public TmailMessageNoticeSettingPresenter(TmailMessageNoticeSettingContract.View view) {
        mView = view;
        mTmailMessageNoticeSettingModel = new TmailMessageNoticeSettingModel();
    }

    @Override
    public void loadViewData() {
        boolean bShowNotice = loadSettingConfig("isShowNotice", true);
        boolean bSoundOpen = loadSettingConfig("messageVoice", true);
        boolean bVibrateOpen = loadSettingConfig("messageVibrate", true);
        boolean bIsDetail = loadSettingConfig("isShowDetail", true);
        mView.updateViewInfo(bIsDetail, bShowNotice, bSoundOpen, bVibrateOpen);
    }

    /**
     * Returns the stored flag for key, or defValue when nothing is stored. In that case it also
     * writes defValue, so later reads find a value. Example: a missing messageVoice with default
     * true returns true and stores true.
     */
    private boolean loadSettingConfig(String key, boolean defValue){
        Boolean value = SharedPreferencesUtil.getInstance().getObject(key, Boolean.class);
        boolean retValue = defValue;
        if (value != null) {
            retValue = value;
        } else {
            SharedPreferencesUtil.getInstance().setObject(key, defValue);
        }
        return retValue;
    }

    @Override
    public void changeMessageDetailSetting(boolean isOpen) {
        // These preference keys must match those read in loadViewData, or a saved choice will not
        // be restored on the next load.
        SharedPreferencesUtil.getInstance().setObject("isShowDetail", isOpen);
        mView.changeMessageDetailStatus(isOpen);
    }

    @Override
    public void changeNewMessageNotice(boolean isOpen) {
        SharedPreferencesUtil.getInstance().setObject("isShowNotice", isOpen);
        mView.changeNewMsgSwitchStatus(isOpen);
    }

    @Override
    public void changeNewMessageNoticeBySound(boolean isOpen) {
        SharedPreferencesUtil.getInstance().setObject("messageVoice", isOpen);
        mView.changeNewMsgNoticeBySound(isOpen);
    }

    @Override
    public void changeNewMessageNoticeByVibrate(boolean isOpen) {
        SharedPreferencesUtil.getInstance().setObject("messageVibrate", isOpen);
        mView.changeNewMsgNoticeByVibrate(isOpen);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mTmailMessageNoticeSettingModel = null;
    }
}
