/*
 * Registers the older dialog router paths under host "toonViewProvider" with scheme "toon", as an
 * IRouter. Each method checks its inputs and forwards them to a new DialogUtils instance. When the
 * check fails it returns without ever calling the VPromise.
 */
package com.welreren.toon.view.provider;

import android.content.Context;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.welreren.toon.view.bean.DialogBean;
import com.welreren.toon.view.bean.DialogOperateBean;
import com.welreren.toon.view.bean.DialogWheelDateBean;
import com.welreren.toon.view.dialog.DialogUtils;

@Deprecated
@RouterModule(host = "toonViewProvider", scheme = "toon")
public class ViewProvider implements IRouter
{
    /**
     * 在context上添加dialog
     */
    @Deprecated
    @RouterPath("/dialogUtils")
    public void dialogUtils(Context context, DialogBean dialogBean, VPromise callback)
    {
        // A missing context or bean ends the call with no dialog and no callback.
        if (null == context || null == dialogBean)
        {
            return;
        }
        new DialogUtils().commonDialog(context, dialogBean, callback);
    }

    @Deprecated
    @RouterPath("/dialogOperate")
    public void dialogOperate(Context context, DialogOperateBean operateBean, VPromise callback)
    {
        // The operate dialog needs a non-null list with at least one entry. A null or empty list
        // returns silently.
        if (null == context || operateBean == null || operateBean.getList() == null || operateBean.getList().size() <= 0)
        {
            return;
        }
        new DialogUtils().dialogOperateHaveCallBack(context, operateBean, callback);
    }

    /**
     * 日期多滚轮dialog
     * @param context
     * @param wheelDateBean
     * @param callback
     */
    @RouterPath("/dialogWheelDate")
    public void dialogWheelDate(Context context, DialogWheelDateBean wheelDateBean, VPromise callback)
    {
        // Only the context is checked. A null wheelDateBean is forwarded to DialogUtils.
        if (null == context)
        {
            return;
        }
        new DialogUtils().dialogWheelDateHaveCallBack(context, wheelDateBean, callback);
    }
}
