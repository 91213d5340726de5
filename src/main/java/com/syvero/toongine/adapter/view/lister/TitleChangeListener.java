/*
 * Receives a new title text and whether the title should show.
 */
package com.syvero.toongine.adapter.view.lister;

public interface TitleChangeListener {
    void onTitleChange(String title);

    void isShowTitle(boolean isShow);
}
