/*
 * Shows one page of door card applications, filtered by a dispose-state string passed in the
 * fragment arguments. The same class serves different tabs: "0" and "1,2,3,4" are the values
 * checked here. The presenter reads the arguments back through the getters and fetches data in
 * obtainCardApplyData. Refresh and load-more both go through initData, and isLoadMore tells the
 * two apart. Only the "0" list reacts to taps, which start doDisposeCardApply, and it refreshes
 * when that flow returns RESULT_OK.
 */
package com.syvero.doorguard.manager.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.base.DgBaseFragment;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.syvero.doorguard.manager.contract.DgCardApplyDisposeActivityContract;
import com.syvero.doorguard.manager.presenter.DgCardApplyDisposeActivityPresenter;
import com.syvero.toon.view.RefreshLoadLayout;

public class DgCardApplyDisposedListFragment extends DgBaseFragment<DgRepairListItemInfo>
        implements DgCardApplyDisposeActivityContract.View{

    private String communityId;
    private String communityName;
    private String adminFeedId;
    private String attendance;
    private String disposeStateList;//根据 0，1，2，3，4填写需要的信息
    private DgCardApplyDisposeActivityContract.Presenter mPresenter = null;
    /**
     * The last tapped row, read by the presenter through getCurrentPosition when it handles
     * doDisposeCardApply.
     */
    private int currentPosition = 0;
    /**
     * Saved from the last successful load, so that a failure or onFeedUpdated can end the refresh
     * with the same more-pages flag.
     */
    private boolean hasMore = false;

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        communityId = getArguments().getString("community_id");
        communityName = getArguments().getString("community_name");
        adminFeedId = getArguments().getString("feed_id");
        attendance = getArguments().getString("administrator_is_attendance");
        disposeStateList = getArguments().getString("dispose_state_list");
        // The presenter is created after every argument is stored, since it reads them through the
        // getters.
        mPresenter = new DgCardApplyDisposeActivityPresenter(this);
    }

    @Override
    public boolean showTitle() {
        return false;
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        // Both pull-to-refresh and load-more are enabled. onRefreshing and onLoading both call
        // initData, and the presenter asks isLoadMore which one it is.
        setPtrMode(true, true);
        super.setPtrListener(pllRefreshLayout);
    }

    @Override
    public void initData() {
        mPresenter.obtainCardApplyData();
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        // Only the "1,2,3,4" list refreshes when its tab is clicked. Other lists keep their
        // current rows.
        if("1,2,3,4".equals(disposeStateList)){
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
    protected void setListView(ListView lvDataList) {
        // Rows are tappable only in the "0" list. Other states get no click listener.
        if("0".equals(disposeStateList)) {
            lvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    currentPosition = position;
                    if (mPresenter != null) {
                        mPresenter.doDisposeCardApply();
                    }
                }
            });
        }
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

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
        // Stored before onComplete so that later failures reuse this value.
        this.hasMore = hasMore;
        onGetData();
        onComplete(true, hasMore);
    }

    @Override
    public void onGetApplyListFailed() {
        // On a failed refresh the first argument is true, and on a failed load-more it is false.
        // Either way hasMore is the value from the previous success, for example false if the last
        // page reported no more rows.
        onComplete(!isLoadMoreState(), hasMore);
    }

    @Override
    public void onFeedUpdated() {
        onComplete(true, hasMore);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DGConstants.REQUEST_DISPOSE_CARD_APPLY:
                // A cancelled or failed dispose flow leaves the list unchanged.
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                //刷新审核列表
                if("0".equals(disposeStateList)) {
                    // Only the "0" list refreshes after a dispose returns RESULT_OK.
                    onRefreshing();
                }
                break;
            default:
                break;
        }
    }
}
