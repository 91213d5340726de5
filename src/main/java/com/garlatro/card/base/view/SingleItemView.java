/*
 * Picker row for sex. It maps the stored codes "0" and "1" to the first and second entries of
 * CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX for display, and maps them back again. The picker is a
 * SingleCheckListener, which requires the context to be an Activity.
 */
package com.garlatro.card.base.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garlatro.card.base.configs.CardSocialConfigs;
import com.garlatro.card.interfaces.CheckListener;
import com.garlatro.card.interfaces.IWheelDataChangeCallback;
import com.garlatro.card.interfaces.SingleCheckListener;

public class SingleItemView extends SelectItemView {

    public SingleItemView(int status, IWheelDataChangeCallback callback) {
        super(status, callback);
    }

    @Override
    protected String resetValueData(String data) {
        String value = null;

        // Any label other than the two known ones returns null, which the parent then sends to the
        // callback and stores as the tag.
        if (CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX[0].equals(data)) {
            value = "0";
        } else if (CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX[1].equals(data)) {
            value = "1";
        }

        return value;
    }

    @Override
    protected CheckListener createCheckListener(Context context) {
        return new SingleCheckListener((Activity) context);
    }

    @Override
    protected String getValueData(String data) {
        String value = data;

        // Unknown non-empty codes pass through unchanged for display, while null or empty become
        // "".
        if ("0".equals(data)) {
            value = CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX[0];
        } else if ("1".equals(data)) {
            value = CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX[1];
        } else if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }
}
