package com.welreren.toon.view.navigationBar;

/**
 * 带有左往右 和 右的 全集
 */
public interface INavigationBarLTRListener extends INavigationBarRightListener {
    /**
     * Only listeners of this type receive left-of-right clicks.
     */
    void onLeftClick();
}
