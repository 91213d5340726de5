/*
 * Walks up from a view through its parents and returns the nearest ancestor ViewGroup with the
 * given id, or null for a null view or when the chain leaves ViewGroups.
 */
package com.calsatec.common.util;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

    public static ViewGroup findParentById(View cur, @IdRes int parentId) {
        if (cur == null) {
            return null;
        }
        ViewParent parent = cur.getParent();
        // reached the top of the view hierarchy without a match
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        // The starting view itself is never tested; the check begins at its parent.
        return ((ViewGroup) parent).getId() == parentId ? (ViewGroup) parent : findParentById((View) parent, parentId);
    }
}
