/*
 * Keeps the administrator list for a community and feeds it to a list adapter, with a search
 * filter in between. adminData holds the full result of the last load, and mSubData is the
 * filtered copy the adapter shows. setListViewData rebuilds mSubData from adminData after every
 * load, search and delete. Row actions such as opening a frame or deleting index mSubData by the
 * view's selected position, so that position refers to the shown, possibly filtered, list.
 * Requests go through the model as Rx subscriptions, which are gathered in the base class's
 * composite so they can be cancelled together.
 */
package com.syvero.doorguard.manager.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.added.DgUserInfo;
import com.syvero.doorguard.manager.adapter.DoorGuardManagerListAdapter;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.syvero.doorguard.manager.contract.DgAdminManagerActivityContract;
import com.syvero.doorguard.manager.model.DgAdminManagerActivityModel;
import com.syvero.doorguard.manager.view.DgAdminManagerActivity;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Description : 管理员管理列表主页面的presenter
 */
public class DgAdminManagerActivityPresenter extends DgBasePresenter<DgAdminManagerActivityContract.Model<DgAdminManagerListInfoResult>, DgAdminManagerActivityContract.View>
        implements DgAdminManagerActivityContract.Presenter {
    /**
     * 真实数据的集合
     */
    private List<DgAdminManagerListInfoResult> adminData = new ArrayList<>();

    /**
     * subdata数据
     */
    private List<DgAdminManagerListInfoResult> mSubData = new ArrayList<>();
    /**
     * 适配器
     */
    private DoorGuardManagerListAdapter mAdapter;

    /**
     * 构造器
     *
     * @param mView view
     */
    public DgAdminManagerActivityPresenter(DgAdminManagerActivityContract.View mView) {
        super(new DgAdminManagerActivityModel(), mView);
        // The adapter is given mSubData itself, so later updates must clear and refill that same
        // list rather than assign a new one, or the adapter would keep showing the old rows.
        mAdapter = new DoorGuardManagerListAdapter(mView.getContext(), mSubData);
        ((DgAdminManagerActivity) mView).setAdapter(mAdapter);
    }

    /**
     * 请求管理员管理列表
     */
    @Override
    public void getManagerList() {
        // The dialog is closed in both onNext and onError, because onCompleted does nothing.
        mView.showLoadingDialog(true);
        Subscription subscription = model.doGetManagerList(mView.getCommunityId()).subscribe(new Subscriber<List<DgAdminManagerListInfoResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_admin_load_list_failed);
            }

            @Override
            public void onNext(List<DgAdminManagerListInfoResult> data) {
                mView.dismissLoadingDialog();
                // The whole list is replaced on each load, so a reload never duplicates rows, and
                // the current search text is applied again by setListViewData.
                adminData.clear();
                adminData.addAll(data);
                setListViewData();
                mView.onGetManagerListSuccess();
            }
        });
        // Added to the shared composite so onDestroyPresenter can cancel a request that is still
        // running.
        mSubscription.add(subscription);
    }

    /**
     * 通过获取到的数据拼装获取feedId
     */
    @Override
    public void getFeedInfoList() {
        ArrayList<String> feeds = new ArrayList<>();
        for (DgAdminManagerListInfoResult itemResult : adminData) {
            if (!TextUtils.isEmpty(itemResult.getFeedId())) {
                feeds.add(itemResult.getFeedId());
            }
        }
    }

    /**
     * 根据点击的通栏对象来进行组装参数进行跳转
     */
    @Override
    public void openFrame() {
        // Nothing happens when the selected shown row has no feed id; otherwise the frame is
        // opened from the admin's own feed id and the row's feed id.
        if (!TextUtils.isEmpty(mSubData.get(mView.getSelectPosition()).getFeedId())){
            model.openFeedFrame((Activity) mView.getContext(), mView.getAdminFeedId(), mSubData.get(mView.getSelectPosition()).getFeedId());
        }
    }

    /**
     * 搜索事件时触发
     */
    @Override
    public void onSearch() {
        setListViewData();
    }

    /**
     * 处理adapter数据
     */
    private void setListViewData() {
        // When search text is present, the search view picks the entries from the full list; with
        // empty text every loaded admin is shown. The empty-state flag is then set from the shown
        // list, so a search with no hits also counts as empty.
        mSubData.clear();
        if (mView != null && mView.getSearchView() != null && !TextUtils.isEmpty(mView.getSearchInfo())){
            mSubData.addAll(mView.getSearchView().getSearchList(adminData, mView.getSearchInfo()));
        }else{
            mSubData.addAll(adminData);
        }
        mAdapter.notifyDataSetChanged();
        mView.onEmptyData(mSubData.size() == 0);
    }

    /**
     * 删除管理员
     */
    @Override
    public void deleteManager() {
        // A row without a user id is ignored and no request is sent.
        if (!TextUtils.isEmpty(mSubData.get(mView.getSelectPosition()).getUserId())){
            mView.showLoadingDialog(true);
            // Made final so the anonymous subscriber below can use it.
            final String userId = mSubData.get(mView.getSelectPosition()).getUserId();
            Subscription subscription = model.doDeleteManager(mView.getCommunityId(),
                    userId).subscribe(new Subscriber<Object>() {
                @Override
                public void onNext(Object o) {
                    mView.dismissLoadingDialog();
                    // The user id is the one taken from the row selected when the request was sent.
                    // Rebuilding afterwards carries the removal from adminData into the filtered
                    // list.
                    model.onDeleteSuccess(adminData, userId);
                    setListViewData();
                    mView.onDeleteManagerSuccess();
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.dismissLoadingDialog();
                    mView.onDeleteManagerFail();
                    showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_admin_op_remove_failed);
                }
            });
            mSubscription.add(subscription);
        }
    }

    /**
     * 添加管理员
     *
     * @param userInfo 用户信息
     */
    @Override
    public void addManager(DgUserInfo userInfo){
        // Adding only proceeds when the view reports a non-empty feed id. A successful add does
        // not reload the list here; only the view is told.
        if (!TextUtils.isEmpty(mView.getFeedId())){
            mView.showLoadingDialog(true);
            Subscription subscription = model.doAddManager(mView.getCommunityId(), userInfo).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.dismissLoadingDialog();
                    int errorCode = ((DgRxError) e).errorCode;
                    mView.onAddManagerFail(errorCode);
                    // Error code 55 still reaches the view through onAddManagerFail, but shows the
                    // dg_toast_admin_op_added prompt instead of the generic add-failed message.
                    if (errorCode == 55) {
                        ToastUtil.showTextViewPrompt(R.string.dg_toast_admin_op_added);
                    } else{
                        showErrorOrNetError(mView.getContext(), errorCode, R.string.dg_toast_admin_op_add_failed);
                    }
                }

                @Override
                public void onNext(Object o) {
                    mView.dismissLoadingDialog();
                    mView.onAddManagerSuccess();
                }
            });
            mSubscription.add(subscription);
        }
    }


    /**
     * 该方式主要用判断是否为管理员
     */
    @Override
    public boolean isManager() {
        boolean isManger = false;
        // An empty feed id gives false without scanning; otherwise the scan stops at the first
        // admin whose user id equals the view's feed id.
        if (!TextUtils.isEmpty(mView.getFeedId())){
            for (DgAdminManagerListInfoResult admin : adminData) {
                if (mView.getFeedId().equals(admin.getUserId())){
                    isManger = true;
                    break;
                }
            }
        }
        return isManger;
    }
}
