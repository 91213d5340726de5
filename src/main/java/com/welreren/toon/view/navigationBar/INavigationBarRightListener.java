/*
 * Adds right button clicks to the back and title callbacks.
 */
package com.welreren.toon.view.navigationBar;

public interface INavigationBarRightListener extends INavigationBarBTListener {
    void onRightClick();
}
