/*
 * Adds a right-button callback to the inherited title and back callbacks.
 */
package com.syvero.toon.view.navigationBar;

public interface INavigationBarRightListener extends INavigationBarBTListener {
    void onRightClick();
}
