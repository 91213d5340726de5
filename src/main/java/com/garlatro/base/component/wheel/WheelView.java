/*
 * Draws a vertical picker of the adapter's texts and moves the selection by touch. Touch events
 * add finger travel to scrollOffset, and each full item height of travel shifts currentItem
 * through setCurrentItem, which clamps the index, notifies change listeners and redraws. On
 * release, a leftover travel of over half an item moves one more step, and then the offset is
 * reset. onDraw paints the rows around currentItem, shifted by that offset, plus two lines framing
 * the centre row. Scroll listeners hear a start on finger down and a finish on release or cancel.
 */
package com.garlatro.base.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garlatro.base.component.wheel.wheelAdapter.AbstractWheelTextAdapter;
import com.garlatro.base.component.wheel.wheelAdapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: shows a few items of its adapter around the current one; dragging moves
 * the current item, and on release it snaps to the nearest item and tells the listeners.
 */
public class WheelView extends View {

    /**
     * Rows the view is sized for; onDraw also paints one extra row above and one below, so rows
     * sliding in while dragging are visible.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Pixels the rows are shifted by the current drag, positive when the finger has moved down,
     * which reveals earlier items. onTouchEvent keeps it within one item of zero except at the
     * ends of the list, and it is reset to zero on release.
     */
    private float scrollOffset;
    private float lastY;
    /**
     * Set on finger down so the finished callback fires only once for each gesture that was
     * reported as started.
     */
    private boolean scrolling;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 40dp converted to pixels; the same height is used for measuring, row spacing and drag steps.
     */
    private final int itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the selection a valid index for the new adapter, and an empty adapter leaves it at
        // 0. No change listener is told about this adjustment.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped rather than rejected: -1 becomes 0, and 99 on a
        // ten-item adapter becomes 9. Listeners hear only real changes, with the old and the new
        // index.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is whatever the parent offers; height asks for five rows, that is 200dp, and
        // resolveSize lets an exact or smaller limit from the parent win.
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only text adapters can be drawn; with any other adapter, or none, not even the frame
        // lines are painted.
        if (!(adapter instanceof AbstractWheelTextAdapter)) {
            return;
        }
        AbstractWheelTextAdapter textAdapter = (AbstractWheelTextAdapter) adapter;
        int centerY = getHeight() / 2;
        float x = getWidth() / 2f;
        // With five visible rows this runs i from -3 to 3. Indexes outside the adapter are
        // skipped, so near the ends the wheel shows blank rows.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            CharSequence text = textAdapter.getItemText(index);
            // Subtracting half of descent plus ascent (ascent is negative) puts the text's
            // vertical middle on y instead of its baseline.
            canvas.drawText(text == null ? "" : text.toString(), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        // The two lines sit half an item above and below the centre, framing the selected row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                // Claiming the down event is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items dragged past, truncated toward zero. Example with itemHeight 120: an
                // offset of 130 gives steps 1 and target currentItem - 1; if that target is in
                // range, the offset drops by 120 to 10 and the modulo keeps it at 10.
                int steps = (int) (scrollOffset / itemHeight);
                if (steps != 0) {
                    int target = currentItem - steps;
                    int bounded = Math.max(0, Math.min(target, adapter.getItemsCount() - 1));
                    // Only the distance actually moved is taken out of the offset. At the first
                    // item with an offset of 130, the target -1 is clamped to 0, nothing is
                    // subtracted and the modulo is skipped, so the rows keep following the finger
                    // past the end.
                    scrollOffset -= (currentItem - bounded) * itemHeight;
                    if (bounded == target) {
                        scrollOffset = scrollOffset % itemHeight;
                    }
                    setCurrentItem(bounded);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the neighbour when more than half an item was left over, with signum
                // picking the direction. Because setCurrentItem clamps, an over-drag past either
                // end snaps back to the same item.
                if (Math.abs(scrollOffset) > itemHeight / 2f) {
                    setCurrentItem(currentItem - (int) Math.signum(scrollOffset));
                }
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
