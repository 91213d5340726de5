/*
 * Exposes the newer dialogs through router paths under the tViewProvider host with the toon
 * scheme. Each route builds a fresh TDialogUtils and passes the caller's Context, bean and
 * VPromise straight on, so result delivery is left to TDialogUtils. The common and operate routes
 * need both a non-null context and a non-null bean. The two wheel routes only need the context and
 * forward a possibly null bean. When a guard fails the method returns without touching the
 * promise.
 */
package com.syvero.toon.view.provider;

import android.content.Context;

import com.syvero.toon.view.bean.DialogWheelDateBean;
import com.syvero.toon.view.bean.DialogWheelTimeBean;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.toon.view.tdialog.TDialogUtils;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;

/**
 * Registers this class with the router. Each RouterPath value below is one route on this host.
 */
@RouterModule(host = "tViewProvider", scheme = "toon")
public class TViewProvider {

    /**
     * 跳转公共Dialog
     *
     * @param mContext
     * @param commonBean 弹窗的属性
     * @return void
     */
    @RouterPath("/commonDialogs")
    public void commonDialogs(Context mContext, TCommonDialogBean commonBean, VPromise promise) {
        // Both checks must pass. Otherwise nothing is shown and the promise is never settled by
        // this method.
        if (mContext != null && commonBean != null) {
            TDialogUtils tDialogUtils = new TDialogUtils();
            tDialogUtils.createCommonDialog(mContext, commonBean, promise);
        }
    }

    /**
     * 跳转operate Dialog
     *
     * @param mContext
     * @param operateBean 弹窗的属性
     * @return void
     */
    @RouterPath("/operateDialogs")
    public void operateDialogs(Context mContext, TOperateDialogBean operateBean, VPromise promise) {
        if (mContext != null && operateBean != null) {
            TDialogUtils tDialogUtils = new TDialogUtils();
            tDialogUtils.createOperateDialog(mContext, operateBean, promise);
        }
    }

    /**
     * 跳转日期滚轮DialogWheelDate Dialog
     *
     * @param mContext
     * @param wheelDateBean 弹窗的属性
     * @return void
     */
    @RouterPath("/dialogWheelDate")
    public void dialogWheelDate(Context mContext, DialogWheelDateBean wheelDateBean, VPromise promise) {
        // Only the context is checked, so a null wheelDateBean is passed on for TDialogUtils to
        // handle.
        if (mContext != null) {
            TDialogUtils tDialogUtils = new TDialogUtils();
            tDialogUtils.createWheelDateDialog(mContext, wheelDateBean, promise);
        }
    }

    /**
     * 跳转时间滚轮Dialog
     *
     * @param mContext
     * @param wheelDateBean 弹窗的属性
     * @return void
     */
    @RouterPath("/dialogWheelTime")
    public void dialogWheelTime(Context mContext, DialogWheelTimeBean wheelDateBean, VPromise promise) {
        if (mContext != null) {
            TDialogUtils tDialogUtils = new TDialogUtils();
            // Passes a DialogWheelTimeBean, so Java picks the createWheelDateDialog overload by
            // that static type. This makes the time route reach a different overload from the date
            // route above.
            tDialogUtils.createWheelDateDialog(mContext, wheelDateBean, promise);
        }
    }
}
