/*
 * Keeps the older dialog routes under the viewProvider host with the toon scheme, backed by
 * DialogUtils instead of TDialogUtils. Each route makes a new DialogUtils and forwards the
 * context, bean and promise. The common route requires a non-null bean. The operate route also
 * requires a non-empty list. The date-wheel route checks only the context.
 */
package com.syvero.toon.view.provider;

import android.content.Context;

import com.syvero.toon.view.bean.DialogBean;
import com.syvero.toon.view.bean.DialogOperateBean;
import com.syvero.toon.view.bean.DialogWheelDateBean;
import com.syvero.toon.view.dialog.DialogUtils;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;

/**
 * 本地模块废弃，用TViewProvider
 */
@Deprecated
@RouterModule(host = "viewProvider", scheme = "toon")
public class ViewProvider implements IRouter {

    /**
     * 跳转通用Dialog
     *
     * @param mContext
     * @param passString 弹窗的属性
     * @return void
     */
    @Deprecated
    @RouterPath("/dialogUtils")
    public void dialogUtils(Context mContext, DialogBean passString, VPromise promise) {
        if (mContext != null && passString != null) {
            DialogUtils dialogUtils = new DialogUtils();
            dialogUtils.commonDialog(mContext, passString, promise);
        }
    }

    /**
     * 跳转底部选择框Dialog，列表为空时不显示
     */
    @Deprecated
    @RouterPath("/dialogOperate")
    public void dialogOperate(Context mContext, DialogOperateBean passString, VPromise promise) {
        // Here a null bean, a null list or an empty list all mean no dialog is shown and the
        // promise is left alone.
        if (mContext != null && passString != null && passString.getList() != null && passString.getList().size() > 0) {
            DialogUtils dialogUtils = new DialogUtils();
            dialogUtils.dialogOperateHaveCallBack(mContext, passString, promise);
        }
    }

    /**
     * 跳转日期滚轮Dialog
     */
    @RouterPath("/dialogWheelDate")
    public void dialogWheelDate(Context mContext, DialogWheelDateBean passString, VPromise promise) {
        // The bean may be null here and is forwarded unchanged.
        if (mContext != null) {
            DialogUtils dialogUtils = new DialogUtils();
            dialogUtils.dialogWheelDateHaveCallBack(mContext, passString, promise);
        }
    }

}
