package com.syvero.customhomepage.util;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Header colours while the home page scrolls: ratio 0 keeps the white texts/icons (on the
 * picture), 1 turns them dark (on the white bar); values between blend.
 */
public class ViewUtil {

    private static int blend(float ratio) {
        int c = (int) (255 - ratio * (255 - 0x22));
        return Color.rgb(c, c, c);
    }

    public static void turnWhiteToBlaceColor(TextView chooseCityText, ImageView handoverIcon, TextView cityText, View line,
                                             TextView searchText, ImageView searchIcon, ImageView richScan,
                                             ImageView headerNotice, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int color = blend(r);
        for (TextView tv : new TextView[]{chooseCityText, cityText, searchText}) {
            if (tv != null) {
                tv.setTextColor(color);
            }
        }
        for (ImageView iv : new ImageView[]{handoverIcon, searchIcon, richScan, headerNotice}) {
            if (iv != null) {
                iv.setColorFilter(color);
            }
        }
        if (line != null) {
            line.setAlpha(r);
        }
    }
}
