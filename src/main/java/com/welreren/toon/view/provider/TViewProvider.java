/*
 * Registers router paths under host "tToonViewProvider" with scheme "toon", each of which opens a
 * dialog. Each path method checks its inputs and then hands the context, bean and VPromise to a
 * new TDialogUtils instance. No instance state is kept between calls.
 */
package com.welreren.toon.view.provider;

import android.content.Context;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.welreren.toon.view.bean.DialogWheelDateBean;
import com.welreren.toon.view.bean.DialogWheelTimeBean;
import com.welreren.toon.view.bean.TCommonDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;
import com.welreren.toon.view.tdialog.TDialogUtils;

@RouterModule(host = "tToonViewProvider", scheme = "toon")
public class TViewProvider {

    @RouterPath("/commonDialogs")
    public void commonDialogs(Context context, TCommonDialogBean commonBean, VPromise callBack) {
        // A null context or bean makes the call return at once, so callBack is never invoked.
        if(context == null || commonBean == null) return;
        new TDialogUtils().createCommonDialog(context, commonBean, callBack);
    }

    @RouterPath("/operateDialogs")
    public void operateDialogs(Context context, TOperateDialogBean operateBean, VPromise callBack) {
        if(context == null || operateBean == null) return;
        new TDialogUtils().createOperateDialog(context, operateBean, callBack);
    }

    @RouterPath("/dialogWheelDate")
    public void dialogWheelDate(Context context, DialogWheelDateBean wheelDateBean, VPromise callBack) {
        // Only the context is checked here. A null wheelDateBean is passed on to TDialogUtils.
        if(context == null) return;
        new TDialogUtils().createWheelDateDialog(context, wheelDateBean, callBack);
    }

    @RouterPath("/dialogWheelTime")
    public void dialogWheelTime(Context context, DialogWheelTimeBean wheelDateBean, VPromise callBack) {
        if(context == null) return;
        // This passes the time bean to createWheelDateDialog, so the overload that runs depends on
        // the bean's type. A null bean is also passed through.
        new TDialogUtils().createWheelDateDialog(context, wheelDateBean, callBack);
    }
}
