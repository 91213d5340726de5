/*
 * Bridge contract for the host of the web view. It extends WVProvider and redeclares each of its
 * methods with the same signatures. It adds only two getters, which return user data and app data
 * as maps.
 */
package com.syvero.toongine.aewebview.jsbridge;

import com.syvero.toongine.adapter.view.ToongineView;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.nativeapi.common.refreshView.widget.SpringView;

import java.util.HashMap;

public interface ToongineProvider extends WVProvider {
    void showLoading(String title,Boolean isPhx);

    OpenPhxAppInfo getOpenAppInfo();

    /**
     * Values are typed as Object, so callers must cast each entry they read.
     */
    HashMap<String,Object> getUserInfo();

    HashMap<String,Object> getAppInfo();

    void showToast(String title,String message,int duration,Boolean isPhx);

    ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo();

    ToongineView getToongineView();

    SpringView getSpringView();

    void setOnTitleChange(String title);

    boolean hideView();

    void enableNFC(boolean enable);
}
