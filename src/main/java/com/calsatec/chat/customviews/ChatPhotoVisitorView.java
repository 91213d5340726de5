/*
 * Shows one locally stored image from a chat message as a page of a photo previewer, with pinch
 * zoom, an opening zoom out of the tapped bubble and a shrink-back close. setImageBean checks the
 * message body and picks a local file. displayImage then either grows a thumbnail out of the
 * anchor rectangle or shows the zoomable view at once, restoring a per-path view state that
 * carries the EXIF rotation. Once the image decodes, photoLoadSuccess wires saving, tap-to-exit,
 * the long-press menu with QR decoding and the original-image download, whose progress arrives
 * through the shared FileCallback. The ChatPhotoPreviewViewer and the anchor must be set before
 * setImageBean, because displayImage, scalePhotoAnim and exitPhotoVisitor read both.
 */
package com.calsatec.chat.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.media.ExifInterface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.thridpart.subscaleview.ImageSource;
import com.garlatro.base.thridpart.subscaleview.ImageViewState;
import com.garlatro.base.thridpart.subscaleview.SubsamplingScaleImageView;
import com.garlatro.base.ui.slide.SlideHelper;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toon.imageloader.base.core.DisplayImageOptions;
import com.syvero.toon.imageloader.base.core.ImageLoader;
import com.syvero.toon.imageloader.base.core.assist.ImageScaleType;
import com.syvero.toon.imageloader.base.core.assist.ImageSize;
import com.syvero.toon.imageloader.base.core.assist.SimpleImageLoadingListener;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.interfaces.PhotoTapListener;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.ChatPhotoPreviewViewer;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.BitmapUtils;
import com.calsatec.module.utils.icloud.utils.MD5Utils;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.message.CTNMessage;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the (Context, int) constructor inflates the layout, so the other public constructors leave
 * every child view null. Touch handling goes through a SlideHelper once setChatPhotoPreviewViewer
 * has been called.
 */
public class ChatPhotoVisitorView extends RelativeLayout {
    private static final String TAG = ChatPhotoVisitorView.class.getSimpleName();

    /**
     * Anchor rectangle of the tapped bubble: mTop already has the status bar height taken off. All
     * four values are -1 when no anchor was given.
     */
    private int mLeft, mTop, statusBarHeight, achorWidth, achorHeight;

    private ChatPhotoPreviewViewer mChatPhotoPreviewViewer;
    private SubsamplingScaleImageView mPhotoView;
    private AppCompatImageView mThumbView;
    private CommonBody.ImageBody mImageBean;
    private ProgressBar mProgressBar;
    private PhotoTapListener mPhotoTapListener;
    private CTNMessage mMessageBean;
    private TextView picOrigin;
    private ImageView picDownload;

    /**
     * Page index the previewer opened on. displayImage plays the opening thumbnail zoom only for
     * this index.
     */
    private int startIndex;
    private int currentPosition;
    /**
     * True when a download was started from a save action, so onFinish also shows the saved toast
     * and runs the media scan. False when it was started from the original-size label.
     */
    private boolean isTip;

    private boolean isShowDownLoad = true;//是否显示下载按钮，默认显示
    private boolean isLongClick = true;//是否识别长按监听，默认识别
    /**
     * Keyed by local file path, so returning to the same image reuses its first state: scale 0,
     * view centre and EXIF rotation.
     */
    private Map<String, ImageViewState> degrees = new HashMap<>();//记录imageUrl、degress键值对
    /**
     * Length of both the opening and the closing animation, in milliseconds.
     */
    private static final long DURATION = 180L;
    public static final String REFRESH_CHAT_LIST = "refresh_chat_list";
    /**
     * Decode settings for the thumbnail only: memory and disk cache, exact scaling, RGB_565 and
     * EXIF orientation applied.
     */
    private DisplayImageOptions options;
    private MultiVerticLineDialog lineDialog;
    private SlideHelper slideHelper;

    public ChatPhotoVisitorView(Context context) {
        this(context, null);
    }

    public ChatPhotoVisitorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every public constructor passes through here, so options is always built before initView
     * runs.
     */
    private ChatPhotoVisitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
    }

    /**
     * Index constructor used by the previewer. The background is made transparent so the viewer's
     * root background can fade behind the page.
     */
    public ChatPhotoVisitorView(Context context, int index) {
        this(context, null);
        setBackgroundColor(0);
        startIndex = index;
        initView(context);
    }

    /**
     * A null message or a non-image body returns early. mMessageBean is assigned before the body
     * check, so a non-image message still replaces it while mImageBean keeps the previous image.
     */
    public void setImageBean(CTNMessage messageBean, int position, PhotoTapListener photoTapListener) {
        if (messageBean == null) {
            IMLog.log_d(TAG, "messageBean is null");
            return;
        }
        mMessageBean = messageBean;

        if (!isImageBody(messageBean.getMsgBody())) {
            IMLog.log_e(TAG, "msgbody is not ImageBody");
            return;
        }

        mImageBean = (CommonBody.ImageBody) messageBean.getMsgBody();
        if (mImageBean == null) {
            IMLog.log_d(TAG, "messageBean is mImageBean");
            return;
        }

        mPhotoTapListener = photoTapListener;
        // Clears zoom and pan left over from an earlier image before the new one is shown.
        resetSetting(mPhotoView);

        currentPosition = position;
        showPhoto(position);
    }

    /**
     * anchor holds left, top, width and height of the bubble. The status bar is subtracted only on
     * API 19 and above. Example: {40, 300, 200, 150} with a 60 px bar gives mLeft 40, mTop 240,
     * 200×150.
     */
    public void setAnchor(int[] anchor) {
        statusBarHeight = Build.VERSION.SDK_INT >= 19 ? ScreenUtil.getStatusBarHeight() : 0;
        if (anchor != null) {
            mLeft = anchor[0];
            mTop = anchor[1] - statusBarHeight;
            achorWidth = anchor[2];
            achorHeight = anchor[3];
        } else {
            // The -1 markers are what exitPhotoVisitor checks to choose its no-anchor fallback.
            mLeft = -1;
            mTop = -1;
            achorWidth = -1;
            achorHeight = -1;
        }
    }

    /**
     * Tiles decode on the shared TaskDispatcher executor. The 0.01 minimum scale lets the image
     * shrink almost to nothing, and 12 caps pinch zoom.
     */
    private void initView(Context context) {
        View view = inflate(context, R.layout.chat_photo_visitor_view, this);
        mPhotoView = (SubsamplingScaleImageView) view.findViewById(R.id.photo_view);
        mThumbView = (AppCompatImageView) view.findViewById(R.id.thumb_photo_view);
        picOrigin = (TextView) view.findViewById(R.id.pic_origin);
        picDownload = (ImageView) view.findViewById(R.id.pic_download);
        mProgressBar = (ProgressBar) view.findViewById(R.id.emptv_progress);

        mPhotoView.setExecutor(TaskDispatcher.getExecutor());
        mPhotoView.setMaxScale(12);
        mPhotoView.setMinScale(0.01f);
        mPhotoView.setDoubleTapZoomDuration(200);
        mPhotoView.setBackgroundColor(Color.TRANSPARENT);
        mPhotoView.setMinimumScaleType(1);
        mPhotoView.setPanLimit(1);
    }

    /**
     * loadUrl prefers the original file (imagePath) and smallUrl prefers the big image, each
     * falling back to the other if only that file exists. If neither exists, loadUrl stays
     * imagePath, which may be null, and smallUrl stays empty. Example: only the big file is
     * present, so both become the big path.
     */
    private void showPhoto(int position) {
        String loadUrl = mImageBean.getImagePath();
        String smallUrl = "";
        if (null != mImageBean.getImagePath() && new File(mImageBean.getImagePath()).exists()) {
            loadUrl = mImageBean.getImagePath();
        } else if (null != mImageBean.getBigImagePath() && new File(mImageBean.getBigImagePath()).exists()) {
            loadUrl = mImageBean.getBigImagePath();
        }
        if (null != mImageBean.getBigImagePath() && new File(mImageBean.getBigImagePath()).exists()) {
            smallUrl = mImageBean.getBigImagePath();
        } else if (null != mImageBean.getImagePath() && new File(mImageBean.getImagePath()).exists()) {
            smallUrl = mImageBean.getImagePath();
        }
        displayImage(loadUrl, smallUrl, position);
    }

    public void setShowDownLoad(boolean showDownLoad) {
        isShowDownLoad = showDownLoad;
    }

    public void setIsLongClick(boolean longClick) {
        isLongClick = longClick;
    }

    /**
     * Only absolute local paths are shown. An empty, null or relative value returns before any
     * view is touched, so the progress bar stays visible.
     */
    private void displayImage(String loadUrl, String smallUrl, int position) {
        if (TextUtils.isEmpty(loadUrl) || !loadUrl.startsWith("/")) {
            //加载本地图片不支持网络图片-----网络地址
            return;
        }

        // First display of the start page while the previewer has no animation yet. The thumbnail
        // is sized and placed exactly over the anchor rectangle, and the zoom view stays hidden
        // until scalePhotoAnim shows it.
        if (startIndex == position && !mChatPhotoPreviewViewer.hasAnim()) {
            //判断是否第二次进入
            mPhotoView.setVisibility(View.GONE);
            mThumbView.setVisibility(View.VISIBLE);
            mThumbView.setTranslationX(mLeft);
            mThumbView.setTranslationY(mTop);
            ViewGroup.LayoutParams params = mThumbView.getLayoutParams();
            params.width = achorWidth;
            params.height = achorHeight;
            mThumbView.setLayoutParams(params);
            // Set before either load finishes, so the thumbnail stays on screen until the full image has
            // decoded and then hides, whichever of the two decodes first.
            mPhotoView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onImageLoaded() {
                    mThumbView.setVisibility(View.GONE);
                    photoLoadSuccess(mPhotoView, mPhotoView.getBitmap());
                }
            });
            // The thumbnail is decoded at anchor size from smallUrl. The grow animation starts
            // only when a non-null bitmap comes back.
            ImageSize targetImageSize = new ImageSize(achorWidth, achorHeight);
            ImageLoader.getInstance().loadImage("file://" + smallUrl, targetImageSize, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (null != loadedImage) {
                        mThumbView.setImageBitmap(loadedImage);
                        scalePhotoAnim();
                    }
                }
            });
        } else {
            // Any other page, or a repeat visit, shows the zoomable view straight away without the
            // thumbnail.
            mPhotoView.setVisibility(View.VISIBLE);
            mThumbView.setVisibility(View.GONE);
            mPhotoView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onImageLoaded() {
                    photoLoadSuccess(mPhotoView, mPhotoView.getBitmap());
                }
            });
        }

        // On first sight of a path the centre is half the current size, using integer division.
        // Example: 1080×1920 gives (540, 960). Before layout the width and height are 0, so (0, 0)
        // would be cached.
        ImageViewState state = degrees.get(loadUrl);
        if (state == null) {
            PointF p = new PointF();
            p.x = getWidth() / 2;//x坐标
            p.y = getHeight() / 2;//y坐标
            state = new ImageViewState(0, p, getBitmapDegree(loadUrl));
            degrees.put(loadUrl, state);
        }
        mPhotoView.setImage(ImageSource.uri(loadUrl), state);
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle. Every other orientation, including
            // the mirrored ones, gives 0, and so does an unreadable file, because the IOException
            // is caught.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private void resetSetting(SubsamplingScaleImageView scaleImageView) {// 重置属性
        scaleImageView.resetScaleAndCenter();
    }

    /**
     * The double-tap target is the larger of the width and height ratios, so double tap fills the
     * view along the tighter side. Example: a 1080×1920 view and a 2000×1000 image give max(0.54,
     * 1.92) = 1.92.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int vPadding = getPaddingBottom() + getPaddingTop();
        int hPadding = getPaddingLeft() + getPaddingRight();
        float minScale = Math.max((float) (getWidth() - hPadding) / mPhotoView.sWidth(),
                (float) (getHeight() - vPadding) / mPhotoView.sHeight());
        mPhotoView.setDoubleTapZoomScale(minScale);
    }

    /**
     * One callback shared by every download this page starts or cancels, and by the shortcut for
     * an already cached file.
     */
    FileCallback callback = new FileCallback() {
        @Override
        protected void onStart(String fileUrl) {
            //开始下载
            picDownload.setVisibility(View.GONE);
        }

        @Override
        protected void onProgress(int percent, String fileUrl) {
            //下载中
            picOrigin.setText(String.format(getContext().getResources().getString(R.string.tnt_balance1_text), percent + "%"));
        }

        // Shows the done text, then after 1500 ms hides the label and brings back the download
        // button. It stores the new path, displays the file again and persists the path.
        @Override
        protected void onFinish(String filePath, String fileUrl, String pwd) {
            //下载完成
            picOrigin.setCompoundDrawables(null, null, null, null);
            picOrigin.setText("已完成");
            picOrigin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    picOrigin.setVisibility(View.GONE);
                    picDownload.setVisibility(isShowDownLoad ? View.VISIBLE : View.GONE);
                }
            }, 1500);
            mImageBean.setImagePath(filePath);

            String localUrl = filePath;
            // Passing startIndex as the position makes displayImage take the thumbnail branch
            // again whenever the previewer reports no animation.
            displayImage(localUrl, localUrl, startIndex);
            updateDb(filePath);
            if (isTip) {
                ToastUtil.showTextViewPrompt(getContext().getString(R.string.save_to_local_space) + CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
                CameraUtils.refreshingMediaScanner(getContext(), mImageBean.getImagePath());
            }
        }

        // After the failure toast, onCancel restores the label to its original-size text.
        @Override
        protected void onFail(String fileUrl, int code, String errorMsg) {
            //下载失败
            IMLog.log_e(TAG, "on failed:" + fileUrl);
            ToastUtil.showTextViewPrompt(getContext().getString(R.string.message_no_net_hint));
            onCancel(fileUrl);
        }

        @Override
        protected void onCancel(String fileUrl) {
            //下载取消
            picOrigin.setCompoundDrawables(null, null, null, null);
            // Resets the label to "original" with the formatted byte size and removes the
            // in-progress marker.
            picOrigin.setText(getContext().getResources().getString(R.string.pic_orginal, Formatter.formatFileSize(getContext(), mImageBean.getSize())));
        }
    };

    /**
     * 下载原图
     */
    private void downLoadOriginal() {
        // The directory is created even when the method then returns early for a missing message
        // or image.
        File file = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (mMessageBean == null || mImageBean == null) {
            return;
        }
        String md5Name = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/save_";
        try {
            md5Name += MD5Utils.md5ReStr(mImageBean.getUrl().getBytes()) + ".jpg";
        } catch (NoSuchAlgorithmException e) {
            md5Name += (mImageBean.getUrl().hashCode() + ".jpg");
        }

        Drawable drawable = getResources().getDrawable(R.drawable.pic_x);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Compound drawable index 2 is the right-hand slot; pic_x there is the only "download
        // running" flag.
        if (picOrigin.getCompoundDrawables()[2] != null) {
            //cancel download
            picOrigin.setText(getContext().getResources().getString(R.string.pic_orginal, Formatter.formatFileSize(getContext(), mImageBean.getSize())));
            picOrigin.setCompoundDrawables(null, null, null, null);
            // The running task is found by URL, and its numeric id is passed as a string.
            int taskId = ICloudManager.getInstance().getDownLoadIdentifier(mImageBean.getUrl());
            ICloudManager.getInstance().cancelDownLoadFile(taskId + "", callback);
        } else {
            //start download
            picOrigin.setCompoundDrawables(null, null, drawable, null);
            // Placeholder text until the first onProgress call replaces it.
            picOrigin.setText("0");
            File imgFile = new File(md5Name);
            // A cached file is reused only if its length equals the recorded size. Example: with
            // size 524288, a 524288-byte file finishes at once with fileUrl "-1", while a
            // 300000-byte partial file is deleted and downloaded again.
            if (imgFile.exists() && imgFile.length() == mImageBean.getSize()) {
                callback.onCallFinish(md5Name, "-1", "");
            } else {
                FileUtils.delete(imgFile);
                ICloudManager.getInstance().downLoadFile(mMessageBean.getMyTmail(), mImageBean.getUrl(), md5Name, callback);
            }
        }
    }

    /**
     * 图片加载成功
     */
    private void photoLoadSuccess(View photoView, final Bitmap loadedImage) {
        // The original isn't on disk yet: the label is given its size text and a click handler
        // that downloads with isTip false, but it is left hidden.
        if (mImageBean.isOriginal() && (TextUtils.isEmpty(mImageBean.getImagePath()) || !new File(mImageBean.getImagePath()).exists())) {
            picOrigin.setCompoundDrawables(null, null, null, null);
            picOrigin.setText(getContext().getResources().getString(R.string.pic_orginal, Formatter.formatFileSize(getContext(), mImageBean.getSize())));
            picOrigin.setVisibility(View.GONE);
            picOrigin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTip = false;
                    downLoadOriginal();
                }
            });
        } else {
            picOrigin.setVisibility(View.GONE);
        }

        mProgressBar.setVisibility(View.GONE);
        picDownload.setVisibility(isShowDownLoad ? View.VISIBLE : View.GONE);

        // Saving uses the bitmap captured when this load finished.
        picDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMethod(loadedImage);
            }
        });
        // A tap closes the page through the tap listener.
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPhotoVisitor(currentPosition);
            }
        });

        // Always returns true, so a long press never also counts as a tap. The menu opens only
        // when long press is enabled and a bitmap exists.
        photoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isLongClick && null != loadedImage) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.5f, 0.5f);
                    // The copy is half the size before QR decoding. Example: 4000×3000 becomes
                    // 2000×1500. An empty result hides the recognize entry.
                    final Bitmap tempBm = Bitmap.createBitmap(loadedImage, 0, 0,
                            loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                    final String qrcodeUri = MessageModel.getInstance().decodeBitmap(tempBm);
                    if (TextUtils.isEmpty(qrcodeUri)) {
                        showDialog(false, null, tempBm);
                    } else {
                        showDialog(true, qrcodeUri, tempBm);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 识别二维码
     */
    private void recognizeQRcode(Activity context, String qrcodeUri) {
        MessageModel.getInstance().dealDecodeUrl(context, qrcodeUri, "");
    }

    /**
     * 显示长按操作弹窗
     *
     * @param bitmap 图片
     */
    private void showDialog(boolean isShowRecognize, final String qrcodeUri, final Bitmap bitmap) {
        lineDialog = new MultiVerticLineDialog(getContext());
        List<String> dataList = new ArrayList<>();
        dataList.add(getContext().getString(R.string.pic_save));
        if (isShowRecognize) {
            dataList.add(getContext().getString(R.string.recognize_qrcode_photo));
        }
        lineDialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        saveMethod(bitmap);
                        break;
                    case 1:
                        recognizeQRcode((Activity) getContext(), qrcodeUri);
                        if (null != mChatPhotoPreviewViewer) {
                            ChatPhotoVisitorView.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mChatPhotoPreviewViewer.close();
                                }
                            }, 300);
                        }
                        break;
                    default:
                        break;
                }
                if (lineDialog != null) {
                    lineDialog.dismiss();
                }
            }
        });
        lineDialog.show();
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap 图片对象
     */
    private void saveMethod(Bitmap bitmap) {
        if (!mImageBean.isOriginal()) {
            saveImg(mImageBean.getBigImagePath(), bitmap);
        } else if (!TextUtils.isEmpty(mImageBean.getImagePath()) && new File(mImageBean.getImagePath()).exists()) {
            ToastUtil.showTextViewPrompt(getContext().getString(R.string.save_to_local_space) + CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
            CameraUtils.refreshingMediaScanner(getContext(), mImageBean.getImagePath());
        } else {
            isTip = true;
            downLoadOriginal();
        }
    }

    /**
     * Names the copy with the current time in milliseconds. The big file on disk is copied when
     * present; otherwise the bitmap is encoded. A missing SD card, failed copy or null bitmap each
     * end in a toast.
     */
    private void saveImg(String bigLocationUrl, Bitmap bitmap) {
        if (!FileUtils.checkSDCard()) {
            ToastUtil.showTextViewPrompt(R.string.no_sdcard_space);
            return;
        }
        String fileName = "save_" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(bigLocationUrl) && new File(bigLocationUrl).exists()) {
            String path = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/" + fileName;
            if (FileUtils.saveFile(bigLocationUrl, path)) {
                ToastUtil.showTextViewPrompt(getContext().getString(R.string.save_to_local_space) + CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
                CameraUtils.refreshingMediaScanner(getContext(), path);
            } else {
                ToastUtil.showTextViewPrompt(R.string.save_to_local_fail);
            }
            return;
        }
        if (null != bitmap) {
            String path = BitmapUtils.saveBitmap(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA, "/" + fileName, bitmap);
            if (!TextUtils.isEmpty(path)) {
                ToastUtil.showTextViewPrompt(getContext().getString(R.string.save_to_local_space) + CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
                CameraUtils.refreshingMediaScanner(getContext(), path);
            } else {
                ToastUtil.showTextViewPrompt(R.string.save_to_local_fail);
            }
        } else {
            ToastUtil.showTextViewPrompt(R.string.save_to_local_fail);
        }
    }

    /**
     * 更新本地图片路径
     *
     * @param path 图片路径
     */
    private void updateDb(String path) {
        if (null != mMessageBean) {
            CTNMessage messageInfo = new ChatBaseModel().getChatMsgByMsgId(ChatUtils.getSession(mMessageBean.getType(), mMessageBean.getMyTmail(),
                            mMessageBean.getTalkerTmail()),
                    mMessageBean.getMsgId());
            if (messageInfo == null) {
                return;
            }
            if (!isImageBody(messageInfo.getMsgBody())) {
                IMLog.log_e(TAG, "msgbody is not ImageBody");
                return;
            }
            CommonBody.ImageBody messageImgInfo = (CommonBody.ImageBody) messageInfo.getMsgBody();
            if (null != messageImgInfo) {
                messageImgInfo.setImagePath(path);
                new ChatBaseModel().updateAddition(messageInfo);
            }
        }
    }

    /**
     * Ignored while the long-press dialog is showing, so dismissing the menu doesn't also close
     * the preview.
     */
    private void exitPhotoVisitor(int position) {
        if (null == lineDialog || !lineDialog.isShowing()) {
            if (null != mPhotoTapListener) {
                mPhotoTapListener.onPhotoTap(position, false);
            }
        }
    }

    private boolean isImageBody(MessageBody msgBody) {
        return msgBody instanceof CommonBody.ImageBody;
    }

    /**
     * Centres the anchor-sized thumbnail and scales it around its middle to fill the width, or the
     * height if it is taller than the screen. Example: 1080×1920 screen, 60 px bar, 200×400
     * anchor: tranX 440, tranY 730, and 400×5.4 = 2160 > 1860 gives scale 4.65.
     */
    private void scalePhotoAnim() {
        float tranX = (ScreenUtil.widthPixels - achorWidth) / 2;
        float tranY = (ScreenUtil.heightPixels - achorHeight - statusBarHeight) / 2;
        float scaleX = (float) ScreenUtil.widthPixels / achorWidth;
        if (achorWidth < achorHeight && achorHeight * scaleX > ScreenUtil.heightPixels - statusBarHeight) {
            scaleX = (float) (ScreenUtil.heightPixels - statusBarHeight) / achorHeight;
        }

        final AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        set.playTogether(
                ObjectAnimator.ofFloat(mThumbView, "translationX", mLeft, tranX),
                ObjectAnimator.ofFloat(mThumbView, "translationY", mTop, tranY),
                ObjectAnimator.ofFloat(mThumbView, "scaleX", 1, scaleX),
                ObjectAnimator.ofFloat(mThumbView, "scaleY", 1, scaleX),
                ObjectAnimator.ofFloat(mChatPhotoPreviewViewer.getRootBackground(), "alpha", 0f, 1f)
        );
        // The listener removes itself when the animation ends, so the set holds no reference to it
        // afterwards.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                set.removeListener(this);
            }
        });
        set.start();

        // The 300 ms delay outlasts the 180 ms grow, so the zoom view appears only after the
        // thumbnail covers the screen. Its onImageLoaded then hides the thumbnail.
        ChatPhotoVisitorView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPhotoView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    /**
     * 退出预览
     */
    public void exitPhotoVisitor() {
        if (!mPhotoView.isReady()) {
            mChatPhotoPreviewViewer.onClosed();
            return;
        }
        final AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        float height = ScreenUtil.heightPixels - statusBarHeight;
        float width = ScreenUtil.widthPixels;
        float scale = 0.01f;
        PointF sCent;
        // The scale makes the image as wide as the anchor, and sCent is chosen so its top-left
        // lands on (mLeft, mTop). Example: 200 px anchor, 2000 px source, 1080 px width and mLeft
        // 40 give scale 0.1 and sCent.x 5000, so 540 − 500 = 40.
        if (achorWidth != -1 && achorHeight != -1) {
            scale = (float) achorWidth / mPhotoView.sWidth();
            sCent = new PointF((width / 2f - mLeft) / scale, (height / 2f - mTop) / scale);
        } else {
            // Without an anchor, the image shrinks to 0.01 around its source origin.
            sCent = new PointF(0, 0);
        }
        // The lower limits are applied before animating so the small target scale can be reached.
        mPhotoView.setMinScale(0.01f);
        mPhotoView.setMinimumScaleType(3);
        mPhotoView.animateScaleAndCenter(scale, sCent)
                .withPanLimited(false)
                .withClose(true)
                .withDuration(DURATION)
                .withInterruptible(false)
                .withOnAnimationEventListener(new SubsamplingScaleImageView.DefaultOnAnimationEventListener() {
                    @Override
                    public void onComplete() {
                        mPhotoView.setVisibility(GONE);
                    }
                })
                .start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                set.removeListener(this);
                mChatPhotoPreviewViewer.onClosed();
            }
        });
        set.playTogether(
                ObjectAnimator.ofFloat(mChatPhotoPreviewViewer.getRootBackground(), "alpha", 1f, 0f)
        );
        set.start();
    }

    /**
     * Wraps this page in a SlideHelper for swipe-to-dismiss. Slide progress sets the background
     * alpha directly, and a completed slide closes the previewer.
     */
    public void setChatPhotoPreviewViewer(ChatPhotoPreviewViewer chatPhotoPreviewViewer) {
        mChatPhotoPreviewViewer = chatPhotoPreviewViewer;
        slideHelper = SlideHelper.wrapper(this, new SlideHelper.OnPanelSlideListener() {
            @Override
            public void onSlideChange(float percent) {
                if (mChatPhotoPreviewViewer != null && mChatPhotoPreviewViewer.getRootBackground() != null) {
                    mChatPhotoPreviewViewer.getRootBackground().setAlpha(percent);
                }
            }

            @Override
            public void onClosed() {
                if (mChatPhotoPreviewViewer != null) {
                    mChatPhotoPreviewViewer.onClosed();
                }
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onStateChanged(int state) {

            }
        });
    }

    /**
     * Until a SlideHelper exists, touches take the normal RelativeLayout path.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideHelper != null ? slideHelper.onInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slideHelper != null ? slideHelper.onTouchEvent(event) : super.onTouchEvent(event);
    }

    /**
     * Passes every scroll step to the helper so its settle movement keeps running.
     */
    @Override
    public void computeScroll() {
        if (slideHelper != null) {
            slideHelper.computeScroll();
        }
    }
}
