/*
 * Shows door card distribution history with a search header and long-press actions. The query
 * input is read once from the launching intent through OpenDoorGuardUserAssist and stays null if
 * absent. The presenter fetches rows in obtainHistory, reading input, search key, selected row and
 * load state back through the getters. Initial load, refresh and load-more all call obtainHistory.
 * Returning RESULT_OK from the REQUEST_DOOR_CARD_HISTORY flow clears the load-more flag and
 * fetches again.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.base.DgBaseActivity;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.syvero.doorguard.manager.bean.DgCardDistributeHistoryInput;
import com.syvero.doorguard.manager.contract.DgCardDistributeHistoryContract;
import com.syvero.doorguard.manager.presenter.DgCardDistributeHistoryActivityPresenter;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

public class DgCardDistributeHistoryActivity extends DgBaseActivity<DgCardDistributeHistoryResult>
                    implements DgCardDistributeHistoryContract.View{

    /**
     * Created in initDataFromFront, and it reads state back through the getters. setPresenter
     * ignores its argument, so this field is the only reference.
     */
    private DgCardDistributeHistoryContract.Presenter mPresenter;

    private CustomSearchView customSearchView = null;
    /**
     * Stays -1 until the first long press, and is read through getSelectPosition.
     */
    private int selectPosition = -1;
    /**
     * Stays null when the intent carries no input. The presenter reads it through getInput.
     */
    private DgCardDistributeHistoryInput input = null;
    private String searchInfo;


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new DgCardDistributeHistoryActivityPresenter(this);
        // getInput is called twice: first to test for null, then to cast the value to
        // DgCardDistributeHistoryInput.
        if (null != OpenDoorGuardUserAssist.getInstance().getInput(getIntent())) {
            input = (DgCardDistributeHistoryInput)OpenDoorGuardUserAssist.getInstance().getInput(getIntent());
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
        LayoutInflater mInflater = LayoutInflater.from(this);
        View layoutView = mInflater.inflate(R.layout.include_dg_top_search_layout, null);
        customSearchView = new CustomSearchView(this, layoutView);
        //设置监听
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<DgCardDistributeHistoryResult>() {

            @Override
            public void onFocus(boolean hasFocus) {
            }

            @Override
            public String getSearchSource(DgCardDistributeHistoryResult source) {
                StringBuffer stringBuffer;
                // The match text is the name and tactic name joined by an underscore. For example,
                // name "A" and tactic "B" give "A_B", so a query can hit either part. A null item
                // yields a single space.
                if (source != null) {
                    stringBuffer = new StringBuffer();
                    stringBuffer.append(source.getName());
                    stringBuffer.append("_");
                    stringBuffer.append(source.getTacticName());
                    return stringBuffer.toString();
                } else {
                    return " ";
                }
            }

            @Override
            public void onEditTextChange(String change) {
                // The text is stored before onSearch because the presenter reads it through
                // getSearchKey.
                searchInfo = change;
                mPresenter.onSearch();
            }
        });
        return layoutView;
    }

    @Override
    protected void setBottomBar(LinearLayout bottomBar) {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void setListView(ListView lvDataList) {
        lvDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored first, so the dialog the presenter opens can act on
                // getSelectPosition. Returning true consumes the long press.
                selectPosition = position;
                mPresenter.showDialog();
                return true;
            }
        });
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

    }

    @Override
    protected void initData() {
        // initData, onRefreshing and onLoading all end here. The presenter checks getLoadState to
        // tell refresh from load-more.
        mPresenter.obtainHistory();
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
    public void onLoadSuccess(boolean hasMore) {
        onGetData(false, false);
        // hasMore comes from the presenter and decides whether load-more stays available after
        // this page.
        onComplete(true,hasMore);
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onEmptyData(boolean isEmpty) {
        // An empty result shows the no-data state, and otherwise the current list is rendered.
        if (isEmpty){
            onNoData();
        }else {
            onGetData(false,false);
        }
    }

    @Override
    public boolean getLoadState() {
        // Reports the base class's load-more flag, which onActivityResult clears before
        // refetching.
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
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case DGConstants.REQUEST_DOOR_CARD_HISTORY:
                // The load-more flag is cleared first, so getLoadState returns false during this
                // fetch and it is handled as a refresh rather than a next page.
                setLoadMoreState(false);
                mPresenter.obtainHistory();
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


}
