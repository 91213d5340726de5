/*
 * Declares the model, presenter and view roles for distributing a card to a customer. Selecting a
 * card type or card hands the Model an Activity and a request code. The Presenter declares
 * onActivityResult with the same arguments as Android's Activity callback, so the screen can
 * forward results there. The View supplies the ids, request code, card type and the assembled
 * TNPBeaconAdminCardSendInput, and is updated with the selected card, card type, card details and
 * feed name.
 */
package com.welreren.doorguard.manager.contract;

import android.app.Activity;
import android.content.Intent;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;

import rx.Observable;

public interface DoorGuardCardDistributeActivityContract {

    interface Model {

        /**
         * Takes the caller's Activity and a request code rather than returning a value; the chosen
         * item reaches the View through onCardSelected or onCardTypeSelected.
         */
        void doSelectCardType(Activity activity, String administratorId, int requestCode);

        void doSelectCard(Activity activity, String customerId, int requestCode);

        /**
         * The three fetch and send calls return Observable without a type argument, so subscribers
         * get Object items and must cast them.
         */
        Observable doGetDefaultCardTypeInfo(String administratorId);

        Observable doSendCard(TNPBeaconAdminCardSendInput sendInput);

        Observable doGetCardDetailInfo(String customerId);

        /**
         * Returns nothing; results go to the Object passed as callBackObj.
         */
        void doGetFeedInfo(String customerId, Object callBackObj);
    }

    interface Presenter extends DgBasePresenter<View> {

        void selectCardType();

        void getCardTypeInfo();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void sendCard();

        void getCardDetailInfo();

        void selectCard();

        void getFeedInfo();
    }

    interface View extends DgBaseExtraView<Presenter> {

        String getCustomerId();

        String getCommunityId();

        String getFeedId();

        void onCardSelected(TNPDoorGuardTacticsOutput item);

        void onCardTypeSelected(TNPDoorGuardCardholderOutput outPut);

        int getRequestCode();

        int getCardType();

        void initUIwithData();

        void updateCardInfo(TNPBeaconAdminApplicationDetailResult outPut);

        void updateFeedInfo(String name);

        Activity getActivity();

        TNPBeaconAdminCardSendInput getSendInput();
    }
}
