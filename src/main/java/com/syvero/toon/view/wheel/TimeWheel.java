/*
 * Shows hour and minute wheels whose item index equals the value, 0 to 23 and 0 to 59. mCalendar
 * is a private copy of the starting moment and supplies only the date and time zone. getCalendar
 * combines it with the wheels, and getCurrentTime formats the result with mTimeFormat. Each wheel
 * change runs clamp first, then reports.
 */
package com.syvero.toon.view.wheel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.garlatro.base.component.wheel.OnWheelChangedListener;
import com.garlatro.base.component.wheel.WheelView;
import com.garlatro.base.component.wheel.wheelAdapter.TimeWheelAdapter;
import com.syvero.toon.view.bean.DialogWheelTimeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hour / minute wheels starting at the bean's calendar (else now). Unless times before now are
 * allowed, a choice earlier than now is moved up to now. Each change is told in the bean's format
 * (default HH:mm).
 */
public class TimeWheel implements OnWheelChangedListener {

    private final WheelView mHour;
    private final WheelView mMinute;
    private final LinearLayout mTimeView;
    /**
     * Copied by millis from the bean, so the bean's Calendar is never changed here.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private String mTimeFormat = "HH:mm";
    /**
     * True by default and changed only by isCanLessCurrent; clamp does nothing while it is true.
     */
    private boolean mCanLessCurrent = true;
    private OnWheelFinishListener mListener;

    public TimeWheel(Context context) {
        this(context, null, null);
    }

    public TimeWheel(Context context, View view, DialogWheelTimeBean bean) {
        if (bean != null && bean.getCalendar() != null) {
            mCalendar.setTimeInMillis(bean.getCalendar().getTimeInMillis());
        }
        if (bean != null && bean.getTimeFormat() != null) {
            mTimeFormat = bean.getTimeFormat();
        }
        mTimeView = new LinearLayout(context);
        mTimeView.setOrientation(LinearLayout.HORIZONTAL);
        mHour = new WheelView(context);
        mMinute = new WheelView(context);
        mTimeView.addView(mHour, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mTimeView.addView(mMinute, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mHour.setViewAdapter(new TimeWheelAdapter(context, 0, 23));
        mMinute.setViewAdapter(new TimeWheelAdapter(context, 0, 59));
        mHour.setCurrentItem(mCalendar.get(Calendar.HOUR_OF_DAY));
        mMinute.setCurrentItem(mCalendar.get(Calendar.MINUTE));
        mHour.addChangingListener(this);
        mMinute.addChangingListener(this);
    }

    public void isCanLessCurrent(boolean canLessCurrent) {
        mCanLessCurrent = canLessCurrent;
        // Clamps at once, so setting false moves an earlier choice up to now straight away.
        clamp();
    }

    private void clamp() {
        if (mCanLessCurrent) {
            return;
        }
        Calendar now = Calendar.getInstance();
        // Seconds and millis are zeroed as in getCalendar, so the current minute does not count as
        // earlier: at 10:15:42, a choice of 10:15 stays.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // The comparison uses mCalendar's date, so a choice on a starting day after today never
        // moves; e.g. with a start of today and 09:00 chosen at 10:15, the wheels go to 10 and 15.
        if (getCalendar().before(now)) {
            mHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
            mMinute.setCurrentItem(now.get(Calendar.MINUTE));
        }
    }

    public int getHour() {
        return mHour.getCurrentItem();
    }

    public int getMinute() {
        return mMinute.getCurrentItem();
    }

    /** The chosen moment: the start calendar's day at the chosen hour and minute. */
    public Calendar getCalendar() {
        // Cloned so the sets below never change mCalendar.
        Calendar c = (Calendar) mCalendar.clone();
        c.set(Calendar.HOUR_OF_DAY, getHour());
        c.set(Calendar.MINUTE, getMinute());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public String getCurrentTime() {
        // Makes a new formatter on each call; e.g. HH:mm at hour 9, minute 5 gives "09:05".
        return new SimpleDateFormat(mTimeFormat, Locale.US).format(getCalendar().getTime());
    }

    public String getTimeFormat() {
        return mTimeFormat;
    }

    public View getTimeView() {
        return mTimeView;
    }

    /** The listener is told the current time at once, then after each change. */
    public void setWheelFinishListener(OnWheelFinishListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.onChange(getCurrentTime());
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Clamps first so the listener hears the adjusted time.
        clamp();
        if (mListener != null) {
            mListener.onChange(getCurrentTime());
        }
    }
}
