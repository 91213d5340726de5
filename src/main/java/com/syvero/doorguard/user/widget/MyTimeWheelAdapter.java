package com.syvero.doorguard.user.widget;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.toon.view.wheel.wheelAdapter.AbstractWheelTextAdapter;

/**
 * Lists the integers from minValue to maxValue inclusive as wheel items. Each item gets the label
 * appended when one is set.
 */
public class MyTimeWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * 0 to 9 default numbers
     */
    public static final int DEFAULT_MAX_VALUE = 9;
    // Values
    private static final int DEFAULT_MIN_VALUE = 0;
    private int minValue;
    private int maxValue;
    // format
    private String label;

    /**
     * Default constructor
     *
     * @param context the current context
     */
    public MyTimeWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public MyTimeWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param label    the label
     */
    public MyTimeWheelAdapter(Context context, int minValue, int maxValue,
                              String label) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
    }

    @Override
    public CharSequence getItemText(int index) {
        String numStr = "";
        // A negative index gives empty text instead of a number.
        if (index < 0) {
            return numStr;
        }
        // An index above the item count is pulled down to exactly the count. For example, with min
        // 0, max 9 and count 10, index 12 becomes 10.
        int tempNumueric = getItemsCount() - index;
        while (tempNumueric < 0) {
            index--;
            tempNumueric++;
        }
        int value = minValue + index;
        if (value < 10) {
            numStr = "" + value;
        } else {
            numStr = "" + value;
        }

        // A null or empty label leaves the bare number.
        return TextUtils.isEmpty(label) ? numStr : numStr + label;

    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so the defaults 0..9 give 10 items. If max is below min, the
        // count is zero or negative.
        return maxValue - minValue + 1;
    }

}
