/*
 * Lists the repair requests of one community, filtered by the status in the fragment arguments: 0,
 * or 1, with 0 as the default. Refresh, load-more, the first load and, on the status-1 list, tab
 * clicks all go through presenter.loadData. The presenter reads the user, community and status
 * getters and answers with onLoadSuccess, onEmptyData or onLoadFailed. Row taps and clicks on a
 * row's dispose view store currentPosition and then call the presenter, which reads it back
 * through getCurrentPosition. A RESULT_OK returned to the status-0 list triggers a refresh.
 */
package com.welreren.doorguard.manager.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.base.DgBaseFragment;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.manager.adapter.DgRepairDeviceDisposeListAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;
import com.welreren.doorguard.manager.contract.DgRepairDeviceManageContract;
import com.welreren.doorguard.manager.presenter.DgRepairDeviceManagePresenter;
import com.welreren.toon.view.RefreshLoadLayout;

public class DgRepairDeviceDisposedListFragment extends DgBaseFragment<DgRepairDeviceListResult> implements
        DgRepairDeviceManageContract.View, View.OnClickListener {

    private DgRepairDeviceManageContract.Presenter mPresenter = null;
    /**
     * Keeps the last more-pages flag from a successful load, so a failed load can report it again.
     */
    private boolean hasMore = false;
    private String userId;
    private String communityId;

    private int repairStatus;
    private int currentPosition;

    @Override
    public void initDataFromFront() {
        communityId = getArguments().getString("community_id");
        // Defaults to 0 when the argument is absent, which selects the status-0 empty text and
        // refresh rules below.
        repairStatus = getArguments().getInt("dispose_state_list", 0);
        userId = DgCommonConfig.getUserId();
        mPresenter = new DgRepairDeviceManagePresenter(this);
    }

    @Override
    public boolean showTitle() {
        return false;
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        setPtrMode(true, true);
        super.setPtrListener(pllRefreshLayout);
    }

    @Override
    protected void setListView(ListView lvDataList) {
        lvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                mPresenter.showDetail();
            }
        });
    }

    @Override
    public void setAdapter(DgBaseAdapter<DgRepairDeviceListResult> mAdapter) {
        // Only this adapter type gets the click listener and the disposed flag, which is true when
        // the status is 1.
        if(mAdapter instanceof DgRepairDeviceDisposeListAdapter){
            ((DgRepairDeviceDisposeListAdapter)mAdapter).setListener(this);
            ((DgRepairDeviceDisposeListAdapter)mAdapter).setDisposed(repairStatus == 1);
        }
        super.setAdapter(mAdapter);
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {
        if (repairStatus == 0) {
            emptyViewHolder.setEmptyInfo(R.string.str_dg_repair_history_no_dispose_empty_info);
            emptyViewHolder.setEmptyIcon(R.drawable.dg_card_dispatch_no_data);
        } else {
            emptyViewHolder.setEmptyInfo(R.string.str_dg_repair_history_disposed_empty_info);
            emptyViewHolder.setEmptyIcon(R.drawable.dg_card_dispatch_no_data);
        }
    }

    @Override
    protected void initData() {
        mPresenter.loadData();
    }

    @Override
    public void onTabClick() {
        // Only the status-1 list reloads when its tab is clicked.
        if (repairStatus == 1) {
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
    public String getUserId() {
        return userId;
    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public int getRepairStatus() {
        return repairStatus;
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
    public void onLoadSuccess(boolean hasMore) {
        // The flag is stored before onComplete, so a later onLoadFailed reuses this value.
        this.hasMore = hasMore;
        onGetData();
        onComplete(true, hasMore);
    }

    @Override
    public void onLoadFailed() {
        // The first argument is true unless the failure came during load-more. For example, a
        // failed load-more while the last success reported more pages gives onComplete(false,
        // true).
        onComplete(!isLoadMoreState(), hasMore);
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold the row position as an Integer, since it is unboxed by the int
        // cast.
        if(v.getId() == R.id.tv_dg_repair_dispose && v.getTag() != null){
            currentPosition = (int) v.getTag();
            mPresenter.doDisposeRepair();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the status-0 list refreshes after a RESULT_OK; other results and the status-1 list
        // are left as they are.
        if(resultCode == Activity.RESULT_OK && repairStatus == 0){
            onRefreshing();
        }
    }


    @Override
    public void setPresenter(DgRepairDeviceManageContract.Presenter presenter) {

    }
}
