/*
 * Base for the door-guard presenters. It holds the model, the view and one CompositeSubscription
 * that subclasses add their Rx subscriptions to, plus a paging check and an error-toast helper.
 * onDestroyPresenter nulls both the view and the composite, so callbacks that may run later have
 * to check mView first.
 */
package com.welreren.doorguard.manager.presenter;

import android.content.Context;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseExtraView;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * description: presenter基类
 */

public class DgBasePresenter<M, V extends DgBaseExtraView> {
    protected V mView = null;
    protected M model = null;
    protected CompositeSubscription mSubscription = null;

    public DgBasePresenter(M model, V view) {
        this.model = model;
        this.mView = view;
        this.mSubscription = new CompositeSubscription();
    }

    /**
     * 计算是否还有更多数据的方法
     *
     * @param data     查询到的数据
     * @param pageSize 分页的页大小
     */
    public boolean hasMore(List data, int pageSize) {
        // True only for a full page: with pageSize 20, 20 items give true, 7 give false, and an
        // empty or null list gives false.
        return data != null && data.size() != 0 && data.size() >= pageSize;
    }

    /**
     * 网络请求错误的alert和toast信息
     */
    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        // Code -1 shows the errorId text and the check-network text joined by a comma; any other
        // code shows the errorId text alone.
        if (errorCode == -1) {
            String error = context.getResources().getString(errorId) + "," + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }

    /**
     * 在绑定生命周期的地方调用,销毁时需要移除订阅关系和置空view，防止内存泄露
     */
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        // Unsubscribing the composite cancels every request added to it; the field is then nulled
        // so it is not used again.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
