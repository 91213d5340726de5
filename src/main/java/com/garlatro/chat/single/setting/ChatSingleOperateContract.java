/*
 * Pairs the single-chat settings screen with its presenter. The view shows switch states, the
 * talker's contact in a header, toasts and a loading dialog. The presenter receives both mail
 * addresses, and for some actions the session id, to change settings or open related pages.
 */
package com.garlatro.chat.single.setting;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.entitys.CdtpContact;

public interface ChatSingleOperateContract {

    interface View extends IBaseView<Presenter> {

        void setChatVIPStatus(boolean hasOpen);

        void setChatCheckStatus(boolean hasOpen);

        void setChatTopStatus(boolean hasOpen);

        void setChatBlackStatus(boolean hasOpen);

        void setChatBurnStatus(boolean hasOpen);

        void setChatOperateHeadInfo(CdtpContact contact);

        /**
         * toastType selects the toast style; the implementing view decides which values it
         * handles.
         */
        void showToast(int toastType, String str);

        void showOperateLoadingDialog(String loadingTip);

        void cancelOperateLoadingDialog();

    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Each status setter carries the on or off state taken from the switch that was toggled.
         */
        void setBurnStatus(String myTmail, String talkerTmail, String sessionId, boolean open);

        void setVIPStatus(String myTmail, String talkerTmail, String sessionId, boolean open);

        void setDisturbStatus(String myTmail, String talkerTmail, String sessionId, boolean open);

        void setBlackStatus(String myTmail, String talkerTmail, String sessionId, boolean open);

        void setTopChat(String myTmail, String talkerTmail, boolean open);

        void onGoGroupFrame(String myTmail, String talkerTmail);

        void openSearch(String myTmail, String talkerTmail, String sessionId);

        void onSetChatBackground(String myTmail, String talkerTmail);

        void openChatDBDataActivity(String myTmail, String talkerTmail);

        void openChatFiles(String myTmail, String talkerTmail);

        void onBeginGroupChat(String myTmail);

        void onClearSingleChatMessages(String myTmail, String talkerTmail);

        void setResult();

        /**
         * The fragment calls this after its views exist; setChatOperateHeadInfo on the view is
         * where contact details get shown.
         */
        void getTMailDetail(String myTmail, String talkerTmail);

        void setChatBgObject(Object backObject);

        void reportClickListener(String myTmail, String talkerTmail, String sessionId);
    }
}
