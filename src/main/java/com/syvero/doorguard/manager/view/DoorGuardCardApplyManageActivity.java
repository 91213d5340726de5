/*
 * Two-tab screen listing card applications, unprocessed and processed. Both tabs use the same list
 * fragment class, told which states to show by the "dispose_state_list" extra: "0" for the first
 * tab and "1,2,3,4" for the second. The title comes from the Intent. The chosen tab is tracked in
 * currentIndex and shown by toggling the selected state of each tab's name and indicator views.
 * Activity results are forwarded to the current tab's fragment.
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
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

/**
 * 卡申请列表Activity（未处理 / 已处理）
 */
public class DoorGuardCardApplyManageActivity extends DgBaseTabFragmentActivity {

    /**
     * These indices serve both as TabSpec ids and as positions in mTabs, matching the order the
     * tabs are added.
     */
    private static int tabNoDispose = 0;
    private static int tabDisposed = 1;
    private String title;
    //当前页
    private int currentIndex = tabNoDispose;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setTitle(title);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onPrepareTabSpecs(List<DgBaseTabFragmentActivity.TabSpec> mTabs) {
        // Tabs are added only when the Intent carries extras; otherwise the list stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            TabSpec tabSpecNoDispose;
            // Intent.getExtras returns a new Bundle on each call, so each tab's dispose_state_list
            // value stays separate.
            Bundle bundleNotDispose = getIntent().getExtras();
            bundleNotDispose.putString("dispose_state_list", "0");
            tabSpecNoDispose = new TabSpec(R.string.dg_card_apply_list_no_dispose, tabNoDispose, DgCardApplyDisposedListFragment.class, bundleNotDispose);
            tabSpecNoDispose.setListener(this);

            TabSpec tabSpecDisposed;
            Bundle bundleDisposed = getIntent().getExtras();
            bundleDisposed.putString("dispose_state_list", "1,2,3,4");
            tabSpecDisposed = new TabSpec(R.string.dg_card_apply_list_dispose, tabDisposed, DgCardApplyDisposedListFragment.class, bundleDisposed);
            tabSpecDisposed.setListener(this);

            mTabs.add(tabSpecNoDispose);
            mTabs.add(tabSpecDisposed);
        }
    }

    @Override
    protected View getCustomTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.dg_tab_gray_blue_view_layout, null);
        TextView tabName = (TextView) view.findViewById(R.id.tv_tab_name);
        view.findViewById(R.id.v_tab_indicator);
        if (mTabs != null && mTabs.size() > 0) {
            TabSpec tab = mTabs.get(index);
            // The resource text is shown first and is replaced by the tab's own text when that
            // text is non-empty.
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
        // The size check keeps an empty tab list from being indexed.
        if (mTabs != null && mTabs.size() > currentIndex) {
            mTabs.get(currentIndex).setSelected(true);
        }
    }

    @Override
    public void onTabClick(int tabIndex) {
        currentIndex = tabIndex;
        if (mTabs != null && mTabs.size() > 0) {
            // Deselects every other tab, then selects the clicked one, so one tab is highlighted
            // at a time.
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
        // Forwards the result only when the current tab's fragment is the application list
        // fragment.
        if (mTabs.get(getCurrentTabIndex()).getFragment() instanceof DgCardApplyDisposedListFragment) {
            mTabs.get(getCurrentTabIndex()).getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
