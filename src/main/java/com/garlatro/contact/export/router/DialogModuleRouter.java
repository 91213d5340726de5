package com.garlatro.contact.export.router;

import android.content.Context;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：<跨module调用>
 */

public class DialogModuleRouter extends BaseModuleRouter {

    /**
     * Public so that other classes can build the same viewProvider route.
     */
    public static final String scheme = "toon";
    /**
     * Public like scheme, so other classes can address this host.
     */
    public static final String host = "viewProvider";

    private static final String path_dialogOperate = "/dialogOperate";
    private static final String path_dialogUtils = "/dialogUtils";

    /**
     * 弹出基本
     *
     * @param context
     * @param title
     * @param message
     * @return
     */
    public CPromise showDialog(Context context, String title, String message) {
        // This is the minimal set of keys for /dialogUtils: context, title and message, with no
        // button texts.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("context", context);
        hashMap.put("title", title);
        hashMap.put("message", message);
        return AndroidRouter.open(scheme, host, path_dialogUtils, hashMap);
    }

    /**
     * 弹出底部弹框
     *
     * @param context
     * @param strings
     * @param position
     * @param isNotCancel
     * @return
     */
    public CPromise dialogOperate(Context context, List<String> strings, List<Integer> colorids, int position, boolean isNotCancel) {
        // The item strings go under "list" and their color ids under "colors". The int and boolean
        // arguments are autoboxed into the Object map.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("context", context);
        hashMap.put("list", strings);
        hashMap.put("colors", colorids);
        hashMap.put("position", position);
        hashMap.put("isNotCancel", isNotCancel);
        return AndroidRouter.open(scheme, host, path_dialogOperate, hashMap);
    }

    /**
     * 显示单按钮Dialog显示
     *
     * @param context
     * @param resolve
     * @param title
     * @param content
     * @param leftBtn
     * @param ringhtBtn
     */
    public void showDialogOfRouter(Context context, Resolve resolve, String title, String content, String leftBtn, String ringhtBtn) {
        // Each text is added only when TextUtils.isEmpty reports it is neither null nor "". A
        // missing text therefore arrives as an absent key rather than an empty value, for example
        // a call with only a title sends just "context" and "title".
        Map<String, Object> parms = new HashMap<>();
        parms.put("context", context);
        if (!TextUtils.isEmpty(title))
            parms.put("title", title);
        if (!TextUtils.isEmpty(content))
            parms.put("message", content);
        if (!TextUtils.isEmpty(leftBtn))
            parms.put("btnLeftContent", leftBtn);
        if (!TextUtils.isEmpty(ringhtBtn))
            parms.put("btnRightContent", ringhtBtn);
        // The caller's Resolve receives the outcome; no Reject is given here.
        AndroidRouter.open(scheme, host, path_dialogUtils, parms).call(resolve);
    }

    /**
     * 显示双按钮Dialog显示
     *
     * @param context
     * @param title
     * @param message
     * @param btnLeftContent
     * @param btnRightContent
     * @param isNotCancel
     * @param btnLeftTextColor
     * @param btnRightTextColor
     * @return
     */
    public CPromise showDialogTwoBtn(
            Context context,
            String title,
            String message,
            String btnLeftContent,
            String btnRightContent,
            boolean isNotCancel,
            int btnLeftTextColor,
            int btnRightTextColor) {
        // Unlike showDialogOfRouter, every key is always put, so null texts are sent as null
        // values, and the two colors are always present as boxed ints.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("context", context);
        hashMap.put("title", title);
        hashMap.put("message", message);
        hashMap.put("btnLeftContent", btnLeftContent);
        hashMap.put("btnRightContent", btnRightContent);
        hashMap.put("isNotCancel", isNotCancel);
        hashMap.put("btnLeftTextColor", btnLeftTextColor);
        hashMap.put("btnRightTextColor", btnRightTextColor);
        return AndroidRouter.open(scheme, host, path_dialogUtils, hashMap);
    }
}
