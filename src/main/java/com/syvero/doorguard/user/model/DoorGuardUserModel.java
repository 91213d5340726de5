/*
 * A lazily created singleton that holds the user-side door-access requests. Each method names a
 * path under DGNetInterface.DOMAIN and posts its input as JSON. Most go through
 * DgApi.Api.addPostJsonRequest, which parses the response into a given class or a Gson TypeToken
 * list type; applyCard uses the inherited doGetDefaultResponse instead. No schedulers are set
 * here; DoorGuardOpenLockModel adds io and main-thread scheduling to the calls it forwards.
 */
package com.syvero.doorguard.user.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.base.BaseModel;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGNetInterface;
import com.welreren.doorguard.user.bean.DgCardApplyOnceOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardApplyCardInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;
import com.syvero.doorguard.user.bean.TNPDoorGuardCardListResult;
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

public class DoorGuardUserModel extends BaseModel {
    //volatile 局部禁用指令重排序优化(内存模型相关，允许将到某个变量的读写操作与其他读写操作顺序重排序)
    private static volatile DoorGuardUserModel mInstance = null;

    private DoorGuardUserModel() {
        // A second construction after the singleton is published throws IllegalStateException, so
        // getInstance is the only supported way in.
        if (mInstance != null) {
            throw new IllegalStateException("Already initialized.");
        }
    }

    public static DoorGuardUserModel getInstance() {
        // Copying to a local means the common already-created path reads the volatile field only
        // once.
        DoorGuardUserModel r = mInstance;
        if (r == null) {
            synchronized (DoorGuardUserModel.class) {//保证只有一个线程能够进入此代码块
                // The field is read again under the lock because another thread may have created
                // the instance between the first check and acquiring the lock.
                r = mInstance;
                if (r == null) {
                    r = new DoorGuardUserModel();
                    // Publication happens only after the constructor finishes, so other threads
                    // never see a partly built object.
                    mInstance = r;
                }
            }
        }
        return r;
    }

    //申请账号接口
    public Observable<Object> applyCard(TNPDoorGuardApplyCardInput input) {
        String domain = DGNetInterface.DOMAIN;
        String api = "/app/user/card/apply";

        // The response is typed as Object, so subscribers learn only success or failure.
        return doGetDefaultResponse(domain, api, input, Object.class);
    }

    //申请一次性临时账号接口
    public Observable<DgCardApplyOnceOutput> autoApplyCard(TNPDoorGuardCardApplyMultiInput input) {
        String domain = DGNetInterface.DOMAIN;
        String api = "/app/user/card/applyOnce";

        return DgApi.Api.addPostJsonRequest(domain, api, input, DgCardApplyOnceOutput.class);
    }

    //查询小区账号列表接口
    public Observable<List<TNPDoorGuardCardListResult>> getCardList(TNPDoorGuardCommonInput input) {
        String domain = DGNetInterface.DOMAIN;
        String api = "/app/user/applicationuser/list";

        // An anonymous TypeToken subclass keeps the generic element type at runtime. With it, Gson
        // builds a list of result objects; a raw List class would lose the element type.
        return DgApi.Api.addPostJsonRequest(domain, api, input, new TypeToken<List<TNPDoorGuardCardListResult>>() {
        }.getType());
    }

    //查询小区可开门禁列表接口
    public Observable<List<TNPDoorGuardCommunityListResult>> getCommunityList(TNPDoorGuardCommunityListInput input) {
        String domain = DGNetInterface.DOMAIN;
        String api = "/app/user/community/restrictedlist";

        return DgApi.Api.addPostJsonRequest(domain, api, input, new TypeToken<List<TNPDoorGuardCommunityListResult>>() {
        }.getType());
    }


    /**
     * Both key-list methods share this parser and differ only in the request path.
     */
    private Observable<List<TNPDoorGuardKeyListOutput>> doGetKeyList(String domain, String api, TNPDoorGuardCommonInput input) {
        return DgApi.Api.addPostJsonRequest(domain, api, input, new TypeToken<List<TNPDoorGuardKeyListOutput>>() {
        }.getType());
    }

    /**
     * 拉取特定账号的钥匙列表接口
     *
     * @param input
     * @return
     */
    public Observable<List<TNPDoorGuardKeyListOutput>> getSpecifiedKeyList(TNPDoorGuardCommonInput input) {
        String domain = DGNetInterface.DOMAIN;
        String api = "/app/user/key/card";

        return doGetKeyList(domain, api, input);
    }

    /**
     * 拉取所有账号的钥匙列表接口
     *
     * @param input
     * @return
     */
    public Observable<List<TNPDoorGuardKeyListOutput>> getAllKeyList(TNPDoorGuardCommonInput input) {
        String domain = DGNetInterface.DOMAIN;
        String api = "/app/user/key/list";

        return doGetKeyList(domain, api, input);
    }


    /**
     * 获取用户门禁小区配置信息（是否可以开门），目前未实现，返回null
     *
     * @param input
     * @return
     */
    public Observable<TNPDoorGuardUserLimitTimeOutput> getUserLimitTime(TNPDoorGuardCommonInput input) {
        String domain = DGNetInterface.DOMAIN;

        return null;
    }

    //上报设备已下载成功的钥匙接口（已废弃，返回null）
    @Deprecated
    public Observable<List<TNPDoorGuardDownloadHistoryResult>> downloadHistory(TNPDoorGuardDownloadHistoryInput input) {
        String domain = DGNetInterface.DOMAIN;

        return null;
    }

    //发放账号接口
    public Observable<TNPDoorGuardDispatchCardResult> dispatchCard(TNPDoorGuardDispatchCardInput dispatchCardInput) {
        String domain = DGNetInterface.DOMAIN;
        String api = "/app/user/card/dispatch";

        // Unlike the list calls, this one parses a single result object.
        return DgApi.Api.addPostJsonRequest(domain, api, dispatchCardInput, TNPDoorGuardDispatchCardResult.class);
    }

    //发放临时账号接口
    public Observable<TNPDoorGuardAuthorizeResult> authorizeCard(TNPDoorGuardAuthorizeInput authorizeInput) {
        String domain = DGNetInterface.DOMAIN;
        String api = "/app/user/card/temp";

        return DgApi.Api.addPostJsonRequest(domain, api, authorizeInput, TNPDoorGuardAuthorizeResult.class);
    }
}
