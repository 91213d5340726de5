package com.calsatec.common.view.panel;

import android.text.TextUtils;

import com.calsatec.common.archframework.avs.LightBundle;

/**
 * String parameters handed to a list panel (e.g. the current account).
 */
public class PanelParam {

    private final LightBundle param = new LightBundle();

    public void putParamValue(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            param.putValue(key, value);
        }
    }

    public String getParamValue(String key) {
        if (TextUtils.isEmpty(key) || !param.containsKey(key)) {
            return null;
        }
        return param.getString(key, "");
    }
}
