/*
 * Shows the card distribution or authorization record as two tabs, valid and invalid, titled by
 * the entrance type from the launching intent. Both tabs host DgCardValidHistoryFragment, and they
 * differ only by the "valid_state_list" value (0 or 1) put into the bundle each tab receives. The
 * base tab activity builds the tabs from onPrepareTabSpecs and getCustomTabView, and the tab click
 * and select callbacks keep just one tab highlighted.
 */
package com.syvero.doorguard.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.base.DgBaseTabFragmentActivity;
import com.syvero.doorguard.common.DGConstants;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

public class DoorGuardCardDistributeAndAuthorizeHistoryActivity extends DgBaseTabFragmentActivity {
    private String customerId;
    private int entranceType;
    /**
     * Tab indexes matching the order in which onPrepareTabSpecs adds the tabs: valid first at 0,
     * invalid second at 1.
     */
    private static int tabValid = 0;
    private static int tabInValid = 1;

    /**
     * Starts on the valid tab and is updated by each tab click.
     */
    private int currentIndex = tabValid;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customer_id");
        entranceType = intent.getIntExtra("entrance_type", DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE);
    }

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
            builder.setTitle(getString(R.string.dg_card_give_out_history));
        } else if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
            builder.setTitle(getString(R.string.dg_card_authorize_history));
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onTabClick(int tabIndex) {
        // Clears the selection on every other tab, then selects the clicked one, so exactly one
        // tab stays highlighted.
        currentIndex = tabIndex;

        // lightSelection view
        if (mTabs != null && mTabs.size() > 0) {
            for (int i = 0; i < mTabs.size(); i++) {
                if (i == tabIndex) {
                    // do nothing.
                } else {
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
        // Without intent extras, no tabs are added at all.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle validBundle = getIntent().getExtras();
        validBundle.putInt("valid_state_list", 0);
        TabSpec valid = new TabSpec(R.string.dg_valid, tabValid, DgCardValidHistoryFragment.class, validBundle);
        valid.setListener(this);

        Bundle inValidBundle = getIntent().getExtras();
        // The invalid tab's bundle gets state 1, while the valid tab's bundle above gets 0.
        inValidBundle.putInt("valid_state_list", 1);
        TabSpec inValid = new TabSpec(R.string.dg_invalid, tabInValid, DgCardValidHistoryFragment.class, inValidBundle);
        inValid.setListener(this);

        mTabs.add(valid);
        mTabs.add(inValid);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Runs after the base setup has filled mTabs, and highlights the tab at currentIndex,
        // which is the valid tab at first launch.
        mTabs.get(currentIndex).setSelected(true);
    }

    @Override
    protected View getCustomTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.dg_tab_gray_blue_view_layout, null);
        TextView tabName = (TextView) view.findViewById(R.id.tv_tab_name);
        View tabIndicator = view.findViewById(R.id.v_tab_indicator);

        if (mTabs == null || mTabs.size() <= 0) {
            return view;
        }

        TabSpec tab = mTabs.get(index);
        // The label comes from the string resource, unless the tab has non-empty text of its own,
        // which takes priority.
        tabName.setText(tab.getmTextResId());
        if (!TextUtils.isEmpty(tab.getText())) {
            tabName.setText(tab.getText());
        }
        return view;
    }
}
