/*
 * Shows a two-tab history screen, with valid and invalid tabs, for cards that were given out or
 * authorized. initDataFromFront reads the customer id and entrance type from the launching intent,
 * and setHeaderTitle picks the title from that entrance type. onPrepareTabSpecs builds both tabs
 * on DgCardValidHistoryFragment, and each tab gets the intent extras plus its own valid_state_list
 * flag. onTabClick keeps exactly one tab marked selected and remembers it in currentIndex, which
 * initDataForActivity applies after the base class has set up the tabs.
 */
package com.welreren.doorguard.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseTabFragmentActivity;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

public class DoorGuardCardDistributeAndAuthorizeHistoryActivity extends DgBaseTabFragmentActivity {

    /**
     * These values are both tab ids and list positions, because the valid tab is always added to
     * mTabs first and the invalid tab second.
     */
    private static int tabValid = 0;
    private static int tabInValid = 1;
    private String customerId;
    private int entranceType;
    private int currentIndex = tabValid;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customer_id");
        // If the intent has no entrance_type extra, the screen is treated as the card distribution
        // history.
        entranceType = intent.getIntExtra("entrance_type", DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE);
    }

    @Override
    public void setHeaderTitle(NavigationBuilder navigationBuilder) {
        // An entrance type that is neither distribute nor authorize leaves the title unset.
        if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) { //门禁卡派送
            navigationBuilder.setTitle(getString(R.string.dg_card_give_out_history));
        } else if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) { //门禁卡授权
            navigationBuilder.setTitle(getString(R.string.dg_card_authorize_history));
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onTabClick(int tabIndex) {
        currentIndex = tabIndex;
        // Clears the selection on every other tab before selecting the clicked one. tabIndex must
        // be 0 or 1, or get() throws.
        if (mTabs != null && mTabs.size() > 0) {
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
    protected void onPrepareTabSpecs(List<TabSpec> mTabs) {
        // Tabs are added only when the launching intent carries extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // In Android each getExtras() call returns a separate Bundle, so the valid tab gets
            // valid_state_list 0 and the invalid tab gets 1 without overwriting each other.
            Bundle validBundle = getIntent().getExtras();
            validBundle.putInt("valid_state_list", 0);
            TabSpec valid = new TabSpec(R.string.dg_valid, tabValid, DgCardValidHistoryFragment.class, validBundle);
            valid.setListener(this);
            Bundle inValidBundle = getIntent().getExtras();
            inValidBundle.putInt("valid_state_list", 1);
            TabSpec inValid = new TabSpec(R.string.dg_invalid, tabInValid, DgCardValidHistoryFragment.class, inValidBundle);
            inValid.setListener(this);

            mTabs.add(valid);
            mTabs.add(inValid);
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Runs after super has built the tabs, so the tab at currentIndex (0, the valid tab, at
        // first) can be marked selected.
        mTabs.get(currentIndex).setSelected(true);
    }

    @Override
    protected View getCustomTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.dg_tab_gray_blue_view_layout, null);
        TextView tabName = (TextView) view.findViewById(R.id.tv_tab_name);
        View tabIndicator = view.findViewById(R.id.v_tab_indicator);
        if (mTabs != null && mTabs.size() > 0) {
            TabSpec tab = mTabs.get(index);
            // Uses the resource text first, and a non-empty text set on the TabSpec replaces it.
            tabName.setText(tab.getmTextResId());
            if (!TextUtils.isEmpty(tab.getText())) {
                tabName.setText(tab.getText());
            }
        }
        return view;
    }
}
