/*
 * Contract for the card-type settings screen, which covers two switches: automatic sending and
 * guest grant. Each has a Model getter that emits the state as Integer and a poster that takes an
 * int state. The Presenter pairs a get and a send for each switch, and the View supplies community
 * and current states and hears the outcomes.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;

import rx.Observable;

public interface DoorGuardCardTypeSettingContract {

    interface View extends DgBaseExtraView<Presenter> {

        void onGetInfoFail();

        void onSendAutoSendInfoSuccess();

        void onSendAutoSendInfoFail();

        void onSendGrantInfoSuccess();

        void onSendGrantInfoFail();

        void onGetAutoSendInfo(Integer state);

        void onGetGrantInfo(Integer state);

        String getCommunityId();

        int getAllowGrantGuest();

        int getAutoSendState();
    }

    interface Presenter extends DgBasePresenter {

        void getAdminAutoSendState();

        void sendAdminAutoSendState();

        void getAdminSwitchGrantCardGet();

        void sendAdminSwitchGrantCardSet();

        void setView(View view);

    }

    interface Model {

        Observable<Integer> doGetAdminCardAutoSendSetting(String communityId);

        /**
         * Returns a raw Observable, as does doPostAdminCardGrantSetting, so the type of any
         * emitted value is not fixed by this contract.
         */
        Observable doPostAdminCardAutoSendSetting(String communityId, int state);

        Observable<Integer> doGetAdminCardGrantSetting(String communityId);

        Observable doPostAdminCardGrantSetting(String communityId, int state);

    }
}
