/*
 * Holds an action-bar view. When that view is non-null and the device runs API 19 or newer,
 * processActionBar posts a task to the view's message queue that sets the view's padding and
 * layout height.
 */
package com.garlatro.contact.base.view;

import android.os.Build;
import android.view.View;

public class StatusBarUtils {
    private final View actionBarView;

    public StatusBarUtils(View actionBarView) {
        this.actionBarView = actionBarView;
    }


    private boolean isLessKitkat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public void processActionBar() {
        if (actionBarView == null || isLessKitkat()) {
            return;
        }
        // post defers the work to a later turn of the UI thread's queue, so it runs after the
        // current call returns, not immediately.
        actionBarView.post(new Runnable() {
            @Override
            public void run() {
                actionBarView.setPadding(actionBarView.getPaddingLeft(), actionBarView.getPaddingTop(),
                        actionBarView.getPaddingRight(), actionBarView.getPaddingBottom());
                int extraHeight = 0;
                actionBarView.getLayoutParams().height += extraHeight;
            }
        });
    }


}
