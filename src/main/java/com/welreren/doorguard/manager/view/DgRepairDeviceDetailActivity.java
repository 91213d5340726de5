/*
 * Shows the details of one repair request and, while it is still pending, offers a button to
 * dispose of it. initDataFromFront reads the request from the intent extra and builds the
 * presenter. loadData is called on the first load, on pull-to-refresh and on load-more; the
 * presenter reads the getters below to build its request and answers through onLoadInfo,
 * onLoadSuccess and onDisposed. The top and bottom bars start hidden and are revealed by
 * onLoadInfo. A RESULT_OK coming back to this screen is passed on to its caller, and the screen
 * then closes.
 */
package com.welreren.doorguard.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailListBean;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDetailActivityInput;
import com.welreren.doorguard.manager.contract.DgRepairDeviceDetailActivityContract;
import com.welreren.doorguard.manager.presenter.DgRepairDeviceDetailPresenter;
import com.welreren.toon.view.RefreshLoadLayout;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import rx.functions.Action1;

public class DgRepairDeviceDetailActivity extends DgBaseActivity<DgRepairDeviceDetailListBean> implements DgRepairDeviceDetailActivityContract.View {

    /**
     * Assigned only in initDataFromFront, because setPresenter ignores its argument.
     */
    private DgRepairDeviceDetailActivityContract.Presenter mPresenter = null;
    /**
     * Stays null when the intent has no input extra; most getters then return null or 0 instead of
     * reading it.
     */
    private DgToRepairDeviceDetailActivityInput repairDeviceDetailInput = null;
    private View mTopBar = null;
    private TextView tvRepairDeviceName = null;
    private TextView tvRepairDeviceState = null;
    private LinearLayout mBottomBar = null;
    private Button submit = null;

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setTitle(getString(R.string.str_dg_repair_history));
    }

    @Override
    public void onBackClick() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void initDataFromFront() {
        // The extra is read only when present, so a missing extra leaves the field null rather
        // than failing the cast.
        if (getIntent().getSerializableExtra(DGConstants.INTENT_KEY_INPUT_FORM) != null) {
            repairDeviceDetailInput = (DgToRepairDeviceDetailActivityInput) getIntent().getSerializableExtra(DGConstants.INTENT_KEY_INPUT_FORM);
        }

        // Built after the input is read; the getters read the field at call time, so every
        // presenter call made after this point sees the input.
        mPresenter = new DgRepairDeviceDetailPresenter(this);
    }

    @Override
    public void setTopBar(LinearLayout topBar) {
        super.setTopBar(topBar);
        mTopBar = topBar;
        // Hidden until onLoadInfo reports that data has arrived, so no empty header shows while
        // loading.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    protected View initTopView() {
        View topView = LayoutInflater.from(this).inflate(R.layout.include_dg_repair_device_info_layout, null);
        tvRepairDeviceName = (TextView) topView.findViewById(R.id.tv_dg_repair_device_name);
        tvRepairDeviceState = (TextView) topView.findViewById(R.id.tv_dg_repair_device_state);
        return topView;
    }

    @Override
    protected void setBottomBar(LinearLayout bottomBar) {
        mBottomBar = bottomBar;
        // Stays hidden unless onLoadInfo finds the repair still pending.
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        setPtrMode(false, true);
        super.setPtrListener(pllRefreshLayout);
    }


    /**
     * Adds nothing to the list view, so this screen installs no row click handling.
     */
    @Override
    protected void setListView(ListView lvDataList) {

    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        // Refresh and load-more both run the same load; the presenter tells them apart through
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
        // Maps the disposed flag to 1 and everything else to 0, so a missing input counts as
        // pending (0).
        return (repairDeviceDetailInput != null && repairDeviceDetailInput.isDisposed() ? 1 : 0);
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


    /**
     * Called with the device title. It fills the header and sets the state label's text, marking
     * the label selected only when the repair is pending (disposed false gives setSelected(true)).
     */
    @Override
    public void onLoadInfo(String title) {
        onGetData(false, false);
        mTopBar.setVisibility(View.VISIBLE);
        setTopView();
        tvRepairDeviceName.setText(title);
        if (repairDeviceDetailInput != null) {
            tvRepairDeviceState.setText(repairDeviceDetailInput.isDisposed() ? R.string.str_dg_repair_manage_disposed : R.string.str_dg_repair_manage_no_dispose);
            tvRepairDeviceState.setSelected(!repairDeviceDetailInput.isDisposed());
        }

        // The dispose button is shown only for a pending repair; a disposed one keeps the bottom
        // bar hidden.
        if (repairDeviceDetailInput != null && !repairDeviceDetailInput.isDisposed()) {
            mBottomBar.setVisibility(View.VISIBLE);
            mBottomBar.setSelected(true);
            submit = (Button) mBottomBar.findViewById(R.id.btn_card_apply_submit);
            submit.setText(R.string.str_dg_repair_dispose);

            // Clicks closer together than one second are ignored
            new MyOnSubscribe(submit) {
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
                    // Hands the dispose action to the presenter; this screen only reacts to its
                    // callbacks.
                    mPresenter.doDisposeRepair();
                }
            });
        }
    }

    @Override
    public void onLoadSuccess(boolean autoRefresh, boolean hasMore) {
        onComplete(autoRefresh, hasMore);
    }

    /**
     * Called once the repair is disposed. It passes false for both modes to setPtrMode and shows
     * the empty view set up in initEmptyView.
     */
    @Override
    public void onDisposed() {
        setPtrMode(false, false);
        onNoData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled: it is passed back to the caller and the screen closes. Any
        // other result leaves the screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }


    /**
     * Left empty; the presenter is built directly in initDataFromFront.
     */
    @Override
    public void setPresenter(DgRepairDeviceDetailActivityContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
