/*
 * Flow layout: setTags rebuilds one TagViews child per bean and routes its tap to the listener.
 * onMeasure and onLayout then walk the children in the same order with the same wrap rule, so a
 * change to one pass must be made in the other too, or the measured height will not match where
 * the children are placed. Gaps between tags and between lines share one spacing value.
 */
package com.garlatro.base.ui.tagListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tags laid out left to right, wrapping into new lines; a tap on a tag reports it.
 */
public class TagListView extends ViewGroup {

    /**
     * Gets both the tapped view and the bean it was built from.
     */
    public interface OnTagClickListener {
        void onTagClick(TagViews tagView, TagListBean tag);
    }

    /**
     * Read when a tap happens, not in setTags, so it may be set before or after the tags; null
     * makes taps do nothing.
     */
    private OnTagClickListener mListener;
    private final int mSpacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp turned into pixels once and truncated; for example, density 2.0 gives 16px and
        // density 1.5 gives 12px.
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public void setTags(List<TagListBean> tags) {
        // Clearing first makes a second call replace the tags rather than append; a null list
        // leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (final TagListBean tag : tags) {
            final TagViews view = new TagViews(getContext());
            // Only the title reaches the view; the bean's checked flag is not applied here.
            view.setTextStr(tag.getTitle());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTagClick(view, tag);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may be at most one line wide and its height is unbounded, so an overly
            // long tag is capped to the content width.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps the first tag of a line from wrapping. For example, with
            // maxWidth 300, spacing 16 and widths 120, 120, 100: x becomes 136, then 272, and 272
            // + 100 > 300 moves the third tag to a new line.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The top of the last line plus its tallest child plus padding; with no tags only the
        // padding remains.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the onMeasure wrap using the sizes measured there, with the width taken from the
        // final bounds.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
