package com.welreren.toon.common.base;

import android.view.View;

/**
 * Root screen with runtime-permission helpers (those of {@link RootActivity}) and the top
 * placeholder/overlay switches.
 */
public class PermissionActivity extends RootActivity {

    public void setTopPlaceholderVisibility(int visibility) {
        View view = findViewById(com.welreren.common.R.id.top_placeholder);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setTopOverlayVisibility(int visibility) {
        View view = findViewById(com.welreren.common.R.id.top_overlay);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
