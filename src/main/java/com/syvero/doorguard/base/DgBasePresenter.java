/*
 * Base presenter that holds its view and an rx subscription manager. setV stores the view, starts
 * a fresh manager and calls init; addQueue records subscriptions, and onDestroyPresenter clears
 * them.
 */
package com.syvero.doorguard.base;

import android.content.Context;

import com.syvero.doorguard.R;
import com.syvero.tutils.ui.ToastUtil;

import rx.Subscription;
import com.welreren.doorguard.base.DgRxManager;

@Deprecated
public abstract class DgBasePresenter<T> implements com.syvero.doorguard.added.DgBasePresenter {

    public T mView;
    private DgRxManager mlRxManager = new DgRxManager();

    //    此方法需要在开始时就进行主动调用
    public void setV(T t) {
        // Calling it again replaces the manager, so subscriptions added earlier are no longer
        // cleared.
        this.mView = t;
        this.mlRxManager = new DgRxManager();
        // init runs after the view and the manager are set, so overrides can use both.
        this.init();
    }

    protected void init() {}

    // 添加订阅事件
    public void addQueue(Subscription subscription) {
        mlRxManager.add(subscription);
    }

    // 事件结束销毁
    @Override
    public void onDestroyPresenter() {
        mlRxManager.clear();
    }

    //检测网络是否连接，当前始终返回true
    protected boolean checkNet() {
        return true;
    }

    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        // An errorCode of -1 shows the error text followed by a comma and the check-network hint.
        // Any other code shows the error text alone.
        if (errorCode == -1) {
            String error = context.getResources().getString(errorId) + ","
                    + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        }else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }
}
