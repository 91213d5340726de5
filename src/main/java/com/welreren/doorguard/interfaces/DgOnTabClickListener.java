/*
 * Callbacks for a tab view being selected or deselected, and for a tab click by position.
 */
package com.welreren.doorguard.interfaces;

import android.view.View;

public interface DgOnTabClickListener {
    void onTabSelect(View view, boolean isSelect);
    void onTabClick(int position);
}
