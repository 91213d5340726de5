package com.welreren.tuser.common.router;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.syvero.tutils.TAppManager;
import com.welreren.tuser.workbench.presenter.WorkBenchHomePresenter;

/**
 * Tells the app's screens that the user's data changed (local broadcast).
 */
public class RefreshRouter {

    public void refreshData() {
        LocalBroadcastManager.getInstance(TAppManager.getContext())
                .sendBroadcast(new Intent(WorkBenchHomePresenter.ACTION_REFRESH_USER));
    }
}
