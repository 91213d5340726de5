/*
 * Handles the get_temail_list action: reads the mail addresses from TmailInitManager, pairs each
 * with its display_name private setting in a UserTamil, and resolves with that list under
 * s_temail_list, where TmailSettingFragment.getTemailList reads it.
 */
package com.garlatro.user.setting;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.message.UserTamil;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

public class TmailSettingViewState extends AbstractViewState {

    @Action("get_temail_list")
    public void getTemailList(LightBundle bundle, ActionPromise promise) {
        TmailInitManager manage = new TmailInitManager();
        List<String> listTmails = manage.getTemails();
        List<UserTamil> list = new ArrayList<>();

        // A null list rejects with -1 and nothing is put in the bundle; an empty list still
        // resolves with an empty result, which hides the separator in the fragment.
        if (listTmails == null) {
            promise.reject(-1, "temail is null");
            return;
        } else {
            for (String str:listTmails) {
                String name = NativeApiServices.ContactServer.getPrivateSetting(str, "display_name");
                UserTamil userTamil = new UserTamil();
                userTamil.setTmail(str);
                userTamil.setNickname(name);
                list.add(userTamil);
            }
        }

        bundle.putValue("s_temail_list", list);
        promise.resolve("get_temail_list", bundle);
    }
}
