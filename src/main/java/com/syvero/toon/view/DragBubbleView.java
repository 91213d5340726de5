/*
 * Draws a pill-shaped badge sized to its text and lets the user drag it around. The touch
 * movement, in screen coordinates, becomes a translation that onDraw applies. A move farther than
 * half the bubble height turns the gesture into a drag. Releasing a drag more than three heights
 * away bursts the bubble, and a release with no drag counts as a tap. When the text is empty,
 * nothing is drawn and touches go to View's default handling.
 */
package com.syvero.toon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unread-count bubble. Shows the message text in a red bubble (nothing when the text is empty);
 * dragging it farther than three bubble heights bursts it (the message is cleared and
 * {@link DragBubbleViewListener#dragBubble()} is told); a tap tells
 * {@link onClickBeforeListener#beforeBurst()} and then {@link ClickBubbleViewListener#clickBubble()}.
 */
public class DragBubbleView extends View {

    public interface DragBubbleViewListener {
        void dragBubble();
    }

    public interface ClickBubbleViewListener {
        void clickBubble();
    }

    public interface onClickBeforeListener {
        void beforeBurst();
    }

    /**
     * Never null, because setMsg maps null to "".
     */
    private String mMsg = "";
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DragBubbleViewListener mDragListener;
    private ClickBubbleViewListener mClickListener;
    private onClickBeforeListener mBeforeListener;
    private float mDownX;
    private float mDownY;
    /**
     * The current drag offset, applied as a canvas translation and reset to 0 on up or cancel.
     */
    private float mDx;
    private float mDy;
    /**
     * Once set, it stays true for the rest of the gesture, even if the finger comes back near the
     * start.
     */
    private boolean mDragging;

    public DragBubbleView(Context context) {
        this(context, null);
    }

    public DragBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBubblePaint.setColor(Color.parseColor("#FF3B30"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity turns 11 sp into pixels that follow the user's font scale.
        mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMsg(String msg) {
        mMsg = msg == null ? "" : msg;
        // The width depends on the text length, so the view is measured again.
        requestLayout();
        invalidate();
    }


    public void setDragBubbleViewListener(DragBubbleViewListener listener) {
        mDragListener = listener;
    }

    public void setClickBubbleViewListener(ClickBubbleViewListener listener) {
        mClickListener = listener;
    }

    public void setOnClickBeforeListener(onClickBeforeListener listener) {
        mBeforeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The height is the text line height plus vertical padding plus 4 px. The width is never
        // below the height, so short text gives a circle. For example, h=40 with 20 px of text and
        // no padding gives max(40, 20+20) = 40.
        int h = (int) (fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom() + 4;
        int w = Math.max(h, (int) mTextPaint.measureText(mMsg) + h / 2 + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(mMsg)) {
            return;
        }
        float h = getHeight();
        float w = getWidth();
        canvas.save();
        // The bubble moves by translation only; the view's bounds stay where they are.
        canvas.translate(mDx, mDy);
        // A corner radius of h/2 makes both ends semicircular.
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, mBubblePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifting the baseline by half of ascent+descent centres the glyphs vertically.
        canvas.drawText(mMsg, w / 2, h / 2 - (fm.ascent + fm.descent) / 2, mTextPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (TextUtils.isEmpty(mMsg)) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                if (getParent() != null) {
                    // Stops a parent, such as a scrolling list, from taking over the gesture while
                    // the bubble is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mDx = event.getRawX() - mDownX;
                mDy = event.getRawY() - mDownY;
                // For a 40 px bubble, a drag starts after the finger moves 20 px.
                if (Math.hypot(mDx, mDy) > getHeight() / 2f) {
                    mDragging = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // For a 40 px bubble, a burst needs the release point to be more than 120 px from
                // the touch-down point.
                boolean burst = mDragging && Math.hypot(mDx, mDy) > getHeight() * 3f;
                mDx = mDy = 0;
                if (burst) {
                    if (mDragListener != null) {
                        mDragListener.dragBubble();
                    }
                    setMsg("");
                } else if (!mDragging) {
                    if (mBeforeListener != null) {
                        mBeforeListener.beforeBurst();
                    }
                    if (mClickListener != null) {
                        mClickListener.clickBubble();
                    }
                    // performClick also fires any OnClickListener set on the view.
                    performClick();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDx = mDy = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
