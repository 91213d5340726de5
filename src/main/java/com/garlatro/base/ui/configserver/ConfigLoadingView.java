/*
 * Base type for the config loading view: an Android View that also carries IConfigLoading's show
 * and dismiss calls, and the type ConfigControlUtil casts its built object to.
 */
package com.garlatro.base.ui.configserver;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public abstract class ConfigLoadingView extends View implements IConfigLoading {

    public ConfigLoadingView(Context context) {
        super(context);
    }

    public ConfigLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
