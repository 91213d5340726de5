/*
 * Declares the three roles of the notice settings screen. The view hands each switch change to the
 * presenter, which sends the new state back through the matching view method. The model updates
 * one setting for a tmail and reports a Boolean result through a ModelListener.
 */
package com.calsatec.module.contract;

import com.calsatec.common.base.IBasePresenter;
import com.calsatec.common.base.IBaseView;
import com.calsatec.common.base.callback.ModelListener;

public interface TmailMessageNoticeSettingContract {
    interface Presenter extends IBasePresenter<TmailMessageNoticeSettingContract.View> {

        void loadViewData();

        void changeMessageDetailSetting(boolean isOpen);

        void changeNewMessageNotice(boolean isOpen);

        void changeNewMessageNoticeBySound(boolean isOpen);

        void changeNewMessageNoticeByVibrate(boolean isOpen);
    }

    interface View extends IBaseView<Presenter> {

        /**
         * Receives all four stored flags in one call. The argument order (detail, notice, sound,
         * vibrate) differs from the order in which the presenter reads them, so keep the two in
         * step when editing.
         */
        void updateViewInfo(boolean isDetail, boolean isShowNotice, boolean isSoundOpen, boolean isVibrateOpen);

        void changeMessageDetailStatus(boolean isOpen);

        void changeNewMsgSwitchStatus(boolean isOpen);

        void changeNewMsgNoticeBySound(boolean isOpen);

        void changeNewMsgNoticeByVibrate(boolean isOpen);
    }

    interface Model {
        void updateMessageDetailSetting(String tmail, int type, ModelListener<Boolean> callBack);

        void updateMessagePushSetting(String tmail, int type, ModelListener<Boolean> callBack);

        void updateMessageSoundSetting(String tmail, int type, ModelListener<Boolean> callBack);

        void updateMessageVibrateSetting(String tmail, int type, ModelListener<Boolean> callBack);
    }
}
