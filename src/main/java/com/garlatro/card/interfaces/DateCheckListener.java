/*
 * Shows a year-month-day wheel in a popup and writes the confirmed date into a TextView.
 * handleRegionCheck picks the wheel's starting date, builds the popup, and registers one
 * MyClickListener as both the wheel's change listener and the popup's confirm listener. The wheel
 * pushes each change into that listener's birthday field. Confirming clamps the value between
 * EARLYEST_DATE and today, sets the text, calls the optional callback and closes the popup.
 */
package com.garlatro.card.interfaces;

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
    /**
     * Positions of year, month and day in a yyyy-MM-dd string split on '-'.
     */
    private static final int INDEX_YEAR = 0;
    private static final int INDEX_MONTH = 1;
    private static final int INDEX_DAY = 2;
    /**
     * Stored by onChange when the wheel reports an empty value or one that sorts before
     * EARLYEST_DATE.
     */
    private String EARLIST_DATE = "1900-1-1";
    /**
     * Starting date used when the target text is empty; the two-argument constructor may replace
     * it with today.
     */
    private String DEFAULT_DATE = "1990-06-06";
    /**
     * Lower bound for the clamp in filterTime and the cutoff in onChange. The comparisons are
     * plain string order, which matches date order only for zero-padded yyyy-MM-dd values.
     */
    private String EARLYEST_DATE = "1900-01-01";
    /**
     * Popup button color; it stays 0 unless setButtonTextColor runs before handleRegionCheck.
     */
    private int color;

    public DateCheckListener(Activity context) {
        super(context);
    }

    /**
     * With currentTimeType true, the default start date becomes today in yyyy-MM-dd form;
     * otherwise the fixed default is kept.
     */
    public DateCheckListener(Activity context, boolean currentTimeType) {
        super(context);
        if (currentTimeType) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            DEFAULT_DATE = df.format(date);
        } else {
            DEFAULT_DATE = "1990-06-06";
        }

    }

    @Override
    public void handleCheck(View parentView, TextView showView, String checkData, IWheelDataChangeCallback iWheelDataChangeCallback, String... valueDatas) {
        // checkData is passed on as the start date; valueDatas is not used.
        handleRegionCheck(parentView, showView, checkData, iWheelDataChangeCallback);
    }

    /**
     * Opens the picker with no start date and no callback. When the text is non-empty, checkDate
     * is null, so the wheel opens on its own default.
     */
    public void handleRegionCheck(View parentView, TextView showView) {
        handleRegionCheck(parentView, showView, null, null);
    }

    public void handleRegionCheck(View parentView, TextView showView, String checkDate, IWheelDataChangeCallback iWheelDataChangeCallback) {
        if (parentView == null) {
            return;
        }

        String showBirthday;
        DateWheel dwView;

        // An empty target text starts the wheel at DEFAULT_DATE; otherwise the caller's checkDate
        // is used, whatever the text holds.
        showBirthday = (showView.getText() == null || TextUtils.isEmpty(showView.getText().toString()))
                ? DEFAULT_DATE : checkDate;

        // Only a value containing '-' is parsed, and each part goes through Integer.parseInt, so a
        // month part of 06 becomes 6. Any other value, including null, falls back to the wheel's
        // own default.
        if (!TextUtils.isEmpty(showBirthday) && showBirthday.contains("-")) {
            String[] split = showBirthday.split("-");
            dwView = new DateWheel(mContext, null, Integer.parseInt(split[INDEX_YEAR]),
                    Integer.parseInt(split[INDEX_MONTH]), Integer.parseInt(split[INDEX_DAY]));
        } else {
            dwView = new DateWheel(mContext);
        }
        // The cast needs mContext to be an Activity, which the constructors ensure.
        CardSelectPopWindow pw = new CardSelectPopWindow((Activity) mContext, parentView,
                dwView.getTimeView());
        pw.changeButtonColor(color);
        // One instance serves both roles, so the value stored by the wheel's onChange is the one
        // the confirm click reads.
        MyClickListener regionClickListener = new MyClickListener(pw, showView, iWheelDataChangeCallback);
        dwView.setWheelFinishListener(regionClickListener);
        pw.setConfirmListener(regionClickListener);
    }

    public void setButtonTextColor(int color) {
        this.color = color;
    }

    /**
     * Holds the latest wheel value until confirm. birthday stays null until the wheel reports a
     * change, and confirming before that only closes the popup.
     */
    class MyClickListener implements DateWheel.OnWheelFinishListener, View.OnClickListener {
        private final CardSelectPopWindow pw;
        private final TextView showView;
        private final IWheelDataChangeCallback iWheelDataChangeCallback;
        private String birthday;

        public MyClickListener(CardSelectPopWindow pw, TextView showView,
                               IWheelDataChangeCallback iWheelDataChangeCallback) {
            this.pw = pw;
            this.showView = showView;
            this.iWheelDataChangeCallback = iWheelDataChangeCallback;
        }

        public void onClick(View v) {
            if (!TextUtils.isEmpty(birthday)) {
                // Clamping happens before display, so the text view and the callback receive the
                // same value.
                birthday = filterTime(birthday);
                if (showView != null) {
                    showView.setText(birthday);
                }

                if (iWheelDataChangeCallback != null) {
                    iWheelDataChangeCallback.wheelDataChangeCallback(birthday);
                }
            }
            // The popup closes on every confirm, whether or not a value was set.
            pw.dismiss();
        }

        /**
         * 截取生日时间
         */
        private String filterTime(String time) {
            if (!TextUtils.isEmpty(time)) {
                // Today's date in the same yyyy-MM-dd form, so string order can compare it with
                // time.
                String currentTime = DateUtils.getCurrentTime("yyyy-MM-dd");
                if (time.compareTo(EARLYEST_DATE) < 0) {
                    time = EARLYEST_DATE;
                } else if (time.compareTo(currentTime) > 0) {
                    time = currentTime;
                }
            }
            return time;
        }

        @Override
        public void onChange(String currentValue) {
            // Empty or too-early values are replaced at once. A value later than today is kept
            // here and only capped by filterTime on confirm.
            birthday = TextUtils.isEmpty(currentValue) || (currentValue.compareTo(EARLYEST_DATE) < 0) ? EARLIST_DATE : currentValue;
        }
    }
}
