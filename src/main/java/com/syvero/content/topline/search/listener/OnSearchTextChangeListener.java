/*
 * Callback fired with the current search-box text each time it changes.
 */
package com.syvero.content.topline.search.listener;

public interface OnSearchTextChangeListener {
    void onTextChanged(String s);
}
