/*
 * Base activity that lays out a themed navigation bar, a divider line and a content area, and
 * fills them through hooks that subclasses override. onCreate runs initDataFromFront, then
 * onCreateNavigationBarByBuilder, then onCreateContentView via addView, followed by
 * setViewListener and initDataForActivity. onNewIntent repeats the data and content steps but
 * keeps the existing navigation bar. The content view and the empty-state view share the
 * container, and the show and dismiss methods toggle one against the other.
 */
package com.calsatec.common;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.ToonResourcesManager;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.view.BaseActivity;
import com.calsatec.common.view.RippleView;
import com.calsatec.common.view.loading.LoadingPageView;
import com.tmailview.R;

import java.util.Calendar;

public abstract class BaseTitleActivity extends BaseActivity {

    public LinearLayout container;
    protected View mContentView;
    protected NavigationBar mNavigationBar;
    protected View mDivideLine; // 导航栏下的分割线，当作标题栏的一部分了
    private Bundle mSavedInstanceState;
    public View mNoDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        }

        setContentView(R.layout.tmail_base_title_layout);
        mSavedInstanceState = savedInstanceState;
        // options is created by a field initialiser, so it already exists when onCreate runs even
        // though it is declared lower in the class.
        options.inJustDecodeBounds = true;

        mDivideLine = findViewById(R.id.main_layout_divider);
        int color = ThemeConfigUtil.getColor("separator_color");
        mDivideLine.setBackgroundColor(color);

        // This runs before the navigation bar and content are built, so a subclass can read the
        // launching intent here and use it in both.
        initDataFromFront();

        mNavigationBar = (NavigationBar) findViewById(R.id.tmail_title_bar);
        onCreateNavigationBar(mNavigationBar);
        addView();
    }

    public void setTheme() {

    }

    public void initDataFromFront() {
        // 默认实现是空函数，什么也不做

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // 这里做了一个统一的处理，去掉之前再加进来
        setIntent(intent);
        // Because setIntent ran first, getIntent now returns the new intent, and the data hook
        // reads its extras before the content is rebuilt.
        initDataFromFront();
        if (mContentView != null) {
            // container was set whenever an earlier content view existed, and mContentView being
            // non-null guarantees that case.
            container.removeView(mContentView);
        }

        addView();
    }

    /**
     * mNoDataView is reset first so it never points into a previous content. The two hooks at the
     * end run even when the subclass returns no content view.
     */
    private void addView() {
        mContentView = onCreateContentView();
        mNoDataView = null;
        if (mContentView != null) {
            // container and mNoDataView are only set to views when a content view exists. So whenever
            // mNoDataView is non-null, mContentView is too.
            container = (LinearLayout) findViewById(R.id.main_layout_container);
            int color = ThemeConfigUtil.getColor("backgroundColor");
            container.setBackgroundColor(color);
            //noinspection ConstantConditions
            mNoDataView = container.findViewById(R.id.rl_base_empty);
            // A height of 0 with weight 1 lets the content take the space the container has left,
            // rather than its own measured height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
            layoutParams.weight = 1.0f;
            container.addView(mContentView, layoutParams);

        }
        setViewListener();
        initDataForActivity();
    }

    /**
     * 更新标题栏
     * 请确保你传进来的builder是一个完整的对象，并不是仅仅设置了差异的项
     *
     * @param builder
     */
    protected void updateNavigationBar(NavigationBuilder builder) {
        if (builder != null && mNavigationBar != null) {
            mNavigationBar.init(builder);
        }
    }

    protected abstract NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder);

    private void onCreateNavigationBar(NavigationBar titleBar) {
        NavigationBuilder builder = new NavigationBuilder();
        // The subclass gets a fresh builder, and the builder it returns is the one applied,
        // whether or not it is the same object.
        builder = onCreateNavigationBarByBuilder(builder);
        titleBar.init(builder);
    }


    public abstract View onCreateContentView();

    public void setViewListener() {
    }

    public void initDataForActivity() {
    }

    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    public void setHeaderVisibility(int visibility) {
        if (mNavigationBar != null) {
            mNavigationBar.setVisibility(visibility);
        }
        // mDivideLine is used without a null check, so this may only be called after onCreate.
        mDivideLine.setVisibility(visibility);
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * Holds the time of the last accepted click in milliseconds. Starting at 0 lets the first call
     * to isRespondEvent pass.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private BitmapFactory.Options options = new BitmapFactory.Options();


    /**
     * Does nothing when imgId is 0 or when no content view was created. fillLeft and fillTop
     * become the image width and height through ScreenUtil.getViewWidth, and words is passed
     * through ToonResourcesManager.getString before it is shown.
     */
    public void showNoDataView(int imgId, String words, int fillLeft, int fillTop) {
        if (imgId != 0) {
            if (mNoDataView != null) {
                ImageView indicatorImage = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(fillLeft), ScreenUtil.getViewWidth(fillTop));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                indicatorImage.setLayoutParams(params);
                indicatorImage.setImageResource(imgId);
                TextView tv_base_empty_bg = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
                tv_base_empty_bg.setText(ToonResourcesManager.getInstance(this).getString(words));
                mContentView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works like showNoDataView, but also labels the button and attaches the ripple listener that
     * handles its click. The image, text and ripple area are made visible explicitly because
     * showLoadingNoData leaves the image hidden.
     */
    public void setNoDataView(int imgId, String words, String buttonWords, int fillLeft, int fillTop, RippleView.OnRippleCompleteListener listener) {
        if (imgId != 0) {
            if (mNoDataView != null) {
                ImageView indicatorImage = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
                RippleView rl_no_data = (RippleView) mNoDataView.findViewById(R.id.rl_no_data);
                Button but_base_empty_bg = (Button) mNoDataView.findViewById(R.id.but_base_empty_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(fillLeft), ScreenUtil.getViewWidth(fillTop));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                indicatorImage.setLayoutParams(params);
                indicatorImage.setImageResource(imgId);
                TextView tv_base_empty_bg = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
                tv_base_empty_bg.setText(ToonResourcesManager.getInstance(this).getString(words));
                but_base_empty_bg.setText(ToonResourcesManager.getInstance(this).getString(buttonWords));
                rl_no_data.setOnRippleCompleteListener(listener);
                mContentView.setVisibility(View.GONE);
                indicatorImage.setVisibility(View.VISIBLE);
                tv_base_empty_bg.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With show true, the empty-state view replaces the content, the loading animation runs and
     * the image is hidden. With show false, this is reversed and the animation is cleared. Both
     * branches leave the indicator image hidden.
     */
    public void showLoadingNoData(boolean show) {
        if (mNoDataView != null) {
            ImageView indicatorImage = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
            LoadingPageView ivLoadingBg = (LoadingPageView) mNoDataView.findViewById(R.id.iv_base_empty_loading_bg);
            if (show) {
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                ivLoadingBg.applyAnimation();
                indicatorImage.setVisibility(View.GONE);
                ivLoadingBg.setVisibility(View.VISIBLE);
            } else {
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(View.GONE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.VISIBLE);
                }
                ivLoadingBg.clearAnimation();
                indicatorImage.setVisibility(View.GONE);
                ivLoadingBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a view supplied by the caller, using the same ids, instead of mNoDataView, and changes
     * no visibility. Here the image is set as a background, so it is stretched to the fillLeft by
     * fillTop size.
     */
    public void fillEmptyView(int imgId, String words, int fillLeft, int fillTop, View emptyView) {
        if (imgId != 0) {
            if (emptyView != null) {
                ImageView indicatorImage = (ImageView) emptyView.findViewById(R.id.iv_base_empty_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(fillLeft), ScreenUtil.getViewWidth(fillTop));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                indicatorImage.setLayoutParams(params);
                indicatorImage.setBackgroundResource(imgId);
                TextView tv_base_empty_bg = (TextView) emptyView.findViewById(R.id.tv_base_empty_bg);
                tv_base_empty_bg.setText(ToonResourcesManager.getInstance(this).getString(words));
            }
        }
    }

    public void dismissNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        // Unlike mNoDataView, mContentView is not checked, so this requires that a content view
        // was created.
        mContentView.setVisibility(View.VISIBLE);
    }

    public void hideDivideLine() {
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE) {
            mDivideLine.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts a click only if more than MIN_CLICK_DELAY_TIME ms have passed since the last
     * accepted one. Example: a click accepted at 5000, then one at 5800 gives a gap of 800 and is
     * refused without moving lastClickTime. A click at 6000 gives exactly 1000 and is also
     * refused, and one at 6001 is accepted.
     */
    public boolean isRespondEvent() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }
}
