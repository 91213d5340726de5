/*
 * Callback fired with the search key when the keyboard search action is pressed.
 */
package com.syvero.content.topline.search.listener;

public interface OnSearchActionListener {
    void onEditorAction(String key);
}
