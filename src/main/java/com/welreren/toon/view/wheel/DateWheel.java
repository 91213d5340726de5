/*
 * Builds three horizontal number wheels for year, month and day, and keeps the picked date between
 * a minimum and a maximum taken from the bean or from defaults. The year wheel runs from the
 * minimum's year to the maximum's year, while month and day always run 1–12 and 1–31. getDate
 * turns the wheel positions back into a date, capping the day at the month's length. Each wheel
 * change runs onChanged, which pulls an out-of-range date to the nearer bound and reports the
 * result to the listener.
 */
package com.welreren.toon.view.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welreren.toon.view.bean.DialogWheelDateBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Year / month / day wheels between a minimum and a maximum date; reports "yyyy-MM-dd" when the
 * listener is set and on change.
 */
public class DateWheel implements OnWheelChangedListener {

    /**
     * Lower bound used when the bean gives none.
     */
    private static final String DEFAULT_MIN = "1900-01-01";

    private final Context context;
    private final LinearLayout timeView;
    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    /**
     * Year of minTime. Year wheel item 0 stands for it, so item i means minYear + i.
     */
    private final int minYear;
    private final String minTime;
    /**
     * Latest allowed date: the bean's max date, or today.
     */
    private final String currentTime;
    private OnWheelFinishListener finishListener;

    public DateWheel(Context context) {
        this(context, null, null);
    }

    public DateWheel(Context context, AttributeSet attrs, DialogWheelDateBean bean) {
        this.context = context;
        // Locale.US keeps the digits ASCII so that part() can parse them.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        minTime = bean != null && !TextUtils.isEmpty(bean.getMinDate()) ? bean.getMinDate() : DEFAULT_MIN;
        currentTime = bean != null && !TextUtils.isEmpty(bean.getMaxDate()) ? bean.getMaxDate() : today;
        // With no start date, the wheels open on the latest allowed date.
        String start = bean != null && !TextUtils.isEmpty(bean.getCurrentDate()) ? bean.getCurrentDate() : currentTime;
        minYear = part(minTime, 0);
        timeView = new LinearLayout(context);
        timeView.setOrientation(LinearLayout.HORIZONTAL);
        yearView = addWheel(new NumberWheelAdapter(context, minYear, part(currentTime, 0)));
        monthView = addWheel(new NumberWheelAdapter(context, 1, 12));
        dayView = addWheel(new NumberWheelAdapter(context, 1, 31));
        // Wheel items are offsets. For a minimum of 1900-01-01 and a start of 2020-03-05, the year
        // item is 2020 - 1900 = 120, the month item is 2 and the day item is 4.
        yearView.setCurrentItem(part(start, 0) - minYear);
        monthView.setCurrentItem(part(start, 1) - 1);
        dayView.setCurrentItem(part(start, 2) - 1);
        // Listeners are added after the start positions are set, so setting those positions cannot
        // trigger onChanged.
        yearView.addChangingListener(this);
        monthView.addChangingListener(this);
        dayView.addChangingListener(this);
    }

    private static int part(String date, int index) {
        // Splits on '-' and parses the field at the index; a date without three numeric parts
        // throws.
        return Integer.parseInt(date.split("-")[index]);
    }

    private static int key(String date) {
        // Packs a date into one comparable int: 2020-03-05 gives 2020*10000 + 3*100 + 5 =
        // 20200305, so dates order as plain numbers.
        return part(date, 0) * 10000 + part(date, 1) * 100 + part(date, 2);
    }

    private WheelView addWheel(NumberWheelAdapter adapter) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(adapter);
        // Equal weights give the three wheels equal widths.
        timeView.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public View getTimeView() {
        return timeView;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setWheelFinishListener(OnWheelFinishListener listener) {
        finishListener = listener;
        // The listener gets the current date right away, so it holds a value before any wheel
        // moves.
        if (listener != null) {
            listener.onChange(getDate());
        }
    }

    /** The picked date as "yyyy-MM-dd" (the day is kept within its month). */
    public String getDate() {
        int year = minYear + yearView.getCurrentItem();
        int month = monthView.getCurrentItem() + 1;
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 so that today's day of month cannot roll the calendar into the next
        // month before getActualMaximum is read.
        calendar.set(year, month - 1, 1);
        // For example, day item 30 (day 31) in February 2021 gives 28. The day wheel itself is not
        // moved.
        int day = Math.min(dayView.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A date outside minTime..currentTime moves the month and day wheels to the nearer bound.
        String date = getDate();
        // Dates are compared as packed ints. With bounds 1900-01-01 and 2020-06-15, a pick of
        // 2020-08-01 packs to 20200801, which is above 20200615, so month and day move to 06 and
        // 15.
        String bound = key(date) < key(minTime) ? minTime : (key(date) > key(currentTime) ? currentTime : null);
        // Only month and day move. The year wheel cannot leave the years of the bounds, so it
        // stays where it is.
        if (bound != null) {
            monthView.setCurrentItem(part(bound, 1) - 1);
            dayView.setCurrentItem(part(bound, 2) - 1);
        }
        if (finishListener != null) {
            // getDate is read again after any clamping, so the listener gets the in-range date.
            finishListener.onChange(getDate());
        }
    }
}
