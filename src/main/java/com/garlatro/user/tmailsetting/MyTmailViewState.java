/*
 * Handles named actions on a view state. Every handler reads the address from the payload key
 * a_temail_action, writes its result back into the same bundle, and usually resolves the promise
 * with its own action name. The phone findable lookup and update go through the router
 * asynchronously, so their outcome arrives in callbacks. The other handlers finish synchronously
 * within the call.
 */
package com.garlatro.user.tmailsetting;

import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.UserSpaceBean;
import com.syvero.tutils.TAppManager;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.notification.utils.NoticeCommonUtil;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MyTmailViewState extends AbstractViewState {

    /**
     * Looks up the display_name private setting for the address and stores it under a_nick_name.
     * When that setting is null or empty, the value from ChatUtils.getTmailSuffix is stored
     * instead.
     */
    @Action("get_nick_name_action")
    public void getNickName(final LightBundle payload, final ActionPromise promise) {

        final String temail = (String) payload.getValue("a_temail_action");
        String nikeName = NativeApiServices.ContactServer.getPrivateSetting(temail, "display_name");
        if (TextUtils.isEmpty(nikeName)) {
            nikeName = ChatUtils.getTmailSuffix(temail);
        }
        payload.putValue("a_nick_name", nikeName);
        promise.resolve("get_nick_name_action", payload);
    }

    /**
     * Logs the address out through a new TmailInitManager. The promise resolves whether or not
     * that worked, so callers must check the s_login_out_success flag. Only on success are the
     * notice sent and the address removed from MessageModel.
     */
    @Action("remove_my_temail_action")
    public void removeTemail(final LightBundle payload, final ActionPromise promise) {

        final String temail = (String) payload.getValue("a_temail_action");
        boolean removeResult = new TmailInitManager().logoutTemail(temail);
        if (removeResult) {
            payload.putValue("s_login_out_success", true);
            NoticeCommonUtil.makeCertSuccess(Collections.singletonList(temail));
            MessageModel.getInstance().removeCP(temail);
        } else {
            payload.putValue("s_login_out_success", false);
        }
        promise.resolve("remove_my_temail_action", payload);
    }

    /**
     * The promise is settled inside the router callbacks. It resolves with the Boolean under
     * k_phone_findable_status, or rejects with code -1 and the exception message.
     */
    @Action("get_phone_findable_status")
    public void getPhoneFindableStatus(final LightBundle payload, final ActionPromise promise) {
        final String temail = (String) payload.getValue("a_temail_action");
        Map<String, Object> map = new HashMap<>();
        map.put("temail", temail);
        AndroidRouter.open("toon://tcontactProvider/getTemailFindable", map).call(new Resolve<Boolean>() {
            @Override
            public void call(Boolean value) {
                payload.putValue("k_phone_findable_status", value);
                promise.resolve("get_phone_findable_status", payload);
            }
        }, new Reject() {
            @Override
            public void call(Exception ex) {
                promise.reject(-1, ex.getMessage());
            }
        });
    }

    /**
     * The flag read from k_phone_findable_status is unboxed, so a missing key throws
     * NullPointerException before any route is opened. Only the Reject callback touches the
     * promise.
     */
    @Action("update_phone_findable_status")
    public static void updatePhoneFindableStatus(final LightBundle payload, final ActionPromise promise) {
        final String temail = (String) payload.getValue("a_temail_action");
        final boolean searchStatus = (Boolean) payload.getValue("k_phone_findable_status");
        Map<String, Object> map = new HashMap<>();
        map.put("temail", temail);
        map.put("searchStatus", searchStatus);
        AndroidRouter.open("toon://tcontactProvider/setTemailFindable", map).call(new Reject() {
            @Override
            public void call(Exception ex) {
                if (promise != null) {
                    promise.reject(-1, ex.getMessage());
                }
            }
        });
    }

    /**
     * Queries the user space with the key "address:address" and 1, then stores a formatted usage
     * string under k_user_space_info. An empty or null address rejects with code -1.
     */
    @Action("action_get_user_space_info")
    public void obtainUserSpaceInfo(final LightBundle payload, final ActionPromise promise) {
        final String temail = (String) payload.getValue("a_temail_action");

        if (!TextUtils.isEmpty(temail)) {
            UserSpaceBean bean = NativeApiServices.ContactServer.getTemailUserSpace(temail + ":" + temail, 1);
            String strSurplusSpace;
            if (bean != null) {
                // sizes are converted from bytes to MB
                if (bean.getSurplusSpace() / 1048576f < 0.01f) {
                    String.valueOf(0);
                }
                // Used and total sizes are formatted to two decimals; for example, 5242880 bytes
                // becomes 5.00.
                String useSpace = String.format("%.2f", bean.getUsedSpace() / 1048576f);
                String totalSpace = String.format("%.2f", bean.getTotalSpace() / 1048576f);
                strSurplusSpace = String.format(TAppManager.getContext().getString(R.string.group_space_usage), useSpace, totalSpace);
            } else {
                // Without a bean, the same string is built from fixed values so the action still
                // resolves.
                strSurplusSpace = String.format(TAppManager.getContext().getString(R.string.group_space_usage), "0.00", "5");
            }
            payload.putValue("k_user_space_info", strSurplusSpace);
            promise.resolve("action_get_user_space_info", payload);
        } else {
            promise.reject("action_get_user_space_info", -1, "");
        }
    }
}
