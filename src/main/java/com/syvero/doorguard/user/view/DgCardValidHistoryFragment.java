/*
 * Shows one page of a customer's card history in a list whose refresh, load-more and empty states
 * come from DgBaseFragment, and lets a long press ask to retake a card. Settings from the
 * arguments bundle are fixed once, and the presenter pulls them back through the getters, along
 * with the pressed row and whether a load-more is running. The presenter reports results through
 * onGetHistorySuccess, onGetHistoryFailed, onEmptyData and the retake callbacks. A successful
 * retake reloads the list from the start.
 */
package com.syvero.doorguard.user.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgMultiVerticLineDialog;
import com.syvero.doorguard.base.DgBaseFragment;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.syvero.doorguard.user.contract.DgCardValidHistoryFragmentContract;
import com.syvero.doorguard.user.presenter.DgCardValidHistoryFragmentPresenter;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录Fragment
 */
public class DgCardValidHistoryFragment extends DgBaseFragment<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> implements DgCardValidHistoryFragmentContract.View {

    private int entranceType;
    private String customerId;
    private int validState; // 有效状态
    /**
     * -1 means no row has been pressed yet, so showReTakeDialog stays silent until a long press
     * stores a position of 0 or more.
     */
    private int currentPosition = -1; // 选中Item

    /**
     * Remembered from the last successful load so that a later failure can report the same
     * has-more flag to onComplete.
     */
    private boolean hasMore = false; // 是否有更多数据

    private DgCardValidHistoryFragmentContract.Presenter mPresenter = null;

    @Override
    public void initDataFromFront() {
        // The fragment must be created with an arguments bundle; missing keys fall back to
        // entrance type 9 and valid state 0.
        entranceType = getArguments().getInt("entrance_type", 9);
        validState = getArguments().getInt("valid_state_list", 0);
        customerId = getArguments().getString("customer_id");

        // Created here, so the null check in initData covers any load asked for before this point.
        mPresenter = new DgCardValidHistoryFragmentPresenter(this);
    }

    @Override
    public boolean showTitle() {
        return false;
    }

    @Override
    protected void setListView(ListView lvDataList) {
        // 长按弹出重新领取对话框
        lvDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the dialog opens, because the presenter reads it through
                // getCurrentPosition only when the retake is confirmed.
                currentPosition = position;
                showReTakeDialog();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

    }

    /**
     * Serves both refresh and load-more; the presenter tells them apart through isLoadMore.
     */
    @Override
    protected void initData() {
        // 加载数据
        if (null != mPresenter)
            mPresenter.obtainHistoryData();
    }

    @Override
    public void onTabClick() {
        super.onTabClick();

        // Only the list with valid state 1 reloads on a tab click; lists with other states keep
        // what they already show.
        if (1 == validState) {
            onRefreshing();
        }
    }

    @Override
    protected void onRefreshing() {
        // The base handling runs first, and the reload follows it.
        super.onRefreshing();

        // 从头加载数据
        initData();
    }

    @Override
    protected void onLoading() {
        super.onLoading();

        // 加载更多数据
        initData();
    }

    @Override
    public String getCustomerId() {
        return customerId;
    }

    @Override
    public int getEntranceType() {
        return entranceType;
    }

    @Override
    public int getValidState() {
        return validState;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public boolean isLoadMore() {
        return isLoadMoreState();
    }

    @Override
    public void onGetHistorySuccess(boolean refreshSucess) {
        // Despite its name, the flag is used as "more data available": it is kept in hasMore and
        // passed as the second argument of onComplete.
        hasMore = refreshSucess;

        // 获取数据成功
        onGetData();

        // 设置当前完成状态
        onComplete(true, refreshSucess);
    }

    @Override
    public void onGetHistoryFailed() {
        // The first argument is true after a failed refresh and false after a failed load-more,
        // and the has-more flag from the last success is reused.
        onComplete(!isLoadMoreState(), hasMore);
    }

    @Override
    public void onEmptyData() {
        // 为空
        onNoData();
    }

    /**
     * 显示重新领取对话框
     */
    @Override
    public void showReTakeDialog() {
        // A dialog is only built after a long press has chosen a row.
        if (currentPosition >= 0) {
            final DgMultiVerticLineDialog dialog = new DgMultiVerticLineDialog(getActivity());

            // Item order matters, because the click handler treats index 0 as confirm and any
            // other index as cancel.
            List<String> datalist = new ArrayList<>();
            datalist.add(getResources().getString(R.string.dg_card_retake_confirm));
            datalist.add(getResources().getString(R.string.dg_card_retake_cancel));

            dialog.setItemData(datalist, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog closes for either choice, and only confirm sends the request.
                    dialog.dismiss();

                    if (0 == position) {
                        mPresenter.requestRetakeCard();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onReTakeSuccess() {
        // The list is reloaded from the start so it shows the retaken card, and then the toast is
        // shown.
        onRefreshing();

        ToastUtil.showTextViewPrompt(R.string.dg_card_retake_success);
    }

    @Override
    public void onReTakeFailed() {
        ToastUtil.showTextViewPrompt(R.string.dg_card_retake_failed);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The presenter is released together with the fragment's view.
        if (null != mPresenter) mPresenter.onDestroyPresenter();
    }

}
