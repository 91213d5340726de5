/*
 * Deprecated presenter base that holds a view reference and gathers RxJava subscriptions in a
 * DgRxManager. setV binds the view and then calls init. onDestroyPresenter clears every
 * subscription added through addQueue.
 */
package com.welreren.doorguard.base;

import android.content.Context;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;

import rx.Subscription;

@Deprecated
public abstract class DgBasePresenter<T> implements com.welreren.doorguard.added.DgBasePresenter {
  public T mView;//setV关联后mView就不为null
  private DgRxManager mlRxManager = new DgRxManager();//用于rxjava解绑

  /**
   * 一个是要先关联view才能进行相关操作,其次当前Presenter中的mView就会持有DgBaseExtraView的引用
   *
   * @param v
   */
  public void setV(T v) {
    this.mView = v;
    // Each setV creates a new manager.
    mlRxManager = new DgRxManager();
    // Runs after mView is assigned, so init overrides can use the view.
    init();
  }

  protected void init() {
  }

  public void addQueue(Subscription subscription) {
    mlRxManager.add(subscription);
  }

  @Override
  public void onDestroyPresenter() {
    mlRxManager.clear();
  }

  /**
   * 检查联网，供具体业务定制
   *
   * @return
   */
  protected boolean checkNet() {
    return true;
  }


    /**
     * 使用统一的提示,errorCode==-1说明没网
     *
     * @param context
     * @param errorCode
     * @param strId
     */
    protected void showErrorOrNetError(Context context, int errorCode, int strId) {
        // Example: errorCode -1 shows the strId text, a comma, then the check-network text; any
        // other code shows the strId text alone.
        if (errorCode == -1 ) {
            String errorMsg = context.getResources().getString(strId) + "," + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(errorMsg);
        } else {
            ToastUtil.showTextViewPrompt(strId);
        }
    }
}
