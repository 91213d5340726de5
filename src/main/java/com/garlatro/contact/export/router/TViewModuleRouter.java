package com.garlatro.contact.export.router;

import android.content.Context;

import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：<跨module调用>
 */

public class TViewModuleRouter extends BaseModuleRouter {

    public static final String scheme = "toon";
    public static final String host = "tViewProvider";

    private static final String path_commonDialogs = "/commonDialogs";
    private static final String path_operateDialogs = "/operateDialogs";

    /**
     * 显示基本信息
     *
     * @param context
     * @param title
     * @param content
     * @param lefText
     * @param rightText
     * @return
     */
    public CPromise commonDialogs(Context context, String title, String content, String lefText, String rightText,
                                  boolean isShowMoreContent, int titleColor, int contentColor, int lColor, int rColor, boolean isBack) {
        // The loose arguments are copied into one bean, so the handler reads a single "commonBean"
        // object next to "context" instead of many separate keys.
        TCommonDialogBean commonBean = new TCommonDialogBean();
        commonBean.setTitle(title);
        commonBean.setContent(content);
        commonBean.setLeftButText(lefText);
        commonBean.setRightButText(rightText);
        commonBean.setIsShowMoreContent(isShowMoreContent);
        commonBean.setTitleColor(titleColor);
        commonBean.setContentColor(contentColor);
        // lColor and rColor become the left and right button colors, in the same order as the left
        // and right texts.
        commonBean.setLeftButColor(lColor);
        commonBean.setRightButColor(rColor);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("context", context);
        hashMap.put("commonBean", commonBean);
        return AndroidRouter.open(scheme, host, path_commonDialogs, hashMap);
    }

    /**
     * 显示要操作信息
     *
     * @param context
     * @param operateBean
     * @return
     */
    public CPromise operateDialogs(Context context, TOperateDialogBean operateBean) {
        // The caller builds and owns the TOperateDialogBean, which is put into the map as given.
        Map<String, Object> params = new HashMap<>();
        params.put("operateBean", operateBean);
        params.put("context", context);
        return AndroidRouter.open(scheme, host, path_operateDialogs, params);
    }
}
