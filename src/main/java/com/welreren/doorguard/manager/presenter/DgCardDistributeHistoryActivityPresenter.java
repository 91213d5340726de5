/*
 * Loads the card distribution history page by page, keeps every loaded row in mAllData, and
 * filters it by the view's search key into mSubData, which the adapter built in the constructor
 * displays. Paging uses a cursor rather than an offset: after each non-empty page, the updated
 * time of its last row is kept in datum and sent on the next load-more. Selecting a row opens a
 * dialog whose first entry leads to retakeCard for state 4 or resendCard for state 2. A successful
 * retake changes local row states and refreshes the list, while a resend opens another activity
 * for a result. Each request's subscription is added to mSubscription.
 */
package com.welreren.doorguard.manager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgMultiVerticLineDialog;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.adapter.DoorGuardDispatchCardHistoryAdapter;
import com.welreren.doorguard.manager.bean.DgCardDistributeHistoryInput;
import com.welreren.doorguard.manager.bean.DgCardRetakeInput;
import com.welreren.doorguard.manager.contract.DgCardDistributeHistoryContract;
import com.welreren.doorguard.manager.model.DgCardDistributeHistoryActivityModel;
import com.welreren.doorguard.manager.view.DgCardDistributeHistoryActivity;
import com.welreren.doorguard.manager.view.DoorGuardCardApplyDisposeActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 描述 : 发卡历史presenter
 */
public class DgCardDistributeHistoryActivityPresenter extends DgBasePresenter<DgCardDistributeHistoryContract.Model, DgCardDistributeHistoryContract.View> implements DgCardDistributeHistoryContract.Presenter {
    /**
     * 上一页最后一条数据的更新时间，加载更多时从该时间开始查询之前的数据
     */
    private Long datum;
    /**
     * 本地全部数据
     */
    private List<DgCardDistributeHistoryResult> mAllData = new ArrayList<>();
    /**
     * 本地数据过滤后的集合
     */
    private List<DgCardDistributeHistoryResult> mSubData = new ArrayList<>();
    /**
     * The adapter is given mSubData itself; setListViewData refills that same list with clear and
     * addAll and then calls notifyDataSetChanged, so the list object is never replaced.
     */
    private DoorGuardDispatchCardHistoryAdapter mAdapter = null;

    public DgCardDistributeHistoryActivityPresenter(DgCardDistributeHistoryContract.View mView) {
        // The view is cast to DgCardDistributeHistoryActivity to attach the adapter, so the view
        // passed in must be that activity.
        super(new DgCardDistributeHistoryActivityModel(), mView);
        /**
         * 创建适配器，并数据绑定
         */
        mAdapter = new DoorGuardDispatchCardHistoryAdapter(mView.getContext(), mSubData);
        ((DgCardDistributeHistoryActivity) mView).setAdapter(mAdapter);
    }

    /**
     * 获取发卡历史数据
     */
    @Override
    public void obtainHistory() {
        if (null == mView) {
            return;
        }
        // The input supplies the community id; if it is null, nothing is requested and no loading
        // dialog appears.
        DgCardDistributeHistoryInput inputInfo = mView.getInput();
        if (null == inputInfo) {
            return;
        }
        mView.showLoadingDialog(true);
        //一次请求20条
        final int pageCount = 20;
        //请求的数据体
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(inputInfo.getCommunityId());
        // getLoadState true means load-more, so the cursor from the previous page is sent. On a
        // refresh datum is not set, and the first page is requested.
        if (mView.getLoadState()) {
            input.setDatum(datum);
        }
        input.setStep(pageCount);
        // The filter drops a result that arrives after the view has been cleared.
        Subscription subscription = model.getHistory(input).filter(new Func1<List<DgCardDistributeHistoryResult>, Boolean>() {
            @Override
            public Boolean call(List<DgCardDistributeHistoryResult> tnpBeaconDispatchCardHistoryResults) {
                return null == mView ? false : true;
            }
        }).subscribe(new Observer<List<DgCardDistributeHistoryResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                // The error is cast to DgRxError to read its code. The empty page is shown only
                // when a refresh fails, not when a load-more fails.
                showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_card_history_load_failed);
                mView.onEmptyData(!mView.getLoadState());
            }

            @Override
            public void onNext(List<DgCardDistributeHistoryResult> data) {
                mView.dismissLoadingDialog();
                //重置数据
                if (!mView.getLoadState()) {
                    // A refresh replaces the held rows, while a load-more appends to them.
                    mAllData.clear();
                }
                if (null != data && data.size() > 0) {
                    mAllData.addAll(data);
                    //取出最后一条数据的更新时间用于再次请求
                    DgCardDistributeHistoryResult lastBean = data.get(data.size() - 1);
                    // Example: a page of 20 rows whose last row was updated at time T sets datum
                    // to T, and the next load-more asks for rows from T on. An empty page leaves
                    // datum unchanged.
                    datum = lastBean.getUpdated();
                    // getFeedInfo collects the non-empty feed ids of this page into a local list.
                    getFeedInfo(data);
                }
                // Called even for an empty or null page. hasMore receives the page and the page
                // size of 20.
                mView.onLoadSuccess(hasMore(data, pageCount));
                setListViewData();
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * 显示选中条目的操作弹框
     */
    @Override
    public void showDialog() {
        // Positions refer to mSubData, the filtered list on screen, so the bounds check uses its
        // size rather than that of mAllData.
        if (null == mView || mView.getSelectPosition() < 0 || mView.getSelectPosition() >= mSubData.size()) {
            return;
        }
        final DgCardDistributeHistoryResult historyInfo = mSubData.get(mView.getSelectPosition());
        if (null == historyInfo) {
            return;
        }
        final DgMultiVerticLineDialog dialog = new DgMultiVerticLineDialog(mView.getContext());
        List<String> items = new ArrayList<>();
        final int cardStatus = historyInfo.getState();
        // Dialog entries: state 4 gives [retake, cancel], state 2 gives [resend, cancel], and any
        // other state gives only [cancel].
        if (4 == cardStatus) {//补发
            items.add(mView.getContext().getResources().getString(R.string.dg_card_history_dialog_retake));
        } else if (2 == cardStatus) {//重发
            items.add(mView.getContext().getResources().getString(R.string.dg_card_history_dialog_resend));
        }
        items.add(mView.getContext().getResources().getString(R.string.dg_card_history_dialog_cancel));
        dialog.setItemData(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The row is read again at click time from the current selected position, rather
                // than taken from the historyInfo captured when the dialog was built.
                DgCardDistributeHistoryResult historyInfo = mSubData.get(mView.getSelectPosition());
                if (historyInfo == null) {
                    return;
                }
                int state = mSubData.get(mView.getSelectPosition()).getState();
                // Only position 0 can act. Cancel is always the last entry, and for states other
                // than 4 or 2 position 0 is cancel, so the state checks below do nothing.
                if (position == 0) {
                    //发送失败的卡片，需补发
                    if (state == 4) {
                        retakeCard();
                    } else if (state == 2) {
                        resendCard();
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void retakeCard() {
        if (null == mView) {
            return;
        }
        final DgCardDistributeHistoryInput input = mView.getInput();
        if (null == input) {
            return;
        }
        // The retake targets the selected row's customer id; an empty id ends the call before any
        // loading dialog or request.
        final DgCardDistributeHistoryResult historyInfo = mSubData.get(mView.getSelectPosition());
        if (TextUtils.isEmpty(historyInfo.getCustomerId())) {
            return;
        }
        mView.showLoadingDialog(true);
        DgCardRetakeInput retakeInput = new DgCardRetakeInput();
        retakeInput.setAdministratorFeedId(input.getAdministratorFeedId());
        retakeInput.setCommunityId(input.getCommunityId());
        // A single customer id is passed as the customer id list.
        retakeInput.setCustomerIdList(historyInfo.getCustomerId());
        Subscription subscription = model.retakeCard(retakeInput).filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                return null == mView ? false : true;
            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_card_history_retake_failed);
            }

            @Override
            public void onNext(Object data) {
                mView.dismissLoadingDialog();
                ToastUtil.showTextViewPrompt(R.string.dg_toast_card_history_retake_success);
                DgCardDistributeHistoryResult history = mSubData.get(mView.getSelectPosition());
                // Every held row with the same customer id is set to state 2, not only the
                // selected one. For example, two rows for one customer both become state 2, so the
                // dialog then offers resend for each.
                for (DgCardDistributeHistoryResult item : mAllData) {
                    //补发成功后，更新本地同一客户的卡片状态
                    if (history.getCustomerId().equals(item.getCustomerId())) {
                        item.setState(2);
                    }
                }
                // Re-filtering from mAllData makes the changed states visible under the current
                // search key.
                setListViewData();
                mView.onRetakeSuccess();
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * 重发卡片
     */
    @Override
    public void resendCard() {
        final DgCardDistributeHistoryInput input = mView.getInput();
        if (null == input) {
            return;
        }
        final DgCardDistributeHistoryResult historyInfo = mSubData.get(mView.getSelectPosition());
        Intent intent = new Intent(mView.getContext(), DoorGuardCardApplyDisposeActivity.class);
        // The extras carry community data from the view's input and the selected row's feed, user
        // and customer ids; the reject button is turned off.
        intent.putExtra("entrance_type", 6);
        intent.putExtra("community_id", input.getCommunityId());
        intent.putExtra("community_name", input.getCommunityName());
        intent.putExtra("community_feed_id", input.getCommunityFeedId());
        intent.putExtra("administrator_is_attendance", input.getAttendance());
        intent.putExtra("feed_id", historyInfo.getFeedId());
        intent.putExtra("user_id", historyInfo.getUserId());
        intent.putExtra("customer_id", historyInfo.getCustomerId());
        intent.putExtra("isShowRejectBtn", false);
        ((Activity) mView.getContext()).startActivityForResult(intent, DGConstants.REQUEST_DOOR_CARD_HISTORY);
    }

    @Override
    public void onSearch() {
        // Searching only re-filters the rows already loaded and makes no request.
        setListViewData();
    }

    /**
     * 收集feed信息
     *
     * @param dataList
     */
    private void getFeedInfo(List<DgCardDistributeHistoryResult> dataList) {
        ArrayList<String> feeds = new ArrayList<>();
        for (DgCardDistributeHistoryResult itemResult : dataList) {
            if (!TextUtils.isEmpty(itemResult.getFeedId())) {
                feeds.add(itemResult.getFeedId());
            }
        }
    }

    /**
     * 显示列表上的数据
     */
    private void setListViewData() {
        //清空上一次的数据
        mSubData.clear();
        //根据搜索key更新数据
        if (null == mView || null == mView.getSearchView() || TextUtils.isEmpty(mView.getSearchKey())) {
            // With no view, no search view or an empty key, every loaded row is shown. Otherwise
            // the search view's getSearchList selects the rows that match the key.
            mSubData.addAll(mAllData);
        } else {
            mSubData.addAll(mView.getSearchView().getSearchList(mAllData, mView.getSearchKey()));
        }
        //刷新视图
        mAdapter.notifyDataSetChanged();
        //空数据展示页面
        mView.onEmptyData(mSubData.size() == 0);
    }
}
