/*
 * Keeps three WheelViews side by side, each item index offset from its value: the year from mMin's
 * year, the month as 0 to 11, the day as its value minus one. Turning the year or month rebuilds
 * the day wheel for that month's length. Every change is pulled back inside mMin to mMax before
 * the listener hears the yyyy-MM-dd text.
 */
package com.syvero.toon.view.wheel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.garlatro.base.component.wheel.OnWheelChangedListener;
import com.garlatro.base.component.wheel.WheelView;
import com.garlatro.base.component.wheel.wheelAdapter.TimeWheelAdapter;
import com.syvero.toon.view.bean.DialogWheelDateBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels. The range runs from 1900-01-01 (or the bean's start date when its
 * timeType is set) to today (or 100 years on when endDateNoLimit); the wheels start at the bean's
 * chosen date, else today. Each change is told as yyyy-MM-dd.
 */
public class DateWheel implements OnWheelChangedListener {

    private final Calendar mMin = Calendar.getInstance();
    /**
     * Starts at construction time, time of day included, so today's date at midnight still counts
     * as in range.
     */
    private final Calendar mMax = Calendar.getInstance();
    private final WheelView mYear;
    private final WheelView mMonth;
    private final WheelView mDay;
    private final LinearLayout mTimeView;
    private final Context mContext;
    private OnWheelFinishListener mListener;

    public DateWheel(Context context) {
        this(context, null, null);
    }

    public DateWheel(Context context, View view, DialogWheelDateBean bean) {
        mContext = context;
        // clear() zeroes the time fields, so the default minimum is midnight at the start of 1900.
        mMin.clear();
        mMin.set(1900, Calendar.JANUARY, 1);
        if (bean != null && bean.isTimeType() && bean.getTimeStartDate() > 0) {
            mMin.setTimeInMillis(bean.getTimeStartDate());
        }
        if (bean != null && bean.isEndDateNoLimit()) {
            // Moves the maximum a hundred years past today, keeping the same month and day.
            mMax.add(Calendar.YEAR, 100);
        }
        Calendar chosen = Calendar.getInstance();
        if (bean != null && bean.getTimeChooseDate() > 0) {
            chosen.setTimeInMillis(bean.getTimeChooseDate());
        }
        // The starting date is clamped into the range, so a chosen date before the minimum starts
        // at the minimum.
        if (chosen.before(mMin)) {
            chosen.setTimeInMillis(mMin.getTimeInMillis());
        }
        if (chosen.after(mMax)) {
            chosen.setTimeInMillis(mMax.getTimeInMillis());
        }
        mTimeView = new LinearLayout(context);
        mTimeView.setOrientation(LinearLayout.HORIZONTAL);
        mYear = addWheel();
        mMonth = addWheel();
        mDay = addWheel();
        mYear.setViewAdapter(new TimeWheelAdapter(context, mMin.get(Calendar.YEAR), mMax.get(Calendar.YEAR)));
        // The year index is an offset: a minimum year of 1900 and a chosen 1990 give index 90.
        mYear.setCurrentItem(chosen.get(Calendar.YEAR) - mMin.get(Calendar.YEAR));
        mMonth.setViewAdapter(new TimeWheelAdapter(context, 1, 12));
        mMonth.setCurrentItem(chosen.get(Calendar.MONTH));
        // Must follow the year and month setup, since the day count depends on them, and must come
        // before the day is set.
        updateDays();
        mDay.setCurrentItem(chosen.get(Calendar.DAY_OF_MONTH) - 1);
        mYear.addChangingListener(this);
        mMonth.addChangingListener(this);
        mDay.addChangingListener(this);
    }

    private WheelView addWheel() {
        WheelView wheel = new WheelView(mContext);
        mTimeView.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Builds the first day of the selected month from the wheels' indexes to ask for that
        // month's length.
        c.set(mMin.get(Calendar.YEAR) + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the day index inside the new month: index 30 (the 31st) moved into a 30-day month
        // becomes 29.
        int day = Math.min(mDay.getCurrentItem(), days - 1);
        mDay.setViewAdapter(new TimeWheelAdapter(mContext, 1, days));
        mDay.setCurrentItem(Math.max(0, day));
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private String selected() {
        return String.format(Locale.US, "%04d-%02d-%02d", mMin.get(Calendar.YEAR) + mYear.getCurrentItem(),
                mMonth.getCurrentItem() + 1, mDay.getCurrentItem() + 1);
    }

    /** The latest date that may be chosen (yyyy-MM-dd). */
    public String getCurrentTime() {
        return format(mMax);
    }

    /** The earliest date that may be chosen (yyyy-MM-dd). */
    public String getMinTime() {
        return format(mMin);
    }

    public View getTimeView() {
        return mTimeView;
    }

    /** The listener is told the current date at once, then after each change. */
    public void setWheelFinishListener(OnWheelFinishListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.onChange(selected());
        }
    }

    private void clampToRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mMin.get(Calendar.YEAR) + mYear.getCurrentItem(), mMonth.getCurrentItem(), mDay.getCurrentItem() + 1);
        // Picks the bound that was crossed, or null when the date is in range.
        Calendar bound = c.before(mMin) ? mMin : (c.after(mMax) ? mMax : null);
        if (bound != null) {
            // Only the month and day move, because the year wheel holds only years inside the
            // range; e.g. a minimum on the 10th of May, with March of that year selected, sets May
            // and then the 10th.
            mMonth.setCurrentItem(bound.get(Calendar.MONTH));
            // Days are rebuilt before the day is set, so the wheel has the bound month's length.
            updateDays();
            mDay.setCurrentItem(bound.get(Calendar.DAY_OF_MONTH) - 1);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the year and month change a month's length, so a day turn skips the rebuild.
        if (wheel != mDay) {
            updateDays();
        }
        clampToRange();
        if (mListener != null) {
            mListener.onChange(selected());
        }
    }
}
