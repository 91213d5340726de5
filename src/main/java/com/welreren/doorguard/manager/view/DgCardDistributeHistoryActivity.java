/*
 * Lists the door-card distribution history as a searchable, pageable list and hands fetching,
 * searching and row actions to DgCardDistributeHistoryActivityPresenter. The input taken from the
 * launching intent, the search text and the long-pressed position are exposed through the View
 * getters. Refresh, load-more and an OK return from the REQUEST_DOOR_CARD_HISTORY screen all lead
 * to obtainHistory. Results come back through onLoadSuccess or onEmptyData.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.bean.DgCardDistributeHistoryInput;
import com.welreren.doorguard.manager.contract.DgCardDistributeHistoryContract;
import com.welreren.doorguard.manager.presenter.DgCardDistributeHistoryActivityPresenter;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

public class DgCardDistributeHistoryActivity extends DgBaseActivity<DgCardDistributeHistoryResult> implements DgCardDistributeHistoryContract.View {
    private CustomSearchView customSearchView = null;
    /**
     * Last long-pressed row, -1 before any press.
     */
    private int selectPosition = -1;
    private String searchInfo;
    private DgCardDistributeHistoryContract.Presenter mPresenter;
    /**
     * Stays null when the intent carries no input.
     */
    private DgCardDistributeHistoryInput input = null;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new DgCardDistributeHistoryActivityPresenter(this);
        // getInput is called once for the null test and again for the cast; a non-null result that
        // is not a DgCardDistributeHistoryInput throws ClassCastException.
        if (OpenDoorGuardUserAssist.getInstance().getInput(getIntent()) != null) {
            input = (DgCardDistributeHistoryInput) OpenDoorGuardUserAssist.getInstance().getInput(getIntent());
        }
    }

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setTitle(getString(R.string.dispatch_card_history));
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected View initTopView() {
        View view = LayoutInflater.from(this).inflate(R.layout.include_dg_top_search_layout, null);
        customSearchView = new CustomSearchView<String>(this, view);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<DgCardDistributeHistoryResult>() {
            @Override
            public void onFocus(boolean hasFocus) {

            }

            @Override
            public void onEditTextChange(String s) {
                // Saved before onSearch so that getSearchKey returns the new text during the
                // presenter call.
                searchInfo = s;
                mPresenter.onSearch();
            }

            @Override
            public String getSearchSource(DgCardDistributeHistoryResult dgCardDistributeHistoryResult) {
                String key = " ";
                if (dgCardDistributeHistoryResult != null) {
                    // The key is the name and the tactic name joined by an underscore: a name of
                    // "Gate A" with a tactic of "Night" gives "Gate A_Night", and a null row gives
                    // a single space.
                    StringBuffer sb = new StringBuffer();
                    sb.append(dgCardDistributeHistoryResult.getName());
                    sb.append("_");
                    sb.append(dgCardDistributeHistoryResult.getTacticName());
                    key = sb.toString();
                }
                return key;
            }
        });

        return view;
    }

    @Override
    protected void setBottomBar(LinearLayout bottomBar) {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void setListView(ListView listView) {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before showDialog so that getSelectPosition returns the
                // pressed row; returning true stops the press from also firing a click.
                selectPosition = position;
                mPresenter.showDialog();
                return true;
            }
        });
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder customEmptyViewHolder) {

    }

    @Override
    protected void initData() {
        mPresenter.obtainHistory();
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        // Refresh and load-more both fetch through initData, and getLoadState lets the presenter
        // tell them apart.
        initData();
    }

    @Override
    protected void onLoading() {
        super.onLoading();
        initData();
    }

    @Override
    public void onLoadSuccess(boolean hasData) {
        onGetData(false, false);
        // hasData is passed on as the more-data flag of onComplete, after the list has been
        // redrawn.
        onComplete(true, hasData);
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onEmptyData(boolean isEmpty) {
        if (isEmpty) {
            // True shows the no-data view, while false still redraws the list.
            onNoData();
        } else {
            onGetData(false, false);
        }
    }

    @Override
    public boolean getLoadState() {
        return isLoadMoreState();
    }

    @Override
    public void onRetakeSuccess() {

    }

    @Override
    public void onRetakeFailed() {

    }

    @Override
    public DgCardDistributeHistoryInput getInput() {
        return input;
    }

    @Override
    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public String getSearchKey() {
        return searchInfo;
    }

    @Override
    public CustomSearchView getSearchView() {
        return customSearchView;
    }

    @Override
    public void setPresenter(DgCardDistributeHistoryContract.Presenter presenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == DGConstants.REQUEST_DOOR_CARD_HISTORY) {
            // Clearing the load-more state makes getLoadState return false for the fetch that
            // follows.
            setLoadMoreState(false);
            mPresenter.obtainHistory();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
