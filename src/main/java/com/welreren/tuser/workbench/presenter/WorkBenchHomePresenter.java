/*
 * Drives the "My" page. It builds one local entry for system settings, opens entries, the QR code
 * list and the authentication page through the router, and renders the user's authentication card.
 * setAuthenticationData caches the latest UserAuthInfo in mAuthInfo; getUserAuthInfo and the
 * refresh broadcast re-render that cache on the main thread, and checkAuthLevelL3 reads it.
 * onDestroyPresenter unregisters the receiver only while the view is still set, since it needs the
 * view's context.
 */
package com.welreren.tuser.workbench.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.workbench.bean.UserAuthInfo;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;
import com.welreren.tuser.workbench.config.WorkBenchConfig;
import com.welreren.tuser.workbench.contract.WorkBenchHomeContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "My" page: the user's name and authentication card, the list of entries (each opens its router
 * URL), the QR code page and the authentication page.
 */
public class WorkBenchHomePresenter implements WorkBenchHomeContract.Presenter {

    /** Local broadcast sent when the user's data changed (RefreshRouter). */
    public static final String ACTION_REFRESH_USER = "com.welreren.tuser.action.refresh.user";

    /**
     * Cleared by onDestroyPresenter; the posted render and setAuthenticationData check it for
     * null.
     */
    protected WorkBenchHomeContract.View mView;
    /**
     * Bound to the main looper so renders requested from broadcasts or other threads touch views
     * on the UI thread.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private BroadcastReceiver mRefreshReceiver;
    /**
     * The skin resource id last seen; null until checkSkin stores one.
     */
    private String mSkin;
    private UserAuthInfo mAuthInfo;

    public WorkBenchHomePresenter(IBaseView view) {
        mView = (WorkBenchHomeContract.View) view;
    }

    @Override
    public void registerRefreshReceiver() {
        // Call once per presenter: the field keeps only the latest receiver, and
        // onDestroyPresenter unregisters just that one.
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getUserAuthInfo();
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent inside this process, and delivers
        // them on the main thread.
        LocalBroadcastManager.getInstance(mView.getContext()).registerReceiver(mRefreshReceiver, new IntentFilter(ACTION_REFRESH_USER));
    }

    @Override
    public void onItemClick(Object object, FragmentActivity fragmentActivity) {
        // Anything that is not a WorkBenchUserFunctionItem, including null, is ignored before
        // tracking.
        if (!(object instanceof WorkBenchUserFunctionItem)) {
            return;
        }
        WorkBenchUserFunctionItem item = (WorkBenchUserFunctionItem) object;
        // Tracked for every item click, even when the item has no URL and nothing opens.
        SensorsDataUtils.track(WorkBenchConfig.MY_PAGE);
        if (!TextUtils.isEmpty(item.getUrl())) {
            Map<String, Object> params = new HashMap<>();
            params.put("activity", fragmentActivity);
            AndroidRouter.open(item.getUrl(), params).call();
        }
    }

    @Override
    public void openQrCode() {
        SensorsDataUtils.track(WorkBenchConfig.MYAQR_CODE);
        Map<String, Object> params = new HashMap<>();
        // The QR route takes the key "context" and a "select" index of 0, unlike the other routes
        // here, which take "activity".
        params.put("context", mView.getContext());
        params.put("select", 0);
        AndroidRouter.open("tmail", "message", "/openQrCodeList", params).call();
    }

    @Override
    public List<WorkBenchUserFunctionItem> getLocalUserFunction() {
        List<WorkBenchUserFunctionItem> list = new ArrayList<>();
        WorkBenchUserFunctionItem item = new WorkBenchUserFunctionItem();
        item.setId(WorkBenchConfig.WORKBENCH_SETTING);
        item.setTitle(mView.getContext().getString(R.string.system_setting));
        item.setLocalIcon(R.drawable.workbench_my_default);
        // true marks that a divider gap follows this entry.
        item.setShow(true);
        // onItemClick opens this URL, so tapping the entry routes to system settings.
        item.setUrl("toon://TUserProvider/openSystemSetting");
        list.add(item);
        return list;
    }

    /** Entries from the config centre; none are configured, so the local list is used. */
    @Override
    public List<WorkBenchUserFunctionItem> getUserFunctionConfig() {
        return null;
    }

    @Override
    public void initGuidePage() {
    }

    @Override
    public void checkSkin() {
        // When ThemeConfigUtil reports a change relative to mSkin, the current id is stored so
        // later calls compare against it.
        if (ThemeConfigUtil.isSkinChange(mSkin)) {
            mSkin = ThemeConfigUtil.getCurrentResId();
        }
    }

    @Override
    public void getUserAuthInfo() {
        // Posting defers the render to the main thread, and the view is checked again when it runs
        // because it may have been destroyed in between. It renders the cached mAuthInfo, so it
        // shows new data only once setAuthenticationData has stored it.
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    setAuthenticationData(mAuthInfo);
                }
            }
        });
    }

    /** Opens the authentication page when the user is not yet authenticated to level L3. */
    @Override
    public void checkAuthLevelL3(Activity activity) {
        // A null cache counts as not L3, so the page opens before any info has arrived; an
        // activity that is not a FragmentActivity reaches the router as null.
        if (mAuthInfo == null || !TextUtils.equals("L3", mAuthInfo.getCertLevel())) {
            openAuthenticationLevelPage(activity instanceof FragmentActivity ? (FragmentActivity) activity : null);
        }
    }

    @Override
    public void openAuthenticationLevelPage(FragmentActivity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open("toon", "authProvider", "/openAuthentication", params).call();
    }

    /**
     * Shows an authenticated user's card (name, certificate, sex, birth date "yyyy-MM-dd"); an
     * unauthenticated one gets the prompt to authenticate.
     */
    @Override
    public void setAuthenticationData(UserAuthInfo info) {
        // Cached before the view check, so checkAuthLevelL3 and later re-renders see it even after
        // destroy.
        mAuthInfo = info;
        if (mView == null) {
            return;
        }
        // Only an isCert value of exactly "1" counts as authenticated; null info or any other
        // value shows the unauthenticated layout.
        boolean auth = info != null && TextUtils.equals("1", info.getIsCert());
        mView.showAuthLayout(auth);
        if (!auth) {
            // The title uses the info's number when present, otherwise the stored user name,
            // including when info is null.
            mView.showTitle(info != null && !TextUtils.isEmpty(info.getToonNo()) ? info.getToonNo()
                    : UserSharedPreferenceUtils.getInstance().getUserName());
            return;
        }
        mView.showTitle(info.getCertName());
        mView.showAuthNo(info.getCertNo() != null ? info.getCertNo() : "");
        mView.showCardSex(info.getSex() != null ? info.getSex() : "");
        // Only a birthday with exactly two hyphens gives three parts and is shown as year, month
        // and day; a null value or one without hyphens shows no date.
        String[] birth = info.getBirthday() != null ? info.getBirthday().split("-") : new String[0];
        if (birth.length == 3) {
            mView.showAuthBrith(birth[0], birth[1], birth[2]);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Unregisters only when a receiver was registered and the view can still supply a context.
        if (mRefreshReceiver != null && mView != null) {
            LocalBroadcastManager.getInstance(mView.getContext()).unregisterReceiver(mRefreshReceiver);
        }
        mView = null;
    }
}
