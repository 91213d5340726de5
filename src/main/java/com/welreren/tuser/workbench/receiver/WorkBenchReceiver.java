/*
 * Turns an auth-info broadcast into a presenter update. A JSON extra is parsed into UserAuthInfo
 * and rendered directly; without usable data the presenter re-renders its cached info instead. Any
 * other action is ignored.
 */
package com.welreren.tuser.workbench.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvero.tutils.JsonConversionUtil;
import com.welreren.tuser.workbench.bean.UserAuthInfo;
import com.welreren.tuser.workbench.contract.WorkBenchHomeContract;

/**
 * Local broadcast "cst.auth.action.auth.info": the user's authentication changed; the "My" page
 * shows the new data (extra "authInfo" as JSON, else it asks again).
 */
public class WorkBenchReceiver extends BroadcastReceiver {

    public static final String ACTION_AUTH_INFO = "cst.auth.action.auth.info";
    public static final String EXTRA_AUTH_INFO = "authInfo";

    private final WorkBenchHomeContract.Presenter mPresenter;
    private final WorkBenchHomeContract.View mView;

    public WorkBenchReceiver(WorkBenchHomeContract.Presenter presenter, WorkBenchHomeContract.View view) {
        mPresenter = presenter;
        mView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_AUTH_INFO.equals(intent.getAction())) {
            return;
        }
        String json = intent.getStringExtra(EXTRA_AUTH_INFO);
        // A missing extra skips parsing; a parse that yields null also falls through to
        // getUserAuthInfo.
        UserAuthInfo info = json == null ? null : JsonConversionUtil.fromJson(json, UserAuthInfo.class);
        if (info != null) {
            mPresenter.setAuthenticationData(info);
        } else {
            mPresenter.getUserAuthInfo();
        }
    }
}
