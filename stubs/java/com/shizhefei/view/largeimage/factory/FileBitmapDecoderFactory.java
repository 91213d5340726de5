// Stand-in for the LargeImageView library's file decoder factory (com.shizhefei:LargeImageView),
// which no registry serves: decodes the image file at a path.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileBitmapDecoderFactory implements BitmapDecoderFactory {

    private final String path;

    public FileBitmapDecoderFactory(String path) {
        this.path = path;
    }

    @Override
    public Bitmap decode() {
        return BitmapFactory.decodeFile(path);
    }
}
