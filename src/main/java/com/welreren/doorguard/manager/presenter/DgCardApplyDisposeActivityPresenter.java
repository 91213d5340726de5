/*
 * Loads and pages the card-application list for one community and opens the handling screen for a
 * chosen entry. obtainCardApplyData searches with the view's community id and state list and a
 * fixed page size of 20. It either refreshes mData or appends to it, and the adapter made in the
 * constructor reads mData directly. Callbacks check mView for null because onDestroyPresenter
 * clears it while a request may still be running. doDisposeCardApply reads the entry at the view's
 * current position and starts the handling activity for a result.
 */
package com.welreren.doorguard.manager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.adapter.DgCardApplyDisposeAdapter;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.welreren.doorguard.manager.contract.DgCardApplyDisposeActivityContract;
import com.welreren.doorguard.manager.model.DgCardApplyDisposeModel;
import com.welreren.doorguard.manager.view.DgCardApplyDisposedListFragment;
import com.welreren.doorguard.manager.view.DoorGuardCardApplyDisposeActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * description: 门禁卡申请处理
 */

public class DgCardApplyDisposeActivityPresenter extends DgBasePresenter<DgCardApplyDisposeModel, DgCardApplyDisposeActivityContract.View> implements
        DgCardApplyDisposeActivityContract.Presenter {
    private List<DgRepairListItemInfo> mData = null;

    public DgCardApplyDisposeActivityPresenter(DgCardApplyDisposeActivityContract.View view) {
        super(new DgCardApplyDisposeModel(), view);
        // Field initializers run before this body, so mData is always null here; the one list made
        // now is the instance the adapter keeps.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // The view must be a DgCardApplyDisposedListFragment, as it is cast to one on the
        // following line to take the adapter.
        DgCardApplyDisposeAdapter adapter = new DgCardApplyDisposeAdapter(view.getContext(), mData);
        // Done mode is set only when the state list is exactly the string "1,2,3,4"; any other
        // string, even the same states in another order, gives false.
        adapter.setDone("1,2,3,4".equals(view.getStateList()));
        ((DgCardApplyDisposedListFragment)view).setAdapter(adapter);
    }

    @Override
    public void obtainCardApplyData() {
        if (mView == null) return;
        // The dialog shows only while nothing is listed; later refreshes and load-more requests
        // keep the current rows on screen.
        if (mData.size() == 0) {
            mView.showLoadingDialog(true);
        }
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(mView.getCommunityId());
        // This page size must match the 20 passed to hasMore below, or the more-data flag goes
        // wrong.
        input.setLimit(String.valueOf(20));
        // Load-more uses the rows already held as the offset, for example "40" after two pages; a
        // refresh sends no offset.
        if (mView.isLoadMore()) {
            input.setOffset(String.valueOf(mData.size()));
        }
        input.setStateList(mView.getStateList());

        Subscription subscription = model.getCardApplyData(DGNetInterface.DOMAIN, "/app/admin/application/search", input)
                .filter(new Func1<List<DgRepairListItemInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<DgRepairListItemInfo> results) {
                        if (mView == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .subscribe(new Observer<List<DgRepairListItemInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) return;
                        mView.dismissLoadingDialog();
                        // Only the network code -1 gets a toast here; other errors show no
                        // message.
                        if (((DgRxError) e).errorCode == -1) {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_check_net);
                        }
                        // A failed refresh empties the list and shows the empty state; a failed
                        // load-more keeps the rows already shown.
                        if (!mView.isLoadMore()) {
                            mData.clear();
                            mView.onEmptyData();
                        } else {
                            mView.onGetApplyListFailed();
                        }
                    }

                    @Override
                    public void onNext(List<DgRepairListItemInfo> data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // A null page is treated the same as an empty one.
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // Example: a refresh with 0 rows shows the empty state; a refresh with
                            // 12 rows replaces mData with them and reports hasMore false; a
                            // load-more with 0 rows appends nothing and reports hasMore false.
                            if (!mView.isLoadMore() && data.size() == 0) {
                                mData.clear();
                                mView.onEmptyData();
                            } else {
                                //如果是下拉刷新，先清空data
                                if (!mView.isLoadMore() && mData.size() > 0) {
                                    mData.clear();
                                }
                                mData.addAll(data);
                                mView.onGetApplyListSuccess(hasMore(data, 20));
                                obtainFeedInfo(data);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }


    /**
     * 查询feed信息
     */
    @Override
    public void obtainFeedInfo(List<DgRepairListItemInfo> data) {
        ArrayList<String> feeds = new ArrayList<>();
        for (DgRepairListItemInfo item : data) {
            if (!TextUtils.isEmpty(item.getFeedId())) {
                feeds.add(item.getFeedId());
            }
        }

    }

    @Override
    public void doDisposeCardApply() {
        // The current position indexes mData and must be within its size.
        DgRepairListItemInfo info = mData.get(mView.getCurrentPosition());
        // The view's context must be an Activity, since it starts the screen for a result under
        // DGConstants.REQUEST_DISPOSE_CARD_APPLY.
        Intent intent = new Intent(mView.getContext(), DoorGuardCardApplyDisposeActivity.class);
        intent.putExtra("entrance_type", 4);
        intent.putExtra("customer_id", info.getCustomerId());
        intent.putExtra("community_id", mView.getCommunityId());
        intent.putExtra("community_name", mView.getCommunityName());
        intent.putExtra("feed_id", mView.getAdminFeedId());
        // The whole item goes over as a JSON string, so the started screen works on its own copy
        // of the entry.
        intent.putExtra("bean", JsonConversionUtil.toJson(info));
        intent.putExtra("administrator_is_attendance", mView.getAttendance());
        ((Activity) mView.getContext()).startActivityForResult(intent, DGConstants.REQUEST_DISPOSE_CARD_APPLY);
    }

    /**
     * Repeats the base teardown: the view is nulled first, and then the composite is unsubscribed
     * and nulled.
     */
    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
