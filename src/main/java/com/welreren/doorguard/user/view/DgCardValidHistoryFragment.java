/*
 * Fetches history records through its presenter and feeds them into DgBaseFragment's list, refresh
 * and load-more handling. The arguments read in initDataFromFront set the entrance type, valid
 * state and customer id, and the contract getters hand them back unchanged. The first load,
 * refresh and load-more all go through initData. A long press stores the row position and opens a
 * two-item dialog. Picking the first item asks the presenter to retake the card, and a successful
 * retake refreshes the list.
 */
package com.welreren.doorguard.user.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgMultiVerticLineDialog;
import com.welreren.doorguard.base.DgBaseFragment;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.welreren.doorguard.user.contract.DgCardValidHistoryFragmentContract;
import com.welreren.doorguard.user.presenter.DgCardValidHistoryFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class DgCardValidHistoryFragment extends DgBaseFragment<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> implements DgCardValidHistoryFragmentContract.View {

    private int entranceType; //进入来源
    private String customerId;//后台的用户id，这里没有啥用，需要把传进来的原样传出去就行了
    private int validState;//是否为有效状态列表

    /**
     * -1 means no row has been long-pressed yet, and showReTakeDialog does nothing while the value
     * is negative.
     */
    private int currentPosition = -1;//长按选中的条数
    /**
     * Holds the flag from the last successful fetch so that a failed request can pass the same
     * more-data state to onComplete.
     */
    private boolean hasMore = false;//是否还有数据的标志
    private DgCardValidHistoryFragmentContract.Presenter mPresenter = null;

    @Override
    public void initDataFromFront() {
        // Defaults to 9 when the argument is missing. valid_state_list defaults to 0, which is not
        // the value 1 that onTabClick refreshes on.
        entranceType = getArguments().getInt("entrance_type", 9);
        validState = getArguments().getInt("valid_state_list", 0);
        customerId = getArguments().getString("customer_id");
        // Must run before initData can fetch anything, which is why initData checks for null.
        mPresenter = new DgCardValidHistoryFragmentPresenter(this);
    }

    @Override
    public boolean showTitle() {
        return false;
    }

    @Override
    protected void setListView(ListView lvDataList) {
        lvDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the dialog opens because getCurrentPosition exposes this row to
                // the retake request.
                currentPosition = position;
                showReTakeDialog();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

    }

    @Override
    protected void initData() {
        if (mPresenter != null)
            mPresenter.obtainHistoryData();
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        if (1 == validState) {//只有有效状态列表在点击标签时刷新
            onRefreshing();
        }
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        // Refresh and load-more run the same fetch, and isLoadMore tells the request which of the
        // two is in progress.
        initData();
    }

    @Override
    protected void onLoading() {
        super.onLoading();
        initData();
    }

    @Override
    public void setPresenter(Object presenter) {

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
    public void onGetHistorySuccess(boolean hasMore) {
        this.hasMore = hasMore;
        // Data is handed to the base list first, then onComplete ends the refresh or load state
        // with the new flag.
        onGetData();
        onComplete(true, hasMore);
    }

    @Override
    public void onGetHistoryFailed() {
        // On failure the first argument is true for a refresh and false for load-more, and the old
        // more-data flag is reused because no new one arrived.
        onComplete(!isLoadMoreState(), hasMore);
    }

    @Override
    public void onEmptyData() {
        onNoData();
    }

    @Override
    public void showReTakeDialog() {
        if (currentPosition >= 0) {
            final DgMultiVerticLineDialog dialog = new DgMultiVerticLineDialog(getActivity());
            List<String> datalist = new ArrayList<>();
            datalist.add(getResources().getString(R.string.dg_card_retake_confirm));
            datalist.add(getResources().getString(R.string.dg_card_retake_cancel));
            dialog.setItemData(datalist, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog closes on either choice.
                    dialog.dismiss();
                    // Position 0 is the confirm string and 1 is the cancel string, in the order
                    // they were added to datalist.
                    if (position == 0) {//点击了确定回收
                        mPresenter.requestRetakeCard();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onReTakeSuccess() {
        // Reloads from the start so the list shows the card's state after the retake.
        onRefreshing();
        ToastUtil.showTextViewPrompt(R.string.dg_card_retake_success);
    }

    @Override
    public void onReTakeFailed() {
        ToastUtil.showTextViewPrompt(R.string.dg_card_retake_failed);
    }
}
