/*
 * Declares the view, model and presenter for two admin card settings: automatic sending and guest
 * grant. The Model has a get and post pair for each, keyed by admin id. The View supplies the new
 * values as ints and receives the fetched values as boxed Integers, together with success and
 * failure callbacks for each operation.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;

import rx.Observable;

public interface DoorGuardCardTypeSettingContract {

    interface View extends DgBaseExtraView<Presenter> {

        int getAutoSendState();

        String getCommunityId();

        int getAllowGrantGuest();

        /**
         * Takes a boxed Integer, so the received value can be null, unlike the int getters above.
         */
        void onGetAutoSendInfo(Integer info);

        void onGetInfoFail();

        void onSendAutoSendInfoSuccess();

        void onSendAutoSendInfoFail();

        void onGetGrantInfo(Integer info);

        void onSendGrantInfoFail();

        void onSendGrantInfoSuccess();
    }

    interface Model {

        Observable<Integer> doGetAdminCardAutoSendSetting(String adminId);

        /**
         * The post calls return Observable without a type argument, so subscribers see only Object
         * items, success or error.
         */
        Observable doPostAdminCardAutoSendSetting(String adminId, int cardAutoSend);

        Observable<Integer> doGetAdminCardGrantSetting(String adminId);

        Observable doPostAdminCardGrantSetting(String adminId, int cardauth);
    }
    
    interface Presenter extends DgBasePresenter {

        void setView(View view);

        void getAdminAutoSendState();

        void sendAdminAutoSendState();

        void getAdminSwitchGrantCardGet();

        void sendAdminSwitchGrantCardSet();
    }
}
