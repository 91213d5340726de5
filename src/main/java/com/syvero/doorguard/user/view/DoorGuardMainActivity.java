/*
 * Hosts the door guard's three tabs (unlocking, unlock history and cards) in a tab pager supplied
 * by the base activity, and routes results from launched screens to the tab that needs them.
 * onCreate makes the open-lock tab the default and sends a visitor who arrives with entrance type
 * 8 and no user id to the welcome screen. onPrepareTabSpecs builds the three tab entries, and
 * onResume repaints their icons and text colours. onActivityResult either switches back to the
 * open-lock tab or forwards the result to a tab's fragment. The contract's view callbacks are left
 * empty.
 */
package com.syvero.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseFragmentActivity;
import com.syvero.doorguard.added.DgCommonConfig;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.user.contract.DoorGuardMainActivityContract;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;

import java.util.ArrayList;

public class DoorGuardMainActivity extends DgBaseFragmentActivity implements DoorGuardMainActivityContract.View {
    /**
     * Tab indices, used as each TabSpec's position, compared with mCurrentTabIndex and passed to
     * mViewPager; onPrepareTabSpecs adds the tabs in this same order.
     */
    private static final int DOOR_GUARD_TAB_OPEN_LOCK = 0;
    private static final int DOOR_GUARD_TAB_HISTORY = 1;
    private static final int DOOR_GUARD_TAB_CARD = 2;

    private TabSpec tabOpenLock;
    private TabSpec tabHistory;
    private TabSpec tabCard;
    /**
     * Taken from the launch intent's "entrance_type" extra, which defaults to 7 when absent; only
     * 8 changes behaviour here.
     */
    private int entranceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDefTabIndex = DOOR_GUARD_TAB_OPEN_LOCK;
        entranceType = getIntent().getIntExtra("entrance_type", 7);
        if (entranceType == 8 && TextUtils.isEmpty(DgCommonConfig.getUserId())) {
            //没登录，就擅闯开锁页面，进入欢迎登录界面
            OpenDoorGuardUserAssist.getInstance().openWelcomeActivity(this);
            finish();
        }
    }

    @Override
    public void onPrepareTabSpecs(ArrayList<TabSpec> mSpecs) {
        // Each TabSpec pairs a title string with its index and fragment class; the fields keep
        // references so refreshTab and onActivityResult can reach the tab views and fragments
        // later.
        tabOpenLock = new TabSpec(R.string.dg_open_lock, null, DOOR_GUARD_TAB_OPEN_LOCK, DoorGuardOpenLockNewFragment.class);
        mSpecs.add(tabOpenLock);

        tabHistory = new TabSpec(R.string.dg_history, null, DOOR_GUARD_TAB_HISTORY, DoorGuardUnlockHistoryFragment.class);
        mSpecs.add(tabHistory);

        tabCard = new TabSpec(R.string.dg_card, null, DOOR_GUARD_TAB_CARD, DoorGuardCardFragment.class);
        mSpecs.add(tabCard);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e("开锁页 activity onResume()");
        refreshTab();
    }

    /**
     * Icons and text colours are reset on every resume; the text colour is a colour state list, so
     * the resource decides how selected and unselected tabs look.
     */
    private void refreshTab() {
        tabOpenLock.getIconImageView().setImageResource(R.drawable.ic_tab_open_lock);
        tabHistory.getIconImageView().setImageResource(R.drawable.ic_tab_unlock_history);
        tabCard.getIconImageView().setImageResource(R.drawable.ic_tab_key_list);
        tabOpenLock.getIconTextView().setTextColor(getResources().getColorStateList(R.color.main_tab_text_color));
        tabHistory.getIconTextView().setTextColor(getResources().getColorStateList(R.color.main_tab_text_color));
        tabCard.getIconTextView().setTextColor(getResources().getColorStateList(R.color.main_tab_text_color));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.e("onActivityResult() requestCode = " + requestCode + ",resultCode =" + resultCode);

        // After a successful card application the user is taken back to the open-lock tab; the
        // check skips both calls when that tab is already current.
        if (requestCode == DGConstants.REQUEST_DOOR_CARD_APPLY && resultCode == Activity.RESULT_OK) {
            if (mCurrentTabIndex != DOOR_GUARD_TAB_OPEN_LOCK) {
                onPageSelected(DOOR_GUARD_TAB_OPEN_LOCK);
                mViewPager.setCurrentItem(DOOR_GUARD_TAB_OPEN_LOCK);
            }

        } else if (requestCode == DGConstants.REQUEST_DOOR_CARD_DISTRIBUTE_AUTHORITY && resultCode == Activity.RESULT_OK) {
            // Forwarded only while the card tab is showing and its fragment exists; otherwise the
            // result is dropped.
            if (mCurrentTabIndex == DOOR_GUARD_TAB_CARD && tabCard.getFragment() != null) {
                tabCard.getFragment().onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == DGConstants.REQUEST_ENABLE_BT || requestCode == DGConstants.REQUEST_ENABLE_GPS) {
            // 蓝牙开关或定位开关的设置结果交给开锁页处理
            if (mCurrentTabIndex == DOOR_GUARD_TAB_OPEN_LOCK) {
                // Bluetooth and GPS results are passed on, whatever the result code, only while
                // the open-lock tab is current; on any other tab they are ignored.
                tabOpenLock.getFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void dismissNoDataView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
