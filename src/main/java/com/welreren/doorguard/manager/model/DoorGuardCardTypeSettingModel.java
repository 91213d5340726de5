/*
 * Reads and writes two admin card switches, whether guest cards may be granted and whether cards
 * are sent automatically, by delegating each call to the DoorGuardModel singleton. This class
 * applies no schedulers, so threading is whatever DoorGuardModel's observables carry.
 */
package com.welreren.doorguard.manager.model;

import com.welreren.doorguard.manager.contract.DoorGuardCardTypeSettingContract;

import rx.Observable;

public class DoorGuardCardTypeSettingModel implements DoorGuardCardTypeSettingContract.Model {
    @Override
    public Observable<Integer> doGetAdminCardGrantSetting(String identifyCode) {
        return DoorGuardModel.getInstance()
                .getAdminSwitchGrantCardGet(identifyCode);
    }

    /**
     * The return type is a raw Observable, so subscribers receive untyped items from
     * sendAdminSwitchGrantCardSet.
     */
    @Override
    public Observable doPostAdminCardGrantSetting(String communityId, int allowGrantGuest) {
        return DoorGuardModel.getInstance()
                .sendAdminSwitchGrantCardSet(communityId, allowGrantGuest);
    }

    @Override
    public Observable<Integer> doGetAdminCardAutoSendSetting(String identityCode) {
        return DoorGuardModel.getInstance()
                .getAdminSwitchAutoSendSetting(identityCode);
    }

    @Override
    public Observable doPostAdminCardAutoSendSetting(String communityId, int autoSend) {
        return DoorGuardModel.getInstance()
                .sendAdminSwitchAutoSendSetting(communityId, autoSend);
    }
}
