/*
 * Hosts two tabs of repair device records, pending and processed, both backed by
 * DgRepairDeviceDisposedListFragment. The two tabs differ only by the "dispose_state_list" value,
 * 0 or 1, put into the launching intent's extras. The base tab activity builds the tabs from
 * onPrepareTabSpecs and draws each one with getCustomTabView. It reports clicks and selection
 * changes back through onTabClick and onTabSelect. currentIndex remembers the last clicked tab so
 * onResume can select it again. Activity results are passed on to the fragment of the current tab.
 */
package com.welreren.doorguard.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseTabFragmentActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

public class DgRepairDeviceManageActivity extends DgBaseTabFragmentActivity {

    /**
     * Tab indexes; they match the order in which onPrepareTabSpecs adds the two specs.
     */
    private static int tabNoDispose = 0;
    private static int tabDisposed = 1;
    private int currentIndex = tabNoDispose;

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setTitle(getString(R.string.dg_comm_repair_device_manage));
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
        // Without intent extras no spec is added, so the screen shows no tabs.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        Bundle noDisposeBundle = getIntent().getExtras();
        noDisposeBundle.putInt("dispose_state_list", 0);
        TabSpec noDisposed =
                new TabSpec(R.string.str_dg_repair_manage_no_dispose, tabNoDispose, DgRepairDeviceDisposedListFragment.class, noDisposeBundle);
        noDisposed.setListener(this);

        Bundle disposedBundle = getIntent().getExtras();
        disposedBundle.putInt("dispose_state_list", 1);
        TabSpec disposed = new TabSpec(R.string.str_dg_repair_manage_disposed, tabDisposed, DgRepairDeviceDisposedListFragment.class, disposedBundle);
        disposed.setListener(this);

        mTabs.add(noDisposed);
        mTabs.add(disposed);
    }

    @Override
    protected View getCustomTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.dg_tab_gray_blue_view_layout, null);
        TextView tabName = (TextView) view.findViewById(R.id.tv_tab_name);
        View vindicator = view.findViewById(R.id.v_tab_indicator);
        // With no tabs prepared, the inflated view is returned without a label.
        if (mTabs != null && mTabs.size() > 0) {
            TabSpec tab = mTabs.get(index);
            tabName.setText(tab.getmTextResId());
            // A non-empty text on the spec replaces the string resource set just above.
            if (!TextUtils.isEmpty(tab.getText())) {
                tabName.setText(tab.getText());
            }
        }
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The size check keeps the stored index from reaching past the list, for example when no
        // tabs were prepared.
        if (mTabs != null && mTabs.size() > currentIndex) {
            mTabs.get(currentIndex).setSelected(true);
        }
        hideEmptyView();
    }

    @Override
    public void onTabClick(int tabIndex) {
        currentIndex = tabIndex;
        if (mTabs != null && mTabs.size() > 0) {
            // Clears every other tab before selecting the clicked one, so one tab at a time shows
            // as selected.
            for (int i = 0; i < mTabs.size(); i++) {
                if (i != tabIndex) {
                    mTabs.get(i).setSelected(false);
                }
            }
            mTabs.get(tabIndex).setSelected(true);
        }
    }

    @Override
    public void onTabSelect(View view, boolean isSelect) {
        view.findViewById(R.id.tv_tab_name).setSelected(isSelect);
        view.findViewById(R.id.v_tab_indicator).setSelected(isSelect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the current tab's fragment gets the result, and only when it is the repair list
        // fragment.
        if (mTabs.get(getCurrentTabIndex()).getFragment() instanceof DgRepairDeviceDisposedListFragment) {
            mTabs.get(getCurrentTabIndex()).getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
