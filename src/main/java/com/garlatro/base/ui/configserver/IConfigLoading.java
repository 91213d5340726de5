/*
 * Contract for showing and dismissing the config loading view.
 */
package com.garlatro.base.ui.configserver;

import java.util.Map;

public interface IConfigLoading {

    void showLoading(boolean isCancelable, String hint, final Map<String, Object> params);

    void dismissLoading();
}
