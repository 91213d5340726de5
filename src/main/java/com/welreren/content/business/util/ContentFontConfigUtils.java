/*
 * Sizes text and image views by a font level key. It passes a default size and one of the keys
 * "DX1" to "DX3" to FontConvertUtil and applies the value it returns. The dp variants convert to
 * pixels with ScreenUtil before the lookup; the Px variant rounds the given pixel sizes instead.
 */
package com.welreren.content.business.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class ContentFontConfigUtils {

    public static void setTextFontDX1(TextView textView, float defaultFontSize) {
        // COMPLEX_UNIT_DIP treats the returned value as dp, so Android doesn't apply the system
        // font scale on top of it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealFloatValue("DX1", defaultFontSize));
    }

    public static void setTextFontDX2(TextView textView, float defaultFontSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealFloatValue("DX2", defaultFontSize));
    }

    public static void setTextFontDX3(TextView textView, float defaultFontSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealFloatValue("DX3", defaultFontSize));
    }

    /**
     * 设置图片的宽高
     *
     * @param image
     * @param defaultWidth  dp
     * @param defaultHeight dp
     */
    public static void setImageFontDX3(View image, float defaultWidth, float defaultHeight) {
        // Writes into the existing layout params without calling setLayoutParams, so the size
        // takes effect on the next layout pass. A view with no params yet throws
        // NullPointerException.
        image.getLayoutParams().width = FontConvertUtil.getRealIntValue("DX3", ScreenUtil.dp2px(defaultWidth));
        image.getLayoutParams().height = FontConvertUtil.getRealIntValue("DX3", ScreenUtil.dp2px(defaultHeight));
    }

    /**
     * 设置图片的宽高
     *
     * @param image
     * @param defaultWidth  px
     * @param defaultHeight px
     */
    public static void setImageFontDX3Px(View image, float defaultWidth, float defaultHeight) {
        // Unlike the dp variants, this calls setLayoutParams, which also requests a new layout.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = FontConvertUtil.getRealIntValue("DX3", Math.round(defaultWidth));
        params.height = FontConvertUtil.getRealIntValue("DX3", Math.round(defaultHeight));
        image.setLayoutParams(params);
    }

    /**
     * 设置图片的宽高
     *
     * @param image
     * @param defaultWidth  dp
     * @param defaultHeight dp
     */
    public static void setImageFontDX1(View image, float defaultWidth, float defaultHeight) {
        // Same as setImageFontDX3 but looked up under the "DX1" key.
        image.getLayoutParams().width = FontConvertUtil.getRealIntValue("DX1", ScreenUtil.dp2px(defaultWidth));
        image.getLayoutParams().height = FontConvertUtil.getRealIntValue("DX1", ScreenUtil.dp2px(defaultHeight));
    }
}
