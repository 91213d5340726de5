package com.calsatec.notification.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the custom cells a session list can show: a subclass named by the cell
 * (TNNoticeCustomCell.getCustomViewName) is built by reflection with (Context, height in px) and
 * given the cell's content; taps and deletion of the cell are handed to it.
 */
public class TNNoticeCustomView extends FrameLayout {

    protected final int mCellHeight;
    protected String mContent;

    public TNNoticeCustomView(Context context, int cellHeight) {
        super(context);
        mCellHeight = cellHeight;
    }

    public void setCustomContent(String content) {
        mContent = content;
    }

    public void didSelectCustomClick(String content) {
    }

    public void deleteCustomClick(String content) {
    }
}
