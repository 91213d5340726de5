/*
 * Declares an ad source that is set up with a context, given a container layout, and asked for its
 * ad view.
 */
package com.welreren.doorguard.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public interface DgAdProvider {
    /**
     * 初始化Provider
     */
    void initProvider(Context context);

    /**
     * 设置容器
     */
    void setContainerView(LinearLayout adView);

    /**
     * 获取广告view
     */
    View getAdView();
}
