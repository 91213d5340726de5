/*
 * Scales text and image sizes by a magnification key such as DX1 or DX2, using
 * FontConvertUtil.getRealFloatValue to turn a base size in dp into a scaled dp value. Every method
 * leaves the view unchanged for a null view, an empty key or a non-positive size.
 */
package com.calsatec.chat.utils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class UISizeChangeUtils {
    public static final String DX1 = "DX1";
    public static final String DX2 = "DX2";

    public static void changeTextSize(TextView textview, String magnification, int originalize) {
        if (textview != null) {
            if (!TextUtils.isEmpty(magnification)) {
                if (originalize > 0) {
                    // The converted value is set in dip rather than sp, so the system font scale
                    // setting does not add to the magnification.
                    textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            FontConvertUtil.getRealFloatValue(magnification, originalize));
                }
            }
        }
    }

    public static void changeImageSize(ImageView image, String magnification, int originalize) {
        // Square case: the same base size is used for both width and height.
        changeImageSize(image, magnification, originalize, originalize);
    }

    public static void changeImageSize(ImageView image, String magnification, int originalizeWidth, int originalizeHeight) {
        if (image != null) {
            if (!TextUtils.isEmpty(magnification)) {
                if (originalizeWidth > 0 && originalizeHeight > 0) {
                    // The view must already have layout params. They are edited in place and set
                    // again so that the new size triggers a layout pass.
                    ViewGroup.LayoutParams lp = image.getLayoutParams();
                    // The scaled dp is converted to pixels with ScreenUtil.dp2px, because
                    // LayoutParams sizes are in pixels.
                    int w = ScreenUtil.dp2px(FontConvertUtil.getRealFloatValue(magnification, originalizeWidth));
                    int h = ScreenUtil.dp2px(FontConvertUtil.getRealFloatValue(magnification, originalizeHeight));
                    lp.width = w;
                    lp.height = h;
                    image.setLayoutParams(lp);
                }
            }
        }
    }
}
