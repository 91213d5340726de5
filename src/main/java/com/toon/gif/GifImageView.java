package com.toon.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that plays a GIF file (a still image when the file is not a GIF).
 */
public class GifImageView extends ImageView {

    private String mPath;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifFromPath(String path) {
        mPath = path;
        GifDrawable gif = new GifDrawable(path);
        if (gif.isDecoded() && gif.getIntrinsicWidth() > 0) {
            setImageDrawable(gif);
        } else {
            setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /** Frees the decoded frames; setGifFromPath loads them again. */
    public void recycleGifCache() {
        Drawable d = getDrawable();
        if (d instanceof GifDrawable) {
            ((GifDrawable) d).stop();
        }
        setImageDrawable(null);
    }

    public String getGifPath() {
        return mPath;
    }
}
