package com.welreren.tuser.common;

import android.app.Application;

import com.prinoren.annotation.mq.Subject;
import com.welreren.tuser.common.utils.UserCommonConfigs;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.util.Map;

/**
 * Logout (mq System.logoutEvent): forgets the user's data and the user module's flags.
 */
public class TUserConfigUnregister {

    @Subject("System.logoutEvent")
    public void clearData(Application application, Map<String, Object> params) {
        UserSharedPreferenceUtils.getInstance().removeUserData();
        UserCommonConfigs.NET_KICK_TO_LOGIN = false;
    }
}
