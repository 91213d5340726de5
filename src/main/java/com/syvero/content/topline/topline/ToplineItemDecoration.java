/*
 * Draws list dividers below rows. getItemOffsets reserves the space under each row, and onDraw
 * paints that space: first the back color, then the line color on top. The last header row of a
 * ContentAdapterWrapper gets a 10dp gap instead of the normal line height, and the last list item
 * gets none. Rows past the first one after the header are inset 16dp on both sides unless the
 * full-width flag is set. The adapter is cached in getItemOffsets, so onDraw applies header rules
 * only after offsets have been computed with such an adapter.
 */
package com.syvero.content.topline.topline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.content.topline.list.base.component.ContentAdapterWrapper;
import com.welreren.content.business.util.ScreenUtils;

public class ToplineItemDecoration extends RecyclerView.ItemDecoration {
    private int mLineHeight = 0;
    private int mLineColor = 0;
    private int mLineBackColor = 0;
    private Paint mPaint;
    /**
     * True keeps every line full width, with no inset after the header.
     */
    private boolean mNewsFirstMatchPartent;
    /**
     * Null until getItemOffsets sees a ContentAdapterWrapper; it is not cleared if the adapter
     * later changes to another type.
     */
    private ContentAdapterWrapper mRecycleViewAdapter;
    /**
     * 默认配置
     * @param bgLineHeight 背景分割线高度
     * @param lineBackColor 背景分割线颜色
     * @param lineColor 分割线颜色
     */
    public ToplineItemDecoration(int bgLineHeight, @ColorInt int lineBackColor, @ColorInt int lineColor, boolean newsFirstMatchPartent) {
        this.mLineHeight = bgLineHeight;
        this.mLineColor = lineColor;
        this.mLineBackColor = lineBackColor;
        this.mPaint = new Paint();
        this.mPaint.setColor(mLineColor);
        this.mNewsFirstMatchPartent = newsFirstMatchPartent;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null || view == null || parent == null || parent.getLayoutManager() == null) {
            return;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if(adapter instanceof ContentAdapterWrapper){
            mRecycleViewAdapter = (ContentAdapterWrapper) adapter;
        }
        final int itemCount = parent.getLayoutManager().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // Rows with no adapter position, for example while being removed, get no offset.
        if(position < 0){
            return;
        }

        // With 2 header rows, position 1 gets the 10dp gap. A header count of 0 gives -1, which no
        // position matches.
        if(mRecycleViewAdapter != null && position == mRecycleViewAdapter.getHeadCount() - 1){
            outRect.bottom = ScreenUtils.dp2px(10);
        } else {
            // The last item gets no gap; with 5 items, position 4 gets 0 and positions 0 to 3 get
            // mLineHeight.
            outRect.bottom = position < itemCount - 1 ? mLineHeight : 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (c == null || parent == null || parent.getLayoutManager() == null) {
            return;
        }
        final int itemCount = parent.getLayoutManager().getItemCount();
        final int childCount = parent.getChildCount();
        // Only attached children are visited, so dividers are painted for visible rows alone.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if(child == null){
                continue;
            }

            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }

            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // Matches getItemOffsets: the last item has no reserved space, so nothing is drawn
            // under it.
            if (position < itemCount - 1) {
                int top = child.getBottom();
                int bottom = top;
                if(mRecycleViewAdapter != null && position == mRecycleViewAdapter.getHeadCount() - 1){
                    bottom += ScreenUtils.dp2px(10);
                } else {
                    bottom += mLineHeight;
                }
                // One Paint is shared, so its color is set before each rectangle.
                mPaint.setColor(mLineBackColor);
                c.drawRect(left, top, right, bottom, mPaint);
                mPaint.setColor(mLineColor);
                //头部之后的条目，分割线左右缩进
                if(!mNewsFirstMatchPartent && mRecycleViewAdapter != null && position > mRecycleViewAdapter.getHeadCount()){
                    left += ScreenUtils.dp2px(16);
                    right -= ScreenUtils.dp2px(16);
                }
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
