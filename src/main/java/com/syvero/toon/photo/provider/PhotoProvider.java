/*
 * Exposes two router endpoints, under scheme "toon" and host "photoProvider", that open the
 * gallery picker. Each one copies its inputs into a GalleryConfig through the builder and then
 * calls GalleryActivity.openActivity with the caller's activity and request code. The plain
 * variant takes every setting as a separate argument. The animated variant reads the same
 * settings, plus the enter and exit animations, from an OpenGalleryBean.
 */
package com.syvero.toon.photo.provider;

import android.app.Activity;

import com.syvero.toon.photo.gallery.GalleryActivity;
import com.syvero.toon.photo.gallery.GalleryConfig;
import com.syvero.toon.photo.gallery.bean.OpenGalleryBean;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

@RouterModule(
        host = "photoProvider",
        scheme = "toon"
)

public class PhotoProvider {

    /**
     * Builds the config straight from the arguments with no null checks, so whatever the caller
     * passes, null activity or null MIME filter included, reaches the builder and GalleryActivity
     * unchanged.
     */
    @RouterPath("/openGalleryActivity")
    public void openGalleryActivity(Activity activity, String[] filterMimeTypes, boolean isSinglePhoto, boolean isHasOriginalPic, int limitPickPhoto, boolean isHavePreView, int requestCode) {
        GalleryConfig galleryConfig = new GalleryConfig.Build()
                .setFilterMimeTypes(filterMimeTypes)
                .setSinglePhoto(isSinglePhoto)
                .setHasOriginalPic(isHasOriginalPic)
                .setLimitPickPhoto(limitPickPhoto)
                .setHavePreView(isHavePreView)
                .build();
        GalleryActivity.openActivity(activity, galleryConfig, requestCode);
    }

    @RouterPath("/openGalleryActivityWithAnim")
    public void openGalleryActivityWithAnim(Activity activity, OpenGalleryBean openGalleryBean, int requestCode) {
        // Returns silently when either input is null, because every config value is read from the
        // bean and the activity is needed to open the screen.
        if (activity == null || openGalleryBean == null) {
            return;
        }
        GalleryConfig galleryConfig = new GalleryConfig.Build()
                .setFilterMimeTypes(openGalleryBean.getFilterMimeTypes())
                .setSinglePhoto(openGalleryBean.isSinglePhoto())
                .setHasOriginalPic(openGalleryBean.isHasOriginalPic())
                .setLimitPickPhoto(openGalleryBean.getLimitPickPhoto())
                .setHavePreView(openGalleryBean.isHavePreView())
                .setAnimation(openGalleryBean.getEnterAnim(), openGalleryBean.getExitAnim())
                .build();
        GalleryActivity.openActivity(activity, galleryConfig, requestCode);
    }
}
