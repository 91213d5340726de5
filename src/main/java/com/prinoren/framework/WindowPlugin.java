package com.prinoren.framework;

import android.content.Context;
import android.view.KeyEvent;

/**
 * One tab of the main window: getWindow gives its page (a support Fragment or a View).
 */
public abstract class WindowPlugin {
    public WindowPlugin() {
    }

    public abstract Object getWindow(Context context);

    public abstract int getWindowType();

    /**
     * A tab event (click, double click, show, hide, bubble drag/click) of this plugin's tab.
     */
    public void onWindowEvent(UITemplateEvent event) {
    }

    /**
     * Key press while this plugin's tab is selected; true when handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
