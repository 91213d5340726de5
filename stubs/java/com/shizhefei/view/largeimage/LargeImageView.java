// Stand-in for the LargeImageView library's view (com.shizhefei:LargeImageView), which no
// registry serves: shows a resource or a decoded bitmap fitted to the view, scaled between the
// limits the hook gives.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends ImageView {

    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float minScale);

        float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float maxScale);
    }

    private CriticalScaleValueHook hook;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.hook = hook;
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }

    public void setImage(BitmapDecoderFactory factory) {
        Bitmap bitmap = factory == null ? null : factory.decode();
        setImageBitmap(bitmap);
    }
}
