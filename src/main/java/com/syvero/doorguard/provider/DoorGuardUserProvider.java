/*
 * Router entry points, registered under the "toon" scheme and "toonFlash" host, let other modules
 * open door-guard screens and set shared config. The open methods run only when their id arguments
 * are non-empty. They store those ids in DgCommonConfig before starting the target activity, so
 * the screen can read them. The setters write static fields directly.
 */
package com.syvero.doorguard.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.syvero.doorguard.common.DGConstants;
import com.syvero.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDetailActivityInput;
import com.syvero.doorguard.manager.view.DgRepairDeviceDetailActivity;
import com.syvero.doorguard.manager.view.DoorGuardSettingActivity;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.doorguard.user.view.DoorGuardMainActivity;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;

@RouterModule(scheme = "toon",
        host = "toonFlash")
public class DoorGuardUserProvider implements IRouter {
    /**
     * Stores userId and opens the main screen. An empty or null id does nothing.
     */
    @RouterPath("/openDoorGuardMainActivity")
    public void openDoorGuardMainActivity(Context context, @NonNull String userId) {
        if (!TextUtils.isEmpty(userId)) {
            DgCommonConfig.setUserId(userId);
            Intent intent = new Intent(context, DoorGuardMainActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as an application or service.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    /**
     * Same flow as the main-screen method, but it opens the settings screen.
     */
    @RouterPath("/openDoorGuard")
    public void openDoorGuard(Context context, @NonNull String userId) {
        if (!TextUtils.isEmpty(userId)) {
            DgCommonConfig.setUserId(userId);
            Intent intent = new Intent(context, DoorGuardSettingActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    @RouterPath("/openLockRepairDetail")
    public void openLockRepairDisposeDetail(Activity activity,String lockId,long sendTime,String flagId) {
        // The dg_repair_visible boolean resource decides the outcome; when it is false the call
        // does nothing.
        boolean repairLayoutVisible = activity.getResources().getBoolean(R.bool.dg_repair_visible);
        if(repairLayoutVisible) {
            // 故障报修
            DgToRepairDeviceDetailActivityInput input = new DgToRepairDeviceDetailActivityInput();
            // Opens the repair detail as not yet disposed, with REQUEST_DISPOSE_LOCK_REPAIR as the
            // request code. jumpActivity needs an Activity so the result can come back to it.
            input.setDisposed(false);
            input.setSendTime(sendTime);
            input.setLockId(lockId);
            input.setTargetClass(DgRepairDeviceDetailActivity.class);
            input.setRequestCode(DGConstants.REQUEST_DISPOSE_LOCK_REPAIR);
            OpenDoorGuardUserAssist.getInstance().jumpActivity(activity, input);
        }
    }

    @RouterPath("/setContacts")
    public void setContacts(@NonNull String json) {
        // Stores the JSON string as given in a static field, with no parsing.
        DgCommonConfig.sContacts = json;
    }

    @RouterPath("/setHost")
    public void setHost(String host) {
        // Replaces the shared DOMAIN static. Code that reads DGNetInterface.DOMAIN afterwards sees
        // the new host. No check is made for null or empty.
        DGNetInterface.DOMAIN = host;
    }

    /**
     * The two-id variant: both ids must be non-empty. The second is stored as the server id, then
     * the main screen opens.
     */
    @RouterPath("/showUserMainView")
    public void openDoorGuardMainActivity(Context context,@NonNull String myTmail, @NonNull String talkerTmail) {
        if (!TextUtils.isEmpty(myTmail) && !TextUtils.isEmpty(talkerTmail)) {
            DgCommonConfig.setUserId(myTmail);
            DgCommonConfig.setServerId(talkerTmail);
            Intent intent = new Intent(context, DoorGuardMainActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    /**
     * Shares the "/openDoorGuard" path with the single-id overload and differs only in its
     * parameters. It needs both ids and stores the second as the server id.
     */
    @RouterPath("/openDoorGuard")
    public void openDoorGuard(Context context, @NonNull String myTmail, @NonNull String talkerTmail) {
        if (!TextUtils.isEmpty(myTmail) && !TextUtils.isEmpty(talkerTmail)) {
            DgCommonConfig.setUserId(myTmail);
            DgCommonConfig.setServerId(talkerTmail);
            Intent intent = new Intent(context, DoorGuardSettingActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }
}
