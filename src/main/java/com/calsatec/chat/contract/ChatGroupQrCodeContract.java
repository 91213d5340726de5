/*
 * Pairs a screen showing a QR code, title and avatar with a presenter that builds QR codes for a
 * group or a tmail, loads their info, and saves a view.
 */
package com.calsatec.chat.contract;

import android.graphics.drawable.Drawable;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;

public interface ChatGroupQrCodeContract {
    interface View extends IBaseView<Presenter> {
        void setQrCodeImage(Drawable drawable);

        void setTitle(String title);

        void setAvartarImage(String avartarId);
    }

    interface Presenter extends IBasePresenter<View> {
        void createChatGroupQrCode(String tmail, String groupId);

        void getChatGroupInfo(String tmail, String groupId);

        void getTmailInfo(String tmail);

        void createTmailQrCode(String tmail);

        /**
         * Spelled fully qualified because the nested View interface shadows android.view.View
         * here.
         */
        void saveChatGroupQrCode(android.view.View view);
    }
}
