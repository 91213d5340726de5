/*
 * Bridges JavaScript calls from a BridgeWebView to native page features: share info, the title
 * bar, the refresh and load-more controls of the host activity's SpringView, toasts, loading
 * views, modal dialogs, action sheets and pickers. Each handler takes the activity, the raw JS
 * argument string, the web view and a callback. Most of them return at once, and JS hears nothing,
 * when prepareCheck reports true or the callback is null. Handlers that drive the page also need
 * the activity to implement WVProvider. Replies are a CallbackObj with code 0 and the default
 * success strings, or -1 and the default failure strings, except that action sheets and pickers
 * put the user's choice in the data field.
 */
package com.syvero.toongine.nativeapi.modle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.syvero.adapter.R;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.utils.ThreadPool;
import com.syvero.toongine.nativeapi.common.page.ActionSheetUtil;
import com.syvero.toongine.nativeapi.common.page.AlertUtil;
import com.syvero.toongine.nativeapi.common.page.PickUtil;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.nativeapi.share.ShareUtil;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler below is tagged with a JSMethod alias, and that alias, not the Java method name,
 * is the name the annotation records.
 */
@JSMoudle(name = "page")
public class PageModule extends TNModule {
    private static final String TAG = PageModule.class.getSimpleName();

    @JSMethod(alias = "setShareInfo")
    public void setShareInfo(Activity activity, final String params, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (TextUtils.isEmpty(params) || function == null) {
            return;
        }

        ShareUtil shareUtil = ShareUtil.getInstance();
        boolean isSaveSuccess = shareUtil.saveShareInfo(activity, params);
        if (isSaveSuccess) {
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        } else {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "openShare")
    public void openShare(Activity activity, final String params, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (TextUtils.isEmpty(params) || function == null) {
            return;
        }

        // doShare is cast-free here, but the share result is only delivered through the event bus
        // below, so a non-WVProvider activity is turned away before anything is registered or
        // saved.
        if (activity == null || !(activity instanceof WVProvider)) {
            return;
        }

        // Registers for event 302 before doShare starts, so a result posted while the share is
        // still running is not missed. Every event 302 received by this registration triggers a
        // success reply to this call's callback.
        GlobalEventBus.register(this, 302, t -> onShareResult(function, t));

        ShareUtil shareUtil = ShareUtil.getInstance();
        shareUtil.saveShareInfo(activity, params);
        shareUtil.doShare(activity, webView);
    }

    /**
     * Sends success to JS regardless of what the event's value carries.
     */
    static void onShareResult(final ICallBackFunction function, GlobalBean globalBean) {
        globalBean.getValue().getData();
        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }

    @JSMethod(alias = "setNavigationBarTitle")
    public void setNavigationBarTitle(Activity activity, String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {
        try {
            // A missing or non-string "title" makes getString throw, which lands in the catch and
            // sends -1. For example, {"title":"Home"} passes "Home" to setOnTitleChange.
            JSONObject jsonObject = new JSONObject(dataFromJS);
            String title = jsonObject.getString("title");
            // When the activity is not a WVProvider, no reply is sent, not even a failure.
            if (activity != null && activity instanceof WVProvider) {
                ((WVProvider) activity).setOnTitleChange(title);
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "enableRefresh")
    public void enableRefresh(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null || activity == null) {
            return;
        }
        try {
            // Turns on the SpringView header so the page can be pulled to refresh. Any exception
            // from the host view is turned into a -1 reply.
            if (activity != null && activity instanceof WVProvider) {
                ((WVProvider) activity).getSpringView().setEnableHeader(true);
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "disableRefresh")
    public void disableRefresh(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null || activity == null) {
            return;
        }
        try {
            if (activity != null && activity instanceof WVProvider) {
                //幕布拉下取消掉
                WVProvider toongineActivity = ((WVProvider) activity);
                // Finishing comes before disabling the header, so a refresh or load already in
                // progress is ended first.
                toongineActivity.getSpringView().onFinishFreshAndLoad();
                toongineActivity.getSpringView().setEnableHeader(false);
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "dismissRefresh")
    public void dismissRefresh(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null) {
            return;
        }

        try {
            // The try only covers posting the Runnable. Exceptions thrown later inside run() on
            // the main thread are not caught here, and the success reply is sent from the main
            // thread after the SpringView call.
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity instanceof WVProvider) {
                        ((WVProvider) activity).getSpringView().onFinishFreshAndLoad();
                        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "enableLoadMore")
    public void enableLoadMore(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null || activity == null) {
            return;
        }

        // Unlike the dismiss handlers, this runs on the calling thread without posting, and it has
        // no try, so an exception from the SpringView propagates to the caller.
        if (activity != null && activity instanceof WVProvider) {
            ((WVProvider) activity).getSpringView().setEnableFooter(true);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        }
    }

    @JSMethod(alias = "disableLoadMore")
    public void disableLoadMore(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function == null || activity == null) {
            return;
        }
        if (activity != null && activity instanceof WVProvider) {
            WVProvider toongineActivity = ((WVProvider) activity);
            // Ends any pending refresh or load before the footer is switched off, mirroring
            // disableRefresh.
            toongineActivity.getSpringView().onFinishFreshAndLoad();
            toongineActivity.getSpringView().setEnableFooter(false);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        }
    }

    @JSMethod(alias = "dismissLoadMore")
    public void dismissLoadMore(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null) {
            return;
        }

        // The view work and the success reply both happen later on the main thread. A
        // non-WVProvider activity gets no reply.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity instanceof WVProvider) {
                    ((WVProvider) activity).getSpringView().onFinishFreshAndLoad();
                    function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                }
            }
        });
    }

    //==================================模态框==============================================
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)

    @JSMethod(alias = "showModal")
    public void alert(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        // Handler for the "showModal" alias. The dialog itself receives the callback through
        // showAlert, so the user's choice is reported from AlertUtil rather than from here.
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null || TextUtils.isEmpty(dataFromJS)) {
            return;
        }
        // The map values are cast straight to String or Boolean with no try. A value of another
        // type throws ClassCastException out of this handler.
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
        String title = (String) enterParams.get("title");
        String content = (String) enterParams.get("content");
        // Defaults: showCancel is true, the cancel text is R.string.cancel, and the confirm text
        // is R.string.toongine_determine.
        Boolean showCancel = enterParams.containsKey("showCancel") ? (Boolean) enterParams.get("showCancel") : true;
        String cancelText = enterParams.containsKey("cancelText") ? (String) enterParams.get("cancelText") : activity.getString(R.string.cancel);
        // A color key that is missing, or whose value prints as an empty string, falls back to
        // black. The confirm color falls back to "#3CC51F" in the same way.
        String cancelColor = enterParams.containsKey("cancelColor") && !TextUtils.isEmpty(String.valueOf(enterParams.get("cancelColor"))) ? String.valueOf(enterParams.get("cancelColor")) : "#000000";
        String confirmText = enterParams.containsKey("confirmText") ? (String) enterParams.get("confirmText") : activity.getString(R.string.toongine_determine);
        // If either button text measures more than 8 by getRealLength, no dialog is shown and JS
        // gets no reply. A length of exactly 8 still passes.
        if (FileHelper.getRealLength(cancelText) > 8 || FileHelper.getRealLength(confirmText) > 8) {
            return;
        }
        String confirmColor = enterParams.containsKey("confirmColor") && !TextUtils.isEmpty(String.valueOf(enterParams.get("confirmColor"))) ? String.valueOf(enterParams.get("confirmColor")) : "#3CC51F";
        new AlertUtil
                .Build()
                .setTitle(title)
                .setContent(content)
                .setCancelText(cancelText)
                .setCancelColor(cancelColor)
                .setConfirmText(confirmText)
                .setConfirmColor(confirmColor)
                .setShowCancel(showCancel)
                .build()
                .showAlert(activity, function);
    }

    @JSMethod(alias = "showToast")
    public void showToast(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null) {
            return;
        }

        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity instanceof WVProvider) {
                    // Parsing happens inside the Runnable, so a bad argument fails on the main
                    // thread rather than in this call.
                    HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
                    String title = (String) enterParams.get("title");
                    String icon = enterParams.containsKey("icon") ? (String) enterParams.get("icon") : "none";
                    String image = enterParams.containsKey("image") ? (String) enterParams.get("image") : "";
                    // A non-empty image wins over icon. For example, icon "success" with image
                    // "a.png" makes "a.png" the icon passed to showToast.
                    icon = TextUtils.isEmpty(image) ? icon : image;
                    // duration defaults to 1500 and mask defaults to false. The (int) cast needs
                    // the map to hold an Integer for "duration".
                    int duration = enterParams.containsKey("duration") ? (int) enterParams.get("duration") : 1500;
                    Boolean mask = enterParams.containsKey("mask") ? (Boolean) enterParams.get("mask") : false;
                    ((WVProvider) activity).showToast(title, icon, duration, mask);
                    function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                }
            }
        });
    }

    @JSMethod(alias = "hideToast")
    public void hideToast(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null) {
            return;
        }

        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity instanceof WVProvider) {
                    ((WVProvider) activity).hideView();
                }
            }
        });
    }

    @JSMethod(alias = "showLoading")
    public void showLoading(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null) {
            return;
        }

        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity instanceof WVProvider) {
                    HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
                    String title = (String) enterParams.get("title");
                    // Only title and mask are read. mask defaults to false when absent.
                    Boolean mask = enterParams.containsKey("mask") ? (Boolean) enterParams.get("mask") : false;
                    ((WVProvider) activity).showLoading(title, mask);
                    function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
                }
            }
        });
    }

    @JSMethod(alias = "hideLoading")
    public void hideLoading(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null || activity == null) {
            return;
        }
        if (activity != null && activity instanceof WVProvider) {
            // Runs on the calling thread, and the reply reflects hideView's result: true sends 0
            // and false sends -1.
            if (((WVProvider) activity).hideView()) {
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } else {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }


    @JSMethod(alias = "showActionSheet")
    public void showActionSheet(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null) {
            return;
        }
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
        JSONArray itemList = (JSONArray) enterParams.get("itemList");
        // itemList must be a JSONArray with at most 6 entries. A missing list or 7 or more items
        // ends the call silently.
        if (itemList == null || itemList.length() > 6) {
            return;
        }
        // itemColor falls back to "#000000" both when the key is absent and when its value prints
        // as empty.
        String itemColor = enterParams.containsKey("itemColor") ? (TextUtils.isEmpty(String.valueOf(enterParams.get("itemColor"))) ? "#000000" : String.valueOf(enterParams.get("itemColor"))) : "#000000";
        final ActionSheetUtil pictureLayour = new ActionSheetUtil(activity, itemList, itemColor)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        pictureLayour.show();
        // One JSONObject serves every click. Each click overwrites "tapIndex", so tapping the item
        // with index 2 sends {"tapIndex":2} as the data, and the sheet is then dismissed.
        final JSONObject json = new JSONObject();
        pictureLayour.setOnItemClickListener(new ActionSheetUtil.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                try {
                    json.put("tapIndex", which);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));
                pictureLayour.dismiss();
            }
        });
        // Tapping the view returned by getCanvelView sends -1 with the failure strings and
        // dismisses the sheet. These two listeners are the only places this handler replies.
        pictureLayour.getCanvelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                pictureLayour.dismiss();
            }
        });
    }

    @JSMethod(alias = "showPicker")
    public void showPicker(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        if (function == null) {
            return;
        }
        try {
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
            // The options come from the "jsonStr" key as a JSONArray. A value of another type
            // throws a ClassCastException, which the catch below turns into -1.
            final JSONArray jsonArray = (JSONArray) enterParams.get("jsonStr");

            // type defaults to 0. Type 0 uses showNoPick, and any other value uses showPickerView.
            final int type = enterParams.containsKey("type") ? (int) enterParams.get("type") : 0;
            String title = (String) enterParams.get("title");
            String cancelText = enterParams.containsKey("cancelText") ? (String) enterParams.get("cancelText") : activity.getString(R.string.cancel);
            // Unlike showModal, a color key that is present is used as is, even if empty. Only an
            // absent key falls back to "#2C7CF6".
            String cancelColor = enterParams.containsKey("cancelColor") ? (String) enterParams.get("cancelColor") : "#2C7CF6";
            String confirmText = enterParams.containsKey("confirmText") ? (String) enterParams.get("confirmText") : activity.getString(R.string.toongine_determine);
            String confirmColor = enterParams.containsKey("confirmColor") ? (String) enterParams.get("confirmColor") : "#2C7CF6";
            final PickUtil pickUtil = new PickUtil(activity, title, cancelText, cancelColor, confirmText, confirmColor);

            if (type == 0) {
                pickUtil.showNoPick(jsonArray);
            } else {
                pickUtil.showPickerView(jsonArray);
            }

            pickUtil.setOnDoClickListener(new PickUtil.OnDoClickListener() {
                @Override
                public void onClick(int options1, int options2, int options3) {
                    JSONArray json = new JSONArray();
                    // When type is 1 the lists are linked: the second list is chosen by options1
                    // and the third by options1 and options2. For example, selection (0,1,2) reads
                    // getOptions3Items().get(0).get(1).get(2). For any other type, the three lists
                    // are indexed independently, and a null list contributes "".
                    if (type == 1) {
                        json.put(pickUtil.getOptions1Items().get(options1));
                        json.put(pickUtil.getOptions2Items().get(options1).get(options2));
                        json.put(pickUtil.getOptions3Items().get(options1).get(options2).get(options3));
                    } else {
                        json.put(pickUtil.getArrayList1() == null ? "" : String.valueOf(pickUtil.getArrayList1().get(options1)));
                        json.put(pickUtil.getArrayList2() == null ? "" : String.valueOf(pickUtil.getArrayList2().get(options2)));
                        json.put(pickUtil.getArrayList3() == null ? "" : String.valueOf(pickUtil.getArrayList3().get(options3)));
                    }
                    // The reply data is a three-element JSON array of the chosen values, sent on
                    // each confirm click.
                    function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));
                }
            });

        } catch (Exception e) {
            // Only errors raised while setting up the picker reach this catch. Errors inside the
            // later onClick are not caught here.
            e.printStackTrace();
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }
}
