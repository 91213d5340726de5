/*
 * Declares the presenter and view for handling a card application, with the presenter as an
 * abstract class. Its presenter extends the DgBasePresenter from the base package, which is a
 * different type from the DgBasePresenter in the added package that other contracts here use. The
 * View receives the application detail, avatar, card type, tactics and card count for display.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.base.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;

public interface DoorGuardCardApplyDisposeActivityContract {


    /**
     * Each method has an empty body, so a subclass that doesn't override one gets a call that does
     * nothing.
     */
    abstract class Presenter extends DgBasePresenter<View> {

        public void getNetData() {

        }

        public void getTacticInfo() {

        }

        public void getCardTypeInfo(int requestCode) {

        }

        public void sendAdminApplicationReject(String industryId) {

        }

        public void setCommunityId(String communityId) {

        }

        public void setCustomerId(String customerId) {

        }

        public void setTacticId(String tacticId) {

        }

        /**
         * Every field of a card send is passed by position, and many neighbours share a type
         * (guestName, cellPhone, guestIm, guestCommunityId and others are all Strings), so the
         * order must be checked at each call because the compiler won't catch a swap.
         */
        public void sendAdminCardSend(String administratorId, String customerId, int cardNumId, String applicationId,
                                      int cardCount, TNPDoorGuardCardholderOutput type,
                                      int distributePeriod, String guestName, String cellPhone,
                                      String guestIm, String guestCommunityId, String nos, String feedId,
                                      String address, String attendance, int state) {

        }

        public void obtainFeedInfo(TNPBeaconAdminApplicationDetailResult item) {
        }
    }

    /**
     * Extends DgBaseExtraView without a type argument.
     */
    interface View extends DgBaseExtraView {
        void setUIData(TNPBeaconAdminApplicationDetailResult result);

        void setViewClickable();

        void showAvatarUI(TNPBeaconAdminApplicationDetailResult data);

        void showCardTypeInfoUI(TNPDoorGuardCardholderOutput items);

        void showTacticsInfoUI(TNPDoorGuardTacticsOutput data);


        void setCardNum(int cardCount);
    }
}
