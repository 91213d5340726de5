/*
 * Backs the administrator management of a community: it fetches the administrator list, adds and
 * removes administrators, and opens a feed frame through DGCommonProvider. Each network call
 * builds a TNPDoorGuardCommonInput carrying the community id and posts it to an admin
 * administrator endpoint. Each returns an Observable that runs the request on the Rx io scheduler
 * and delivers on the Android main thread, so subscribers can touch views directly. After a
 * remove, onDeleteSuccess trims the list passed to it.
 */
package com.syvero.doorguard.manager.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.welreren.doorguard.added.DgUserInfo;
import com.syvero.doorguard.base.BaseModel;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGCommonProvider;
import com.syvero.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.syvero.doorguard.manager.contract.DgAdminManagerActivityContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgAdminManagerActivityModel implements DgAdminManagerActivityContract.Model<DgAdminManagerListInfoResult> {

    @Override
    public Observable<List<DgAdminManagerListInfoResult>> doGetManagerList(String communityId) {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        // The anonymous TypeToken subclass keeps the generic element type at runtime. This lets
        // the response be parsed as List<DgAdminManagerListInfoResult> rather than a raw List.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN
                , "/app/admin/administrator/list", input, new TypeToken<List<DgAdminManagerListInfoResult>>(){}.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getFeedInfoList(List<String> feedList, Object callBack) {
        // callBack is passed through to DGCommonProvider as an untyped Object.
        DGCommonProvider.obtainFeedList(feedList, callBack);
    }

    @Override
    public void onFeedUpdate(List<String> feedList, List<DgAdminManagerListInfoResult> dataList) {
        Map<String, String> feedMap = new HashMap<>();
        for (String s : feedList) {
        }
        for (DgAdminManagerListInfoResult power : dataList) {
            if (!TextUtils.isEmpty(power.getFeedId())) {
                String tnpFeed = feedMap.get(power.getFeedId());
            }
        }
    }

    @Override
    public void openFeedFrame(Activity activity, String myFeedId, String feedId) {
        DGCommonProvider.openFrame(activity, myFeedId, feedId, null);
    }

    @Override
    public Observable<Object> doDeleteManager(String communityId, String feedId) {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        // The value given as feedId is sent in the request's user id field, identifying the
        // administrator to remove.
        input.setUserId(feedId);
        return BaseModel.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/administrator/remove", input, Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDeleteSuccess(List<DgAdminManagerListInfoResult> dataList, String userId) {
        // The loop has no break, so when several entries share userId the last one wins. For
        // entries u1, u2, u1 with userId u1, target is the third entry and only one entry is
        // removed. A null userId throws NullPointerException on equals. An empty list or no match
        // leaves the list unchanged.
        DgAdminManagerListInfoResult target = null;
        for (DgAdminManagerListInfoResult power : dataList) {
            if (userId.equals(power.getUserId())) {
                target = power;
            }
        }
        if (target != null) {
            // List.remove(Object) drops the first element equal to target, so at most one entry
            // leaves the list.
            dataList.remove(target);
        }
    }

    @Override
    public Observable<Object> doAddManager(String communityId, DgUserInfo admin) {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        // admin must be non-null; its userId goes through the setter while title and subtitle are
        // assigned as public fields of the input.
        input.setUserId(admin.userId);
        input.title = admin.title;
        input.subtitle = admin.subtitle;
        return BaseModel.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/administrator/create", input, Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
