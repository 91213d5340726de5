/*
 * Two-button dialog callback; DialogOfOneBtn reports its only button through clickRight.
 */
package com.syvero.preSetting.util;

public interface DialogClickBtnListener {
    void clickLeft();

    void clickRight();
}
