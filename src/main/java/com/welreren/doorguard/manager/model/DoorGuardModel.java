/*
 * A single shared instance turns the administrator's door-access operations into RxJava
 * Observables for requests to paths under DGNetInterface.DOMAIN. Each method either calls
 * DgApi.Api.addPostJsonRequest with a result class or a Gson type, or calls the inherited
 * doGetDefaultResponse with a result class. Many methods take plain strings and build a
 * TNPDoorGuardCommonInput, setting only the fields that endpoint needs. Apart from the singleton
 * reference the class keeps no state. Callers pick threads themselves; DoorGuardSendCardModel, for
 * example, adds an io subscription and main-thread delivery.
 */
package com.welreren.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.base.BaseModel;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.bean.TNPDoorGuardDispatchCardHistoryInput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.welreren.doorguard.manager.bean.DgCardRetakeInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardholderEditInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceInput;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceResult;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;
import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;

import java.util.List;

import rx.Observable;

/**
 * 一级权限 门禁
 */
public class DoorGuardModel extends BaseModel {
    /**
     * Volatile is what makes the double-checked locking in getInstance correct: without it,
     * another thread could see a non-null reference before construction has finished.
     */
    private static volatile DoorGuardModel mInstance = null;

    /**
     * Being private limits construction to getInstance. If something builds a second object after
     * the singleton is set, it gets an IllegalStateException instead of a second instance.
     */
    private DoorGuardModel() {
        if (null != mInstance) {
            throw new IllegalStateException("Already initialized.");
        }
    }

    /**
     * The outer null check skips the lock on every call once the instance exists. The inner check,
     * made under the class lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static DoorGuardModel getInstance() {
        if (null == mInstance) {
            synchronized (DoorGuardModel.class) {
                if (null == mInstance) {
                    mInstance = new DoorGuardModel();
                }
            }
        }
        return mInstance;
    }


    /**
     * 初始化门禁
     */
    public Observable<TNPBeaconInitDeviceResult> initDevice(TNPBeaconInitDeviceInput bean) {
        // A plain class token is enough here because the result is one non-generic object.
        return DgApi.Api.addPostJsonRequest(
                DGNetInterface.DOMAIN,
                "/app/admin/device/init", bean, TNPBeaconInitDeviceResult.class);
    }


    /**
     * 获取管理员名下的小区列表
     */
    public Observable<List<TNPDoorGuardAdminCommunityResult>> getAdminCommunityList(TNPDoorGuardCommonInput bean) {
        // The anonymous TypeToken subclass keeps the full List<TNPDoorGuardAdminCommunityResult>
        // type at runtime. Passing List.class would lose the element type, and Gson would not know
        // what class to build for each entry.
        return DgApi.Api.addPostJsonRequest(
                DGNetInterface.DOMAIN,
                "/app/admin/community/list", bean
                , new TypeToken<List<TNPDoorGuardAdminCommunityResult>>() {
                }.getType());
    }


    /**
     * 查询发卡记录
     */
    @Deprecated
    public Observable<List<DgCardDistributeHistoryResult>> dispatchCardHistory(TNPDoorGuardDispatchCardHistoryInput bean) {
        return null;
    }

    /**
     * 重新取卡
     * 暂时弃用
     */
    @Deprecated
    public Observable<Object> adminRetakeCard(DgCardRetakeInput bean) {
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN,
                "/app/admin/card/retake", bean, Object.class);
    }


    /**
     * 获取住户申请列表（管理员适用）
     */
    public Observable<List<TNPDoorGuardCardholderOutput>> getAdminCardholderList(TNPDoorGuardCommonInput bean) {
        // This uses the same TypeToken pattern for a generic list.
        // DoorGuardSendCardModel.doGetDefaultCardTypeInfo also calls this endpoint with an input
        // that has only communityId set.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN,
                "/app/admin/cardholder/list", bean
                , new TypeToken<List<TNPDoorGuardCardholderOutput>>() {
                }.getType());
    }

    /**
     * 住户申请详情（管理员适用）
     */
    public Observable<TNPBeaconAdminApplicationDetailResult> getAdminApplicationDetail(TNPBeaconAdminApplicationDetailInput bean) {
        return DgApi.Api.addPostJsonRequest(
                DGNetInterface.DOMAIN, "/app/admin/application/detail", bean
                , TNPBeaconAdminApplicationDetailResult.class);
    }

    /**
     * 用户发卡（管理员适用）
     */

    public Observable<Object> sendAdminCardSend(TNPBeaconAdminCardSendInput bean) {
        // Object.class is the result type, so the response is not mapped onto any specific bean.
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/card/send",
                bean, Object.class);
    }


    /**
     * 拒绝住户的发卡申请（管理员适用）
     */
    public Observable<Object> sendAdminApplicationReject(TNPBeaconAdminApplicationDetailInput bean) {
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN,
                "/app/admin/application/reject", bean, Object.class);

    }

    /**
     * 创建其他管理员
     */
    @Deprecated
    public Observable<Object> createAdmin(String communityId, String feedId) {
        // Only feedId and communityId are set, so every other field of the common input keeps its
        // default value.
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setFeedId(feedId);
        inputBean.setCommunityId(communityId);
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN,
                "/app/admin/administrator/create", inputBean, Object.class);
    }


    /**
     * 获取房屋下管理员
     */
    @Deprecated
    public Observable<List<DgAdminManagerListInfoResult>> getAdminList(String communityId) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        return  null;

    }

    /**
     * 移除管理员
     */
    @Deprecated
    public Observable<Object> removeAdmin(String communityId, String feedId) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        inputBean.setFeedId(feedId);
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN,
                "/app/admin/administrator/remove", inputBean, Object.class);
    }


    /**
     * 编辑住户信息（管理员适用）
     * 修改审批信息，用于修改卡片类型或者开门周期
     */
    public Observable<Object> sendAdminCardholderEdit(TNPDoorGuardCardholderOutput bean, int period, int price) {
        // Only cardTypeId and unit are copied from the existing cardholder record; period and
        // price come from the arguments. Any other field of the record is not sent. For example, a
        // record with cardTypeId "A" and unit U, edited with period 6 and price 100, sends
        // cardTypeId "A", unit U, period 6 and price 100.
        TNPBeaconAdminCardholderEditInput inputBean = new TNPBeaconAdminCardholderEditInput();
        inputBean.setCardTypeId(bean.getCardTypeId());
        inputBean.setPeriod(period);
        inputBean.setUnit(bean.getUnit());
        inputBean.setPrice(price);
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/cardholder/edit",
                inputBean, Object.class);
    }


    /**
     * 获取管理策略列表（管理员适用）
     */
    public Observable<List<TNPDoorGuardTacticsOutput>> getAdminTacticList(TNPDoorGuardCommonInput bean) {
        return DgApi.Api.addPostJsonRequest(
                DGNetInterface.DOMAIN, "/app/admin/tactic/list", bean
                , new TypeToken<List<TNPDoorGuardTacticsOutput>>() {
                }.getType());
    }

    /**
     * 获取门禁列表
     */
    public Observable<TNPBeaconAdminLockListResult> getAdminLockList(String communityId) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        // The user id is not a parameter. It is read from the stored preferences each time the
        // method is called, so the request carries whatever id is stored at that moment.
        inputBean.setUserId(DoorGuardSharedPreferencesUtil.getInstance().getUserId());
        return DgApi.Api.addPostJsonRequest(
                DGNetInterface.DOMAIN, "/app/admin/lock/list", inputBean
                , TNPBeaconAdminLockListResult.class);
    }


    /**
     * Requests one management tactic's detail. It builds a common input holding only the community
     * id and the tactic id, and maps the reply onto TNPBeaconAdminTacticDetailResult.
     */
    public Observable<TNPBeaconAdminTacticDetailResult> getAdminTacticDetail(String communityId, String tacticId) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        inputBean.setTacticId(tacticId);
        return DgApi.Api.addPostJsonRequest(
                DGNetInterface.DOMAIN, "/app/admin/tactic/detail", inputBean
                , TNPBeaconAdminTacticDetailResult.class);
    }

    /**
     * 获取互赠设置
     */
    public Observable<Integer> getAdminSwitchGrantCardGet(String communityId) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        // The switch state comes back mapped to an Integer, the same shape as
        // getAdminSwitchAutoSendSetting.
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/switch/grantcardget", inputBean, Integer.class);
    }


    /**
     * 设置互赠开关
     */
    public Observable<Object> sendAdminSwitchGrantCardSet(String communityId, int allowGrantGuest) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        // The input field takes a string, so the int is converted with String.valueOf; for
        // example, 1 is sent as "1" and 0 as "0". The value itself is not checked.
        inputBean.setAllowGrantGuest(String.valueOf(allowGrantGuest));
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/switch/grantcardset",
                inputBean, Object.class);
    }

    /**
     * 获取自动发卡开关状态
     */
    public Observable<Integer> getAdminSwitchAutoSendSetting(String communityId) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/switch/autoSendcardget"
                , inputBean, Integer.class);

    }

    /**
     * 设置自动发卡开关状态
     */
    public Observable<Object> sendAdminSwitchAutoSendSetting(String communityId, int autoSend) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        // The same int-to-string conversion as the grant switch: autoSend 0 is sent as "0".
        inputBean.setAllowAutoSend(String.valueOf(autoSend));
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/switch/autoSendcardset"
                , inputBean, Object.class);

    }


    /**
     * 管理策略编辑
     */
    public Observable<Object> sendAdminTacticEdit(String communityId, String strLock, String name, String tacticId) {
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        inputBean.setLockList(strLock);
        inputBean.setName(name);
        // The tactic id is the only field that separates an edit from sendAdminTacticCreate. The
        // lock list string is passed on unchanged, in whatever format the caller built it.
        inputBean.setTacticId(tacticId);
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/tactic/edit",
                inputBean, Object.class);
    }


    /**
     * 创建管理策略
     */
    public Observable<Object> sendAdminTacticCreate(String communityId, String strLock, String name) {
        // No tacticId is set here, which is how this request differs from sendAdminTacticEdit.
        TNPDoorGuardCommonInput inputBean = new TNPDoorGuardCommonInput();
        inputBean.setCommunityId(communityId);
        inputBean.setLockList(strLock);
        inputBean.setName(name);
        return super.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/tactic/create",
                inputBean, Object.class);
    }


}
