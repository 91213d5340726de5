/*
 * Adds a back-button callback to the empty navigation listener marker.
 */
package com.syvero.toon.view.navigationBar;

public interface INavigationBarBackListener extends INavigationBarListener {
    void onBackClick();
}
