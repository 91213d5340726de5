/*
 * Receives a CustomScrollView's old and new scroll offsets plus separate signals for reaching its
 * bottom and its top.
 */
package com.syvero.forum.listener;

import com.syvero.forum.view.CustomScrollView;

/**
 * Scrolling of a {@link CustomScrollView}.
 */
public interface ScrollViewListener {
    void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldX, int oldY);

    void onScrolledToBottom();

    void onScrolledToTop();
}
