/*
 * TextView that centres its text and shows a level number with an "Lv" prefix.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Level badge of a forum (e.g. "Lv3").
 */
public class CardLevelView extends TextView {

    public CardLevelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CardLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setLevelText(String level) {
        // Null clears the badge and "3" shows "Lv3". An empty string is not treated as null, so it
        // shows "Lv" on its own.
        setText(level == null ? "" : "Lv" + level);
    }
}
