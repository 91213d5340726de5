/*
 * Drives a meeting form in which the view exposes each field through a getter: title, date, start
 * and end time, content, location, categories, invitees and own card. The presenter reads these
 * when creating a meeting. It sends back card lists, the chosen card, loading state and toasts.
 * joinMeeting and checkMeetingExist both act on a BizBody.MeetingBody.
 */
package com.calsatec.chat.contract;

import com.garlatro.bean.chat.CreateChatReceiverBean;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.List;

public interface MeetingContract {

    interface View extends IBaseView<Presenter> {

        String getTitle();

        String getDate();

        String getTimeStart();

        String getTimeEnd();

        String getContent();

        String getLocation();

        String getCategories();

        List<CreateChatReceiverBean> getPerson();

        CdtpCard getMyTmail();

        void changeRightBtn();

        void setCdtpCard(List<CdtpCard> cardItems);

        void showCdtpToView(CdtpCard card);

        void showLoadingDialog(boolean isShow);

        boolean isShowLoading();

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface Presenter extends IBasePresenter<View> {

        void loadCardData();

        void selectMeetingType();

        void createMeeting(boolean isFinish);

        void joinMeeting(BizBody.MeetingBody body, String tFeedId, String sessionId, boolean isJoin);

        boolean checkMeetingExist(BizBody.MeetingBody body);
    }

}
