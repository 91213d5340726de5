/*
 * Shows one repair report and, while it is still open, lets the user dispose of it. The report
 * input comes from the launching intent, and a presenter is built on this view. The presenter
 * reads the getters below for its request and calls back onLoadInfo, onLoadSuccess or onDisposed.
 * The top and bottom bars stay hidden until onLoadInfo fills the header, and the dispose button is
 * wired only for undisposed reports. An OK result from a screen started from here is passed back
 * to the caller and closes this one.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.syvero.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailListBean;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDetailActivityInput;
import com.syvero.doorguard.manager.contract.DgRepairDeviceDetailActivityContract;
import com.syvero.doorguard.manager.presenter.DgRepairDeviceDetailPresenter;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import rx.functions.Action1;

public class DgRepairDeviceDetailActivity extends DgBaseActivity<DgRepairDeviceDetailListBean>
		implements DgRepairDeviceDetailActivityContract.View {

	/**
	 * Built in initDataFromFront rather than through the empty setPresenter, so initData and the
	 * dispose click rely on that method having run first.
	 */
	private DgRepairDeviceDetailActivityContract.Presenter mPresenter = null;
	/**
	 * Stays null when the intent has no input extra; getRepairId, getLockId and getRepairStatus
	 * then fall back to null or 0.
	 */
	private DgToRepairDeviceDetailActivityInput repairDeviceDetailInput = null;

	private View mTopBar = null;
	private TextView tvRepairDeviceName = null;
	private TextView tvRepairDeviceState = null;

	private LinearLayout mBottomBar = null;

	private Button submit = null;

	@Override
	public void setHeaderTitle(NavigationBuilder titleBuilder) {
		titleBuilder.setTitle(getString(R.string.str_dg_repair_history));
	}

	@Override
	public void onBackClick() {
		// Back always reports RESULT_CANCELED, while onActivityResult passes RESULT_OK on to the
		// caller.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void setPresenter(DgRepairDeviceDetailActivityContract.Presenter presenter) {
	}

	@Override
	public void initDataFromFront() {
		if (getIntent().getSerializableExtra(DGConstants.INTENT_KEY_INPUT_FORM) != null) {
			repairDeviceDetailInput = (DgToRepairDeviceDetailActivityInput) getIntent().getSerializableExtra(DGConstants.INTENT_KEY_INPUT_FORM);
		}
		mPresenter = new DgRepairDeviceDetailPresenter(this);
	}

	@Override
	public void setTopBar(LinearLayout mTopBar) {
		super.setTopBar(mTopBar);
		this.mTopBar = mTopBar;
		// Kept hidden until onLoadInfo has content to show.
		this.mTopBar.setVisibility(View.GONE);
	}

	@Override
	protected View initTopView() {
		View topView = LayoutInflater.from(this).inflate(R.layout.include_dg_repair_device_info_layout, null);
		tvRepairDeviceName = (TextView) topView.findViewById(R.id.tv_dg_repair_device_name);
		tvRepairDeviceState = (TextView) topView.findViewById(R.id.tv_dg_repair_device_state);
		return topView;
	}


	@Override
	protected void setBottomBar(LinearLayout mBottomBar) {
		this.mBottomBar = mBottomBar;
		// Hidden here; onLoadInfo shows it only for reports that are not yet disposed.
		this.mBottomBar.setVisibility(View.GONE);
	}

	@Override
	protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
		setPtrMode(false, true);
		super.setPtrListener(pllRefreshLayout);
	}


	/**
	 * No row click handling on this screen.
	 */
	@Override
	protected void setListView(ListView lvDataList) {

	}

	@Override
	protected void onRefreshing() {
		super.onRefreshing();
		// Refresh and load-more both go through initData; the presenter tells them apart with
		// isLoadMore.
		initData();
	}

	@Override
	protected void onLoading() {
		super.onLoading();
		initData();
	}

	@Override
	protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {
		// onDisposed reveals this empty view through onNoData, so it carries the disposed icon and
		// text.
		emptyViewHolder.setEmptyIcon(R.drawable.icon_dg_repair_detail_disposed);
		emptyViewHolder.setEmptyInfo(R.string.str_dg_repair_detail_disposed);
	}

	@Override
	protected void initData() {
		mPresenter.loadData();
	}

	@Override
	public String getUserId_2() {
		return DgCommonConfig.getUserId();
	}

	@Override
	public String getRepairId() {
		return repairDeviceDetailInput == null ? null : repairDeviceDetailInput.getRepairId();
	}

	@Override
	public int getRepairStatus() {
		// Status code for the presenter: 1 when the input says disposed, otherwise 0, including
		// when no input was passed; e.g. isDisposed() true gives 1.
		return repairDeviceDetailInput != null && repairDeviceDetailInput.isDisposed() ? 1 : 0;
	}

	@Override
	public String getLockId() {
		return repairDeviceDetailInput == null ? null : repairDeviceDetailInput.getLockId();
	}

	@Override
	public long getSendTime() {
		return repairDeviceDetailInput.getSendTime();
	}

	@Override
	public boolean isLoadMore() {
		return isLoadMoreState();
	}

	@Override
	public Context getContext() {
		return DgRepairDeviceDetailActivity.this;
	}

	@Override
	public void onLoadInfo(String messageContent) {
		onGetData(false, false);

		// The header becomes visible only now, and the name line shows the text the presenter
		// supplies.
		mTopBar.setVisibility(View.VISIBLE);
		setTopView();
		tvRepairDeviceName.setText(messageContent);

		if (repairDeviceDetailInput != null) {
			tvRepairDeviceState.setText(repairDeviceDetailInput.isDisposed() ? R.string.str_dg_repair_manage_disposed : R.string.str_dg_repair_manage_no_dispose);
			// Undisposed reports get the selected state on the label and disposed ones the plain
			// state, matching the chosen text.
			tvRepairDeviceState.setSelected(!repairDeviceDetailInput.isDisposed());
		}

		// The dispose action exists only for undisposed reports; disposed ones keep the bottom bar
		// hidden.
		if (repairDeviceDetailInput != null && !repairDeviceDetailInput.isDisposed()) {
			mBottomBar.setVisibility(View.VISIBLE);
			mBottomBar.setSelected(true);
			submit = (Button) mBottomBar.findViewById(R.id.btn_card_apply_submit);
			submit.setText(R.string.str_dg_repair_dispose);

			// Clicks are pushed into the wrapper's subscriber and pass through clickByRangeTime
			// with a range of 1000 before the presenter's dispose action runs.
			new MyOnSubscribe<View>(submit) {
				@Override
				public void addEventListener(View view) {
					submit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mSubscriber.onNext(v);
						}
					});
				}
			}.clickByRangeTime(1000, new Action1<View>() {
				@Override
				public void call(View view) {
					mPresenter.doDisposeRepair();
				}
			});
		}

	}

	@Override
	public void onLoadSuccess(boolean isLoadMore, boolean hasMore) {
		onComplete(isLoadMore, hasMore);
	}

	@Override
	public void onDisposed() {
		setPtrMode(false, false);
		// Both ptr modes are turned off before the empty view set up in initEmptyView is shown.
		onNoData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code is ignored, and this screen stays open.
		if (resultCode == RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}
}
