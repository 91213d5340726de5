/*
 * Data and navigation for the administrator's card distribution screen. Feed lookups go to
 * DGCommonProvider with a caller-supplied listener. The two detail reads go through the
 * DoorGuardModel singleton, subscribe on the io scheduler and deliver on the Android main thread.
 * The picker screens are started for a result under the caller's request code. doSendCard returns
 * the singleton's Observable without setting any schedulers.
 */
package com.welreren.doorguard.manager.model;

import android.app.Activity;
import android.content.Intent;

import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;
import com.welreren.doorguard.manager.contract.DoorGuardCardDistributeActivityContract;
import com.welreren.doorguard.manager.view.DoorGuardCardTypeManageActivity;
import com.welreren.doorguard.manager.view.DoorGuardTacticsListActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请 model层
 */

public class DoorGuardSendCardModel implements DoorGuardCardDistributeActivityContract.Model {


    /**
     * 请求feed 对象
     */
    @Override
    public void doGetFeedInfo(String feedId, Object listener) {
        // Nothing is returned here, so any feed result has to reach the caller through the
        // listener object.
        DGCommonProvider.obtainFeed(feedId, listener);
    }

    /**
     * Asks for the admin cardholder list for the community, using an input with only communityId
     * set. The request runs on the io scheduler and its results arrive on the main thread.
     */
    @Override
    public Observable doGetDefaultCardTypeInfo(String communityId) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);

        return DoorGuardModel.getInstance().getAdminCardholderList(inputBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only customerId is set on the detail input. The request runs on the io scheduler and its
     * results arrive on the main thread.
     */
    @Override
    public Observable doGetCardDetailInfo(String customerId) {
        TNPBeaconAdminApplicationDetailInput inputBean = new TNPBeaconAdminApplicationDetailInput();
        inputBean.setCustomerId(customerId);

        return DoorGuardModel.getInstance().getAdminApplicationDetail(inputBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 选择卡片类型
     */
    @Override
    public void doSelectCardType(Activity activity, String communityId, int requestCode) {
        Intent i = new Intent(activity, DoorGuardCardTypeManageActivity.class);
        i.putExtra("community_id", communityId);
        // result_mode is sent here as the boolean true, so the card type screen has to read it as
        // a boolean.
        i.putExtra("result_mode", true);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 选择管理策略
     */
    @Override
    public void doSelectCard(Activity activity, String communityId, int requestCode) {
        Intent i = new Intent(activity, DoorGuardTacticsListActivity.class);
        i.putExtra("community_id", communityId);
        // result_mode is sent here as the int 1, so the tactics screen has to read it with an int
        // getter rather than a boolean one.
        i.putExtra("result_mode", 1);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Unlike the two reads above, no scheduler is set here, so the subscriber decides which
     * threads the send runs and delivers on.
     */
    @Override
    public Observable doSendCard(TNPBeaconAdminCardSendInput inputBean) {
        return DoorGuardModel.getInstance().sendAdminCardSend(inputBean);
    }
}
