/*
 * Builds Rx Observables for the door-guard user requests. Each public method pairs the shared
 * DGNetInterface.DOMAIN with a fixed path and hands the input bean to a request helper. Most calls
 * go through DgApi.Api.addPostJsonRequest, given either a result class or a Gson TypeToken type
 * when the reply is a list. applyCard instead uses doGetDefaultResponse inherited from BaseModel,
 * and the two key-list methods share one private helper that differs only by path. The class is a
 * lazily created singleton reached through getInstance and keeps no per-request state.
 */
package com.welreren.doorguard.user.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.base.BaseModel;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.user.bean.DgCardApplyOnceOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardApplyCardInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardListResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUserLimitTimeOutput;

import java.util.List;

import rx.Observable;

/**
 * 门禁用户model
 */
public class DoorGuardUserModel extends BaseModel{

    /**
     * 单例实例
     */
    private static volatile DoorGuardUserModel mInstance;

    /**
     * Throws IllegalStateException once mInstance is set, so only the first construction, made
     * inside getInstance, can succeed.
     */
    private DoorGuardUserModel() {
        if (mInstance != null) {
            throw new IllegalStateException("Already initialized.");
        }
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check under the class lock stops two threads that both saw null from each creating
     * one. Because mInstance is volatile, other threads see the fully built object.
     */
    public static DoorGuardUserModel getInstance() {
        if (mInstance == null) {
            synchronized (DoorGuardUserModel.class) {
                if (mInstance == null) {
                    mInstance = new DoorGuardUserModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * 用户申请实体卡
     */
    public Observable<Object> applyCard(TNPDoorGuardApplyCardInput input) {
        String domain = DGNetInterface.DOMAIN;
        String url = "/app/user/card/apply";
        // Unlike the other requests, this one goes through BaseModel's doGetDefaultResponse. The
        // Object result type gives callers success or failure but no typed body.
        return doGetDefaultResponse(domain, url, input, Object.class);
    }

    /**
     * 自动领取实体卡
     */
    public Observable<DgCardApplyOnceOutput> autoApplyCard(TNPDoorGuardCardApplyMultiInput input) {
        String domain = DGNetInterface.DOMAIN;
        String url = "/app/user/card/applyOnce";
        return DgApi.Api.addPostJsonRequest(domain, url, input, DgCardApplyOnceOutput.class);
    }

    /**
     * 获取卡片列表
     */
    public Observable<List<TNPDoorGuardCardListResult>> getCardList(TNPDoorGuardCommonInput input) {
        String domain = DGNetInterface.DOMAIN;
        String url = "/app/user/applicationuser/list";
        // The anonymous TypeToken subclass keeps the generic List element type at runtime, which a
        // plain class literal cannot carry. This lets the JSON array be parsed into
        // TNPDoorGuardCardListResult items.
        return DgApi.Api.addPostJsonRequest(domain, url, input, new TypeToken<List<TNPDoorGuardCardListResult>>(){}.getType());
    }

    /**
     * 获取社区列表
     */
    public Observable<List<TNPDoorGuardCommunityListResult>> getCommunityList(TNPDoorGuardCommunityListInput input) {
        String domain = DGNetInterface.DOMAIN;
        String url = "/app/user/community/restrictedlist";
        // Same list-parsing pattern as getCardList, but the reply items become
        // TNPDoorGuardCommunityListResult objects.
        return DgApi.Api.addPostJsonRequest(domain, url, input, new TypeToken<List<TNPDoorGuardCommunityListResult>>(){}.getType());
    }

    /**
     * Shared by getSpecifiedKeyList and getAllKeyList. Both replies parse to the same
     * TNPDoorGuardKeyListOutput list type, so only the path passed in differs.
     */
    private Observable<List<TNPDoorGuardKeyListOutput>> doGetKeyList(String domain, String url, TNPDoorGuardCommonInput input) {
        return DgApi.Api.addPostJsonRequest(domain, url, input, new TypeToken<List<TNPDoorGuardKeyListOutput>>(){}.getType());
    }

    /**
     * 获取指定密钥列表
     */
    public Observable<List<TNPDoorGuardKeyListOutput>> getSpecifiedKeyList(TNPDoorGuardCommonInput input) {
        String domain = DGNetInterface.DOMAIN;
        String url = "/app/user/key/card";
        return doGetKeyList(domain, url, input);
    }

    /**
     * 获取全部密钥列表
     */
    public Observable<List<TNPDoorGuardKeyListOutput>> getAllKeyList(TNPDoorGuardCommonInput input) {
        String domain = DGNetInterface.DOMAIN;
        String url = "/app/user/key/list";
        return doGetKeyList(domain, url, input);
    }

    /**
     * 获取卡时效
     */
    public Observable<TNPDoorGuardUserLimitTimeOutput> getUserLimitTime(TNPDoorGuardCommonInput input){
        String domain = DGNetInterface.DOMAIN;
        return null;
    }

    /**
     * 下载历史
     * @return 废弃
     */
    @Deprecated
    public Observable<List<TNPDoorGuardDownloadHistoryResult>> downloadHistory(TNPDoorGuardDownloadHistoryInput input){
        String domain = DGNetInterface.DOMAIN;
        return null;
    }

    public Observable<TNPDoorGuardDispatchCardResult> dispatchCard(TNPDoorGuardDispatchCardInput input){
        String domain = DGNetInterface.DOMAIN;
        String url = "/app/user/card/dispatch";
        // Posts the input as JSON and parses the reply into a single
        // TNPDoorGuardDispatchCardResult rather than a list.
        return DgApi.Api.addPostJsonRequest(domain,url,input,TNPDoorGuardDispatchCardResult.class);
    }

    public Observable<TNPDoorGuardAuthorizeResult> authorizeCard(TNPDoorGuardAuthorizeInput input) {
        String domain = DGNetInterface.DOMAIN;
        String url = "/app/user/card/temp";
        // Same single-object JSON POST as dispatchCard, but sent to the temp card path and parsed
        // into TNPDoorGuardAuthorizeResult.
        return DgApi.Api.addPostJsonRequest(domain,url,input,TNPDoorGuardAuthorizeResult.class);
    }
}
