/*
 * Wraps a ListView as the scrollable child of PullToRefreshBase and tells the base when the list
 * sits at its top or bottom edge, so that a pull can start there.
 */
package com.calsatec.customView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // An empty list counts as being at both edges, so a pull is allowed either way.
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // Ready only when item 0 is shown and its top is not above the top padding; with padding
        // 8, a top of 8 qualifies, while 5 means the list is partly scrolled.
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Mirror of the top check: the last item is shown and its bottom lies within the height
        // minus the bottom padding.
        return list.getLastVisiblePosition() == count - 1 && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
