/*
 * Back listener plus a title-tap callback that receives the title text.
 */
package com.syvero.toon.view.navigationBar;

public interface INavigationBarBTListener extends INavigationBarBackListener {
    void onTitleClick(String title);
}
