/*
 * Binds a static map image and a location caption on a content detail screen. The image view is
 * given a fixed width, the screen width minus 15dp on each side, and a height in the aspect ratio
 * the bean reports. When the bitmap finishes loading, the view is resized to the bitmap's own
 * ratio. Tapping the map opens the map module at the bean's latitude and longitude when both are
 * present and a current Activity exists.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailMapBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageLoaderListener;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.map.MapModuleRouter;
import com.welreren.content.business.util.ContentLog;
import com.welreren.content.business.util.ScreenUtils;

public class ContentDetailMapBinder extends AContentDetailBinder {

    private final static String LOG_TAG = "ContentDetailMapBinder";
    /**
     * Static, so it is computed once, when the class is first used, from the screen width at that
     * moment.
     */
    private static final int DEFAULT_MAP_WIDTH = ScreenUtils.widthPixels - ScreenUtils.dp2px(15) * 2;
    private ContentDetailMapBean mMapBean;
    /**
     * Images are cached in memory and on disk and scaled exactly; RGB_565 stores 2 bytes per pixel
     * and has no alpha channel, half the memory of ARGB_8888.
     */
    ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ContentDetailMapBinder(@NonNull IContentDetailItemBean bean) {
        super(bean);
        // A null or wrongly typed bean is only logged; mMapBean then stays null and binding shows
        // no image and an empty caption.
        if (bean != null) {
            if (bean instanceof ContentDetailMapBean) {
                mMapBean = (ContentDetailMapBean) bean;
            } else {
                ContentLog.log_e(LOG_TAG, bean.getClass().getName() + " cannot be cast to " + ContentDetailMapBean.class.getName());
            }
        } else {
            ContentLog.log_e(LOG_TAG, "param bean can not be null");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_body_map;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder == null) {
            return;
        }
        View ll_map = viewHolder.findViewById(R.id.ll_map);
        ll_map.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));

        final ImageView mapImage = (ImageView) viewHolder.findViewById(R.id.content_detail_map);

        final TextView locationText = (TextView) viewHolder.findViewById(R.id.content_detail_location_tv);

        // Without a URL nothing is loaded and the image view's layout params keep their current
        // values.
        if (mMapBean != null && !TextUtils.isEmpty(mMapBean.getImageUrl())) {
            String url = mMapBean.getImageUrl();
            // Both Integer sizes are checked for null and zero before the division; for example,
            // 600x400 with a map width of 990px gives a height of 990 × 400 / 600 = 660px, and
            // integer division drops any remainder.
            if (mMapBean.getImageHeight() != null && mMapBean.getImageWidth() != null && mMapBean.getImageHeight() != 0 && mMapBean.getImageWidth() != 0) {
                ViewGroup.LayoutParams params = mapImage.getLayoutParams();
                params.height = DEFAULT_MAP_WIDTH * mMapBean.getImageHeight() / mMapBean.getImageWidth();
                params.width = DEFAULT_MAP_WIDTH;
                mapImage.setLayoutParams(params);
            }
            ToonImageLoader.getInstance().displayImage(url, mapImage, config, new ToonImageLoaderListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        ViewGroup.LayoutParams params = mapImage.getLayoutParams();
                        // The bitmap's actual dimensions override the bean's reported ratio, so
                        // the final height follows the image that was actually loaded.
                        params.height = DEFAULT_MAP_WIDTH * loadedImage.getHeight() / loadedImage.getWidth();
                        params.width = DEFAULT_MAP_WIDTH;
                        mapImage.setLayoutParams(params);
                        mapImage.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        // Location text is set only when non-empty. Otherwise the view's text is cleared.
        if (mMapBean != null && !TextUtils.isEmpty(mMapBean.getLocation())) {
            locationText.setText(mMapBean.getLocation());
        } else {
            locationText.setText("");
        }

        mapImage.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                // Latitude and longitude are held as strings here and converted with
                // Double.valueOf only when the map is tapped.
                if (mMapBean != null
                        && !TextUtils.isEmpty(mMapBean.getLatitude())
                        && !TextUtils.isEmpty(mMapBean.getLongitude())) {
                    Activity tempActivity = AppContextUtils.getCurrentActivity();
                    if (tempActivity != null) {
                        MapModuleRouter mapModuleRouter = new MapModuleRouter();
                        mapModuleRouter.location(tempActivity,
                                tempActivity.getString(R.string.content_start_act_title_map),
                                Double.valueOf(mMapBean.getLatitude()), Double.valueOf(mMapBean.getLongitude()));
                    }
                }
            }
        });
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {
    }
}
