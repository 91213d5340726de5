package com.welreren.toon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Red-dot counter; the toon widget under this package name.
 */
public class DragBubbleView extends com.syvero.toon.view.DragBubbleView {

    public DragBubbleView(Context context) {
        super(context);
    }

    public DragBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String mShownMsg = "";

    @Override
    public void setMsg(String msg) {
        mShownMsg = msg == null ? "" : msg;
        super.setMsg(msg);
    }

    /** The text set last (what the bubble shows). */
    public String getMsg() {
        return mShownMsg;
    }
}
