/*
 * Shows an image message as a FrameLayout holding a picture view and a centered progress overlay.
 * bindData sizes the picture from the body's width and height. It then either shows an existing
 * local copy, preferring the big image over the small one, or downloads the image into the camera
 * cache and updates progress until the finish callback loads the file. The loader config caches in
 * memory and on disk and shows a theme-colored drawable for empty or failed loads. A click passes
 * a one-message list built around the body to the listener's onGoTopicImg once a local path is
 * set.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageLoaderListener;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.customviews.ChatPicImageView;
import com.calsatec.chat.customviews.MessageLoadProgressView;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.module.utils.icloud.utils.MD5Utils;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ItemImageView extends ItemBaseView<CommonBody.ImageBody> {

    private ChatPicImageView mPicView;
    private MessageLoadProgressView mProgressView;
    /**
     * Must stay declared above mConfig: field initializers run in order, and the config builder
     * reads this drawable.
     */
    ColorDrawable emptyDrawable = new ColorDrawable(ThemeConfigUtil.getColor("msg_bg_main_color"));
    private ToonDisplayImageConfig mConfig = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.chat_img_default)
            .showImageForEmptyUri(emptyDrawable)
            .showImageOnFail(emptyDrawable)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .considerExifParams(true)
            .build();
    private CommonBody.ImageBody mBody;

    public ItemImageView(@NonNull Context context, boolean isOwner) {
        super(context, isOwner);
    }

    @Override
    protected View buildItemView() {
        FrameLayout mainLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams imageParams;

        //创建图片
        mPicView = new ChatPicImageView(mContext);
        mPicView.setPosition(ChatPicImageView.Position.CENTER);
        mPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainLayout.addView(mPicView);

        //创建进度条
        mProgressView = new MessageLoadProgressView(mContext);
        mProgressView.setLoadIcon(R.drawable.item_chat_img_load_icon);
        imageParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        mainLayout.addView(mProgressView, imageParams);

        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(v);
            }
        });

        mainLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnLongClickListener != null ? mOnLongClickListener.onLongClick(v) : true;
            }
        });
        return mainLayout;
    }

    @Override
    public void bindData(CommonBody.ImageBody msgBody) {
        mBody = msgBody;
        FrameLayout.LayoutParams imageParams;
        final int maxImgWidth = ScreenUtil.dp2px(230);
        final int minImgHeight = ScreenUtil.dp2px(120);
        if (mBody != null) {
            // Width fills the parent, and only the second element of the computed size is used, as
            // the height. With no body the height falls back to 120dp.
            int[] sizeArray = ChatUtils.getInstance().buildViewSize(mBody.getW(), mBody.getH(), maxImgWidth, minImgHeight);
            imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, sizeArray[1]);
        } else {
            imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, minImgHeight);
        }

        imageParams.gravity = Gravity.CENTER;
        // Layout params are replaced on every bind, so a recycled view takes the new image's size.
        mPicView.setLayoutParams(imageParams);

        if (mBody == null) {
            // An empty URI clears any picture left from a previous binding.
            ToonImageLoader.getInstance().displayImage("", mPicView, mConfig);
        } else {
            if (showDownloadStatus(0)) { //如果图片已下载显示缩略图就  不需要走下载了
                showPicThumbnail();
            } else {
                downImage();
            }
        }
    }

    /**
     * Returns true only when a local copy exists, and hides the overlay in that case. Otherwise it
     * shows the overlay at the given progress and blanks the picture. Both bindData (at 0) and the
     * download progress callback use it.
     */
    private boolean showDownloadStatus(int progress) {
        boolean downloaded = false;
        if (mBody != null && mProgressView != null) {
            if (!downloaded()) {
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.setCurrent(progress);
                ToonImageLoader.getInstance().displayImage("", mPicView, mConfig, null);
            } else {
                mProgressView.setVisibility(View.GONE);
                downloaded = true;
            }
        }
        return downloaded;
    }

    private void showPicThumbnail() {
        mProgressView.setVisibility(View.GONE);
        String picUrl = null;
        // A path counts only if the file exists on disk; with neither file present picUrl stays
        // null and the loader gets no URI.
        if (!TextUtils.isEmpty(mBody.getBigImagePath()) && new File(mBody.getBigImagePath()).exists()) {
            picUrl = "file://" + mBody.getBigImagePath();
        } else if (!TextUtils.isEmpty(mBody.getImagePath()) && new File(mBody.getImagePath()).exists()) {
            picUrl = "file://" + mBody.getImagePath();
        } // 优先加载大图，而不是小的
        loaderImg(picUrl);
    }

    private void loaderImg(String picUrl) {
        ToonImageLoader.getInstance().displayImage(picUrl, mPicView, mConfig, new ToonImageLoaderListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only very large images are replaced. When the longer side exceeds the longer
                // screen side, both width and height are clamped to 35% of the screen width and
                // the top-left region of that size is cropped. For example, on a 1080x1920 screen
                // a 3000x2000 image becomes 378x378 from its top-left corner, while a 1000x800
                // image is left as loaded.
                if (loadedImage != null) {
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    int maxW = ScreenUtil.widthPixels;
                    int maxH = ScreenUtil.heightPixels;
                    if (Math.max(w, h) > Math.max(maxW, maxH)) {
                        if (w > maxW * 0.35) {
                            w = (int) (maxW * 0.35);
                        }
                        if (h > maxW * 0.35) {
                            h = (int) (maxW * 0.35);
                        }
                        if (w > 0 && h > 0) {
                            mPicView.setImageBitmap(Bitmap.createBitmap(loadedImage, 0, 0, w, h));
                        }
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private boolean downloaded() {
        boolean download = false;
        if (mBody != null) {
            String imagePath = mBody.getImagePath();
            String imagePathBig = mBody.getBigImagePath();
            // Either the small or the big local file is enough to count as downloaded.
            if ((!TextUtils.isEmpty(imagePath) && new File(imagePath).exists())
                    || (!TextUtils.isEmpty(imagePathBig) && new File(imagePathBig).exists())) { //查看本地图片是否存在
                download = true;
            }
        }
        return download;
    }

    //下载图片
    private void downImage() {
        // Without both a URL and a pwd nothing is downloaded and the picture is just cleared.
        if (mBody != null && !TextUtils.isEmpty(mBody.getUrl()) && !TextUtils.isEmpty(mBody.getPwd())) {
            ToonImageLoader.getInstance().displayImage("", mPicView, mConfig);
            String fileUrl = mBody.getUrl();
            String fileRes = mBody.getPwd();
            File rootFile = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            String localFileRes = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/";
            try {
                // The file name is the MD5 of the URL plus .jpg, or the URL's hashCode plus .jpg
                // if MD5 is unavailable, so the same URL maps to the same cache file.
                localFileRes = localFileRes + MD5Utils.md5ReStr(mBody.getUrl().getBytes()) + ".jpg";
            } catch (NoSuchAlgorithmException e) {
                localFileRes = localFileRes + mBody.getUrl().hashCode() + ".jpg";
            }
            // Set before the download completes and cleared again if it fails. downloaded() turns
            // true only once the file appears, but openPreview accepts the path from this point on.
            mBody.setImagePath(localFileRes);
            // Captured so the callbacks act on the body that started this download even if the
            // view is rebound to another body meanwhile.
            final CommonBody.ImageBody body = mBody;
            ICloudManager.getInstance().download(fileUrl, localFileRes, fileRes, new FileCallback() {
                @Override
                protected void onStart(String taskId) {

                }

                @Override
                protected void onProgress(int progress, String taskId) {
                    // Called on each progress update; each call also reloads the empty URI into
                    // the picture.
                    showDownloadStatus(progress);
                }

                @Override
                protected void onFinish(String localPath, String taskId, String fileRes) {
                    // This reads the current mBody, not the captured body.
                    showPicThumbnail();
                }

                @Override
                protected void onFail(String taskId, int status, String err) {
                    // Clearing the path stops openPreview from accepting a file that never
                    // arrived; the overlay is hidden only if this view still shows the same body.
                    body.setImagePath(null);
                    if (body == mBody && mProgressView != null) {
                        mProgressView.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onCancel(String taskId) {

                }
            });
        } else {
            ToonImageLoader.getInstance().displayImage("", mPicView, mConfig);
        }
    }

    private void openPreview(View v) {
        if (mBody != null && !TextUtils.isEmpty(mBody.getImagePath()) && mContext != null) {
            TNMessage.Builder builder = new TNMessage.Builder(0, "", "", "");
            builder.content(mBody);
            CTNMessage preViewMessage = builder.build();
            // The preview list holds this single message, and its msg id is passed alongside the
            // list.
            preViewMessage.setMsgId("preview");
            List<CTNMessage> messages = new ArrayList<CTNMessage>();
            messages.add(preViewMessage);
            if (mListener != null) {
                mListener.onGoTopicImg(v, preViewMessage.getMsgId(), messages);
            }
        }
    }
}
