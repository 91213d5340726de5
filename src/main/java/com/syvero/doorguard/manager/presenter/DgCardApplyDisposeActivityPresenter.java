/*
 * Loads pages of card applications for a community and keeps them in mData, which the list adapter
 * shares, then opens the handling screen for the selected one. obtainCardApplyData sends a limit
 * of 20 and, when loading more, the current item count as offset. Results replace the list on
 * refresh and are appended on load more. Each callback checks mView first, and the filter drops
 * results that arrive after onDestroyPresenter has cleared the view.
 */
package com.syvero.doorguard.manager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGNetInterface;
import com.syvero.doorguard.manager.adapter.DgCardApplyDisposeAdapter;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.syvero.doorguard.manager.contract.DgCardApplyDisposeActivityContract;
import com.syvero.doorguard.manager.model.DgCardApplyDisposeModel;
import com.syvero.doorguard.manager.view.DgCardApplyDisposedListFragment;
import com.syvero.doorguard.manager.view.DoorGuardCardApplyDisposeActivity;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Description : 卡签发列表首页
 */
public class DgCardApplyDisposeActivityPresenter extends DgBasePresenter<DgCardApplyDisposeModel, DgCardApplyDisposeActivityContract.View>
        implements DgCardApplyDisposeActivityContract.Presenter {

    /**
     * 卡申请list
     */
    private List<DgRepairListItemInfo> mData = null;

    /**
     * 构造方法
     *
     * @param mView view
     */
    public DgCardApplyDisposeActivityPresenter(DgCardApplyDisposeActivityContract.View mView) {
        super(new DgCardApplyDisposeModel(), mView);
        if (mData == null) {
            mData = new ArrayList<>();
        }
        DgCardApplyDisposeAdapter adapter = new DgCardApplyDisposeAdapter(mView.getContext(), mData);
        // Done mode is set only when the state list string is exactly "1,2,3,4"; any other order
        // or subset leaves it off.
        adapter.setDone("1,2,3,4".equals(mView.getStateList()));
        ((DgCardApplyDisposedListFragment) mView).setAdapter(adapter);
    }

    /**
     * 获取卡申请信息
     */
    @Override
    public void obtainCardApplyData() {
        if (mView != null) {
            // The dialog shows only while the list is empty, so paging or refreshing a filled list
            // happens without it.
            if (mData.size() == 0) {
                mView.showLoadingDialog(true);
            }
            TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
            input.setCommunityId(mView.getCommunityId());
            input.setLimit(String.valueOf(20));
            // On load more the offset is the number of items already held, e.g. 40 loaded rows
            // give offset "40"; a refresh sends no offset.
            if (mView.isLoadMore()) {
                input.setOffset(String.valueOf(mData.size()));
            }
            input.setStateList(mView.getStateList());
            Subscription subscription = model.getCardApplyData(DGNetInterface.DOMAIN, "/app/admin/application/search", input).filter(new Func1<List<DgRepairListItemInfo>, Boolean>() {
                @Override
                public Boolean call(List<DgRepairListItemInfo> results) {
                    // Results are passed on only while a view is attached.
                    return mView != null;
                }
            }).subscribe(new Observer<List<DgRepairListItemInfo>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        // Code -1 adds a network hint. After that, a failed refresh clears the
                        // list and shows the empty state, while a failed load more keeps the rows
                        // already shown.
                        if (((DgRxError) e).errorCode == -1) {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_check_net);
                        }
                        if (!mView.isLoadMore()) {
                            mData.clear();
                            mView.onEmptyData();
                        } else {
                            mView.onGetApplyListFailed();
                        }
                    }
                }

                @Override
                public void onNext(List<DgRepairListItemInfo> data) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        // A null page is treated as an empty one.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // A refresh with no rows shows the empty state, and a refresh with rows
                        // clears the old list and replaces it. On load more the page is appended,
                        // even when it is empty.
                        if (!mView.isLoadMore() && data.size() == 0) {
                            mData.clear();
                            mView.onEmptyData();
                        } else {
                            if (!mView.isLoadMore() && mData.size() > 0) {
                                mData.clear();
                            }
                            mData.addAll(data);
                            // hasMore looks at this page, not the whole list: a page of 20 means
                            // more may follow, and a page of 7 means the end is reached.
                            mView.onGetApplyListSuccess(hasMore(data, 20));
                            obtainFeedInfo(data);
                        }
                    }
                }
            });
            mSubscription.add(subscription);
        }
    }


    /**
     * 抽取feedId，组装生成收集通栏目的集合
     *
     * @param data 卡申请数据
     */
    @Override
    public void obtainFeedInfo(List<DgRepairListItemInfo> data) {
        ArrayList<String> feeds = new ArrayList<>();
        for (DgRepairListItemInfo itemResult : data) {
            if (!TextUtils.isEmpty(itemResult.getFeedId())) {
                feeds.add(itemResult.getFeedId());
            }
        }
    }


    /*********************************卡申请处理操作的相关的***************************/
    /**
     * 卡申请处理
     */
    @Override
    public void doDisposeCardApply() {
        // The current position indexes mData, so it must lie within the loaded list.
        DgRepairListItemInfo cardApplyInfo = mData.get(mView.getCurrentPosition());
        // The view's context must be an Activity, since the result comes back through
        // startActivityForResult with REQUEST_DISPOSE_CARD_APPLY.
        Intent intent = new Intent(mView.getContext(), DoorGuardCardApplyDisposeActivity.class);
        intent.putExtra("entrance_type", 4);
        intent.putExtra("customer_id", cardApplyInfo.getCustomerId());
        intent.putExtra("community_id", mView.getCommunityId());
        intent.putExtra("community_name", mView.getCommunityName());
        intent.putExtra("feed_id", mView.getAdminFeedId());
        // The selected item travels as a JSON string under "bean", next to the view's community,
        // admin feed id and attendance flag.
        intent.putExtra("bean", JsonConversionUtil.toJson(cardApplyInfo));
        intent.putExtra("administrator_is_attendance", mView.getAttendance());
        ((Activity) mView.getContext()).startActivityForResult(intent, DGConstants.REQUEST_DISPOSE_CARD_APPLY);
    }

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
