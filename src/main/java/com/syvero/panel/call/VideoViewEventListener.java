/*
 * Callback for a double-click on a view, passing the view and an untyped item.
 */
package com.syvero.panel.call;

import android.view.View;

public interface VideoViewEventListener {
    void onItemDoubleClick(View v, Object item);
}
