/*
 * Contract for the contact blacklist screen: the presenter loads the list for one tmail, opens a
 * vcard reader from a bean and sets a contact's blacklist status.
 */
package com.calsatec.chat.contract;

import com.garlatro.bean.chat.ChatReaderBean;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.List;

public interface ChatContactBlackListContract {

    interface View extends IBaseView<Presenter>{
        void showLoading();
        void cancelLoading();
        void showList(List<CdtpContact> list);

        void revocationBlacklist(CdtpContact contact);
    }

    /**
     * The generic parameter is ChatChooseContactContract.View, not the View declared above.
     */
    interface Presenter extends IBasePresenter<ChatChooseContactContract.View>{

        void getList(String myTamil);

        void jumpToVcardReader(ChatReaderBean bean);

        void setBlackStatus(CdtpContact cdtpContact);
    }

}
