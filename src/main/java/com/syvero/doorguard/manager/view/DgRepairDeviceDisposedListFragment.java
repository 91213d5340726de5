/*
 * Lists repair reports of one status for one community. The same class serves both tabs of the
 * manage screen, told apart by the repairStatus argument (0 undisposed, 1 disposed). The presenter
 * pages through data using the getters and calls back onLoadSuccess, onEmptyData or onLoadFailed.
 * Row taps and the row dispose button both set currentPosition before asking the presenter to act,
 * and an OK result refreshes only the undisposed list.
 */
package com.syvero.doorguard.manager.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.syvero.doorguard.base.DgBaseFragment;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.syvero.doorguard.manager.adapter.DgRepairDeviceDisposeListAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;
import com.syvero.doorguard.manager.contract.DgRepairDeviceManageContract;
import com.syvero.doorguard.manager.presenter.DgRepairDeviceManagePresenter;
import com.syvero.toon.view.RefreshLoadLayout;

public class DgRepairDeviceDisposedListFragment extends DgBaseFragment<DgRepairDeviceListResult>
		implements DgRepairDeviceManageContract.View,View.OnClickListener {

	private DgRepairDeviceManageContract.Presenter mPresenter = null;

	private String communityId;
	private String userId;
	/**
	 * 0 or 1 from the "dispose_state_list" argument, default 0; it picks the adapter mode, the
	 * empty text and which events trigger a refresh.
	 */
	private int repairStatus;

	/**
	 * Last known paging flag, reused when a load fails.
	 */
	private boolean hasMore = false;

	/**
	 * Shared by row taps and the dispose button; the presenter reads it through
	 * getCurrentPosition.
	 */
	private int currentPosition;

	@Override
	public void initDataFromFront() {
		Bundle bundle = getArguments();
		// Arguments must be set, since getArguments is dereferenced without a check.
		communityId = bundle.getString("community_id");
		repairStatus = bundle.getInt("dispose_state_list", 0);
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
		// Only this adapter type gets the click listener for its dispose buttons and the disposed
		// flag, which is true for status 1.
		if (mAdapter instanceof DgRepairDeviceDisposeListAdapter) {
			((DgRepairDeviceDisposeListAdapter) mAdapter).setListener(this);
			((DgRepairDeviceDisposeListAdapter) mAdapter).setDisposed((repairStatus == 1));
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
		// Only the disposed tab reloads on a tab click, so reports disposed from the other tab
		// show up.
		if (repairStatus == 1) onRefreshing();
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
	public void setPresenter(DgRepairDeviceManageContract.Presenter presenter) {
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
		this.hasMore = hasMore;
		onGetData();
		// Data is shown before loading is marked complete with the new hasMore.
		onComplete(true, hasMore);
	}

	@Override
	public void onLoadFailed() {
		// Keeps the earlier hasMore, since the failed page brought no new paging state.
		onComplete(!isLoadMoreState(),hasMore);

	}

	@Override
	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public void onClick(View v) {
		// The tag carries the row position and must be an Integer for the cast; untagged views and
		// other ids are ignored.
		if (v.getId() == R.id.tv_dg_repair_dispose && v.getTag() != null) {
			currentPosition = (int) v.getTag();
			mPresenter.doDisposeRepair();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the undisposed list refreshes after an OK result; the disposed list refreshes when
		// its tab is clicked.
		if (resultCode == Activity.RESULT_OK && repairStatus == 0) {
			onRefreshing();
		}
	}
}
