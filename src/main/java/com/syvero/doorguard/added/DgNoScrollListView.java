package com.syvero.doorguard.added;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DgNoScrollListView extends ListView {

    public DgNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DgNoScrollListView(Context context) {
        super(context);
    }

    /**
     * Integer.MAX_VALUE >> 2,如果不设置，系统默认算法，会只显示一条Item
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits. AT_MOST
        // with this size lets every item be measured, giving the list its full height.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);// 这里重新赋值一下heightMeasureSpec
    }
}
