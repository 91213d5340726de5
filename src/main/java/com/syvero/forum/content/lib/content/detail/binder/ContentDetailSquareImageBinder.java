/*
 * Shows the images of a square-image detail item in a PicturePanel. On each bind it paints the
 * panel with the skin background and turns every ContentDetailImageBean into a thumbnail item for
 * display and an ImageUrlBean that carries size and URLs. It then hands the thumbnails to the
 * panel's setDate, along with a width, a height and the space available, which is the screen width
 * minus two 15dp gaps.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.support.annotation.NonNull;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.bean.TrendsThumbnailBeanItem;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailImageBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailSquareImageBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.widget.picture.IPictureClickBack;
import com.syvero.forum.widget.picture.PicturePanel;
import com.garlatro.card.bean.ImageUrlBean;
import com.garlatro.card.bean.ImageUrlListBean;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.util.ContentLog;
import com.welreren.content.business.util.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentDetailSquareImageBinder extends AContentDetailBinder {
    private static final String LOG_TAG = "ContentDetailSquareImageBinder";

    /**
     * Null when the constructor got null or a bean of another type; both cases are logged, and
     * binding then only draws the background.
     */
    private ContentDetailSquareImageBean mSquareImageBean;

    public ContentDetailSquareImageBinder(@NonNull IContentDetailItemBean bean) {
        super(bean);
        if (bean != null) {
            if (bean instanceof ContentDetailSquareImageBean) {
                mSquareImageBean = (ContentDetailSquareImageBean) bean;
            } else {
                ContentLog.log_e(LOG_TAG, bean.getClass().getName() + " cannot be cast to " + ContentDetailSquareImageBean.class.getName());
            }
        } else {
            ContentLog.log_e(LOG_TAG, "param bean can not be null");
        }
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder != null) {
            PicturePanel contentDetailSquareImageContainer = (PicturePanel) viewHolder.findViewById(R.id.content_detail_square_image_container);
            if (contentDetailSquareImageContainer != null) {
                // Background is applied before the images, so the panel takes the skin colour even
                // when there are no images.
                contentDetailSquareImageContainer.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
                initSquareImage(contentDetailSquareImageContainer);
            }
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_square_image;
    }

    private void initSquareImage(@NonNull PicturePanel picturePanel) {
        if (picturePanel != null) {
            // These hold the size of the image handled last, and after the loop they are the
            // values setDate receives.
            int pictureWidth = 0;//未布局压缩前原始宽度
            int pictureHeigth = 0;//未布局压缩前原始高度
            final List<TrendsThumbnailBeanItem> beanList = new ArrayList<>();
            // Two 15dp gaps are taken off the screen width. Example: if dp2px(15) gives 45 on a
            // 1080px-wide screen, the parent width is 1080 - 2 * 45 = 990.
            int defaultSpace = 15;
            int defaultSpaceSize = 2;
            // Fallback size for a bean that reports 0; each side falls back on its own, so width
            // 600 with height 0 gives 600 x 1920.
            int defaultHeight = 1920;
            int defaultWidth = 1080;
            int imageSpace = ScreenUtils.dp2px(defaultSpace);
            int squareImageParentWidth = ScreenUtils.widthPixels - defaultSpaceSize * imageSpace;
            final ImageUrlListBean urlListBean = new ImageUrlListBean();
            List<ImageUrlBean> urlBeans = new ArrayList<>();
            // Without a bean or an image list, setDate is not called and the panel keeps whatever
            // it showed before.
            if (mSquareImageBean != null && mSquareImageBean.getImageBeans() != null) {
                for (ContentDetailImageBean imageBean : mSquareImageBean.getImageBeans()) {
                    TrendsThumbnailBeanItem thumbnailBean = new TrendsThumbnailBeanItem();
                    // One URL serves as both the full image and the thumbnail.
                    thumbnailBean.setImg(imageBean.getImageUrl());
                    thumbnailBean.setThumb(imageBean.getImageUrl());
                    beanList.add(thumbnailBean);
                    if(imageBean.getImageHeight() == 0){
                        pictureHeigth = defaultHeight;
                    }else{
                        pictureHeigth = imageBean.getImageHeight();
                    }
                    if(imageBean.getImageWidth() == 0){
                        pictureWidth = defaultWidth;
                    }else{
                        pictureWidth = imageBean.getImageWidth();
                    }
                    ImageUrlBean urlBean = new ImageUrlBean();
                    urlBean.setHeight(pictureHeigth);
                    urlBean.setWidth(pictureWidth);
                    urlBean.setHttpUrl(imageBean.getImageUrl());
                    // Every URL field of the ImageUrlBean holds the same address as its HTTP URL.
                    urlBean.setBigLocationUrl(imageBean.getImageUrl());
                    urlBean.setSmallLocationUrl(imageBean.getImageUrl());
                    urlBean.setLocationUrl(imageBean.getImageUrl());
                    urlBeans.add(urlBean);
                }
                urlListBean.setImageUrlBeans(urlBeans);
                // With an empty image list the loop is skipped, so setDate gets an empty list with
                // both sizes still 0.
                picturePanel.setDate(1, pictureWidth,pictureHeigth,squareImageParentWidth ,
                        beanList, null, new IPictureClickBack() {
                    @Override
                    public void click(int index, TrendsThumbnailBeanItem url, Serializable serializable) {
                        if (urlListBean != null) {
                        }
                    }

                    @Override
                    public void longClick(int index, TrendsThumbnailBeanItem url, Serializable serializable) {

                    }

                    @Override
                    public void clickPictureNum(int index, TrendsThumbnailBeanItem url, Serializable serializable) {

                    }
                });
            }
        }
    }
}
