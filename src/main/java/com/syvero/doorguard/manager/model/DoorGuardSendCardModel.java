/*
 * Supplies the card-distribution screen with data and navigation. Two lookups wrap DoorGuardModel
 * requests and move them onto background and main threads, and two methods open picker activities
 * for a result. doSendCard issues the card-send request, and doGetFeedInfo delegates to
 * DGCommonProvider.obtainFeed.
 */
package com.syvero.doorguard.manager.model;

import android.app.Activity;
import android.content.Intent;

import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;
import com.syvero.doorguard.manager.contract.DoorGuardCardDistributeActivityContract;
import com.syvero.doorguard.manager.view.DoorGuardCardTypeManageActivity;
import com.syvero.doorguard.manager.view.DoorGuardTacticsListActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoorGuardSendCardModel implements DoorGuardCardDistributeActivityContract.Model {

    @Override
    public void doGetFeedInfo(String feedId, Object object) {
        DGCommonProvider.obtainFeed(feedId, object);
    }

    @Override
    public Observable doGetDefaultCardTypeInfo(String feedId) {
        // The feedId argument is used as the community id.
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(feedId);
        // subscribeOn(Schedulers.io()) runs the request off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) delivers results where views can be touched.
        return DoorGuardModel.getInstance().getAdminCardholderList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable doGetCardDetailInfo(String customerId) {
        TNPBeaconAdminApplicationDetailInput detailInput = new TNPBeaconAdminApplicationDetailInput();
        detailInput.setCustomerId(customerId);
        return DoorGuardModel.getInstance().getAdminApplicationDetail(detailInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void doSelectCardType(Activity activity, String feeId, int resultCode) {
        Intent intent = new Intent(activity, DoorGuardCardTypeManageActivity.class);
        intent.putExtra("community_id", feeId);
        // result_mode is a boolean here but an int in doSelectCard, so each target activity must
        // read it with the matching typed getter; any other getter returns the default.
        intent.putExtra("result_mode", true);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public void doSelectCard(Activity activity, String tnpCardholderOutput, int resultCode) {
        Intent intent = new Intent(activity, DoorGuardTacticsListActivity.class);
        // The tnpCardholderOutput string is sent under community_id.
        intent.putExtra("community_id", tnpCardholderOutput);
        intent.putExtra("result_mode", 1);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public Observable doSendCard(TNPBeaconAdminCardSendInput adminCardSendInput) {
        // No schedulers are applied here, unlike the two lookups above, so the subscriber chooses
        // the threads.
        return DoorGuardModel.getInstance().sendAdminCardSend(adminCardSendInput);
    }
}
