/*
 * Listener for bars that report only back button clicks.
 */
package com.welreren.toon.view.navigationBar;

public interface INavigationBarBackListener extends INavigationBarListener {
    void onBackClick();
}
