/*
 * Stand-in for the SmartRefreshLayout library's classic header: a status line shown above the
 * content while pulling and refreshing. Written from the app's calls.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public static final String TEXT_PULLING = "Pull to refresh";
    public static final String TEXT_RELEASE = "Release to refresh";
    public static final String TEXT_REFRESHING = "Refreshing…";

    private boolean enableLastTime = true;
    private float arrowSize = 20;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(TEXT_PULLING);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        return this;
    }

    public ClassicsHeader setDrawableArrowSize(float size) {
        arrowSize = size;
        return this;
    }
}
