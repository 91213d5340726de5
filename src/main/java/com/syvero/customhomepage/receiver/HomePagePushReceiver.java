package com.syvero.customhomepage.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.customhomepage.models.CustomHomePagePreviewModel;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.tpush.TPushReceiver;

import java.util.List;

/**
 * The push id has arrived: the user binding of the organisations kept at login, which is skipped
 * while there is no push id, is sent now.
 */
public class HomePagePushReceiver extends TPushReceiver {

    @Override
    public void onRegisterResult(Context context, String pushId) {
        List<OrginazationUserBindBean> orgUserInfos = HomePreferencesUtil.getInstance().getOrgIdList();
        if (!TextUtils.isEmpty(pushId) && orgUserInfos != null && !orgUserInfos.isEmpty()) {
            new CustomHomePagePreviewModel().userBind(orgUserInfos, pushId);
        }
    }
}
