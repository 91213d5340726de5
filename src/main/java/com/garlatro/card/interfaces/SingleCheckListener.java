/*
 * handleCheck builds a one-wheel picker over the given choices and preselects the text the target
 * view already shows. It places the wheel in a CardSelectPopWindow, which appears as soon as it is
 * built. Confirm writes the chosen text to the view, passes it to the callback and closes the
 * window.
 */
package com.garlatro.card.interfaces;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlatro.base.component.wheel.WheelView;
import com.garlatro.base.component.wheel.wheelAdapter.ArrayWheelAdapter;
import com.garlatro.card.base.configs.CardSocialConfigs;
import com.garlatro.card.base.window.CardSelectPopWindow;

import java.util.Arrays;
import java.util.List;

/**
 * Picker with one wheel over the given choices (the two sex labels when none are given); confirm writes the
 * picked text to the view and reports it.
 */
public class SingleCheckListener extends CheckListener {

    public SingleCheckListener(Activity context) {
        super(context);
    }

    @Override
    public void handleCheck(View parentView, final TextView showView, String checkData,
                            final IWheelDataChangeCallback callback, String... valueDatas) {
        // Without an anchor view the popup cannot be shown, so nothing happens.
        if (parentView == null) {
            return;
        }
        if (valueDatas == null || valueDatas.length == 0) {
            // No choices given means the two sex labels are used.
            valueDatas = CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX;
        }
        final List<String> items = Arrays.asList(valueDatas);
        final WheelView wheel = new WheelView(mContext);
        wheel.setViewAdapter(new ArrayWheelAdapter(mContext, items));
        String shown = showView == null ? null : showView.getText().toString();
        // Preselects the shown text. With items [A, B], a shown "B" gives 1, while empty or
        // unknown text gives -1, which is clamped to the first item.
        int index = TextUtils.isEmpty(shown) ? -1 : items.indexOf(shown);
        wheel.setCurrentItem(Math.max(index, 0));
        final CardSelectPopWindow pw = new CardSelectPopWindow((Activity) mContext, parentView, wheel);
        pw.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheel when confirm is tapped, so scrolling alone changes nothing.
                String value = items.get(wheel.getCurrentItem());
                if (showView != null) {
                    showView.setText(value);
                }
                if (callback != null) {
                    callback.wheelDataChangeCallback(value);
                }
                // Confirm must dismiss here because the popup's confirm button does not close the
                // window by itself.
                pw.dismiss();
            }
        });
    }
}
