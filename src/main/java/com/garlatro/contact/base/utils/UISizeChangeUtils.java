/*
 * Scales text sizes and image dimensions from mockup values under a named specification such as
 * DX1 or DX2. The numeric conversion is done by FontConvertUtil.getRealFloatValue. A call with a
 * null view, an empty specification or a size of zero or less does nothing.
 */
package com.garlatro.contact.base.utils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class UISizeChangeUtils {
    //此常量定义对应产品原型图DX1规格
    public static final String DX1 = "DX1";
    //此常量定义对应产品原型图DX2规格
    public static final String DX2 = "DX2";

    /**
     * 修改字体大小
     * @param textview 需要修改大小的字体控件
     * @param specification 需要转换的规格
     * @param originalize 需要修改的字体大小（原型图textize）
     */
    public static void changeTextSize(TextView textview, String specification, int originalize) {
        if (textview != null && !TextUtils.isEmpty(specification)
                && originalize > 0) {
            // The converted value is applied in dip units.
            textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    FontConvertUtil.getRealFloatValue(specification, originalize));
        }
    }

    /**
     * 修改图片大小，用于原型图宽高相同的情况
     * @param image 需要修改大小的图片
     * @param specification 需要转换的规格
     * @param originalize 需要修改的图片大小（原型图px）
     */
    public static void changeImageSize(ImageView image, String specification, int originalize) {
        // Square case: the single size is used for both width and height.
        changeImageSize(image, specification, originalize, originalize);
    }

    /**
     * 修改图片大小，用于原型图宽高不同的情况
     * @param image 需要修改大小的图片
     * @param specification 需要转换的规格
     * @param originWidth 需要修改的图片宽（原型图px）
     * @param originHeight 需要修改的图片高（原型图px）
     */
    public static void changeImageSize(ImageView image, String specification, int originWidth, int originHeight) {
        if (image != null && !TextUtils.isEmpty(specification)
                && originWidth > 0 && originHeight > 0) {
            int width, height;
            // The view's existing layout params are edited in place and then set back.
            // setLayoutParams is what makes the view lay out again at the new size.
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // Each converted value goes through ScreenUtil.dp2px before being stored as the pixel
            // width or height.
            width = ScreenUtil.dp2px(FontConvertUtil.getRealFloatValue(specification, originWidth));
            height = ScreenUtil.dp2px(FontConvertUtil.getRealFloatValue(specification, originHeight));

            layoutParams.width = width;
            layoutParams.height = height;

            image.setLayoutParams(layoutParams);
        }
    }
}
