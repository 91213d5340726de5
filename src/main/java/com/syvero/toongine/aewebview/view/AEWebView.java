package com.syvero.toongine.aewebview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvero.taip.Taip;
import com.syvero.taip.events.NetEvent;
import com.syvero.taip.interfaces.TaipObserverAdapt;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toongine.adapter.toonprotocol.RouterToongine;
import com.syvero.toongine.adapter.view.ImagePressView;
import com.syvero.toongine.adapter.view.ToongineBrowser;
import com.syvero.toongine.aewebview.bean.ILoad;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebViewClient;
import com.syvero.toongine.aewebview.jsbridge.ToongineProvider;
import com.syvero.toongine.common.utils.NetWorkUtils;
import com.syvero.toongine.common.utils.ToonMetaData;
import com.syvero.toongine.utils.SystemUtils;
import com.syvero.toongine.utils.log.LogUtils;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;

import java.lang.reflect.Method;
import java.util.List;

public class AEWebView extends BridgeWebView {

    /**
     * 8 MiB, that is 8,388,608 bytes, used as the app cache size limit in setWebView.
     */
    private static final int BUF_MAX = 1024 * 1024 * 8;
    /**
     * Key looked up both in the theme config, as the default, and in the provider's app info, as
     * an override.
     */
    private static final String BACKGROUNDCOLOR = "backgroundColor";
    private static final String TAG = AEWebView.class.getSimpleName();
    /**
     * Pixel tolerance in onScrollChanged for deciding that the viewport bottom has reached the end
     * of the content.
     */
    private static final int IGNORE_VALUE = 6;

    /**
     * Receives page lifecycle, title, progress and title-bar visibility callbacks, and is set
     * through setILoad.
     */
    private ILoad iLoad;
    private OnScrollChangeListener mOnScrollChangeListener;

    public AEWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AEWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AEWebView(Context context) {
        super(context);
    }


    @Override
    protected void init(Activity context) {
        super.init(context);
        initListener();
        setWebView(context);
        // Registers this view as the current one in the ToongineBrowser singleton, which
        // releaseWebview later releases.
        ToongineBrowser.getInstance().setCurrentwebview(this);
        SensorsDataUtils.showUpWebView(this);
        // This registration is undone by releaseWebview or by isCloseTaip(false).
        Taip.registTaipEventObserver(mTaipObserverAdapt);
        // The client is passed to Taip.setTaipClientProxy instead of being set directly on the
        // view.
        Taip.setTaipClientProxy(this, new BridgeWebViewClient(this) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(TAG, url);
                boolean res = true;
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("toon://")) {
                        RouterToongine.getInstance().openRouter(url, activity);
                    } else if (url.startsWith("http:") || url.startsWith("https:")) {
                        res = false;
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            res = false;
                            e.printStackTrace();
                        }
                    }
                } else {
                    res = super.shouldOverrideUrlLoading(view, url);
                }
                return res;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // ILoad hears about the start before the bridge client's own handling runs, while
                // errors further down reach it after super.
                if (iLoad != null) {
                    iLoad.onPageStarted(view, url, favicon);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (iLoad != null) {
                    iLoad.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (iLoad != null) {
                    iLoad.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new TNBWebChromeClient());
    }

    /**
     * 改变title标题
     */
    public void setOnTitleChange(String title) {
        // Empty or null titles are ignored, so a listener keeps the last real title.
        if (!TextUtils.isEmpty(title)) {
            iLoad.onTitleChange(title);
        }
    }

    /**
     * Reports titles and progress to ILoad and swaps this view for a page's fullscreen custom
     * view, such as video, and back again.
     */
    private class TNBWebChromeClient extends WebChromeClient {

        /**
         * myView is the custom view now added to the parent, and myCallback is the callback used
         * to dismiss it, both null while none is shown.
         */
        private View myView = null;
        private WebChromeClient.CustomViewCallback myCallback = null;

        public TNBWebChromeClient() {
            super();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (iLoad != null) {
                iLoad.onTitleChange(title);
            }
        }

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            // If a custom view is already showing, a new request only dismisses the old one
            // through its callback and returns without showing the new view.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;

                return;
            }

            // Hides the WebView and the title bar, forces landscape, and adds the custom view at
            // index 0 of this view's parent so it takes the WebView's place.
            ViewGroup parent = (ViewGroup) getParent();
            AEWebView.this.setVisibility(View.GONE);
            iLoad.onShowTitle(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            parent.addView(view, 0);
            myView = view;
            myCallback = callback;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (iLoad != null) {
                iLoad.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onHideCustomView() {
            // Without a shown custom view there is nothing to undo.
            if (myView == null) {
                return;
            }

            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }

            // Removes the custom view from its actual parent, then restores the title bar,
            // portrait orientation and the WebView's visibility. Portrait is set whatever the
            // orientation was before.
            ViewGroup parent = (ViewGroup) myView.getParent();
            parent.removeView(myView);
            iLoad.onShowTitle(true);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AEWebView.this.setVisibility(View.VISIBLE);
            myView = null;
        }
    }

    public void setILoad(ILoad iLoad) {
        this.iLoad = iLoad;
    }


    /**
     * 添加监听，拦截长按事件并处理
     */
    private void initListener() {
        // A long press acts only when the network is available and the hit is an image or an image
        // inside a link. The hit's extra string goes to ImagePressView, whose bottom view is shown
        // at the bottom centre of this WebView.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                HitTestResult hitTestResult = getHitTestResult();
                if (hitTestResult == null)
                    return;
                if (!NetWorkUtils.isNetworkAvailable(getContext()))
                    return;
                if (hitTestResult.getType() != HitTestResult.IMAGE_TYPE
                        && hitTestResult.getType() != HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return;
                }
                String imageUrl = hitTestResult.getExtra();
                ImagePressView pressView = new ImagePressView(activity, true);
                pressView.longPressUrlOr64(imageUrl);
                pressView.grtBottomView().showAtLocation(AEWebView.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // The listener returns false, so the detector only watches events and the WebView still
        // handles scrolling and taps itself.
        setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(final Context context) {

        // Calls setAllowUniversalAccessFromFileURLs(false) by reflection on API 16 and up, and any
        // failure is only logged.
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
                if (method != null) {
                    method.invoke(getSettings(), false);
                }
            }
        } catch (Exception e) {
            Log.d("AEWebView", e.toString());
        }

        if (Build.VERSION.SDK_INT >= 19) {
            setWebContentsDebuggingEnabled(true);
        }
        setHorizontalScrollBarEnabled(false);//水平不显示小方块
        setVerticalScrollBarEnabled(false); //垂直不显示小方块
        WebSettings setting = this.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, an https page will not load http subresources.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹窗
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setDomStorageEnabled(true);//启用DOM存储
        setting.setSavePassword(false);//密码不保存到本地
        setting.setJavaScriptEnabled(true);// 支持js
        // Takes these three JavaScript interface names off the page's reach.
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        setting.setAppCacheMaxSize(BUF_MAX);
        setting.setDefaultTextEncodingName("GBK");
        // The app cache lives in the application's cache directory.
        String cacheDir = this.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        setting.setAppCachePath(cacheDir);//路径
        setting.setAllowFileAccess(true);//允许访问本地文件
        setting.setAppCacheEnabled(true);//缓存开启
        setting.setDatabaseEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setTextZoom(100);
        setting.setUseWideViewPort(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setLoadWithOverviewMode(true);

        // String.valueOf turns a null agent into "null" before the tokens are appended, giving for
        // example "<default agent> toon/<versionCode> toonType/... platform/android language/...
        // skin/... fontIndex/...", which pages can parse to learn the host app, language, theme
        // colour and font level.
        StringBuilder userAgent = new StringBuilder(String.valueOf(setting.getUserAgentString()));
        userAgent.append(" toon/" + SystemUtils.getVersionCode(getContext()));
        userAgent.append(" toonType/" + ToonMetaData.TOON_APP_TYPE);
        userAgent.append(" toonVersion/" + SystemUtils.getVersionName(getContext()));
        userAgent.append(" toongine/1.0.5");
        userAgent.append(" toongineBuild/5");
        userAgent.append(" platform/android");
        userAgent.append(" language/" + MultilingualUtil.currentLanguage());
        userAgent.append(" skin/" + ThemeConfigUtil.getStringByKey("mainColor"));
        userAgent.append(" fontIndex/" + FontConvertUtil.mLevel);
        setting.setUserAgentString(userAgent.toString());
        setting.setGeolocationEnabled(true);//webview是否启用地理定位服务

        // Every download is handed to the system as an ACTION_VIEW intent for its url, and if no
        // activity can take it the error is only logged.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("AEWebView", e.toString());
                }
            }
        });
        // The background starts as the theme colour and is replaced by the provider's
        // backgroundColor string, for example "#FFFFFF", parsed with Color.parseColor. Zoom is
        // turned on only when the provider has "unscalable" set to false, and with the key absent
        // the zoom settings stay untouched. Any exception, such as a bad colour string or a
        // non-boolean value, is logged and skips both background calls below.
        try {
            int color = ThemeConfigUtil.getColor(BACKGROUNDCOLOR);
            if (context instanceof ToongineProvider) {
                if (((ToongineProvider) context).getAppInfo().containsKey(BACKGROUNDCOLOR)) {
                    color = Color.parseColor(((ToongineProvider) context).getAppInfo().get(BACKGROUNDCOLOR).toString());
                }
                if (((ToongineProvider) context).getAppInfo().containsKey("unscalable")) {
                    //unscalable:  false---可缩放, true---不可缩放 默认可缩放
                    boolean unScalable = (boolean) ((ToongineProvider) context).getAppInfo().get("unscalable");
                    if (!unScalable) {
                        setting.setBuiltInZoomControls(true);
                        setting.setSupportZoom(true);
                        setting.setDisplayZoomControls(false);
                    }
                }
            }
            //先置为透明，再设为目标背景色
            setBackgroundColor(Color.TRANSPARENT);
            setBackgroundColor(color);
        } catch (Exception e) {
            Log.e("AEWebView", e.toString());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            float webcontent = getContentHeight() * getScale();
            float webnow = getHeight() + getScrollY();
            if (Math.abs(webcontent - webnow) < IGNORE_VALUE) {//误差值取6
                mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
            } else if (getScrollY() == 0) {
                mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
            } else {
                mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    /**
     * 添加一个监听webview滑动动作回调
     */
    public interface OnScrollChangeListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);
    }

    /**
     * Unregisters the observer, clears the cache including disk files, clears history, detaches
     * from the parent, stops loading, removes child views and releases the browser singleton.
     * destroy comes last because the view cannot be used afterwards.
     */
    public void releaseWebview() {
        if (mTaipObserverAdapt != null) {
            Taip.unregistTaipEventObserver(mTaipObserverAdapt);
        }
        clearCache(true);
        clearHistory();
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
        stopLoading();
        removeAllViews();
        ToongineBrowser.getInstance().release();
        destroy();
    }

    /**
     * cookie set,获取cookie值，若果无则返回false
     */
    public boolean syncCookie(String url, List<String> cookies) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(activity);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        String newCookie = cookieManager.getCookie(url);
        return !TextUtils.isEmpty(newCookie);
    }

    /**
     * A net event of type 4 finishes the inherited activity when one is set, and other types are
     * ignored.
     */
    private TaipObserverAdapt mTaipObserverAdapt = new TaipObserverAdapt() {
        @Override
        public void onNetEvent(NetEvent event) {
            if (4 == event.getType()) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    };

    /**
     * Passing false unregisters the Taip observer, and passing true changes nothing.
     */
    public void isCloseTaip(boolean isCloseTaip) {
        if (!isCloseTaip) {
            if (mTaipObserverAdapt != null) {
                Taip.unregistTaipEventObserver(mTaipObserverAdapt);
            }
        }
    }
}
