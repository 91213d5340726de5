/*
 * Callback for a two-button dialog, one method per button.
 */
package com.syvero.tcloud.listener;

/**
 * 简单的Dialog按钮点击回调
 */
public interface DialogClickBtnListener {

    void clickLeft();

    void clickRight();
}
