/*
 * Model for the lock repair report screen. Two methods open picker screens for a result: a feed
 * card chooser that highlights the current feed, and the device list. Two methods call the server:
 * one fetches the fault list offered as choices, and the other submits the repair request and gets
 * back a hold-state result. Both network calls run on the IO thread and deliver on the main
 * thread.
 */
package com.welreren.doorguard.user.model;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.base.DgBaseInput;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.user.bean.DgLockRepairFaultOutput;
import com.welreren.doorguard.user.bean.DgLockRepairReportInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.contract.DgLockRepairReportActivityContract;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.doorguard.user.view.DgDeviceListActivity;
import com.welreren.doorguard.user.view.DoorGuardChooseCardActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * @description 门锁报修
 */
public class DgLockRepairReportActivityModel implements DgLockRepairReportActivityContract.Model {
    @Override
    public void doChooseFeedCard(Activity activity, String feedId) {
        // The chooser receives its title, JSON data, target class and request code in one input
        // object, launched through the user assist helper.
        TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
        inputForm.setTitle(activity.getResources().getString(R.string.dg_feed_select_own_title));//选择自己的物业所在卡片
        HashMap<String, String> data = new HashMap<>();
        // 传递数据, 高亮显示跳转前卡片的 feedId
        data.put("current_feed_id", feedId);
        inputForm.setData(JsonConversionUtil.toJson(data));
        // REQUEST_DOOR_FEED is the code the calling activity must match in its result handler to
        // read the chosen card.
        inputForm.setRequestCode(DGConstants.REQUEST_DOOR_FEED);
        inputForm.setTargetClass(DoorGuardChooseCardActivity.class);
        OpenDoorGuardUserAssist.getInstance().jumpActivity(activity, inputForm);
    }

    @Override
    public void doChooseDevice(Activity activity, TNPDoorGuardKeyListOutput lockInfo) {
        // Only the target screen and request code are set; the selected lock comes back under
        // REQUEST_SELECT_LOCK_INFO.
        DgBaseInput input = new DgBaseInput();
        input.setTargetClass(DgDeviceListActivity.class);
        input.setRequestCode(DGConstants.REQUEST_SELECT_LOCK_INFO);
        OpenDoorGuardUserAssist.getInstance().jumpActivity(activity, input);
    }

    @Override
    public Observable<List<DgLockRepairFaultOutput>> doGetFaultData(TNPDoorGuardCommonInput input) {
        String url = "/app/user/device/deviceFault";
        // TypeToken keeps the List element type so the reply deserializes as a list of
        // repair-fault entries.
        Type type = new TypeToken<List<DgLockRepairFaultOutput>>() {
        }.getType();
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, url, input, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DgRequestHoldStateOutput> doSubmit(DgLockRepairReportInput input) {
        // The reply is a single object, so a plain Class is enough here in place of a TypeToken.
        Class<DgRequestHoldStateOutput> type = DgRequestHoldStateOutput.class;
        String url = "/app/user/device/applyRepair";
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, url, input, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
