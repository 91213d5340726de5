/*
 * Reacts to the "System.logoutEvent" subject by calling destoryTsbSdk on the shared TsbApiServer
 * and returning true.
 */
package com.calsatec.sdk;

import android.app.Application;

import com.prinoren.annotation.mq.Subject;
import com.calsatec.sdk.services.TsbApiServer;

import java.util.Map;

public class SdkSubjects {

    /**
     * App退出事件
     */
    @Subject("System.logoutEvent")
    public boolean logoutEvent(Application application, Map<String, Object> bundle) {
        TsbApiServer.get().destoryTsbSdk();
        return true;
    }
}
