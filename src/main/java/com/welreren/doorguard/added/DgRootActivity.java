/*
 * A base activity that, on API 21 and up unless a subclass opts out, installs the immersed wrapper
 * layout in onCreate and redirects every setContentView call into its container. onResume
 * reapplies the theme: the overlay is shown only for the default skin, and the placeholder takes
 * the navBar background color. Subclasses must call super.onCreate before their own
 * setContentView, since mContainer is set only there.
 */
package com.welreren.doorguard.added;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.doorguard.R;

public class DgRootActivity extends AppCompatActivity {

    private ViewGroup mContainer;
    private View mTopPlaceholder;
    private View mTopOverlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isImmersedStatusBarInternal()) {
            // Calls the superclass directly so the wrapper itself becomes the window content.
            super.setContentView(R.layout.dg_activity_immersed_status_bar);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.root).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mContainer = (ViewGroup) findViewById(R.id.container);
            mTopPlaceholder = findViewById(R.id.top_placeholder);
            mTopOverlay = findViewById(R.id.top_overlay);
            DgImmersedStatusBarUtil.setViewHeightByStatusBarHeight(mTopOverlay);
            DgImmersedStatusBarUtil.setViewHeightByStatusBarHeight(mTopPlaceholder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadStyle();
    }

    @Override
    public final void setContentView(final int layoutResID) {
        // A null container means the immersed path was skipped or super.onCreate has not yet run,
        // so the layout goes straight to the window.
        if (null == mContainer) {
            super.setContentView(layoutResID);
        } else {
            getLayoutInflater().inflate(layoutResID, mContainer);
        }
    }

    @Override
    public final void setContentView(final View view) {
        if (null == mContainer) {
            super.setContentView(view);
        } else {
            // Added without params, so the container's default layout params apply.
            mContainer.addView(view);
        }
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        if (null == mContainer) {
            super.setContentView(view, params);
        } else {
            mContainer.addView(view, params);
        }
    }

    public void loadStyle() {
        loadStyleWhenThemeChanged();
    }

    private void loadStyleWhenThemeChanged() {
        if (null != mTopOverlay) {
            if(!ThemeConfigUtil.isDefaultSkin()) {
                mTopOverlay.setVisibility(View.GONE);
            } else {
                mTopOverlay.setVisibility(View.VISIBLE);
            }
        }
        // Runs whether or not the overlay is shown. When the screen is not immersed, the
        // placeholder is null and this call does nothing.
        setTopPlaceholderColor(ThemeConfigUtil.getColor("navBar_backgroundColor"));
    }

    /**
     * This and the three setters below do nothing when the immersed layout was not installed.
     */
    final public void setTopPlaceholderColor(@ColorInt int color) {
        if (null != mTopPlaceholder) {
            mTopPlaceholder.setBackgroundColor(color);
        }
    }

    final public void setTopOverlayColor(@ColorInt int color) {
        if (null != mTopOverlay) {
            mTopOverlay.setBackgroundColor(color);
        }
    }

    final public void setTopPlaceholderVisibility(int visibility) {
        if (null != mTopPlaceholder) {
            mTopPlaceholder.setVisibility(visibility);
        }
    }

    final public void setTopOverlayVisibility(int visibility) {
        if (null != mTopOverlay) {
            mTopOverlay.setVisibility(visibility);
        }
    }

    /**
     * 是否启用沉浸式状态栏，默认启用，使用时可替换
     * <p>
     * 注意：返回false，则需要为setContentView返回的View加上fitsSystemWindows属性
     */
    protected boolean isImmersedStatusBar() {
        return true;
    }

    public boolean isImmersedStatusBarInternal() {
        // Both conditions must hold, so below API 21 an override returning true has no effect.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isImmersedStatusBar();
    }
}
