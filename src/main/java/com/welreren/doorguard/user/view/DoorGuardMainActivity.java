/*
 * Hosts the door-guard home screen as three tabs (open lock, history and card) on a tab and pager
 * base activity. When launched with entrance type 8 and no user id, it opens the welcome screen
 * and finishes. On every resume it reapplies the themed icons and text colours to the tabs.
 * Activity results are routed by request code to the tab fragment that needs them. The
 * view-contract callbacks have empty bodies.
 */
package com.welreren.doorguard.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.tutils.ThemeUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseFragmentActivity;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.contract.DoorGuardMainActivityContract;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;

import java.util.ArrayList;

/**
 * @Description 门禁主页面
 */
public class DoorGuardMainActivity extends DgBaseFragmentActivity implements DoorGuardMainActivityContract.View {

    /**
     * Tab positions. The specs are added in this same order, and mViewPager.setCurrentItem uses
     * DOOR_GUARD_TAB_OPEN_LOCK as the pager position, so these values must stay aligned with that
     * order.
     */
    private final static int DOOR_GUARD_TAB_OPEN_LOCK = 0;
    private final static int DOOR_GUARD_TAB_HISTORY = 1;
    private final static int DOOR_GUARD_TAB_CARD = 2;

    private TabSpec tabCard;
    private TabSpec tabOpenLock;
    private TabSpec tabHistory;

    /**
     * Taken from the "entrance_type" extra, with 7 when the extra is absent.
     */
    private int entranceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The open-lock tab (index 0) is selected on start.
        mDefTabIndex = 0;
        entranceType = getIntent().getIntExtra("entrance_type", 7);
        // finish() does not stop the remaining setup. The activity still runs the rest of its
        // creation before it closes.
        if (entranceType == 8 &&
                TextUtils.isEmpty(DgCommonConfig.getUserId())) {
            OpenDoorGuardUserAssist.getInstance().openWelcomeActivity(this);
            finish();
        }

    }

    /**
     * The three fields set here are read by refreshTab and onActivityResult, so the specs must be
     * prepared before the first onResume.
     */
    @Override
    public void onPrepareTabSpecs(ArrayList<TabSpec> specs) {
        tabOpenLock = new TabSpec(R.string.dg_open_lock, null, DOOR_GUARD_TAB_OPEN_LOCK, DoorGuardOpenLockNewFragment.class);
        specs.add(tabOpenLock);
        tabHistory = new TabSpec(R.string.dg_history, null, DOOR_GUARD_TAB_HISTORY, DoorGuardUnlockHistoryFragment.class);
        specs.add(tabHistory);
        tabCard = new TabSpec(R.string.dg_card, null, DOOR_GUARD_TAB_CARD, DoorGuardCardFragment.class);
        specs.add(tabCard);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e("开锁页 activity onResume()");
        refreshTab();
    }

    /**
     * Each tab gets a drawable selector built from a pair of theme drawable names, plus the shared
     * tab text selector. These are reapplied on each resume so the tabs follow the current theme.
     */
    private void refreshTab() {
        tabOpenLock.getIconImageView().setImageDrawable(
                ThemeUtil.getDrawableSelector("door_guard_open_lock_blue_new", "door_guard_open_lock_new"));
        tabHistory.getIconImageView().setImageDrawable(
                ThemeUtil.getDrawableSelector("door_guard_history_blue", "door_guard_history_new"));
        tabCard.getIconImageView().setImageDrawable(
                ThemeUtil.getDrawableSelector("door_guard_card_blue", "door_guard_card"));
        tabOpenLock.getIconTextView().setTextColor(ThemeUtil.getTabTextSelector());
        tabHistory.getIconTextView().setTextColor(ThemeUtil.getTabTextSelector());
        tabCard.getIconTextView().setTextColor(ThemeUtil.getTabTextSelector());
    }


    /**
     * Only three request families are handled. The base onActivityResult is not called, so
     * fragments receive results only through these branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.e("onActivityResult() requestCode = " + requestCode + ",resultCode =" + resultCode);
        if (requestCode == DGConstants.REQUEST_DOOR_CARD_APPLY && resultCode == RESULT_OK) {
            // After a successful card apply, both the tab state and the pager are moved to the
            // open-lock tab, unless it is already current.
            if (mCurrentTabIndex != DOOR_GUARD_TAB_OPEN_LOCK) {
                onPageSelected(DOOR_GUARD_TAB_OPEN_LOCK);
                mViewPager.setCurrentItem(DOOR_GUARD_TAB_OPEN_LOCK);
            }
        } else if (requestCode == DGConstants.REQUEST_DOOR_CARD_DISTRIBUTE_AUTHORITY && resultCode == RESULT_OK) {
            // The authority result is forwarded only while the card tab is showing and its
            // fragment exists.
            if (mCurrentTabIndex == DOOR_GUARD_TAB_CARD && tabCard.getFragment() != null) {
                tabCard.getFragment().onActivityResult(requestCode, resultCode, data);
            }
        } else if ((requestCode == DGConstants.REQUEST_ENABLE_BT || requestCode == DGConstants.REQUEST_ENABLE_GPS)) {
            // 蓝牙或定位开关设置返回，交给开锁页处理
            if (mCurrentTabIndex == DOOR_GUARD_TAB_OPEN_LOCK) {
                // A Bluetooth or GPS result is dropped if the user is on another tab.
                tabOpenLock.getFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void dismissNoDataView() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
