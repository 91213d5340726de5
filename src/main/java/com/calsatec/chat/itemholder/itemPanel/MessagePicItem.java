/*
 * Renders one image chat message: it picks a left or right bubble layout by list type, sizes the
 * image box from the body's stored width and height, and shows either a progress overlay with a
 * placeholder or the local file as a thumbnail. While attached, it registers a transfer callback
 * with ChatAttachmentManager under a key made of the message-id hash plus a transfer identifier.
 * Progress callbacks update the body and a static progress map, and finish callbacks re-run
 * showPic. An RxBus Integer event re-registers the callback. Registration reads mImageBody and
 * mMsgCode, which showChatMessageView sets, so binding must come before attach for the key to
 * match.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoaderListener;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.customviews.ChatPicImageView;
import com.calsatec.chat.customviews.MessageLoadProgressView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.message.CTNMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 图片的渲染逻辑
 */
public class MessagePicItem extends MessageBaseItemFactory {

    /**
     * Progress percentages keyed by transfer reference id. The map is static, so every instance
     * shares it and a recycled item bound to the same key can resume the last reported value; it
     * is written with referenceId but read with the listener keys, so a cached value is found only
     * when the two are equal.
     */
    private static Map<Integer, Integer> PROGRESS_MAP = new HashMap<>();
    private ChatPicImageView mPicImg;
    private ChatPicImageView mPicFail;
    private MessageLoadProgressView mPicLoadView;
    private RelativeLayout mPicLayout;
    private CommonBody.ImageBody mImageBody;

    /**
     * Hash of the message id, or 0 when the id is empty; it is added to transfer identifiers to
     * form listener keys, with int overflow wrapping silently.
     */
    private int mMsgCode;
    private boolean mDownloaded;
    /**
     * Keys last used to register, kept so unRegisterListener can remove the same callback; they
     * are not reset between bindings.
     */
    private int mUploadListenerKey;
    private int mDownloadListenerKey;

    /**
     * One callback instance serves both upload and download, so registration and removal must pass
     * this same object.
     */
    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onProgress(int referenceId, long current, long total) {
            if (mImageBody != null) {
                // The total == 0 guard avoids a divide by zero; the status view is still
                // refreshed. Example: current 512, total 2048 gives (100*512)/2048 = 25.
                if (total != 0) {
                    long percent = (100 * current) / total;
                    mImageBody.setProgress((int) percent);
                    putCacheProgress(referenceId, (int) percent);
                }
                showPicStatus(mChatMessageBean);
            }
        }

        @Override
        public void onFinish(int referenceId, String data) {
            if (mChatMessageBean == null) {
                return;
            }
            // The cache entry is dropped first so a later redraw falls back to the body's own
            // progress instead of a stale value.
            removeCacheProgress(referenceId);
            // Only mListType -1 stores the finished path on the body and asks the media scanner to
            // index it; showPic then finds the file through downloaded() and draws the thumbnail.
            if (mListType == -1) {//receiver
                mImageBody.setImagePath(data);
                CameraUtils.refreshingMediaScanner(mContext, data);
            }
            showPic(mChatMessageBean);
        }
    };

    private CompositeSubscription mSubscription = new CompositeSubscription();

    public MessagePicItem(Context context) {
        this(context, null, 0);
    }

    public MessagePicItem(Context context, ChatActionListener chatActionListener, int listType) {
        super(context, chatActionListener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup container) {
        View convertView;
        if (mListType == -1) {
            convertView = View.inflate(mContext, R.layout.item_chat_pic_left, container);
            mPicLayout = (RelativeLayout) convertView.findViewById(R.id.layout_pic_left);
            mPicImg = (ChatPicImageView) convertView.findViewById(R.id.img_pic_left);
            mPicImg.setPosition(ChatPicImageView.Position.LEFT);
            mPicFail = (ChatPicImageView) convertView.findViewById(R.id.img_fail_left);
            mPicFail.setPosition(ChatPicImageView.Position.LEFT);
            mPicLoadView = (MessageLoadProgressView) convertView.findViewById(R.id.view_img_load_left);
        } else {
            convertView = View.inflate(mContext, R.layout.item_chat_pic_right, container);
            mPicLayout = (RelativeLayout) convertView.findViewById(R.id.layout_pic_right);
            mPicImg = (ChatPicImageView) convertView.findViewById(R.id.img_pic_right);
            mPicImg.setPosition(ChatPicImageView.Position.RIGHT);
            mPicFail = (ChatPicImageView) convertView.findViewById(R.id.img_fail_right);
            mPicFail.setPosition(ChatPicImageView.Position.RIGHT);
            mPicLoadView = (MessageLoadProgressView) convertView.findViewById(R.id.view_img_load_right);
        }
        // The main message background colour doubles as the empty and failure image, so an image
        // that is missing or fails to load blends into the bubble.
        ColorDrawable drawable = new ColorDrawable(ThemeConfigUtil.getColor("msg_bg_main_color"));
        // These options are reused by every showPic call in this item; RGB_565 drops the alpha
        // channel to halve bitmap memory compared with ARGB_8888.
        PIC_OPTIONS = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.chat_img_default)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .considerExifParams(true);
        return convertView;
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        if (bean == null) {
            IMLog.log_e("MessagePicItem", "showChatMessageView ->bean is null");
            return;
        }
        mPicLoadView.setLoadIcon(R.drawable.item_chat_img_load_icon);
        mImageBody = (CommonBody.ImageBody) bean.getMsgBody();

        // A null or empty id maps to 0, so such messages all share the same key base.
        mMsgCode = TextUtils.isEmpty(bean.getMsgId()) ? 0 : bean.getMsgId().hashCode();

        fillView();
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        if (mChatMessageBean != null) {
            // Registers right away, and again each time the bus delivers 1001; events are observed
            // on the main thread because the callback redraws views.
            registerListener(mImageBody);
            Subscription subscription = RxBus.getInstance().toObservable(Integer.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            IMLog.log_d("messagePicItem", "messagePicItem onViewAttach is failed" + e.getMessage());
                        }

                        @Override
                        public void onNext(Integer integer) {
                            if (null != integer && integer == 1001) {
                                registerListener(mImageBody);
                            }
                        }
                    });
            // The subscription is kept here so that onViewDetach can release it.
            if (mSubscription != null) {
                mSubscription.add(subscription);
            }
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mChatMessageBean != null) {
            unRegisterListener(mImageBody);
        }
        // Dropping the composite stops this item from re-registering after detach. A fresh one
        // is created for the next attach.
        if (null != mSubscription) {
            mSubscription.unsubscribe();
            // An RxJava 1 CompositeSubscription that has been unsubscribed immediately
            // unsubscribes anything added later, so the next attach needs a new instance.
            mSubscription = new CompositeSubscription();
        }
    }


    @Override
    protected void setItemViewListener() {
        // The throttled listener limits rapid taps. The large-image view opens only once a local
        // file exists; otherwise the user sees a downloading prompt.
        mPicLayout.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mChatActionListener != null) {
                    if (downloaded(mImageBody)) {
                        mChatActionListener.onClickToBigImgListener(v, mChatMessageBean);
                    } else {
                        ToastUtil.showTextViewPrompt(R.string.chat_file_image_downloading);
                    }
                }
            }
        });
    }


    private void removeCacheProgress(int referenceId) {
        if (PROGRESS_MAP != null && PROGRESS_MAP.containsKey(referenceId)) {
            PROGRESS_MAP.remove(referenceId);
        }
    }

    /**
     * Returns the cached value for key when present, or else the passed-in progress, capped at 99
     * so the bar never reads complete until finish. Example: body 40 with map 60 gives 60; map 100
     * gives 99.
     */
    private int getCacheProgress(int progress, int key) {
        if (PROGRESS_MAP == null) {
            return 0;
        }
        if (PROGRESS_MAP.get(key) != null) {
            progress = PROGRESS_MAP.get(key);
        }
        if (progress >= 100) {
            return 99;
        }
        return progress;
    }

    private void putCacheProgress(int key, int progress) {
        if (PROGRESS_MAP == null) {
            PROGRESS_MAP = new HashMap<>();
        }
        PROGRESS_MAP.put(key, progress);
    }

    /**
     * 注册监听
     */
    private void registerListener(CommonBody.ImageBody imageBean) {
        if (imageBean == null || mChatMessageBean == null) {
            return;
        }
        // The value -1 means no active transfer. The variable is reused for the upload identifier
        // in the else branch.
        int downloadId = -1;
        //下载监听
        if (!downloaded(mImageBody)) {
            downloadId = ICloudManager.getInstance().getDownLoadIdentifier(imageBean.getUrl());
        }
        if (downloadId != -1) {
            mDownloadListenerKey = mMsgCode + downloadId;
            ChatAttachmentManager.peekInstance().registerListener(mDownloadListenerKey, callback);
            ChatAttachmentManager.peekInstance().downloadFile(mChatMessageBean);
        } else {
            //上传监听
            if (mListType == 1) {//onType为1表示发送消息
                if (mChatMessageBean.getSendStatus() != 1) {
                    // When imagePath is empty, bigImagePath is the upload source. No upload lookup
                    // is made when the send status is 1.
                    downloadId = ICloudManager.getInstance().getUploadIdentifier(TextUtils.isEmpty(imageBean.getImagePath()) ?
                            imageBean.getBigImagePath() : imageBean.getImagePath());
                }

                if (downloadId != -1) {
                    mUploadListenerKey = mMsgCode + downloadId;
                    ChatAttachmentManager.peekInstance().registerListener(mUploadListenerKey, callback);
                }
            }
        }
    }

    /**
     * 取消监听
     */
    private void unRegisterListener(CommonBody.ImageBody imageBean) {
        // Both keys are removed regardless of which one was registered; a key never set stays 0.
        if (imageBean != null) {
            ChatAttachmentManager.peekInstance().unRegisterListener(mUploadListenerKey, callback);
            ChatAttachmentManager.peekInstance().unRegisterListener(mDownloadListenerKey, callback);
        }
    }

    /**
     * 数据绑定
     */
    private void fillView() {
        if (mChatMessageBean != null) {
            setItemViewLongClick(mPicLayout);
            showPic(mChatMessageBean);
        }
    }

    /**
     * 显示图片状态（图片下载，上传进度状态）
     */
    private boolean showPicStatus(CTNMessage mBean) {
        boolean isShow = false;
        if (mBean == null || mImageBody == null) {
            return isShow;
        }

        // A missing local file, or list type -1, always takes the download path. A downloaded file
        // with list type 1 takes the upload path. Any other list type with a local file returns
        // false, so showPic draws no thumbnail.
        if (!downloaded(mImageBody) || mListType == -1) {
            isShow = showDownloadStatus(mBean);
        } else if (mListType == 1) {
            isShow = showUploadStatus(mBean);
        }

        return isShow;
    }

    /**
     * 展示图片发送状态
     */
    private boolean showUploadStatus(CTNMessage mBean) {
        boolean isDownload = false;
        if (mBean == null || mImageBody == null) {
            return isDownload;
        }

        int status = mBean.getSendStatus();
        // Any send status other than 3 hides the overlay and allows the thumbnail. Status 3 shows
        // cached upload progress over the default placeholder, loaded by passing an empty URI.
        if (status != 3) {
            mPicLoadView.setVisibility(View.GONE);
            isDownload = true;
        } else {
            mPicLoadView.setVisibility(View.VISIBLE);
            int progress = getCacheProgress(mImageBody.getProgress(), mUploadListenerKey);
            mPicLoadView.setCurrent(progress);
            //加载默认图片
            ChatUtils.getInstance().showPic("", mPicImg, PIC_OPTIONS, null);
        }

        return isDownload;
    }

    /**
     * 展示图片下载状态
     */
    private boolean showDownloadStatus(CTNMessage mBean) {
        boolean isDownload = false;
        if (mBean == null || mImageBody == null || mPicLoadView == null) {
            return isDownload;
        }

        // Returns true only when a local file exists, which is the signal showPic uses to load the
        // thumbnail.
        if (!downloaded(mImageBody)) {
            mPicLoadView.setVisibility(View.VISIBLE);
            int progress = getCacheProgress(mImageBody.getProgress(), mDownloadListenerKey);
            mPicLoadView.setCurrent(progress);
            //加载默认图片
            ChatUtils.getInstance().showPic("", mPicImg, PIC_OPTIONS, null);
        } else {
            mPicLoadView.setVisibility(View.GONE);
            isDownload = true;
        }

        return isDownload;
    }

    /**
     * 显示图片
     */
    private void showPic(CTNMessage mbean) {
        if (mbean != null && mImageBody != null) {
            mPicLayout.setVisibility(View.VISIBLE);
            // Example: a 1080 px wide screen gives sMax 378.0 and sMin 132.3. buildViewSize turns
            // the stored w and h into a width at index 0 and a height at index 1 within these
            // bounds.
            double sMax = ScreenUtil.widthPixels * 0.35;
            double sMin = sMax * 0.35;
            int[] size = ChatUtils.getInstance().buildViewSize(mImageBody.getW(), mImageBody.getH(), sMax, sMin);
            RelativeLayout.LayoutParams imgLayoutParams =
                    new RelativeLayout.LayoutParams(size[0], size[1]);
            mPicImg.setLayoutParams(imgLayoutParams);
            // The image and the failure overlay share one LayoutParams object, so they always
            // cover the same box.
            mPicFail.setLayoutParams(imgLayoutParams);
            if (showPicStatus(mbean)) {
                showPicThumbnail();
            }
        } else {
            mPicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示图片缩略图
     */
    private void showPicThumbnail() {
        String picUrl = null;
        if (!TextUtils.isEmpty(mImageBody.getBigImagePath())
                && new File(mImageBody.getBigImagePath()).exists()) {
            picUrl = "file://" + mImageBody.getBigImagePath();
        } else if (!TextUtils.isEmpty(mImageBody.getImagePath())
                && new File(mImageBody.getImagePath()).exists()) {
            picUrl = "file://" + mImageBody.getImagePath();
        }

        if (!TextUtils.isEmpty(picUrl)) {
            loaderImg(picUrl);
        } else {
            // With neither file present, the failure overlay is shown without calling the loader.
            mPicFail.setVisibility(View.VISIBLE);
        }

    }

    private void loaderImg(String picUrl) {
        ChatUtils.getInstance().showPic(picUrl, mPicImg, PIC_OPTIONS, new ToonImageLoaderListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mPicFail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                mPicFail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if ((loadedImage != null)) {
                    mPicFail.setVisibility(View.GONE);

                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    //图片最大边大于屏幕，才执行裁剪
                    if (Math.max(w, h) > Math.max(ScreenUtil.widthPixels, ScreenUtil.heightPixels)) {
                        int width = 0;
                        int height = 0;

                        if (w > ScreenUtil.widthPixels * 0.35) {
                            width = (int) (ScreenUtil.widthPixels * 0.35);
                        } else {
                            width = w;
                        }

                        if (h > ScreenUtil.widthPixels * 0.35) {
                            height = (int) (ScreenUtil.widthPixels * 0.35);
                        } else {
                            height = h;
                        }

                        if ((width > 0) && (height > 0)) {
                            Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, height);
                            mPicImg.setImageBitmap(bitmap);
                        }
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 判断文件是否已下载
     */
    private boolean downloaded(CommonBody.ImageBody body) {
        boolean isDownloaded = false;
        if (body != null) {
            String local = body.getImagePath();
            String bigLocal = body.getBigImagePath();
            // True when either path is non-empty and its file exists. It is called several times
            // per redraw, and each call checks the file system.
            if ((!TextUtils.isEmpty(local) && new File(local).exists())
                    || (!TextUtils.isEmpty(bigLocal) && new File(bigLocal).exists())) {
                isDownloaded = true;
            }
        }
        return isDownloaded;
    }

}
