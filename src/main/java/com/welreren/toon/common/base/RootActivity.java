package com.welreren.toon.common.base;

import android.os.Bundle;

import com.syvero.tutils.ThemeConfigUtil;

/**
 * Root of the toon screens: applies the theme style on create and again when the theme changed;
 * the runtime-permission helpers are those of {@link com.calsatec.common.view.PermissionActivity}.
 */
public class RootActivity extends com.calsatec.common.view.PermissionActivity {

    private String mThemeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeStatus = currentThemeStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String status = currentThemeStatus();
        if (status != null && !status.equals(mThemeStatus)) {
            mThemeStatus = status;
            loadStyleWhenThemeChanged();
        }
    }

    private String currentThemeStatus() {
        return ThemeConfigUtil.getCurrentResId();
    }

    /**
     * Whether this screen draws under the status bar (its fragments then show the top placeholder).
     */
    public boolean isImmersedStatusBarInternal() {
        return false;
    }

    public void loadStyle() {
    }

    protected void loadStyleWhenThemeChanged() {
        loadStyle();
    }
}
