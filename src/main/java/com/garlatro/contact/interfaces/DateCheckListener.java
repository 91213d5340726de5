/*
 * Shows a date wheel in a popup window, seeded from a given or default date. On confirm it writes
 * the chosen date to a TextView and to an optional callback. handleRegionCheck builds the
 * DateWheel and the popup, then registers one MyClickListener as both the wheel's change listener
 * and the popup's confirm listener. onChange stores each wheel value, and onClick clamps it
 * between 1900-01-01 and today before publishing it. setButtonTextColor must run before
 * handleRegionCheck, because the color is read only while the popup is built.
 */
package com.garlatro.contact.interfaces;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlatro.base.component.wheel.DateWheel;
import com.garlatro.card.base.window.CardSelectPopWindow;
import com.syvero.tutils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCheckListener extends CheckListener {

    private int color;
    private static final int INDEX_YEAR = 0;
    private static final int INDEX_MONTH = 1;
    private static final int INDEX_DAY = 2;

    /**
     * Two lower bounds are kept. Wheel changes before EARLYEST_DATE become EARLIST_DATE, and
     * EARLYEST_DATE clamps the confirmed value. Both are compared as strings, so the text format matters.
     */
    private String EARLIST_DATE = "1900-1-1";
    /**
     * Seed date used when the target TextView is empty; the two-argument constructor can replace
     * it with today's date.
     */
    private String DEFAULT_DATE = "1990-06-06";
    private String EARLYEST_DATE = "1900-01-01";

    public DateCheckListener(Activity context) {
        super(context);
    }

    public DateCheckListener(Activity context, boolean currentTimeType) {
        super(context);
        if (currentTimeType) {
            // Formats today as yyyy-MM-dd, the shape the seed parsing in handleRegionCheck splits
            // into three numbers.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String time = sdf.format(date);
            DEFAULT_DATE = time;
        }else {
            DEFAULT_DATE = "1990-06-06";
        }
    }

    @Override
    public void handleCheck(View parentView, TextView showView, String checkData, IWheelDataChangeCallback iWheelDataChangeCallback, String... valueDatas) {
        // Extra valueDatas are ignored; the date flow only needs the seed date and the callback.
        handleRegionCheck(parentView, showView, checkData, iWheelDataChangeCallback);
    }

    public void handleRegionCheck(View parentView, TextView showView) {
        // With no seed date, an empty TextView falls back to DEFAULT_DATE, but a filled one leaves
        // the seed null, so the wheel is built from the context alone.
        handleRegionCheck(parentView, showView, null, null);
    }

    public void handleRegionCheck(View parentView, TextView showView, String checkDate, IWheelDataChangeCallback iWheelDataChangeCallback) {

        if (parentView == null) {
            return;
        }

        DateWheel dwView;
        MyClickListener regionClickListener;
        CardSelectPopWindow pw;
        String showBirthday = checkDate;
        // The caller's date is used only when the TextView already shows text; an empty view
        // always starts from DEFAULT_DATE.
        if (showView.getText() == null || TextUtils.isEmpty(showView.getText().toString())) {
            showBirthday = DEFAULT_DATE;
        }
        if (!TextUtils.isEmpty(showBirthday) && showBirthday.contains("-")) {
            // A seed such as "1990-06-06" splits into 1990, 6 and 6, passed as year, month and
            // day; a seed with fewer than three parts or a non-numeric part throws here.
            String[] split = showBirthday.split("-");
            dwView = new DateWheel(mContext, null, Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        } else {
            dwView = new DateWheel(mContext);
        }
        // The cast holds because both constructors accept only an Activity.
        pw = new CardSelectPopWindow((Activity) mContext, parentView, dwView.getTimeView());

        // color is still 0 unless setButtonTextColor ran first.
        pw.changeButtonColor(color);
        regionClickListener = new MyClickListener(pw, showView, iWheelDataChangeCallback);

        // Registering the same instance on both sides is what lets the confirm click see the last
        // value the wheel reported.
        dwView.setWheelFinishListener(regionClickListener);
        pw.setConfirmListener(regionClickListener);
    }

    public void setButtonTextColor(int color) {
        this.color = color;
    }

    class MyClickListener implements DateWheel.OnWheelFinishListener, View.OnClickListener {
        private String birthday;
        private final CardSelectPopWindow pw;
        private final TextView showView;
        private final IWheelDataChangeCallback iWheelDataChangeCallback;

        public MyClickListener(CardSelectPopWindow pw, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback) {
            this.pw = pw;
            this.showView = showView;
            this.iWheelDataChangeCallback = iWheelDataChangeCallback;
        }

        @Override
        public void onClick(View v) {
            // If the wheel never reported a change, birthday is still null, so confirming only
            // closes the popup and leaves the TextView as it was.
            if (!TextUtils.isEmpty(birthday)) {
                birthday = filterTime(birthday);
                if (showView != null) {
                    showView.setText(birthday);
                }
                if (iWheelDataChangeCallback != null) {
                    iWheelDataChangeCallback.wheelDataChangeCallback(birthday);
                }
            }
            // The popup closes on every confirm, whether or not a value was written.
            pw.dismiss();
        }

        /**
         * Compares yyyy-MM-dd strings by character: "1899-12-31" becomes "1900-01-01", and any
         * value after today's formatted date becomes today. The comparison follows calendar order
         * only while both strings are zero-padded.
         */
        private String filterTime(String time) {
            if (!TextUtils.isEmpty(time)) {
                String currentTime = DateUtils.getCurrentTime("yyyy-MM-dd");
                if (time.compareTo(EARLYEST_DATE) < 0) {
                    return EARLYEST_DATE;
                } else if (time.compareTo(currentTime) > 0) {
                    return currentTime;
                }
            }
            return time;
        }

        @Override
        public void onChange(String currentValue) {
            // An empty value, or one that sorts before "1900-01-01", is replaced by "1900-1-1".
            birthday = TextUtils.isEmpty(currentValue) || currentValue.compareTo(EARLYEST_DATE) < 0 ? EARLIST_DATE : currentValue;
        }
    }
}
