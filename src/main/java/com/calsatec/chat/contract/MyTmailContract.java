/*
 * Manages the user's cards under a feed id. The presenter fetches the list for the view to show
 * under a title. It opens creation, editing, reading, signatures, QR code, black list and detail
 * settings, or sets a default or deletes a card.
 */
package com.calsatec.chat.contract;

import com.calsatec.common.base.IBasePresenter;
import com.calsatec.common.base.IBaseView;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.List;

/**
 * Uses the base types from com.calsatec.common.base, not the scan package the other contracts import.
 */
public interface MyTmailContract {
    interface View extends IBaseView<Presenter> {
        void showTmailTitle(String title);

        void showCardListView(List<CdtpCard> cards);

        void showToast(String message);
    }

    /**
     * Extends the raw IBasePresenter with no type argument, while View binds IBaseView to
     * Presenter.
     */
    interface Presenter extends IBasePresenter {

        void showBlackList(String feedId);

        void createVcard(String feedId);

        void getCardList(String feedId);

        void setDefaultCard(CdtpCard cdtpCard);

        void openVcardReader(String feedId, CdtpCard card);

        void openEditCard(String feedId, CdtpCard card);

        void openSignatureFragment(CdtpCard card);

        void showQRCode(String feedId);

        void showDeleteDialog(CdtpCard card);

        void clickToDetailSetting(String feedId);
    }

}
