/*
 * Builds three side-by-side wheels for year, month and day and keeps them consistent. The wheels
 * hold offsets: year = 1900 + index, and month or day = index + 1. A change of year or month
 * rebuilds the day wheel for that month's length and clamps the picked day, and after any change
 * the listener gets getDate's yyyy-MM-dd text. Listeners are added after the initial selection is
 * set, so building the wheels reports nothing.
 */
package com.garlatro.base.component.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garlatro.base.component.wheel.wheelAdapter.TimeWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels; every change reports the picked date as yyyy-MM-dd.
 */
public class DateWheel implements OnWheelChangedListener {

    public interface OnWheelFinishListener {
        void onChange(String currentValue);
    }

    private static final int START_YEAR = 1900;

    private final Context context;
    private final LinearLayout timeView;
    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final int endYear;
    private OnWheelFinishListener finishListener;

    public DateWheel(Context context) {
        // The default picks today; Calendar.MONTH is zero-based, hence the + 1.
        this(context, null, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public DateWheel(Context context, AttributeSet attrs, int year, int month, int day) {
        this.context = context;
        // The years run from 1900 to the later of this year and the given year, so a future
        // initial year can still be selected.
        endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);
        timeView = new LinearLayout(context, attrs);
        timeView.setOrientation(LinearLayout.HORIZONTAL);
        yearView = addWheel(new TimeWheelAdapter(context, START_YEAR, endYear));
        monthView = addWheel(new TimeWheelAdapter(context, 1, 12));
        dayView = addWheel(new TimeWheelAdapter(context, 1, daysOf(year, month)));
        // Items are offsets, so the year 2000 is index 100, and month and day indices are one less
        // than their values.
        yearView.setCurrentItem(year - START_YEAR);
        monthView.setCurrentItem(month - 1);
        dayView.setCurrentItem(day - 1);
        yearView.addChangingListener(this);
        monthView.addChangingListener(this);
        dayView.addChangingListener(this);
    }

    private WheelView addWheel(TimeWheelAdapter adapter) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(adapter);
        // A width of zero with weight 1 gives each of the three wheels an equal share of the row.
        timeView.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields so that only year, month and day 1 are set; for
        // example, 2024 with month 2 gives 29 and 2023 with month 2 gives 28.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public View getTimeView() {
        return timeView;
    }

    public void setWheelFinishListener(OnWheelFinishListener listener) {
        finishListener = listener;
    }

    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + yearView.getCurrentItem(),
                monthView.getCurrentItem() + 1, dayView.getCurrentItem() + 1);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel != dayView) {
            int days = daysOf(START_YEAR + yearView.getCurrentItem(), monthView.getCurrentItem() + 1);
            // The day index is kept but capped at the new month's last day; for example, 31
            // January changed to February 2023 gives index 27, the 28th.
            int day = Math.min(dayView.getCurrentItem(), days - 1);
            dayView.setViewAdapter(new TimeWheelAdapter(context, 1, days));
            dayView.setCurrentItem(day);
        }
        if (finishListener != null) {
            finishListener.onChange(getDate());
        }
    }
}
