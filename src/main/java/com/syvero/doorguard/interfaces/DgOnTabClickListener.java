/*
 * Callback contract for a tab click reported by index and for a tab item's selection being shown
 * or hidden.
 */
package com.syvero.doorguard.interfaces;

import android.view.View;

public interface DgOnTabClickListener {
	/**
	 * 点击事件监听
	 * @param selectItemIndex 被点击的控件的position
	 */
	void onTabClick(int selectItemIndex);

	void onTabSelect(View item, boolean show);
}
