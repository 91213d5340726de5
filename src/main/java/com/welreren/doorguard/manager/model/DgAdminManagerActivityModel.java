/*
 * Backs the administrator-manager screen by fetching a community's administrator list, creating
 * and removing administrators on the server, and keeping the local list in step after a removal.
 * Each network call posts a TNPDoorGuardCommonInput as JSON to DGNetInterface.DOMAIN, runs on the
 * io scheduler and delivers its result on the Android main thread. Feed loading and opening are
 * handed to DGCommonProvider. After doDeleteManager succeeds, the caller is expected to pass the
 * same id to onDeleteSuccess so the removed entry leaves the shown list.
 */
package com.welreren.doorguard.manager.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.base.BaseModel;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.welreren.doorguard.manager.contract.DgAdminManagerActivityContract;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgAdminManagerActivityModel implements DgAdminManagerActivityContract.Model<DgAdminManagerListInfoResult> {
    @Override
    public Observable<List<DgAdminManagerListInfoResult>> doGetManagerList(String communityId) {
        TNPDoorGuardCommonInput tnpDoorGuardCommonInput = new TNPDoorGuardCommonInput();
        tnpDoorGuardCommonInput.setCommunityId(communityId);

        // The anonymous TypeToken subclass keeps the full generic type
        // List<DgAdminManagerListInfoResult> at runtime, so the reply can be parsed into typed
        // elements despite erasure.
        Type listType = new TypeToken<List<DgAdminManagerListInfoResult>>() {
        }.getType();
        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) lets
        // subscribers update views directly.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/administrator/list", tnpDoorGuardCommonInput, listType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getFeedInfoList(List<String> feedList, Object mContext) {
        DGCommonProvider.obtainFeedList(feedList, mContext);
    }

    @Override
    public void onFeedUpdate(List<String> feedList, List<DgAdminManagerListInfoResult> list) {
        Map<String, String> feedJsonMap = new HashMap<>();
        for (String json : feedList) {
        }

        for (DgAdminManagerListInfoResult result : list) {
            if (!TextUtils.isEmpty(result.getFeedId())) {
                String str = feedJsonMap.get(result.getFeedId());
            }
        }
    }

    @Override
    public void openFeedFrame(Activity activity, String communityId, String feedId) {
        DGCommonProvider.openFrame(activity, communityId, feedId, null);
    }

    @Override
    public Observable<Object> doDeleteManager(String communityId, String feedId) {
        //删除接口
        TNPDoorGuardCommonInput tnpDoorGuardCommonInput = new TNPDoorGuardCommonInput();
        tnpDoorGuardCommonInput.setCommunityId(communityId);
        // The value passed as feedId is sent as the user id, and onDeleteSuccess matches its
        // target against getUserId, so both calls must be given the same user id.
        tnpDoorGuardCommonInput.setUserId(feedId);
        return BaseModel.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/administrator/remove", tnpDoorGuardCommonInput, Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDeleteSuccess(List<DgAdminManagerListInfoResult> list, String targetFeedId) {
        // Removes at most one entry: the loop has no break, so if several entries share the id,
        // the last match is the one removed. Removing after the loop rather than inside it avoids
        // modifying the list while iterating over it. targetFeedId must not be null because equals
        // is called on it, and the list must be modifiable since it is changed in place.
        DgAdminManagerListInfoResult removeData = null;
        for (DgAdminManagerListInfoResult data : list) {
            if (targetFeedId.equals(data.getUserId())) {
                removeData = data;
            }
        }
        if (removeData != null) {
            list.remove(removeData);
        }
    }

    @Override
    public Observable<Object> doAddManager(String communityId, DgUserInfo result) {
        TNPDoorGuardCommonInput tnpDoorGuardCommonInput = new TNPDoorGuardCommonInput();
        tnpDoorGuardCommonInput.setCommunityId(communityId);
        // The user id, title and subtitle are taken from the picked DgUserInfo, so the server gets
        // the display text along with the id.
        tnpDoorGuardCommonInput.setUserId(result.userId);
        tnpDoorGuardCommonInput.title = result.title;
        tnpDoorGuardCommonInput.subtitle = result.subtitle;
        // The reply is parsed as a plain Object, so subscribers only learn whether creation
        // succeeded or failed.
        return BaseModel.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/administrator/create", tnpDoorGuardCommonInput, Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
