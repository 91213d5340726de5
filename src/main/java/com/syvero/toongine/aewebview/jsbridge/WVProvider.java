/*
 * Base contract that the host of a web view implements. It covers showing loading and toast
 * messages, looking up app info, reaching the hosting ToongineView and SpringView, updating the
 * title, hiding the view and turning NFC on or off.
 */
package com.syvero.toongine.aewebview.jsbridge;

import com.syvero.toongine.adapter.view.ToongineView;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.nativeapi.common.refreshView.widget.SpringView;

public interface WVProvider {
    void showLoading(String title,Boolean isPhx);

    OpenPhxAppInfo getOpenAppInfo();

    void showToast(String title,String message,int duration,Boolean isPhx);

    ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo();

    ToongineView getToongineView();

    SpringView getSpringView();

    void setOnTitleChange(String title);

    boolean hideView();

    void enableNFC(boolean enable);
}
