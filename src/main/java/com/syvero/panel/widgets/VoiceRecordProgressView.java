/*
 * Draws a circular record button and drives a recording session through a listener. A click flips
 * isRecording and, 400 ms later, runs the start or end runnable; the start runnable asks the
 * listener whether recording may begin. While recording, each onDraw schedules recordingRunnable a
 * second later, which bumps mRecordTime, reports it as text and redraws, so the arc grows one step
 * per tick until MAX_RECORD_TIME ends the session. stopRecording ends the session with a listener
 * report, while resetRecording ends it silently.
 */
package com.syvero.panel.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syvero.panel.R;
import com.syvero.tutils.ui.ScreenUtil;

public class VoiceRecordProgressView extends View implements View.OnClickListener {
    private boolean isRecording = false;

    private Paint mOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRecordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mOutRadius;
    private int mRecordRadius;
    private RectF mRecordRec = new RectF();
    private RectF mProgressRec = new RectF();
    private int mProgressColor = Color.parseColor("#DB0033");
    private int mRecordTime;
    /**
     * Limit counted in recordingRunnable ticks. timeTransform formats the count as minutes and
     * seconds, so the last displayed value is 02:59.
     */
    private int MAX_RECORD_TIME = 180;
    private long startRecordTime;
    private OnViewActionListener actionListener;

    /**
     * Resets the count and lets the listener's return value decide isRecording. A false return
     * posts recordEndRunnable, which reports a count of 0. On success, invalidate brings the first
     * recording-mode draw, and that draw starts the tick chain.
     */
    private Runnable recordStartRunnable = new Runnable() {
        @Override
        public void run() {
            isRecording = true;
            mRecordTime = 0;
            if (actionListener != null) {
                isRecording = actionListener.onStartRecord();
            }
            if (!isRecording) {
                VoiceRecordProgressView.this.removeCallbacks(this);
                post(recordEndRunnable);
            } else {
                startRecordTime = System.currentTimeMillis();
                invalidate();
                VoiceRecordProgressView.this.removeCallbacks(this);
            }
        }
    };

    /**
     * Reports the count capped at MAX_RECORD_TIME with true. At the limit both onDraw and
     * timeTransform post this runnable, and removing its own pending copies keeps the listener
     * from hearing twice.
     */
    private Runnable recordEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (actionListener != null) {
                actionListener.onStopRecord(
                        mRecordTime >= MAX_RECORD_TIME ? MAX_RECORD_TIME : mRecordTime,
                        true);
            }
            isRecording = false;

            mRecordTime = 0;
            invalidate();
            VoiceRecordProgressView.this.removeCallbacks(this);
        }
    };

    private Runnable recordEndByStopRunnable = new Runnable() {
        @Override
        public void run() {
            if (actionListener != null) {
                actionListener.onStopRecord(
                        mRecordTime >= MAX_RECORD_TIME ? MAX_RECORD_TIME : mRecordTime,
                        false);
            }
            isRecording = false;

            mRecordTime = 0;
            invalidate();
            VoiceRecordProgressView.this.removeCallbacks(this);
        }
    };

    /**
     * Ticks that arrive after recording stopped are ignored. Removing pending copies drops extra
     * posts from redraws made in between; the next onDraw posts the following tick.
     */
    private Runnable recordingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            mRecordTime++;
            timeTransform();
            invalidate();
            VoiceRecordProgressView.this.removeCallbacks(this);
        }
    };

    /**
     * The flag flips at once, but the listener only hears about the change when the posted
     * runnable runs 400 ms later.
     */
    @Override
    public void onClick(View v) {
        isRecording = !isRecording;
        if (isRecording) {
            postDelayed(recordStartRunnable, 400);
        } else {
            postDelayed(recordEndRunnable, 400);
        }
    }

    public VoiceRecordProgressView(Context context) {
        this(context, null);
    }

    public VoiceRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutPaint.setAntiAlias(true);
        mOutPaint.setStyle(Paint.Style.STROKE);
        mOutPaint.setStrokeWidth(ScreenUtil.dp2px(3));
        mOutPaint.setColor(getResources().getColor(R.color.c20));


        mRecordPaint.setAntiAlias(true);
        mRecordPaint.setStyle(Paint.Style.FILL);
        mRecordPaint.setColor(mProgressColor);

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ScreenUtil.dp2px(3));
        progressPaint.setColor(mProgressColor);

        mOutRadius = ScreenUtil.dp2px(35);
        mRecordRadius = ScreenUtil.dp2px(30);

        mRecordRec = new RectF();
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure specs are ignored, so the view is always 90 dp square, enough for the 35 dp ring
        // and its stroke.
        int size = ScreenUtil.dp2px(45) * 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, mOutRadius, mOutPaint);
        if (!isRecording) {
            canvas.drawCircle(centerX, centerY, mRecordRadius, mRecordPaint);
        } else {
            int recW = ScreenUtil.dp2px(28) / 2;
            mRecordRec.set(centerX - recW, centerY - recW, centerX + recW, centerY + recW);
            canvas.drawRect(mRecordRec, mRecordPaint);
            mProgressRec.set(centerX - mOutRadius, centerY - mOutRadius, centerX + mOutRadius, centerY + mOutRadius);
            // Converts the count into whole degrees. Example: 45 ticks give 45*360/180 = 90, a
            // quarter arc drawn clockwise from the top.
            int progress = mRecordTime * 360 / MAX_RECORD_TIME;
            canvas.drawArc(mProgressRec, -90f, progress, false, progressPaint);


            // Each recording-mode draw schedules the next tick, so redraws drive the timer; at the
            // limit the session ends instead.
            if (progress < 360 && mRecordTime < MAX_RECORD_TIME) {
                postDelayed(recordingRunnable, 1000);
            } else {
                post(recordEndRunnable);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(recordStartRunnable);
        removeCallbacks(recordingRunnable);
        super.onDetachedFromWindow();
    }

    public void setActionListener(OnViewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void timeTransform() {
        if (mRecordTime >= MAX_RECORD_TIME) {
            post(recordEndRunnable);
        } else {
            StringBuilder time = new StringBuilder();
            // Example: 75 gives min 1 and sec 15, so the text is 01:15. A count of 5 gives 00:05
            // because of the padding below.
            int min = mRecordTime / 60;
            int sec = mRecordTime % 60;
            time.append("0" + min).append(":");
            if (sec < 10) {
                time.append("0" + sec);
            } else {
                time.append(sec);
            }
            if (actionListener != null) {
                actionListener.onRecordTime(time.toString());
            }
        }
    }

    /**
     * Returns to idle without calling the listener and cancels every pending runnable except
     * recordEndByStopRunnable.
     */
    public void resetRecording() {
        isRecording = false;
        mRecordTime = 0;
        invalidate();
        removeCallbacks(recordEndRunnable);
        removeCallbacks(recordStartRunnable);
        removeCallbacks(recordingRunnable);
    }

    /**
     * Reports the capped count with false after 400 ms. It does not check isRecording first.
     */
    public void stopRecording() {
        postDelayed(recordEndByStopRunnable, 400);
    }

    /**
     * onStartRecord's result decides whether recording proceeds. onStopRecord's flag is true from
     * the end runnable and false from stopRecording.
     */
    interface OnViewActionListener {
        boolean onStartRecord();

        void onRecordTime(String time);

        void onStopRecord(int recordTime, boolean isEnough);
    }
}
