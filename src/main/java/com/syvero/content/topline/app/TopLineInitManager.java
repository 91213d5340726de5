/*
 * Startup and cache helpers built on ContentInitManager. initAppTopLine passes the Application to
 * AppContextUtils and returns false only when it is null; initTopLineData calls the inherited
 * saveOtherInfo, and clearChache calls the inherited emptyChache, both always returning true.
 */
package com.syvero.content.topline.app;

import android.app.Application;
import android.content.Context;

import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.app.ContentInitManager;

public class TopLineInitManager extends ContentInitManager {

    public boolean initAppTopLine(Application application){
        boolean result = false;
        if(application == null){
            return result;
        }
        AppContextUtils.initApp(application);
        result = true;
        return result;
    }

    public boolean initTopLineData(Context context, String cardId) {
        saveOtherInfo(context);
        return true;
    }

    public boolean clearChache() {
        emptyChache();
        return true;
    }
}
