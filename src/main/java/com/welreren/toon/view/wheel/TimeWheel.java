/*
 * Builds a side-by-side hour and minute picker and reports the chosen time as text. The
 * constructor creates both wheels with number adapters, places them at equal width in a horizontal
 * layout, selects the starting time and registers this object as their change listener. Every
 * change of either wheel, and every call to setWheelFinishListener, sends getTime's string to the
 * finish listener. getTime reads both wheels' positions and, while past times are not allowed,
 * raises an earlier pick to the current clock time.
 */
package com.welreren.toon.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * Hour / minute wheels; reports "HH:mm" on change. When times before now are not allowed, a
 * pick before the current time is moved to the current time.
 */
public class TimeWheel implements OnWheelChangedListener {

    private final LinearLayout timeView;
    private final WheelView hourView;
    private final WheelView minuteView;
    private boolean canLessCurrent = true;
    private OnWheelFinishListener finishListener;

    public TimeWheel(Context context) {
        this(context, null, 0, 0, true);
    }

    /**
     * With useSystemTime the hour and minute arguments are replaced by the device clock's time;
     * both adapters start at 0, so these values serve directly as item positions.
     */
    public TimeWheel(Context context, AttributeSet attrs, int hour, int minute, boolean useSystemTime) {
        if (useSystemTime) {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
        }
        timeView = new LinearLayout(context);
        timeView.setOrientation(LinearLayout.HORIZONTAL);
        hourView = new WheelView(context);
        hourView.setAdapter(new NumberWheelAdapter(context, 0, 23));
        minuteView = new WheelView(context);
        minuteView.setAdapter(new NumberWheelAdapter(context, 0, 59));
        timeView.addView(hourView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        timeView.addView(minuteView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        hourView.setCurrentItem(hour);
        minuteView.setCurrentItem(minute);
        // Listeners are added after the starting items are set, so selecting the starting time
        // does not call this object.
        hourView.addChangingListener(this);
        minuteView.addChangingListener(this);
    }

    public void isCanLessCurrent(boolean canLessCurrent) {
        this.canLessCurrent = canLessCurrent;
    }

    public View getTimeView() {
        return timeView;
    }

    public void setWheelFinishListener(OnWheelFinishListener listener) {
        finishListener = listener;
        // The new listener is called at once with the current time, so it has a value before any
        // scrolling.
        if (listener != null) {
            listener.onChange(getTime());
        }
    }

    public String getTime() {
        int hour = hourView.getCurrentItem();
        int minute = minuteView.getCurrentItem();
        if (!canLessCurrent) {
            Calendar now = Calendar.getInstance();
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int nowMinute = now.get(Calendar.MINUTE);
            // Times are compared as minutes since midnight: with the clock at 14:30, a pick of
            // 09:15 gives 555 < 870 and is reported as "14:30"; the wheels themselves are not
            // moved.
            if (hour * 60 + minute < nowHour * 60 + nowMinute) {
                hour = nowHour;
                minute = nowMinute;
            }
        }
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (finishListener != null) {
            finishListener.onChange(getTime());
        }
    }
}
