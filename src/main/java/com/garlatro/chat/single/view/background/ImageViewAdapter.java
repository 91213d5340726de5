/*
 * Supplies pages for the multi-image background pager. The constructor builds at most ten
 * ImageViews up front. Each page, when instantiated, is added to the container and loads the image
 * path at the matching index into its view, passing the path to the loader unchanged. getCount is
 * the number of views built, so more than ten paths still give ten pages. The entity's image list
 * must be non-null.
 */
package com.garlatro.chat.single.view.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ImageViewAdapter extends PagerAdapter {

    /**
     * Number of image paths; used as the divisor that maps a page position to a view and a path.
     */
    private int totalCount;
    private List<ImageView> viewList;
    private List<String> data;
    private ToonDisplayImageConfig option;

    ImageViewAdapter(Context context, ChatBackgroundEntity chatBackgroundEntity) {
        viewList = new ArrayList<>();
        data = chatBackgroundEntity.getImageData();
        ImageView imageView;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        option = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.color.c5).showImageForEmptyUri(R.color.c5).showImageOnFail(R.color.c5)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ToonImageScaleType.NONE).considerExifParams(true).build();
        totalCount = data.size();
        // Caps the views at ten, e.g. 15 paths give 10 views and 10 pages, so paths at index 10 to
        // 14 are never shown.
        int maxCount = totalCount > 10 ? 10 : totalCount;
        for (int i = 0; i < maxCount; i++) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With at most ten pages and at least that many paths, position % totalCount equals the
        // position itself.
        ImageView imageView = viewList.get(position % totalCount);
        container.addView(imageView);
        ToonImageLoader.getInstance().displayImage(data.get(position % totalCount), imageView, option);
        return viewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(viewList.get(position % totalCount));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself, so identity comparison matches a page to
        // its view.
        return view == object;
    }
}
