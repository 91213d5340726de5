/*
 * Hosts an AEWebView inside a SpringView pull-to-refresh container, with a no-data view and an
 * error view from an inflated layout. Callers set listeners and then call loadManifest. It
 * installs the ILoad callbacks and picks a URL to load. loadUrl copies the host Activity's cookies
 * into the web view before loading. When a page finishes, a network check decides whether the
 * no-data view shows and which listener hears of it. Location permission results are posted on
 * GlobalEventBus with code 1101, and destroy unregisters the Wifi receiver and releases the web
 * view.
 */
package com.syvero.toongine.adapter.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.toongine.adapter.bean.ExtraAppInfo;
import com.syvero.toongine.adapter.bean.ManifestBo;
import com.syvero.toongine.adapter.view.lister.LoadFinishListener;
import com.syvero.toongine.adapter.view.lister.LoadStateListener;
import com.syvero.toongine.adapter.view.lister.TitleChangeListener;
import com.syvero.toongine.aewebview.bean.ILoad;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.ToongineProvider;
import com.syvero.toongine.aewebview.view.AEWebView;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenAppInfo;
import com.syvero.toongine.common.utils.NetWorkUtils;
import com.syvero.toongine.common.utils.ThreadPool;
import com.syvero.toongine.nativeapi.common.refreshView.container.RotationFooter;
import com.syvero.toongine.nativeapi.common.refreshView.container.RotationHeader;
import com.syvero.toongine.nativeapi.common.refreshView.widget.SpringView;
import com.syvero.toongine.nativeapi.common.wifi.WifiBroadcastReceiver;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syvero.toongine.utils.log.LogUtils;
import com.syvero.tutils.font.FontConvertUtil;
import com.google.gson.Gson;
import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

/**
 * Implementing OnFreshListener turns pull-down and pull-up gestures on the SpringView into page
 * events sent through the web view.
 */
public class ToongineView extends RelativeLayout implements SpringView.OnFreshListener {

    private static final String TAG = ToongineView.class.getSimpleName();
    // 表示wifi广播是否注册成功
    private boolean isRegestWifi = false;

    /**
     * checkPermission needs every entry here granted, so coarse and fine location are checked and
     * requested together.
     */
    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * onRequestPermissionsResult acts only on results with this code and ignores all others.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private AEWebView aeWebView;
    private View rlNodataView;
    private View rlNodataErrorView;
    private TitleChangeListener ontitleChangeListener;
    private LoadStateListener onLoadStateListener;
    private LoadFinishListener mLoadFinishListener;
    private boolean mHasPermission;
    private WifiBroadcastReceiver broadcastReceiver;

    private SpringView springView;
    /**
     * Key read from ExtraAppInfo.extraOpenInfoMap by getOpenAppMapInfo.
     */
    private static final String EXTRA_URL = "extraUrl";
    /**
     * Key in the ToongineProvider user-info map whose value holds the cookies synced before a
     * load.
     */
    private static final String USERINFO_COOKIE = "cookies";

    public ToongineView(Context context) {
        super(context);
        init();
    }

    public ToongineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToongineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AEWebView getAeWebView() {
        return aeWebView;
    }

    private void init() {
        initView();
    }

    /**
     * The inflated layout is attached to this view, so findViewById works on this view and on the
     * returned root alike.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toongine_layout_base, this);
        RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.toongine_root);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        aeWebView = new AEWebView(getContext());
        // The Context is cast to Activity here, so building this view with any other Context
        // throws ClassCastException.
        aeWebView.setWebcontext((Activity) getContext());
        aeWebView.setLayoutParams(params);

        // 全局刷新控件
        springView = new SpringView(getContext(), null);
        springView.setLayoutParams(params);
        springView.addView(aeWebView);
        // Pull-to-refresh starts disabled; callers can turn it on through getSpringView.
        springView.setEnable(false);
        springView.setListener(this);
        springView.setHeader(new RotationHeader(getContext()));
        springView.setFooter(new RotationFooter(getContext()));
        // Index 0 puts the spring view first among the root's children, so the no-data and error
        // views are drawn above it.
        rootView.addView(springView, 0);

        rlNodataView = view.findViewById(R.id.toongine_base_rlnodataview);
        rlNodataErrorView = view.findViewById(R.id.toongine_base_errorview);
        // The drop hint's text size comes from FontConvertUtil, which is given 14 along with the
        // key.
        int nodata_textsize = FontConvertUtil.getRealIntValue("DX1", 14);
        final TextView textWebDrop = (TextView) findViewById(R.id.text_web_drop);
        textWebDrop.setTextSize(nodata_textsize);
        // A tap hides the no-data view and reloads the page. onPageFinished shows it again if the
        // network is still unavailable.
        rlNodataView.setOnClickListener(v -> {
            rlNodataView.setVisibility(GONE);
            aeWebView.reload();
        });
    }


    /**
     * 注册广播
     */
    public void registerWifiBroadcast() {
        // The filter covers Wifi state changes, network state changes and finished scans.
        broadcastReceiver = new WifiBroadcastReceiver();
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        getContext().registerReceiver(broadcastReceiver, intentFilter);
        isRegestWifi = true;
    }

    public boolean isRegestWifi() {
        return isRegestWifi;
    }


    /**
     * The receiver is unregistered only if it was registered, but the web view is released on
     * every call.
     */
    public void destroy() {
        if (broadcastReceiver != null && isRegestWifi) {
            getContext().unregisterReceiver(broadcastReceiver);
        }
        aeWebView.releaseWebview();
    }


    /**
     * Forwards a named event to the page with a fixed code of 0 and a default success message.
     * responseListener receives the page's reply.
     */
    public void dispatch(String eventName, String data, ICallBackFunction responseListener) {
        aeWebView.dispatch(eventName, 0, "msg-default-success", data, responseListener);
    }

    /**
     * Connects web view callbacks to the title and load listeners. Each listener is read when a
     * callback fires, so setting one after this call still takes effect. Location, page-start and
     * error callbacks do nothing.
     */
    private void setILoad() {
        aeWebView.setILoad(new ILoad() {
            @Override
            public void onLocationHref(String url) {

            }

            @Override
            public void onShowTitle(boolean isShow) {
                if (ontitleChangeListener != null) {
                    ontitleChangeListener.isShowTitle(isShow);
                }
            }

            @Override
            public void onProgressChanged(int newProgress) {
                if (onLoadStateListener != null) {
                    onLoadStateListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Success is judged only by whether a network is available when the page finishes,
                // not by the page itself. For example, when offline, onLoadFailed fires and the
                // no-data view shows, and the finish listener is not called.
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    if (onLoadStateListener != null) {
                        onLoadStateListener.onLoadSucsess();
                    }
                    if (mLoadFinishListener != null) {
                        mLoadFinishListener.onLoadFinish();
                    }
                    rlNodataView.setVisibility(GONE);
                } else {
                    if (onLoadStateListener != null) {
                        onLoadStateListener.onLoadFailed();
                    }
                    rlNodataView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onTitleChange(String title) {
                if (ontitleChangeListener != null) {
                    ontitleChangeListener.onTitleChange(title);
                }
            }
        });
    }

    /**
     * Returns true when a history step was taken, so a host's back handling can stop there.
     * Returns false when there is no history left.
     */
    public boolean interceptBack() {
        if (aeWebView.canGoBack()) {
            aeWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * With an empty appID the manifest's openUrl is loaded. Otherwise the extra app info is
     * needed: an empty inner appId loads its URL, and a non-empty one goes through loadApp. A null
     * activity or manifest returns before the callbacks are installed.
     */
    public void loadManifest(Activity activity, ManifestBo manifest) {
        if (activity == null || manifest == null) {
            LogUtils.e(TAG, "loadManifest params is null");
            return;
        }
        // The callbacks are installed before any load starts, so the first page's progress and
        // finish reach the listeners.
        setILoad();
        if (TextUtils.isEmpty(manifest.getAppID())) {
            loadUrl(activity, manifest.getOpenUrl());
        } else {
            ExtraOpenPhxAppInfo extraOpenPhxAppInfo = manifest.getExtraOpenPhxAppInfo();
            if (extraOpenPhxAppInfo == null) {
                Log.e(TAG, "applacation param is empty");
                return;
            }
            String appId = extraOpenPhxAppInfo.getOpenPhxAppInfo().getAppId();
            if (TextUtils.isEmpty(appId)) {
                loadUrl(activity, extraOpenPhxAppInfo.getUrl());
            } else {
                loadApp(manifest);
            }
        }
    }

    public void setTitleChangeListener(TitleChangeListener titleChangeListener) {
        ontitleChangeListener = titleChangeListener;
    }

    public void setOnLoadStateListener(LoadStateListener loadStateListener) {
        onLoadStateListener = loadStateListener;
    }

    public void setOnLoadFinishListener(LoadFinishListener listener) {
        mLoadFinishListener = listener;
    }

    private void loadUrl(final Activity activity, String url) {
        // An empty URL is only logged; nothing is loaded and no error view is shown.
        if (TextUtils.isEmpty(url)) {
           Log.e(TAG,"load url is null");
        } else {
            // 将cookie同步到webview
            if (activity instanceof ToongineProvider) {
                ToongineProvider provider = (ToongineProvider) activity;
                if (provider.getUserInfo().containsKey(USERINFO_COOKIE)) {
                    Object cookie = provider.getUserInfo().get(USERINFO_COOKIE);
                    // A JSON array of cookies is read as the list of its items.
                    String cookieValue = String.valueOf(cookie instanceof JSONArray
                            ? new Gson().fromJson(cookie.toString(), List.class) : cookie);
                    // The text is read as a bracketed, comma-separated list. For a list of "a=1"
                    // and "b=2", the text "[a=1, b=2]" is trimmed to "a=1, b=2". It is then split
                    // on commas and nearby spaces into "a=1" and "b=2".
                    String cookies = cookieValue.substring(1, cookieValue.length() - 1);
                    List<String> cookieList = Arrays.asList(cookies.split("\\s*,\\s*"));
                    aeWebView.syncCookie(url, cookieList);
                }
            }
            // The URL is loaded whether or not the Activity provides cookies.
            aeWebView.loadUrl(url);
        }
    }

    public void reload() {
        aeWebView.reload();
    }

    public boolean canGoBack() {
        return aeWebView.canGoBack();
    }

    public void goBack() {
        aeWebView.goBack();
    }

    public boolean canGoForward() {
        return aeWebView.canGoForward();
    }

    public void goForward() {
        aeWebView.goForward();
    }

    public void stopLoading() {
        aeWebView.stopLoading();
    }

    public String getTitle() {
        return aeWebView.getTitle();
    }

    /**
     * Only notifies the title listener; the web view's own title does not change.
     */
    public void setTitle(String title) {
        if (ontitleChangeListener != null) {
            ontitleChangeListener.onTitleChange(title);
        }
    }

    /**
     * Loads the URL from the extra app info. If that URL is empty, the shared ExtraAppInfo map is
     * cleared and the error view shown. Any exception, such as missing info, also shows the error
     * view.
     */
    private void loadApp(ManifestBo manifestBo) {
        try {
            ExtraOpenPhxAppInfo info = manifestBo.getExtraOpenPhxAppInfo();
            String url = info.getUrl();
            if (!TextUtils.isEmpty(url)) {
                loadUrl((Activity) getContext(), url);
            } else {
                ExtraAppInfo.extraOpenInfoMap.clear();
                showErrorOnUiThread();
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "load url is error!");
            showErrorOnUiThread();
        }
    }

    /**
     * Returns the stored URL only when the map holds this appId as one of its values. The map is
     * cleared whenever that match is found, whether or not a URL is returned; otherwise the result
     * is null.
     */
    private String getOpenAppMapInfo(OpenAppInfo openAppInfo) {
        if (ExtraAppInfo.extraOpenInfoMap.containsValue(openAppInfo.appId)) {
            String url = String.valueOf(ExtraAppInfo.extraOpenInfoMap.get(EXTRA_URL));
            ExtraAppInfo.extraOpenInfoMap.clear();
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    private void showErrorOnUiThread() {
        // Posting to the main handler makes the visibility change run on the main thread, whatever
        // thread calls this.
        ThreadPool.getMainHandler().post(() -> rlNodataErrorView.setVisibility(VISIBLE));
    }

    /**
     * 启动Wifi，前提必须判断权限
     */
    public void startWifi() {
        // With permission already held, the result is posted at once. Otherwise a system request
        // is made, and the result arrives later through onRequestPermissionsResult.
        mHasPermission = checkPermission();
        if (!mHasPermission) {
            requestPermission();
        } else {
            GlobalEventBus.post(new GlobalBean(1101, new Value(0, "msg-success", mHasPermission)));
        }
    }

    private boolean checkPermission() {
        for (String permission : NEEDED_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // Returns false at the first permission not granted.
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions((Activity) getContext(), NEEDED_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * 当权限被请求后执行
     * 需要主动在Activity里面调用这个方法，将结果回调到View
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isGranted = grantResults.length > 0;
            // An empty grantResults array means the request was interrupted, so it is reported as denied.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            // Both branches post code 1101 with "msg-success". Only the boolean inside Value tells
            // a grant from a denial.
            if (isGranted) {
                // 用户接受了权限
                mHasPermission = true;
                GlobalEventBus.post(new GlobalBean(1101, new Value(0, "msg-success", mHasPermission)));
            } else {
                // 用户拒绝了权限
                mHasPermission = false;
                GlobalEventBus.post(new GlobalBean(1101, new Value(0, "msg-success", mHasPermission)));
            }
        }
    }

    public SpringView getSpringView() {
        return springView;
    }

    @Override
    public void onRefresh() {
        // Pull-down sends a refresh event to the page with default data and no callback.
        getAeWebView().dispatch("event_page_onRefreshListener", 0, "msg-default-success", "data-default-success", null);
    }

    @Override
    public void onLoadmore() {
        // Pull-up sends a load-more event to the page in the same way.
        getAeWebView().dispatch("event_page_onLoadMoreListener", 0, "msg-default-success", "data-default-success", null);
    }

    public void isCloseTaip(boolean isAllow){
        // Forwards the flag only when the web view exists.
        if(aeWebView != null) {
            aeWebView.isCloseTaip(isAllow);
        }
    }
}
