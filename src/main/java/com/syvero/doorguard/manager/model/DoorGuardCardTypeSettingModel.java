/*
 * Reads and writes two admin card switches for a community, guest card granting and automatic
 * sending, by delegating each call to the shared DoorGuardModel instance. No schedulers are
 * applied in this class, so threading is whatever the Observables returned by DoorGuardModel
 * carry. Both setters return raw Observables, so their emissions are untyped.
 */
package com.syvero.doorguard.manager.model;

import com.syvero.doorguard.manager.contract.DoorGuardCardTypeSettingContract;

import rx.Observable;

public class DoorGuardCardTypeSettingModel implements DoorGuardCardTypeSettingContract.Model {


    @Override
    public Observable<Integer> doGetAdminCardGrantSetting(String communityId) {

        return DoorGuardModel.getInstance().getAdminSwitchGrantCardGet(communityId);

    }

    @Override
    public Observable doPostAdminCardGrantSetting(String communityId, int allowGrantGuest) {

        return DoorGuardModel.getInstance().sendAdminSwitchGrantCardSet(communityId, allowGrantGuest);
    }

    @Override
    public Observable<Integer> doGetAdminCardAutoSendSetting(String communityId) {

        return DoorGuardModel.getInstance().getAdminSwitchAutoSendSetting(communityId);

    }

    @Override
    public Observable doPostAdminCardAutoSendSetting(String communityId, int autoSend) {
        return DoorGuardModel.getInstance().sendAdminSwitchAutoSendSetting(communityId, autoSend);
    }
}
