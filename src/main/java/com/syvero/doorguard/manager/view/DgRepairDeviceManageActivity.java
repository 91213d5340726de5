/*
 * Hosts two tabs, undisposed and disposed repair reports, both shown by
 * DgRepairDeviceDisposedListFragment with status 0 or 1 added to the intent extras. It builds
 * custom tab views and keeps exactly one tab selected through onTabClick, restoring that choice on
 * resume. Activity results go to the current tab's fragment so it can refresh.
 */
package com.syvero.doorguard.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.base.DgBaseTabFragmentActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

public class DgRepairDeviceManageActivity extends DgBaseTabFragmentActivity{


	/**
	 * Tab indexes, which also match the order the tabs are added in.
	 */
	private static int tabNoDispose = 0;
	private static int tabDisposed = 1;
	/**
	 * Remembered so onResume can reselect the last clicked tab.
	 */
	private int currentIndex = tabNoDispose;

	@Override
	public void setHeaderTitle(NavigationBuilder titleBuilder) {
		titleBuilder.setTitle(getString(R.string.dg_comm_repair_device_manage));
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {
		super.initEmptyView(emptyViewHolder);
		emptyViewHolder.setEmptyInfo(R.string.str_dg_repair_empty_info);
		emptyViewHolder.setEmptyIcon(R.drawable.dg_card_dispatch_no_data);
	}

	@Override
	protected void onPrepareTabSpecs(List<TabSpec> mTabs) {
		// Without extras no tabs are built, so the fragments never get their community id.
		if (getIntent() == null || getIntent().getExtras() == null) return;

		Bundle tabNoDisposeBundle = getIntent().getExtras();
		// Intent.getExtras returns a fresh copy on each call, so each tab gets its own status
		// value.
		tabNoDisposeBundle.putInt("dispose_state_list", 0);
		TabSpec tabNoDisposeSpec = new TabSpec(R.string.str_dg_repair_manage_no_dispose, tabNoDispose, DgRepairDeviceDisposedListFragment.class, tabNoDisposeBundle);
		tabNoDisposeSpec.setListener(this);

		Bundle tabNowDisposedBundle = getIntent().getExtras();
		tabNowDisposedBundle.putInt("dispose_state_list", 1);
		TabSpec tabDisposedSpec = new TabSpec(R.string.str_dg_repair_manage_disposed, tabDisposed, DgRepairDeviceDisposedListFragment.class, tabNowDisposedBundle);
		tabDisposedSpec.setListener(this);

		mTabs.add(tabNoDisposeSpec);
		mTabs.add(tabDisposedSpec);
	}

	@Override
	protected View getCustomTabView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.dg_tab_gray_blue_view_layout, null);
		TextView tabName = (TextView) view.findViewById(R.id.tv_tab_name);
		View indicator = view.findViewById(R.id.v_tab_indicator);
		if (mTabs != null && mTabs.size() > 0) {
			TabSpec tab = mTabs.get(index);
			// The text resource is set first, and a non-empty text on the spec overrides it.
			tabName.setText(tab.getmTextResId());
			if (!TextUtils.isEmpty(tab.getText())) {
				tabName.setText(tab.getText());
			}
		}

		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bounds check covers an empty tab list.
		if (mTabs != null && mTabs.size() > currentIndex) {
			mTabs.get(currentIndex).setSelected(true);
		}
		hideEmptyView();
	}

	@Override
	public void onTabClick(int tabIndex) {
		currentIndex = tabIndex;
		if (mTabs != null && mTabs.size() > 0) {
			for (int i = 0; i < mTabs.size(); i++) {
				// Every other tab is cleared before the clicked one is selected, leaving exactly
				// one selected.
				if (i != tabIndex) {
					TabSpec tab = mTabs.get(i);
					tab.setSelected(false);
				}
			}

			TabSpec tabSpec = mTabs.get(tabIndex);
			tabSpec.setSelected(true);
		}
	}

	@Override
	public void onTabSelect(View view, boolean isSelect) {
		TextView tabName = (TextView) view.findViewById(R.id.tv_tab_name);
		View indicator = view.findViewById(R.id.v_tab_indicator);
		tabName.setSelected(isSelect);
		// The name and the indicator share the selected state, so both restyle together.
		indicator.setSelected(isSelect);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the list fragment receives results, and requestCode is passed along as is.
		if (mTabs.get(getCurrentTabIndex()).getFragment() instanceof DgRepairDeviceDisposedListFragment) {
			mTabs.get(getCurrentTabIndex()).getFragment().onActivityResult(requestCode, resultCode, data);
		}
	}
}
