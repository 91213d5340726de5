/*
 * Listener for bars that have a back button and a clickable title.
 */
package com.welreren.toon.view.navigationBar;

public interface INavigationBarBTListener extends INavigationBarListener {
    void onBackClick();

    void onTitleClick(String title);
}
