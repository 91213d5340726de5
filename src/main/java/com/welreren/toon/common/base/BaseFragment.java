/*
 * Abstract fragment base that builds one page frame from base_title_layout: a header container
 * filled by onCreateHeader, a content view from onCreateContentView stretched to the free height,
 * a divider, and an empty-state view. When the host RootActivity enables the immersed status bar,
 * the frame also holds top overlay and placeholder views, hidden at start and adjusted through the
 * top setters. onResume reapplies the theme through loadStyle, calls fontRefresh when the stored
 * font level changes, and reports the screen through onShow. Status-bar coloring follows
 * statusBarColorMode. The class also offers a loading dialog that defers to a configured loader
 * when one is enabled, empty and loading placeholders, and a one-second click throttle.
 */
package com.welreren.toon.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.welreren.common.R;
import com.garlatro.base.ui.configserver.ConfigControlUtil;
import com.welreren.toon.common.ui.view.Header;
import com.welreren.toon.common.ui.view.LoadingPageView;
import com.welreren.toon.common.ui.view.dialog.view.IssLoadingDialog;
import com.welreren.toon.common.utils.ImmersedStatusBarUtil;
import com.welreren.toon.common.utils.ScreenUtil;
import com.welreren.toon.common.utils.SharedPreferencesUtil;
import com.welreren.toon.common.utils.ThemeUtil;
import com.welreren.toon.common.utils.skin.SkinResourcesManager;
import com.welreren.toon.configs.CommonConfig;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;

import java.util.Calendar;
import java.util.Map;

public abstract class BaseFragment extends PermissionFragment {
    /**
     * 不做任何处理
     */
    public static final int STATUS_BAR_COLOR_MODE_WITH_SYSTEM = 0x0002;
    /**
     * 根皮肤定义的颜色配置，亮模式状态栏
     */
    public static final int STATUS_BAR_COLOR_MODE_WITH_THEME = 0x0001;
    /**
     * 亮模式状态栏，浅色背景，白色状态栏
     */
    public static final int STATUS_BAR_COLOR_MODE_LIGHT = 0x0003;
    /**
     * 暗模式状态栏，深色背景，白色状态栏
     */
    public static final int STATUS_BAR_COLOR_MODE_DARK = 0x0004;

    private final String TAG = getClass().getSimpleName();
    protected Header mHeader;
    protected View mContentView;
    /**
     * Milliseconds that must pass after the last accepted click before isRespondEvent accepts
     * another; the test is strictly greater, so a click exactly 1000 ms later is still rejected.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Cancelable flag for the built-in dialog, taken from each showLoadingDialog call and reset to
     * true by dismissLoadingDialog.
     */
    private boolean cancelAble = true;
    /**
     * True while showLoadingNoData keeps the loading animation on screen; read through
     * isShowLoading.
     */
    private boolean showLoading = false;

    protected LinearLayout mRootView;
    private RelativeLayout headerContainer;
    /**
     * Empty-state view from the layout. It holds both the image and text placeholder and the
     * loading animation, and it takes the content view's place while visible.
     */
    public View mNoDataView;
    /**
     * Starting marker for loadStyle, set again in onDestroyView. While it differs from
     * CommonConfig.THEME_STATUS, the next loadStyle call applies the title color to the new views.
     */
    private String currentTheme = "@#$#@#";    //默认主题状态
    /**
     * Last font level seen in onResume. A different stored value triggers fontRefresh once and is
     * then remembered.
     */
    private String fontCurrent = "0";
    /**
     * Created lazily by the first built-in showLoadingDialog call, reused after that, and released
     * in onDestroy.
     */
    private IssLoadingDialog issLoadingDialog;
    /**
     * Time in ms of the last click accepted by isRespondEvent; at 0 the first real click passes
     * the check.
     */
    private long lastClickTime = 0;
    protected View mDivideLine;
    /**
     * These two stay null unless the host enables the immersed status bar, so the top setters do
     * nothing in that case.
     */
    private View mTopPlaceholder;
    private View mTopOverlay;

    /**
     * Final so that every subclass gets the same frame; subclasses supply views only through
     * onCreateHeader and onCreateContentView, which run after the frame's views are looked up.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView;
        if (isHostImmersedStatusBarEnable()) {
            // The immersed layout adds the overlay and placeholder; both start hidden until the
            // page turns them on.
            rootView = ImmersedStatusBarUtil.onCreateView(inflater, container, R.layout.base_title_layout);
            mTopOverlay = rootView.findViewById(R.id.top_overlay);
            mTopPlaceholder = rootView.findViewById(R.id.top_placeholder);
            mTopOverlay.setVisibility(View.GONE);
            mTopPlaceholder.setVisibility(View.GONE);
        } else {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.base_title_layout, container, false);
        }
        mRootView = (LinearLayout) rootView.findViewById(R.id.main_layout_container);
        headerContainer = (RelativeLayout) rootView.findViewById(R.id.header_container);
        mDivideLine = rootView.findViewById(R.id.main_layout_divider);

        mNoDataView = rootView.findViewById(R.id.rl_base_empty);

        // The header is built before the content, so onCreateContentView can already use mHeader.
        mHeader = onCreateHeader(headerContainer);
        mContentView = onCreateContentView();

        if (mContentView != null) {
            // Height 0 with weight 1 lets the content take whatever height the root's other
            // children leave free.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            mParams.weight = 1;

            // A content view kept from an earlier creation may still sit in its old parent, and
            // addView throws for a view that already has a parent. removeAllViews clears every
            // child of that old parent, not just this view.
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeAllViews();
            }

            mRootView.addView(mContentView, mParams);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Applies the status-bar mode as soon as the host activity is known, before any view
        // exists.
        refreshStatusBar();
    }

    /**
     * 当前Fragment 是否由支持使用沉浸式状态栏
     */
    private boolean isHostImmersedStatusBarEnable() {
        Activity host = getActivity();
        // False for any host that is not a RootActivity, including when getActivity returns null
        // before attach.
        return host instanceof RootActivity && ((RootActivity) host).isImmersedStatusBarInternal();
    }

    /**
     * 必须使用{@link RootActivity#isImmersedStatusBarInternal()}辅助
     *
     * @see RootActivity#isImmersedStatusBarInternal()
     * @see #isHostImmersedStatusBarEnable()
     */
    public final void setTopPlaceholderColor(@ColorInt int color) {
        if (mTopPlaceholder != null) {
            mTopPlaceholder.setBackgroundColor(color);
        }
    }

    /**
     * 必须使用{@link RootActivity#isImmersedStatusBarInternal()} 辅助
     *
     * @see RootActivity#isImmersedStatusBarInternal()
     * @see #isHostImmersedStatusBarEnable()
     */
    public final void setTopOverlayColor(@ColorInt int color) {
        if (mTopOverlay != null) {
            mTopOverlay.setBackgroundColor(color);
        }
    }

    /**
     * 必须使用{@link RootActivity#isImmersedStatusBarInternal()} 辅助
     *
     * @see RootActivity#isImmersedStatusBarInternal()
     * @see #isHostImmersedStatusBarEnable()
     */
    public final void setTopPlaceholderVisibility(int visibility) {
        if (mTopPlaceholder != null) {
            mTopPlaceholder.setVisibility(visibility);
        }
    }

    /**
     * 必须使用{@link RootActivity#isImmersedStatusBarInternal()} 辅助，
     * 在需要亮模式状态栏的页面内不推荐使用，请使用{@link #onConfigStatusBarColor(Activity)}
     *
     * @see RootActivity#isImmersedStatusBarInternal()
     * @see #isHostImmersedStatusBarEnable()
     * @see #statusBarColorMode()
     * @see #refreshStatusBar()
     * @see #onConfigStatusBarColor(Activity)
     */
    public final void setTopOverlayVisibility(int visibility) {
        // Ignored while isSupportConfigStatusBarColorMode is true, so in the theme, light or dark
        // modes this call leaves the overlay as it is.
        if (mTopOverlay != null && !isSupportConfigStatusBarColorMode()) {
            mTopOverlay.setVisibility(visibility);
        }
    }

    protected abstract View onCreateContentView();

    protected abstract Header onCreateHeader(RelativeLayout headerView);

    /**
     * Reports the screen under the fragment's full class name. onResume calls this only when the
     * fragment is the one on display.
     */
    protected void onShow() {
        SensorsDataUtils.trackViewScreen(getClass().getName());
    }

    public void onUserLeaveHint() {

    }

    public void onTabClick() {
    }

    public void onTabClickAgain() {
    }

    protected void onNewIntent(Intent it) {
    }

    public void setMsgToFeedId(String feedId, String cardFeedId) {
    }

    /**
     * Gives the header's view and the divider the same visibility. headerContainer keeps its own
     * visibility, so this cannot undo hideTitleView.
     */
    public void setHeaderVisibility(int visible) {
        if (mHeader != null && mHeader.getView() != null) {
            mHeader.getView().setVisibility(visible);
        }
        if (mDivideLine != null) {
            mDivideLine.setVisibility(visible);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Asks the message module through the router to cancel notifications before the superclass
        // resume runs.
        AndroidRouter.open("tmail", "message", "/cancelNotification").call();
        super.onResume();
        loadStyle();
        // Because fontCurrent starts at "0", a stored level of "0" on the first resume does not
        // call fontRefresh; any other value, null included, calls it once.
        String fontCurrentNew = SharedPreferencesUtil.getInstance().getObject("fontLevel", String.class);
        if (!TextUtils.equals(fontCurrent, fontCurrentNew)) {
            fontCurrent = fontCurrentNew;
            fontRefresh();
        }
        // In a BaseFragmentActivity onShow runs only for the current fragment, so other fragments
        // of that host do not report. In a BaseSwitchActivity it runs on every resume, and other
        // hosts never call it.
        if (getActivity() instanceof BaseFragmentActivity || getActivity() instanceof BaseSwitchActivity) {
            if (getActivity() instanceof BaseFragmentActivity) {
                if (((BaseFragmentActivity) getActivity()).getCurrentFragment() == this) {
                    onShow();
                }
            } else if (getActivity() instanceof BaseSwitchActivity) {
                onShow();
            }
        }
    }

    protected void fontRefresh() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies this fragment's own status-bar mode each time it becomes visible again after
        // another page was shown.
        if (!hidden) {
            refreshStatusBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Dropping these references makes later calls such as showNoDataView and loadStyle skip
        // the content and header once the view is gone.
        mContentView = null;
        mHeader = null;
        currentTheme = "@#$#@#";
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A dialog that is still showing is dismissed so it is not left on the activity window
        // after the fragment ends.
        if (issLoadingDialog != null) {
            if (issLoadingDialog.isShowing())
                issLoadingDialog.dismiss();
            issLoadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 加载样式有 非常简陋 <需要优化>
     */
    public void loadStyle() {
        // The theme work runs once per theme value and only when a user id is stored. With no user
        // id the marker stays unchanged, so the next call tries again. headerContainer must
        // already exist, so this must run after onCreateView.
        if (!TextUtils.equals(currentTheme, CommonConfig.THEME_STATUS)) {
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
                int bgColor = ThemeUtil.getTitleBgColor();
                headerContainer.setBackgroundColor(bgColor);
                setTopPlaceholderColor(bgColor);
                Activity activity = getActivity();
                if (activity instanceof RootActivity) {
                    ((RootActivity) activity).loadStyle();
                }
                // Only a visible fragment refreshes the status bar here; a hidden one gets it
                // later through onHiddenChanged.
                if (isVisible()) {
                    refreshStatusBar();
                }
                currentTheme = CommonConfig.THEME_STATUS;
            }
        }
        // The header is invalidated on every call, even when the theme has not changed.
        if (mHeader != null) {
            mHeader.invalidate();
        }
    }

    /**
     * 默认实现是{@link #STATUS_BAR_COLOR_MODE_WITH_SYSTEM}
     *
     * @see #onConfigStatusBarColor(Activity)
     */
    protected int statusBarColorMode() {
        return STATUS_BAR_COLOR_MODE_WITH_SYSTEM;
    }

    /**
     * STATUS_BAR_COLOR_MODE_WITH_SYSTEM and any value not listed leave the status bar untouched.
     */
    protected void onConfigStatusBarColor(@NonNull Activity activity) {
        int model = statusBarColorMode();
        switch (model) {
            case STATUS_BAR_COLOR_MODE_WITH_SYSTEM:
                //noinspection ConstantConditions
                break;
            case STATUS_BAR_COLOR_MODE_WITH_THEME:
                ImmersedStatusBarUtil.setStatusBarColorWithTheme(activity);
                break;
            case STATUS_BAR_COLOR_MODE_LIGHT:
                ImmersedStatusBarUtil.setLightStatusBar(activity);
                break;
            case STATUS_BAR_COLOR_MODE_DARK:
                ImmersedStatusBarUtil.setDarkStatusBar(activity);
                break;
        }
    }

    public void refreshStatusBar() {
        // Passing this check means the host is a RootActivity, so getActivity is non-null here as
        // onConfigStatusBarColor requires. It runs from onAttach, onHiddenChanged and loadStyle.
        if (isSupportConfigStatusBarColorMode()) {
            onConfigStatusBarColor(getActivity());
        }
    }

    private boolean isSupportConfigStatusBarColorMode() {
        // All three must hold: a mode other than WITH_SYSTEM, a host with the immersed status bar
        // enabled, and device support for a light status bar.
        return statusBarColorMode() != STATUS_BAR_COLOR_MODE_WITH_SYSTEM
                && isHostImmersedStatusBarEnable()
                && ImmersedStatusBarUtil.isSupportLightStatusBar();
    }

    /**
     * 显示加载dialog
     *
     * @param cancelable 外部传入是否可以取消
     */
    public void showLoadingDialog(boolean cancelable) {
        // Uses empty content and no extra attributes.
        showLoadingDialog(cancelable, "", null);
    }

    /**
     * 显示加载dialog
     *
     * @param cancelable 外部传入是否可以取消
     * @param content    显示内容
     */
    public void showLoadingDialog(boolean cancelable, String content) {
        showLoadingDialog(cancelable, content, null);
    }

    /**
     * 显示加载dialog
     *
     * @param cancelable 外部传入是否可以取消
     * @param content    显示内容
     * @param map        自定能属性
     */
    public void showLoadingDialog(boolean cancelable, String content, Map<String, Object> map) {
        // When ConfigControlUtil reports loading status on, its loader handles the call and the
        // built-in dialog and cancelAble are left untouched. If it returns no loader, nothing is
        // shown.
        if(ConfigControlUtil.getInstance().getLoadingStatus()){
            if(ConfigControlUtil.getInstance().getConfigLoading(getActivity())!=null){
                ConfigControlUtil.getInstance().getConfigLoading(getActivity()).showLoading(cancelable,content,map);
            }
        }else{
            this.cancelAble = cancelable;
            // The FLAG_ALT_FOCUSABLE_IM option is read only when the dialog is first built, and
            // any non-null value for that key sets the flag, even false. Maps passed to later
            // calls are ignored for it.
            if (issLoadingDialog == null) {
                issLoadingDialog = new IssLoadingDialog(getActivity());
                if(map!=null && issLoadingDialog.getWindow()!=null && map.get("FLAG_ALT_FOCUSABLE_IM")!=null){
                    issLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            } else if (issLoadingDialog.isShowing()) {
                // A dialog that is already showing is dismissed so that show can present it again
                // with the new content.
                issLoadingDialog.dismiss();
            }
            issLoadingDialog.setCancelable(cancelAble);
            issLoadingDialog.show(content);
        }
    }

    /**
     * 取消加载dialog
     */
    public void dismissLoadingDialog() {
        // The path is chosen from the status at call time, so if the status changed since the
        // dialog was shown, this dismisses the other loader.
        if(ConfigControlUtil.getInstance().getLoadingStatus()){
            if(ConfigControlUtil.getInstance().getConfigLoading(getActivity())!=null){
                ConfigControlUtil.getInstance().getConfigLoading(getActivity()).dismissLoading();
            }
        }else{
            // Restores the default cancelable state. The dialog object is kept for reuse.
            this.cancelAble = true;
            if (issLoadingDialog != null) {
                if (issLoadingDialog.isShowing())
                    issLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 显示没有数据时的空白页面
     *
     * @param resourceId
     * @param width
     * @param height
     */
    public void showNoDataView(int resourceId, String tv_res_code, int width, int height) {
        // Does nothing for resource id 0 or before the view exists; in that case the content stays
        // as it is.
        if (resourceId == 0 || mNoDataView == null) {
            return;
        }

        ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        // Both width and height go through ScreenUtil.getViewWidth, so the two sizes are scaled
        // the same way.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(width), ScreenUtil.getViewWidth(height));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(resourceId);
        TextView tv_res = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
        // The message is looked up by its code through SkinResourcesManager, so it follows the
        // current skin's strings.
        tv_res.setText(SkinResourcesManager.getInstance().getString(tv_res_code));
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowLoading() {
        return this.showLoading;
    }

    public void showLoadingNoData(boolean showLoadingNoData) {
        if (mNoDataView != null) {
            ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
            LoadingPageView loadingPageView = (LoadingPageView) mNoDataView.findViewById(R.id.iv_base_empty_loading_bg);
            // Whether true or false, the empty image ends hidden, so any state left by
            // showNoDataView is cleared. true shows the animation in place of the content; false
            // restores the content.
            if (showLoadingNoData) {
                showLoading = true;
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                loadingPageView.applyAnimation();
                imageView.setVisibility(View.GONE);
                loadingPageView.setVisibility(View.VISIBLE);
            } else {
                showLoading = false;
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(View.GONE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.VISIBLE);
                }
                // Stops the animation before the loading view is hidden.
                loadingPageView.clearAnimation();
                imageView.setVisibility(View.GONE);
                loadingPageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 把没有数据的空白页面隐藏
     */
    public void dismissNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏标题分割线
     */
    public void hideDivideLine() {
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE) {
            mDivideLine.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏标题View
     */
    public void hideTitleView() {
        // Unlike setHeaderVisibility, this hides the whole header container, and nothing in this
        // class shows the container again.
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE) {
            mDivideLine.setVisibility(View.GONE);
        }

        if (headerContainer != null && headerContainer.getVisibility() != View.GONE) {
            headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 防二次点击
     *
     * @return true： 可以响应点击事件
     */
    public boolean isRespondEvent() {
        // Example: a click at 5000 ms is accepted; a click at 5800 is rejected, since 800 is not
        // over 1000, and lastClickTime stays 5000; a click at 6001 is accepted. Rejected clicks do
        // not move the window.
        Calendar mCalendar = Calendar.getInstance();
        long currentTime = mCalendar.getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 拦截fragment back事件
     *
     * @return true：拦截返回键 false：不拦截返回键
     */
    public boolean onBackPress() {
        // The default lets the host handle back; an override returns true to consume it.
        return false;
    }

    /**
     * 刷新当前page的数据，针对需要刷新的页面需要复写
     */
    public void onReFresh(){

    }
}
