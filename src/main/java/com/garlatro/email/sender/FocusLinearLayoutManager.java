package com.garlatro.email.sender;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the focused child (the header's EditText) where it is: the list does not scroll just
 * because a child asks for focus.
 */
public class FocusLinearLayoutManager extends LinearLayoutManager {

    public FocusLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, android.graphics.Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        return false;
    }
}
