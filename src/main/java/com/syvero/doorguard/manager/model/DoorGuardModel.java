/*
 * Builds and issues the door-guard administrator requests. Methods fill an input bean or take the
 * caller's, then hand it to one of two request helpers together with DGNetInterface.DOMAIN and a
 * fixed /app/admin path. Calls whose reply is parsed into a typed object or list go through
 * DgApi.Api.addPostJsonRequest. Most write operations and both switch reads go through
 * doGetDefaultResponse from BaseModel. The Observable from the helper is returned without choosing
 * threads, so callers such as DoorGuardSendCardModel add subscribeOn and observeOn themselves, and
 * everyone reaches the one shared instance through getInstance.
 */
package com.syvero.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.base.BaseModel;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.bean.TNPDoorGuardDispatchCardHistoryInput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.syvero.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.syvero.doorguard.manager.bean.DgCardRetakeInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardholderEditInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceInput;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;
import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;

import java.util.List;

import rx.Observable;

public class DoorGuardModel extends BaseModel {

    /**
     * Volatile so that a thread that reads a non-null mInstance in the unlocked first check of
     * getInstance also sees the fully constructed object.
     */
    private volatile static DoorGuardModel mInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check, made while holding the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static DoorGuardModel getInstance() {
        if (mInstance == null) {
            synchronized (DoorGuardModel.class) {
                if (mInstance == null) {
                    mInstance = new DoorGuardModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * Throws IllegalStateException if an instance already exists; getInstance only reaches this
     * constructor while mInstance is still null, so the guard only trips when the private
     * constructor is reached some other way, such as reflection.
     */
    private DoorGuardModel() {
        if (mInstance != null) {
            throw new IllegalStateException("Already initialized.");
        }
    }

    /**
     * 门禁初始化设备
     */
    public Observable<TNPBeaconInitDeviceResult> initDevice(TNPBeaconInitDeviceInput deviceInput) {
        // The reply is parsed straight into TNPBeaconInitDeviceResult, passed as a Class because
        // the result type is not generic.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/device/init", deviceInput, TNPBeaconInitDeviceResult.class);
    }

    /**
     * 门禁服务管理员所服务的圈子列表
     */
    public Observable<List<TNPDoorGuardAdminCommunityResult>> getAdminCommunityList(TNPDoorGuardCommonInput deviceInput) {
        // The anonymous TypeToken subclass keeps the List element type at runtime, which
        // List.class would lose to erasure, so the reply can be built as
        // TNPDoorGuardAdminCommunityResult items rather than untyped maps.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/community/list", deviceInput, new TypeToken<List<TNPDoorGuardAdminCommunityResult>>() {
        }.getType());
    }

    /**
     * 获取制卡历史
     */
    @Deprecated
    public Observable<List<DgCardDistributeHistoryResult>> dispatchCardHistory(TNPDoorGuardDispatchCardHistoryInput deviceInput) {
        return null;
    }

    /**
     * 补卡
     */
    @Deprecated
    public Observable<Object> adminRetakeCard(DgCardRetakeInput cardRetakeInput) {
        // Unlike the typed lookups, this goes through doGetDefaultResponse from BaseModel and asks
        // for a plain Object result.
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/card/retake", cardRetakeInput, Object.class);
    }

    /**
     * 获取住户卡种列表
     */
    public Observable<List<TNPDoorGuardCardholderOutput>> getAdminCardholderList(TNPDoorGuardCommonInput deviceInput) {
        // Same TypeToken pattern as the community list; DoorGuardSendCardModel calls this with
        // only the community id set on the input.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/cardholder/list", deviceInput, new TypeToken<List<TNPDoorGuardCardholderOutput>>() {
        }.getType());
    }

    /**
     * admin 查询单个住户的申请卡详情
     */
    public Observable<TNPBeaconAdminApplicationDetailResult> getAdminApplicationDetail(TNPBeaconAdminApplicationDetailInput applicationDetailInput) {
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/application/detail", applicationDetailInput, TNPBeaconAdminApplicationDetailResult.class);
    }

    /**
     * admin 门禁卡发放
     */
    public Observable<Object> sendAdminCardSend(TNPBeaconAdminCardSendInput adminCardSendInput) {
        // Called by DoorGuardSendCardModel.doSendCard; the caller's bean is passed on as given and
        // the reply is read as Object.
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/card/send", adminCardSendInput, Object.class);
    }

    /**
     * admin  拒绝申请
     */
    public Observable<Object> sendAdminApplicationReject(TNPBeaconAdminApplicationDetailInput rejectInput) {
        // Takes the same input type as getAdminApplicationDetail rather than a dedicated reject
        // bean.
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/application/reject", rejectInput, Object.class);
    }

    /**
     * adamin 添加管理员
     */
    @Deprecated
    public Observable<Object> createAdmin(String communityId, String feedId) {
        // feedId and communityId are the only fields set on the common input bean.
        TNPDoorGuardCommonInput deviceInput = new TNPDoorGuardCommonInput();
        deviceInput.setFeedId(feedId);
        deviceInput.setCommunityId(communityId);

        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/administrator/create", deviceInput, Object.class);
    }

    /**
     * adamin 查询管理员列表
     */
    @Deprecated
    public Observable<List<DgAdminManagerListInfoResult>> getAdminList(String communityId) {
        TNPDoorGuardCommonInput deviceInput = new TNPDoorGuardCommonInput();
        deviceInput.setCommunityId(communityId);
        return null;
    }

    /**
     * adamin 删除管理员
     */
    @Deprecated
    public Observable<Object> removeAdmin(String communityId, String userId) {
        TNPDoorGuardCommonInput deviceInput = new TNPDoorGuardCommonInput();
        deviceInput.setCommunityId(communityId);
        // The userId argument is sent in the feedId field, the same field createAdmin fills from
        // its feedId argument.
        deviceInput.setFeedId(userId);
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/administrator/remove", deviceInput, Object.class);
    }

    /**
     * 域名 /app/admin/cardholder/edit
     * 功能描述 admin  编辑门禁卡
     */
    public Observable<Object> sendAdminCardholderEdit(TNPDoorGuardCardholderOutput bean, int enableLimit, int cardShowType) {
        // Only the card type id and unit are copied from bean; enableLimit is sent as period and
        // cardShowType as price, so callers must pass those two ints in that order.
        TNPBeaconAdminCardholderEditInput input = new TNPBeaconAdminCardholderEditInput();
        input.setCardTypeId(bean.getCardTypeId());
        input.setPeriod(enableLimit);
        input.setUnit(bean.getUnit());
        input.setPrice(cardShowType);
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/cardholder/edit", input, Object.class);
    }

    /**
     * 域名 /app/admin/tactic/list
     * 功能描述 admin 获取门禁策略列表信息
     */
    public Observable<List<TNPDoorGuardTacticsOutput>> getAdminTacticList(TNPDoorGuardCommonInput input) {
        // Same TypeToken pattern, yielding a list of TNPDoorGuardTacticsOutput.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/tactic/list", input, new TypeToken<List<TNPDoorGuardTacticsOutput>>() {
        }.getType());
    }

    /**
     * 域名：/app/admin/lock/list
     * 功能描述：门禁策略增加、编辑，获取可选的锁列表
     */
    public Observable<TNPBeaconAdminLockListResult> getAdminLockList(String communityId) {
        // Besides the community id, the user id is read from DoorGuardSharedPreferencesUtil at
        // call time, so the request carries whichever user is stored when this runs.
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        input.setUserId(DoorGuardSharedPreferencesUtil.getInstance().getUserId());
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/lock/list", input, TNPBeaconAdminLockListResult.class);
    }

    /**
     * 域名： /app/admin/tactic/detail
     * 查询详细信息
     */
    public Observable<TNPBeaconAdminTacticDetailResult> getAdminTacticDetail(String communityId, String tacticId) {
        // The tactic is selected by communityId plus tacticId on the common input bean.
        TNPDoorGuardCommonInput bean = new TNPDoorGuardCommonInput();
        bean.setCommunityId(communityId);
        bean.setTacticId(tacticId);
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/tactic/detail", bean, TNPBeaconAdminTacticDetailResult.class);
    }

    /**
     * /app/admin/switch/grantcardget
     * admin 总的开关查询
     */
    public Observable<Integer> getAdminSwitchGrantCardGet(String communityId) {
        // The switch state comes back as an Integer rather than an Object.
        TNPDoorGuardCommonInput bean = new TNPDoorGuardCommonInput();
        bean.setCommunityId(communityId);
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/switch/grantcardget", bean, Integer.class);
    }

    /**
     * /app/admin/switch/grantcardset
     * admin  总的开关
     */
    public Observable<Object> sendAdminSwitchGrantCardSet(String communityId, int userType) {
        TNPDoorGuardCommonInput bean = new TNPDoorGuardCommonInput();
        bean.setCommunityId(communityId);
        // userType is sent as its decimal string in allowGrantGuest, so 1 becomes "1".
        bean.setAllowGrantGuest(String.valueOf(userType));
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/switch/grantcardset", bean, Object.class);
    }

    /**
     * /app/admin/switch/autoSendcardget
     * admin 审核是否自动开关查询
     */
    public Observable<Integer> getAdminSwitchAutoSendSetting(String communityId) {
        // Read counterpart of sendAdminSwitchAutoSendSetting; the reply is parsed as an Integer.
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/switch/autoSendcardget", input, Integer.class);
    }

    /**
     * /app/admin/switch/autoSendcardset
     * admin  审核是否自动开关设置
     */
    public Observable<Object> sendAdminSwitchAutoSendSetting(String communityId, int autoSend) {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        // autoSend is sent as a string in allowAutoSend, so 0 becomes "0".
        input.setAllowAutoSend(String.valueOf(autoSend));
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/switch/autoSendcardset", input, Object.class);
    }

    /**
     * /app/admin/tactic/edit
     * admin 策略修改
     */
    public Observable<Object> sendAdminTacticEdit(final String communityId, final String strLock, final String name,
                                                  final String TacticId) {
        // Sets the same fields as sendAdminTacticCreate plus TacticId; the lock list travels as
        // the single strLock string.
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        input.setLockList(strLock);
        input.setName(name);
        input.setTacticId(TacticId);
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/tactic/edit", input, Object.class);
    }

    /**
     * /app/admin/tactic/create
     * admin 策略创建
     */
    public Observable<Object> sendAdminTacticCreate(final String communityId, final String strLock, final String name) {
        // No tactic id is set, unlike sendAdminTacticEdit.
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        input.setLockList(strLock);
        input.setName(name);
        return doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/tactic/create", input, Object.class);
    }
}
