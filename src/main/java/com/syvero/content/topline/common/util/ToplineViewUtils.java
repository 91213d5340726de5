package com.syvero.content.topline.common.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Colour fade of the headline search bar: white over the list top, the skin's hint colour once
 * the bar is opaque.
 */
public class ToplineViewUtils {

    /** Hint colour of the current skin (set when the skin is applied). */
    public static int blackColorNow = Color.GRAY;

    public static void turnWhiteToBlaceColor(TextView textView, ImageView imageView, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int color = Color.argb(255,
                (int) (255 + (Color.red(blackColorNow) - 255) * f),
                (int) (255 + (Color.green(blackColorNow) - 255) * f),
                (int) (255 + (Color.blue(blackColorNow) - 255) * f));
        if (textView != null) {
            textView.setTextColor(color);
        }
        if (imageView != null && imageView.getDrawable() != null) {
            imageView.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
