/*
 * Drives the administrator list screen for one community. It loads the full list from the model
 * into adminData and derives the shown list mSubData from it through the view's search filter. The
 * adapter made in the constructor reads mSubData, and row actions index mSubData by the view's
 * selected position, so they need a finished list load first. Each request shows a loading dialog
 * and dismisses it on result or error. Each request's subscription goes into the inherited
 * mSubscription so onDestroyPresenter can cancel it.
 */
package com.welreren.doorguard.manager.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.manager.adapter.DoorGuardManagerListAdapter;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.welreren.doorguard.manager.contract.DgAdminManagerActivityContract;
import com.welreren.doorguard.manager.model.DgAdminManagerActivityModel;
import com.welreren.doorguard.manager.view.DgAdminManagerActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * description: 门禁卡管理注册人管理
 */

public class DgAdminManagerActivityPresenter extends DgBasePresenter<DgAdminManagerActivityContract.Model<DgAdminManagerListInfoResult>, DgAdminManagerActivityContract.View>
        implements  DgAdminManagerActivityContract.Presenter{
    /**
     * Built over mSubData itself, so mSubData must be cleared and refilled in place, never
     * replaced, or the adapter keeps showing the old list.
     */
    private DoorGuardManagerListAdapter mAdapter;
    /**
     * Full, unfiltered result of the last successful load; it is refilled whole in getManagerList
     * and pruned by model.onDeleteSuccess after a delete.
     */
    private List<DgAdminManagerListInfoResult> adminData = new ArrayList<>();
    /**
     * Filtered copy of adminData that the list shows; positions from the view refer to this list,
     * not to adminData.
     */
    private List<DgAdminManagerListInfoResult> mSubData = new ArrayList<>();

    public DgAdminManagerActivityPresenter(DgAdminManagerActivityContract.View mView) {
        super(new DgAdminManagerActivityModel(), mView);
        // The view must be a DgAdminManagerActivity, since it is cast to one on the next line to
        // receive the adapter.
        mAdapter = new DoorGuardManagerListAdapter(mView.getContext(), mSubData);
        ((DgAdminManagerActivity) mView).setAdapter(mAdapter);
    }

    @Override
    public void getManagerList() {
        mView.showLoadingDialog(true);
        Subscription subscription = model.doGetManagerList(mView.getCommunityId()).subscribe(new Subscriber<List<DgAdminManagerListInfoResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                mView.dismissLoadingDialog();
                // The error is cast to DgRxError; code -1 makes the base add the check-network
                // text to the load-failed toast.
                showErrorOrNetError(mView.getContext(), ((DgRxError)e).errorCode, R.string.dg_toast_admin_load_list_failed);
            }

            @Override
            public void onNext(List<DgAdminManagerListInfoResult> data) {
                mView.dismissLoadingDialog();
                // Clear then addAll keeps the same list instance, so existing references to
                // adminData stay valid.
                adminData.clear();
                adminData.addAll(data);

                // Refilters at once so a search term already typed also applies to the fresh data.
                setListViewData();

                mView.onGetManagerListSuccess();
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * 获取管理着处的Feed信息
     */
    @Override
    public void getFeedInfoList() {
        ArrayList<String> feeds = new ArrayList<>();
        for(DgAdminManagerListInfoResult itemResult : adminData){
            if(!TextUtils.isEmpty(itemResult.getFeedId())) {
                feeds.add(itemResult.getFeedId());
            }
        }


    }

    /**
     * 跳转到个人e名片
     */
    @Override
    public void openFrame() {
        // Does nothing when the selected row has no feed id; a position outside mSubData throws
        // IndexOutOfBoundsException.
        if (!TextUtils.isEmpty(mSubData.get(mView.getSelectPosition()).getFeedId())) {
            model.openFeedFrame((Activity) mView.getContext(),  mView.getAdminFeedId(), mSubData.get(mView.getSelectPosition()).getFeedId());
        }
    }

    @Override
    public void onSearch() {
        // Only reapplies the filter to the adminData already loaded; no request is made.
        setListViewData();
    }

    /**
     * If a search view exists and the query is non-empty, the view's getSearchList picks rows from
     * adminData, else every row is copied. Example: 5 admins and a query matching 2 give 2 rows
     * and onEmptyData(false); a query matching none gives onEmptyData(true).
     */
    private void setListViewData() {
        mSubData.clear();
        if (null != mView &&  null != mView.getSearchView() &&!TextUtils.isEmpty(mView.getSearchInfo())) {
            mSubData.addAll(mView.getSearchView().getSearchList(adminData, mView.getSearchInfo()));
        } else {
            mSubData.addAll(adminData);
        }
        mAdapter.notifyDataSetChanged();
        mView.onEmptyData(mSubData.size() == 0);
    }

    @Override
    public void deleteManager() {
        // The id comes from the filtered list at the selected position; an empty id sends nothing
        // and shows no dialog.
        if (!TextUtils.isEmpty(mSubData.get(mView.getSelectPosition()).getUserId())) {
            mView.showLoadingDialog(true);
            final String userId = mSubData.get(mView.getSelectPosition()).getUserId();
            Subscription subscription = model.doDeleteManager(mView.getCommunityId(), userId).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    mView.dismissLoadingDialog();
                    // The view is told of the failure before the toast is chosen.
                    mView.onDeleteManagerFail();
                    showErrorOrNetError(mView.getContext(), ((DgRxError)e).errorCode, R.string.dg_toast_admin_op_remove_failed);
                }

                @Override
                public void onNext(Object data) {
                    mView.dismissLoadingDialog();
                    // The user id is the one of the row selected when the request was sent. The
                    // view is then refiltered from the updated adminData.
                    model.onDeleteSuccess(adminData, userId);
                    setListViewData();
                    mView.onDeleteManagerSuccess();
                }
            });
            mSubscription.add(subscription);
        }


    }

    @Override
    public void addManager(DgUserInfo userInfo) {
        // Gated on the view's own feed id, not on userInfo; on success only onAddManagerSuccess is
        // called, and this presenter does not reload the list.
        if (!TextUtils.isEmpty(mView.getFeedId())) {
            mView.showLoadingDialog(true);
            Subscription subscription = model.doAddManager(mView.getCommunityId(), userInfo)
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.dismissLoadingDialog();
                            // The raw code is passed to the view first, and then picks which toast
                            // is shown.
                            int error = ((DgRxError)e).errorCode;
                            mView.onAddManagerFail(error);
                            if (error == 55) {//已是管理员返回错误码：55
                                ToastUtil.showTextViewPrompt(R.string.dg_toast_admin_op_added);
                            } else {
                                showErrorOrNetError(mView.getContext(), error, R.string.dg_toast_admin_op_add_failed);
                            }
                        }

                        @Override
                        public void onNext(Object data) {
                            mView.dismissLoadingDialog();
                            mView.onAddManagerSuccess();
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public boolean isManager() {
        // Scans the unfiltered adminData, so the search term has no effect; returns false before
        // any list has loaded or when the view's feed id is empty.
        if (!TextUtils.isEmpty(mView.getFeedId())) {
            for (DgAdminManagerListInfoResult admin : adminData) {
                if (mView.getFeedId().equals(admin.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

}
