/*
 * ViewGroup that turns each string into a rounded, outlined TextView and places the labels left to
 * right, starting a new row when the next label would pass the right edge. onMeasure and onLayout
 * use the same wrap rule, so the rows that are measured are the rows that are drawn. Selection is
 * kept as a list of label texts; a tap replaces it with the tapped label and calls the listener,
 * while setSelectedLabels can select several at once without calling it. refreshState recolours
 * every child whenever the labels or the selection change.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in rows that wrap at the right edge; one label at a time can be selected by a
 * tap, which is reported to the LabelListener.
 */
public class LineBreakLayout extends ViewGroup {

    public interface LabelListener {
        /**
         * Called with the text of the tapped label after the selection has been updated.
         */
        void onSelected(String label);
    }

    /**
     * Outline and text colour of selected labels; NORMAL_COLOR below is used for the rest.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#1D7BF2");
    private static final int NORMAL_COLOR = Color.parseColor("#555555");

    /**
     * 8dp in pixels. It is the gap between labels and between rows, and the base unit for label
     * padding and corner radius.
     */
    private final int mSpace;
    private LabelListener mLabelListener;
    /**
     * Selection is matched by text, so two labels with the same text are highlighted together.
     */
    private final List<String> mSelected = new ArrayList<>();

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setLabelListener(LabelListener listener) {
        mLabelListener = listener;
    }

    /**
     * Shows the labels; with add false the labels shown before are dropped first.
     */
    public void setLabels(List<String> labels, boolean add) {
        if (!add) {
            // Only with add false are the existing labels removed; otherwise the new ones follow
            // them.
            removeAllViews();
        }
        if (labels == null) {
            return;
        }
        for (final String label : labels) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Each label gets 16dp of horizontal padding and 4dp of vertical padding.
            tv.setPadding(mSpace * 2, mSpace / 2, mSpace * 2, mSpace / 2);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap always leaves exactly one label selected.
                    mSelected.clear();
                    mSelected.add(label);
                    refreshState();
                    if (mLabelListener != null) {
                        mLabelListener.onSelected(label);
                    }
                }
            });
            addView(tv);
        }
        // New labels pick up the current selection straight away.
        refreshState();
    }

    public void setSelectedLabels(List<String> labels) {
        mSelected.clear();
        if (labels != null) {
            mSelected.addAll(labels);
        }
        // Only the colours change here; the listener is not called.
        refreshState();
    }

    public List<String> getSelectedLabels() {
        // A copy is returned, so changing it does not change the selection.
        return new ArrayList<>(mSelected);
    }

    private void refreshState() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, so any child of another type would throw here.
            TextView tv = (TextView) getChildAt(i);
            boolean selected = mSelected.contains(tv.getText().toString());
            int color = selected ? SELECTED_COLOR : NORMAL_COLOR;
            GradientDrawable bg = new GradientDrawable();
            // A fresh drawable per label, with a 16dp corner radius and a 2px outline in the
            // state's colour.
            bg.setCornerRadius(mSpace * 2);
            bg.setStroke(2, color);
            tv.setBackground(bg);
            tv.setTextColor(color);
            tv.setSelected(selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no edge to wrap at, and all labels stay in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test gives a label wider than the row a row of its own instead of leaving
            // an empty row. With maxWidth 300, a gap of 16 and widths of 120, the third label
            // wraps because 272 + 120 > 300.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + mSpace;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpace;
            // Subtracting the gap leaves the trailing space after the last label out of the width.
            widest = Math.max(widest, x - mSpace);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // A bounded width takes the full size from the spec, even in AT_MOST mode; otherwise the
        // widest row plus padding is used.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap rule here mirrors onMeasure so that the laid-out rows match the measured
        // height.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + mSpace;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
