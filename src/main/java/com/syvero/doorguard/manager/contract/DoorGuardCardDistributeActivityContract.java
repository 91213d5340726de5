/*
 * Contract for distributing a card. The Presenter handles card-type and card selection, loads the
 * default card type, feed info and card details, and sends the card. The Model's selection calls
 * take an Activity and a request code, and the Presenter exposes onActivityResult keyed by request
 * code. The View supplies its Activity, the request code and the send input, and receives the
 * chosen card type, tactics, feed and card details.
 */
package com.syvero.doorguard.manager.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;

import rx.Observable;

public interface DoorGuardCardDistributeActivityContract {

    interface View extends DgBaseExtraView<Presenter> {

        Activity getActivity();

        void initUIwithData();

        int getCardType();

        String getCommunityId();

        TNPBeaconAdminCardSendInput getSendInput();

        void onCardTypeSelected(TNPDoorGuardCardholderOutput cardType);

        void onCardSelected(TNPDoorGuardTacticsOutput tactics);

        void updateFeedInfo(String feedId);

        void updateCardInfo(TNPBeaconAdminApplicationDetailResult data);

        int getRequestCode();

        String getCustomerId();

        /**
         * 获取管理员feedId
         */
        String getFeedId();
    }


    interface Presenter extends DgBasePresenter<View> {

        void selectCardType();

        void selectCard();

        void getCardTypeInfo();

        void getFeedInfo();

        void sendCard();

        void getCardDetailInfo();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    interface Model {

        void doSelectCardType(Activity activity, String communityId, int requestCode);

        void doSelectCard(Activity activity, String communityId, int requestCode);

        /**
         * Returns a raw Observable, as do doSendCard and doGetCardDetailInfo, so the element type
         * is not checked at compile time and subscribers must cast.
         */
        Observable doGetDefaultCardTypeInfo(String cardTypeId);

        /**
         * Returns void and takes an untyped Object along with the feed id, so any result has to
         * come back by some path other than a return value.
         */
        void doGetFeedInfo(String feedId, Object object);

        Observable doSendCard(TNPBeaconAdminCardSendInput input);

        Observable doGetCardDetailInfo(String input);

    }
}
