/*
 * Exposes router-reachable entry points that other modules call by path under the "toon" scheme
 * and "toonDoorguardProvider" host. The two openers first store the user id in DgCommonConfig and
 * then start an activity. If the id is null or empty, neither does anything. The repair-detail
 * opener runs only when a boolean resource allows it, and it hands a filled input object to
 * OpenDoorGuardUserAssist. The last two paths only overwrite static fields in DgCommonConfig and
 * DGNetInterface, so each call replaces the previous value process-wide.
 */
package com.welreren.doorguard.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDetailActivityInput;
import com.welreren.doorguard.manager.view.DgRepairDeviceDetailActivity;
import com.welreren.doorguard.manager.view.DoorGuardSettingActivity;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.doorguard.user.view.DoorGuardMainActivity;

@RouterModule(
        host = "toonDoorguardProvider",
        scheme = "toon"
)
public class DoorGuardUserProvider implements IRouter {

    /**
     * Takes no arguments and sets no state; the class keeps no fields of its own.
     */
    public DoorGuardUserProvider() {

    }

    /**
     * 打开门禁主页面
     *
     * @param userId 当前用户id，为空时不打开
     */
    @RouterPath("/openDoorGuardMainActivity")
    public void openDoorGuardMainActivity(Context context, @NonNull String userId) {
        // TextUtils.isEmpty is true for both null and "", so either one skips the call entirely:
        // no id is stored and no activity starts.
        if (!TextUtils.isEmpty(userId)) {
            // The id is written before startActivity, so it is already in place by the time the
            // intent is sent.
            DgCommonConfig.setUserId(userId);
            Intent intent = new Intent(context, DoorGuardMainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 打开门禁设置页面
     *
     * @param userId 当前用户id，为空时不打开
     */
    @RouterPath("/openDoorGuard")
    public void openDoorGuard(Context context, @NonNull String userId) {
        // Same guard as the main-page opener: an empty or null id means no id is stored and the
        // settings activity is not opened.
        if (!TextUtils.isEmpty(userId)) {
            DgCommonConfig.setUserId(userId);
            Intent intent = new Intent(context, DoorGuardSettingActivity.class);
            context.startActivity(intent);
        }
    }

    @RouterPath("/openLockRepairDetail")
    public void openLockRepairDisposeDetail(Activity activity, String lockId, long sendTime, String flagId) {

        // This is a resource flag, so it can differ per build or configuration; when it is false
        // the call does nothing with lockId, sendTime or flagId.
        boolean repairLayoutVisible = activity.getResources().getBoolean(R.bool.dg_repair_visible);

        if (repairLayoutVisible) {
            // 跳转到设备报修详情
            DgToRepairDeviceDetailActivityInput tnpToRepairDeviceDetailActivityInput = new DgToRepairDeviceDetailActivityInput();
            // Marks the record as not yet disposed and packs the lock id, send time, target
            // activity and REQUEST_DISPOSE_LOCK_REPAIR request code into one input object for
            // jumpActivity.
            tnpToRepairDeviceDetailActivityInput.setDisposed(false);
            tnpToRepairDeviceDetailActivityInput.setSendTime(sendTime);
            tnpToRepairDeviceDetailActivityInput.setLockId(lockId);
            tnpToRepairDeviceDetailActivityInput.setTargetClass(DgRepairDeviceDetailActivity.class);
            tnpToRepairDeviceDetailActivityInput.setRequestCode(DGConstants.REQUEST_DISPOSE_LOCK_REPAIR);
            OpenDoorGuardUserAssist.getInstance().jumpActivity(activity, tnpToRepairDeviceDetailActivityInput);
        }


    }

    /**
     * 设置联系人列表
     */
    @RouterPath("/setContacts")
    public void setContacts(@NonNull String json) {
        // Stores the raw JSON string exactly as given, without parsing it; each call replaces the
        // earlier value.
        DgCommonConfig.sContacts = json;
    }

    /**
     * 设置域名
     */
    @RouterPath("/setHost")
    public void setHost(String host) {
        // Overwrites the static DOMAIN field for the whole process, and a null host is stored as
        // it is.
        DGNetInterface.DOMAIN = host;
    }
}
