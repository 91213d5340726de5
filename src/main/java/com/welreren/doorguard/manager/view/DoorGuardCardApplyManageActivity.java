/*
 * Shows two tabs of card-apply records, both backed by DgCardApplyDisposedListFragment: the first
 * gets dispose_state_list "0" and the second "1,2,3,4", each written into the intent's extras. The
 * header title is the intent's "title" extra. A tab click records currentIndex and leaves only the
 * clicked tab selected, onResume reselects that index, and onTabSelect copies the selection state
 * onto the tab's name text and indicator views. Activity results go to the current tab's fragment.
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
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

public class DoorGuardCardApplyManageActivity extends DgBaseTabFragmentActivity {

    private String title;

    /**
     * Tab indexes, given to each TabSpec as its second argument and used as the starting
     * currentIndex.
     */
    private static int tabNoDispose = 0;
    private static int tabDisposed = 1;

    /**
     * Index of the last clicked tab, so that onResume can select the same tab again.
     */
    private int currentIndex = tabNoDispose;

    /**
     * load data
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // title stays null when the intent has no "title" extra.
        title = getIntent().getStringExtra("title");
    }

    /**
     * show title
     */
    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setTitle(title);
    }

    /**
     * back
     */
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onPrepareTabSpecs(List<TabSpec> mTabs) {
        // With no extras no tab is added, so mTabs stays empty; the size checks in onResume and
        // onTabClick allow for that.
        if (getIntent() != null && getIntent().getExtras() != null) {

            //未处理
            Bundle bundleNoDispose = getIntent().getExtras();
            // This string is the list filter for the fragment: "0" for the unprocessed tab here
            // and "1,2,3,4" for the processed tab below.
            bundleNoDispose.putString("dispose_state_list", "0");

            TabSpec noDispose = new TabSpec(R.string.dg_card_apply_list_no_dispose, tabNoDispose,
                    DgCardApplyDisposedListFragment.class, bundleNoDispose);
            noDispose.setListener(this);

            //已处理
            Bundle bundleDispose = getIntent().getExtras();
            bundleDispose.putString("dispose_state_list", "1,2,3,4");

            TabSpec dispose = new TabSpec(R.string.dg_card_apply_list_dispose, tabDisposed,
                    DgCardApplyDisposedListFragment.class, bundleDispose);
            dispose.setListener(this);

            mTabs.add(noDispose);
            mTabs.add(dispose);
        }
    }

    @Override
    protected View getCustomTabView(int position) {
        // Each tab view is inflated from the same layout. Its label is first set from the
        // TabSpec's text resource and then replaced by the TabSpec's own text when that is
        // non-empty.
        View moneyLayout = LayoutInflater.from(this).inflate(R.layout.dg_tab_gray_blue_view_layout, null);
        TextView mTabName = (TextView) moneyLayout.findViewById(R.id.tv_tab_name);
        moneyLayout.findViewById(R.id.v_tab_indicator);
        if (mTabs != null && mTabs.size() > 0) {
            TabSpec mSpec = mTabs.get(position);
            mTabName.setText(mSpec.getmTextResId());
            if (!TextUtils.isEmpty(mSpec.getText())) {
                mTabName.setText(mSpec.getText());
            }
        }
        return moneyLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bound check stops currentIndex from pointing past the list when fewer tabs were
        // added.
        if (mTabs != null && mTabs.size() > currentIndex) {
            mTabs.get(currentIndex).setSelected(true);
        }
    }

    @Override
    public void onTabClick(int position) {
        currentIndex = position;
        if (mTabs != null && mTabs.size() > 0) {
            // Every other tab is cleared before the clicked one is set, so exactly one tab ends up
            // selected.
            for (int i = 0; i < mTabs.size(); i++) {
                if (i != position) {
                    mTabs.get(i).setSelected(false);
                }
            }
            mTabs.get(position).setSelected(true);
        }
    }

    @Override
    public void onTabSelect(View tabView, boolean selected) {
        tabView.findViewById(R.id.tv_tab_name).setSelected(selected);
        tabView.findViewById(R.id.v_tab_indicator).setSelected(selected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed on only when the current tab holds a
        // DgCardApplyDisposedListFragment.
        if (mTabs.get(getCurrentTabIndex()).getFragment() instanceof DgCardApplyDisposedListFragment) {
            mTabs.get(getCurrentTabIndex())
                    .getFragment()
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

}
