/*
 * Loads a community's card distribution history page by page and shows it through a search filter,
 * with retake and resend actions for each row. obtainHistory asks the model for pages of 20 rows
 * and appends them to mAllData, clearing it first on a refresh. It keeps the last row's updated
 * value as the cursor for the next load-more. setListViewData then refills mSubData from mAllData
 * through the view's search filter and refreshes the adapter built on mSubData. showDialog,
 * retakeCard and resendCard each read the row at the view's selected position in mSubData, so that
 * position must keep pointing at the same row from dialog to action.
 */
package com.syvero.doorguard.manager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.added.DgMultiVerticLineDialog;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.manager.adapter.DoorGuardDispatchCardHistoryAdapter;
import com.syvero.doorguard.manager.bean.DgCardDistributeHistoryInput;
import com.syvero.doorguard.manager.bean.DgCardRetakeInput;
import com.syvero.doorguard.manager.contract.DgCardDistributeHistoryContract;
import com.syvero.doorguard.manager.model.DgCardDistributeHistoryActivityModel;
import com.syvero.doorguard.manager.view.DgCardDistributeHistoryActivity;
import com.syvero.doorguard.manager.view.DoorGuardCardApplyDisposeActivity;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class DgCardDistributeHistoryActivityPresenter extends DgBasePresenter<DgCardDistributeHistoryContract.Model, DgCardDistributeHistoryContract.View> implements DgCardDistributeHistoryContract.Presenter {
    /**
     * Every row fetched so far across all pages. It is the source for search filtering and for the
     * state changes made after a retake.
     */
    private List<DgCardDistributeHistoryResult> mAllData = new ArrayList<>();
    /**
     * Rows currently on screen. The adapter holds this exact list, so it is only ever cleared and
     * refilled in place.
     */
    private List<DgCardDistributeHistoryResult> mSubData = new ArrayList<>();
    private DoorGuardDispatchCardHistoryAdapter mAdapter = null;
    /**
     * Paging cursor: the updated value of the last row of the latest non-empty page, sent only on
     * a load-more. It is null until the first page arrives.
     */
    private Long datum;

    /**
     * The adapter is built around mSubData and handed to the view, which is cast to
     * DgCardDistributeHistoryActivity, so the view passed in must be that activity.
     */
    public DgCardDistributeHistoryActivityPresenter(DgCardDistributeHistoryContract.View mView) {
        super(new DgCardDistributeHistoryActivityModel(), mView);
        mAdapter = new DoorGuardDispatchCardHistoryAdapter(mView.getContext(), mSubData);
        ((DgCardDistributeHistoryActivity)mView).setAdapter(mAdapter);
    }

    @Override
    public void obtainHistory() {
        if (mView != null) {
            DgCardDistributeHistoryInput inputInfo = mView.getInput();
            if (inputInfo != null) {
                mView.showLoadingDialog(true);
                TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
                input.setCommunityId(inputInfo.getCommunityId());
                // getLoadState true means a load-more, so only then does the request carry the
                // cursor; a refresh starts from the first page.
                if (mView.getLoadState()) {
                    input.setDatum(datum);
                }
                // Page size 20, the same number passed to hasMore when the page arrives.
                input.setStep(20);
                Subscription subscription = model.getHistory(input)
                        .filter(new Func1<List<DgCardDistributeHistoryResult>, Boolean>() {
                            @Override
                            public Boolean call(List<DgCardDistributeHistoryResult> tnpBeaconDispatchCardHistoryResults) {
                                return mView != null ? true : false;
                            }
                        })
                        .subscribe(new Observer<List<DgCardDistributeHistoryResult>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissLoadingDialog();
                                // The error is cast to DgRxError, and its code is passed with the
                                // history-load failure text to the base presenter's
                                // showErrorOrNetError.
                                showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_card_history_load_failed);
                                // Shows the empty state only when a refresh failed; a failed
                                // load-more leaves the rows already shown.
                                mView.onEmptyData(!mView.getLoadState());
                            }

                            @Override
                            public void onNext(List<DgCardDistributeHistoryResult> data) {
                                mView.dismissLoadingDialog();
                                // A refresh replaces the whole history, so the old rows are
                                // cleared before this page is appended.
                                if (!mView.getLoadState()) {
                                    mAllData.clear();
                                }
                                if (data != null && data.size() > 0) {
                                    mAllData.addAll(data);
                                    // With a full page of 20 rows, the 20th row's updated value
                                    // becomes the cursor for the next load-more. An empty page
                                    // leaves the cursor as it was.
                                    DgCardDistributeHistoryResult lastBean = data.get(data.size() - 1);
                                    datum = lastBean.getUpdated();
                                    getFeedInfo(data);
                                }
                                // Runs even for an empty or null page, so the view always learns
                                // that loading finished; the more-flag comes from the base
                                // presenter's hasMore for this page and size 20.
                                mView.onLoadSuccess(hasMore(data, 20));
                                setListViewData();
                            }
                        });
                // Registered in the base presenter's mSubscription with the other requests.
                mSubscription.add(subscription);
            }
        }
    }

    @Override
    public void showDialog() {
        // The selected position is range-checked against the visible list, not against mAllData.
        if (mView != null && mView.getSelectPosition() >= 0 && mView.getSelectPosition() < mSubData.size()) {
            DgCardDistributeHistoryResult historyInfo = mSubData.get(mView.getSelectPosition());
            if (historyInfo != null) {
                /**
                 * 多条叉线的弹出窗口
                 */
                final DgMultiVerticLineDialog dialog = new DgMultiVerticLineDialog(mView.getContext());
                List<String> items = new ArrayList<>();
                // State 4 offers retake and state 2 offers resend as the first item. Cancel is
                // always appended last, so for any other state cancel is the only item, at
                // position 0.
                int cardStatus = historyInfo.getState();
                if (cardStatus == 4) {
                    items.add(mView.getContext().getResources().getString(R.string.dg_card_history_dialog_retake));
                } else if (cardStatus == 2) {
                    items.add(mView.getContext().getResources().getString(R.string.dg_card_history_dialog_resend));
                }
                items.add(mView.getContext().getResources().getString(R.string.dg_card_history_dialog_cancel));
                dialog.setItemData(items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // The row is looked up again at click time by the view's current
                        // selection, not taken from historyInfo.
                        if ((mSubData.get(mView.getSelectPosition()) != null)) {
                            int state = mSubData.get(mView.getSelectPosition()).getState();
                            // Only position 0 can be an action. For a row whose state is neither 4
                            // nor 2, position 0 is cancel, and the state checks below leave
                            // nothing to run.
                            if (position == 0) {
                                if (state == 4) {
                                    retakeCard();
                                } else if (state == 2) {
                                    resendCard();
                                }
                            }
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void retakeCard() {
        if (mView != null) {
            DgCardDistributeHistoryInput input = mView.getInput();
            if (input != null) {
                // No range check here; the selected position must already be valid in mSubData, as
                // showDialog checks before calling.
                DgCardDistributeHistoryResult historyInfo = mSubData.get(mView.getSelectPosition());
                // A row without a customer id sends no request and shows no loading dialog.
                if (!TextUtils.isEmpty(historyInfo.getCustomerId())) {
                    mView.showLoadingDialog(true);
                    DgCardRetakeInput retakeInput = new DgCardRetakeInput();
                    retakeInput.setAdministratorFeedId(input.getAdministratorFeedId());
                    retakeInput.setCommunityId(input.getCommunityId());
                    // The list field receives the single customer id of the selected row.
                    retakeInput.setCustomerIdList(historyInfo.getCustomerId());
                    Subscription subscription = model.retakeCard(retakeInput)
                            .filter(new Func1<Object, Boolean>() {
                                @Override
                                public Boolean call(Object object) {
                                    return mView != null ? true : false;
                                }
                            })
                            .subscribe(new Observer<Object>() {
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
                                    // Every row in mAllData with the same customer id, not only
                                    // the selected one, is moved to state 2. The next dialog for
                                    // those rows therefore offers resend instead of retake.
                                    DgCardDistributeHistoryResult history = mSubData.get(mView.getSelectPosition());
                                    for (DgCardDistributeHistoryResult item : mAllData) {
                                        if ((history.getCustomerId()).equals(item.getCustomerId())) {
                                            item.setState(2);
                                        }
                                    }
                                    // Rebuilds the visible list so the new states reach the
                                    // adapter before the view is told of success.
                                    setListViewData();
                                    mView.onRetakeSuccess();
                                }
                            });
                    mSubscription.add(subscription);
                }
            }
        }
    }


    @Override
    public void resendCard() {
        DgCardDistributeHistoryInput input = mView.getInput();
        if (input != null) {
            final DgCardDistributeHistoryResult historyInfo = mSubData.get(mView.getSelectPosition());
            // Opens the apply-dispose screen with entrance type 6, the community data and the
            // selected row's feed, user and customer ids. The reject button is turned off.
            Intent intent = new Intent(mView.getContext(), DoorGuardCardApplyDisposeActivity.class);
            intent.putExtra("entrance_type", 6);
            intent.putExtra("community_id", input.getCommunityId());
            intent.putExtra("community_name", input.getCommunityName());
            intent.putExtra("community_feed_id", input.getCommunityFeedId());
            intent.putExtra("administrator_is_attendance", input.getAttendance());
            intent.putExtra("feed_id", historyInfo.getFeedId());
            intent.putExtra("user_id", historyInfo.getUserId());
            intent.putExtra("customer_id", historyInfo.getCustomerId());
            intent.putExtra("isShowRejectBtn", false);
            ((Activity) mView.getContext()).startActivityForResult(intent, DGConstants.REQUEST_DOOR_CARD_HISTORY) ;
        }
    }


    @Override
    public void onSearch() {
        // Searching only refilters rows already in mAllData with the current key; no request is
        // made.
        setListViewData();
    }

    private void getFeedInfo(List<DgCardDistributeHistoryResult> dataList) {
        ArrayList<String> feeds = new ArrayList<>();
        String feedId;
        for (DgCardDistributeHistoryResult itemResult : dataList) {
            feedId = itemResult.getFeedId();
            if (!TextUtils.isEmpty(feedId)) {
                feeds.add(feedId);
            }
        }
    }


    private void setListViewData() {
        mSubData.clear();
        // The filter applies only when the view has a search view and a non-empty key; otherwise
        // every loaded row is shown.
        if (mView != null && mView.getSearchView() != null && !TextUtils.isEmpty(mView.getSearchKey())) {
            mSubData.addAll(mView.getSearchView().getSearchList(mAllData, mView.getSearchKey()));
        } else {
            mSubData.addAll(mAllData);
        }
        // The adapter is notified after mSubData is refilled, and the empty state follows whether
        // any row matched.
        mAdapter.notifyDataSetChanged();
        mView.onEmptyData(mSubData.size() == 0);
    }
}
