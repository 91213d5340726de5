/*
 * Item-click callback giving the parent, the clicked view, the item and its position.
 */
package com.syvero.content.topline.search.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnRvItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T t, int position);
}
