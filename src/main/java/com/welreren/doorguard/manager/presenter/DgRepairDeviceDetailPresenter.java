/*
 * Loads the repair records of one lock in pages of LIMIT rows, using an offset, into mData, which
 * the adapter set in the constructor displays. It also opens the repair dispose page. loadData
 * builds the request from the view's user, lock, repair status and send time, and adds a repair id
 * when the status is 1. A refresh clears mData and stores the title and community id from the
 * result, which doDisposeRepair later passes on; before a refresh has stored them they are null. A
 * refresh for status 0 that returns no records calls onDisposed instead of filling the list.
 */
package com.welreren.doorguard.manager.presenter;

import android.app.Activity;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.adapter.DgRepairDetailListAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailListBean;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailResult;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.contract.DgRepairDeviceDetailActivityContract;
import com.welreren.doorguard.manager.model.DgRepairDeviceDetailModel;
import com.welreren.doorguard.manager.view.DgRepairDeviceDetailActivity;
import com.welreren.doorguard.manager.view.DgRepairDeviceDisposeActivity;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 描述 :维修设备展示条目页面
 */
public class DgRepairDeviceDetailPresenter extends DgBasePresenter<DgRepairDeviceDetailModel, DgRepairDeviceDetailActivityContract.View> implements DgRepairDeviceDetailActivityContract.Presenter {
    /**
     * requestCode 请求　维修设备界面的code
     */
    private static final int REQUEST_CODE_REPAIR_DEVICE_DISPOSE = 0x259;
    /**
     * 维修设备标题
     */
    private String deviceTitle;
    /**
     * 每次请求的条目数
     */
    private static final int LIMIT = 20;
    /**
     * listView 显示的数据源
     */
    private List<DgRepairDeviceDetailListBean> mData = null;

    /**
     * community_id　小区id
     */
    private String communityId = null;

    /**
     * The view is cast to DgRepairDeviceDetailActivity to attach the adapter. mData is the
     * adapter's list and is only ever cleared or appended to, never replaced.
     */
    public DgRepairDeviceDetailPresenter(DgRepairDeviceDetailActivityContract.View mView) {
        super(new DgRepairDeviceDetailModel(), mView);
        mData = new ArrayList<>();
        ((DgRepairDeviceDetailActivity) mView).setAdapter(new DgRepairDetailListAdapter(mView.getContext(), mData));
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        if (null == mView) {
            return;
        }
        // The loading dialog is shown before the lock id check and dismissed again right away when
        // the lock id is missing.
        mView.showLoadingDialog(true);
        if (mView.getLockId() == null) {
            mView.dismissLoadingDialog();
            return;
        }
        /**
         * 初始化请求参数
         * 　　 　　　　userId
         * 　　      lockId
         * 　　　　　　repairStatus
         * 　　      endTime 注意这里是上个界面返回的首次申请时间
         *          limit, offset 分页参数
         */
        DgRepairDeviceDetailInput input = new DgRepairDeviceDetailInput();
        input.setUserId(mView.getUserId_2());
        input.setLockId(mView.getLockId());
        input.setRepairStatus(mView.getRepairStatus());
        input.setEndTime(mView.getSendTime());
        input.setLimit(String.valueOf(LIMIT));
        // On a load-more the offset is the number of rows already held, for example "40" after
        // two full pages; a refresh sends "0". Both paging values are sent as strings.
        input.setOffset(String.valueOf(mView.isLoadMore() ? mData.size() : 0));
        //维修状态为1时需要携带维修记录id
        if (mView.getRepairStatus() == 1) {
            // A status 1 request cannot be sent without a repair id. The call then stops, and the
            // message is shown only when MyLog.isDevelop() is true.
            if (mView.getRepairId() == null) {
                mView.dismissLoadingDialog();
                if (MyLog.isDevelop()) {
                    ToastUtil.showTextViewPrompt("维修记录id不存在");
                }
                return;
            }
            input.setRepairId(mView.getRepairId());
        }
        /**
         * 　　请求model
         *          param = inputBean
         * 　　     回调onNext ,onError ,onComplete
         */
        Subscription subscription = model.doGetRepairDeviceDetails(input).subscribe(new Subscriber<DgRepairDeviceDetailResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    // Only a DgRxError produces a message: status 0 chooses the undisposed-detail
                    // text and any other status the disposed-detail text. Every error ends with
                    // onLoadSuccess(false, false).
                    if (e instanceof DgRxError) {
                        int resId = mView.getRepairStatus() == 0 ? R.string.str_dg_repair_history_no_dispose_detail_error : R.string.str_dg_repair_history_disposed_detail_error;
                        showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, resId);
                    }
                    mView.onLoadSuccess(false, false);
                }
            }

            @Override
            public void onNext(DgRepairDeviceDetailResult dgRepairDeviceDetailResult) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    // A refresh clears the list before the new page is added, while a load-more
                    // appends to it.
                    if (!mView.isLoadMore()) {//刷新开始需要清空数据
                        mData.clear();
                    }
                    if (dgRepairDeviceDetailResult != null) {
//                        这里先判断是否为首次进入未处理的维修记录，
//                        如果是且列表没有数据的话，回调已处理
                        if (!mView.isLoadMore() && mView.getRepairStatus() == 0 && (dgRepairDeviceDetailResult.getReqairInfoList() == null || dgRepairDeviceDetailResult.getReqairInfoList().size() == 0)) {
                            mView.onDisposed();
                        } else {
                            if (!mView.isLoadMore()) {//刷新开始需要设置相关数据
                                // Title and community id are kept only from refresh results;
                                // String.valueOf turns the community id into a string for the
                                // dispose request.
                                deviceTitle = dgRepairDeviceDetailResult.getTitle();
                                communityId = String.valueOf(dgRepairDeviceDetailResult.getCommunityId());
                                mView.onLoadInfo(deviceTitle);
                            }
                            if (dgRepairDeviceDetailResult.getReqairInfoList() != null) {
                                mData.addAll(dgRepairDeviceDetailResult.getReqairInfoList());
                            }
                        }
                        // This is reached only for a non-null result, including the onDisposed
                        // case. A null result just closes the dialog and reports nothing.
                        mView.onLoadSuccess(true, hasMore(dgRepairDeviceDetailResult.getReqairInfoList(), LIMIT));
                    }
                }
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * @return listView 数据是否为空
     */
    @Override
    public boolean isEmptyData() {
        // True when no record has been loaded or the last refresh returned none.
        return mData == null || mData.size() == 0;
    }

    @Override
    public void doDisposeRepair() {
        // The dispose input combines the view's user, lock and send time with the title and
        // community id saved by the last refresh.
        DgToRepairDeviceDisposeInput input = new DgToRepairDeviceDisposeInput();
        input.setUserId(mView.getUserId_2());
        input.setLockId(mView.getLockId());
        input.setFirstApplyTime(mView.getSendTime());
        input.setRepairDeviceTitle(deviceTitle);
        input.setCommunityId(communityId);
        // The helper receives the dispose activity class and REQUEST_CODE_REPAIR_DEVICE_DISPOSE
        // along with the data.
        input.setTargetClass(DgRepairDeviceDisposeActivity.class);
        input.setRequestCode(REQUEST_CODE_REPAIR_DEVICE_DISPOSE);
        /**
         * 通过接口跳转到维修处理页面
         */
        OpenDoorGuardUserAssist.getInstance().jumpActivity((Activity) mView.getContext(), input);
    }
}
