/*
 * Shows one tab of door-card applications for a community, either pending or handled according to
 * the dispose_state_list argument, and hands fetching and handling to
 * DgCardApplyDisposeActivityPresenter. The arguments fill the fields that the presenter can read
 * back through the View getters. Refresh and load-more both call initData, and isLoadMore tells
 * the presenter which one is running. The presenter's callbacks end the refresh or load state
 * through onComplete. Only the pending tab opens an application on tap, and that tab reloads when
 * the handling screen returns OK.
 */
package com.welreren.doorguard.manager.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welreren.doorguard.base.DgBaseFragment;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.welreren.doorguard.manager.contract.DgCardApplyDisposeActivityContract;
import com.welreren.doorguard.manager.presenter.DgCardApplyDisposeActivityPresenter;
import com.welreren.toon.view.RefreshLoadLayout;

/**
 * 门禁卡办理列表
 */
public class DgCardApplyDisposedListFragment extends DgBaseFragment<DgRepairListItemInfo> implements DgCardApplyDisposeActivityContract.View {
    private DgCardApplyDisposeActivityContract.Presenter mPresenter = null;

    private String communityId;
    private String communityName;
    private String adminFeedId;
    private String attendance;
    private String disposeStateList; //0 待处理；1,2,3,4 已处理
    /**
     * Index of the last tapped row on the pending tab, 0 until a tap; exposed through
     * getCurrentPosition.
     */
    private int currentPosition = 0;
    /**
     * Kept from the last successful load so that a failed load or a feed update reports the same
     * more-data flag.
     */
    private boolean hasMore = false; //是否还有更多

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        communityId = getArguments().getString("community_id");
        communityName = getArguments().getString("community_name");
        adminFeedId = getArguments().getString("feed_id");
        attendance = getArguments().getString("administrator_is_attendance");
        disposeStateList = getArguments().getString("dispose_state_list");
        // The presenter is built after the arguments are read; getArguments must be non-null here
        // or the reads throw.
        mPresenter = new DgCardApplyDisposeActivityPresenter(this);
    }

    @Override
    public boolean showTitle() {
        return false;
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout mRefreshLayout) {
        setPtrMode(true, true);
        super.setPtrListener(mRefreshLayout);
    }

    @Override
    public void initData() {
        mPresenter.obtainCardApplyData();
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        //如果是已办，更新数据
        if ("1,2,3,4".equals(disposeStateList)) {
            onRefreshing();
        }
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        initData();
    }

    @Override
    protected void onLoading() {
        super.onLoading();
        initData();
    }

    @Override
    protected void setListView(ListView listView) {
        //只有待处理页展示点击查看信息action
        if ("0".equals(disposeStateList)) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stored before doDisposeCardApply so that getCurrentPosition returns this row
                    // during the call.
                    currentPosition = position;
                    if (mPresenter != null)
                        mPresenter.doDisposeCardApply();
                }
            });
        }
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder customEmptyViewHolder) {
    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public String getCommunityName() {
        return communityName;
    }

    @Override
    public String getAdminFeedId() {
        return adminFeedId;
    }

    @Override
    public String getAttendance() {
        return attendance;
    }

    @Override
    public String getStateList() {
        return disposeStateList;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public boolean isLoadMore() {
        return isLoadMoreState();
    }

    @Override
    public void onEmptyData() {
        onNoData();
    }

    @Override
    public void onGetApplyListSuccess(boolean hasMore) {
        this.hasMore = hasMore;
        // The list is redrawn first, then onComplete closes the state with refresh true and the
        // new hasMore flag.
        onGetData();
        onComplete(true, hasMore);
    }

    @Override
    public void onGetApplyListFailed() {
        // The first argument is true after a refresh and false after a load-more, and hasMore
        // keeps its last successful value.
        onComplete(!isLoadMoreState(), hasMore);
    }

    @Override
    public void onFeedUpdated() {
        onComplete(true, hasMore);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pending tab reloads, and only when the dispose request returned RESULT_OK.
        if (requestCode == DGConstants.REQUEST_DISPOSE_CARD_APPLY && resultCode == Activity.RESULT_OK
                && "0".equals(disposeStateList)) {
            onRefreshing();
        }
    }
}
