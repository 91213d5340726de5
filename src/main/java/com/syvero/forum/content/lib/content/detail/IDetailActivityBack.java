package com.syvero.forum.content.lib.content.detail;

/**
 * The screen hosting a detail page: shows or hides its right menu button.
 */
public interface IDetailActivityBack {
    void setRightMenuBtnVisibility(boolean visible);
}
