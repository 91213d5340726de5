/*
 * Adds a left-button callback to the right, title and back callbacks.
 */
package com.syvero.toon.view.navigationBar;

public interface INavigationBarLTRListener extends INavigationBarRightListener {
    void onLeftClick();
}
