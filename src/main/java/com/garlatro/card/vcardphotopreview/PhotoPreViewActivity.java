package com.garlatro.card.vcardphotopreview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.email.t.message.R;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.garlatro.card.export.router.CardCommonRouter;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PhotoPreViewActivity extends BaseStyleTitleActivity implements View.OnClickListener {
    public static final String IMAGE_PATH = "imagePath";
    public static final String IMAGE_ZOOM = "imageZoom";
    public static final String IMAGE_DEFAULT_ICON = "imageIcon";
    private RelativeLayout root;
    private LargeImageView largeImage;
    private String imagePath;
    /**
     * Log tag used by TLog when saving the screenshot fails.
     */
    private String TAG = PhotoPreViewActivity.class.getSimpleName();
    private int zoom;
    private int defaultIcon;

    /**
     * Directory for OkHttp's on-disk response cache.
     */
    private String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/image/cache/";//缓存目录
    /**
     * Folder where saveQRCodePic writes JPEGs; it is created on demand.
     */
    private String SDCardRoot = Environment.getExternalStorageDirectory() + File.separator + "toon/image";
    /**
     * Created while the activity is constructed on the main thread, so it handles messages there;
     * any message, whatever its what value, shows the placeholder.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (largeImage != null) {
                largeImage.setImage(R.drawable.default_cardhead_persion);
            }
        }
    };

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        //设置标题
        navigationBar.init(new NavigationBuilder()
                .setBack("")
                .setTitle(getString(R.string.tcreader_head_portrait))
                .setType(1)
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        PhotoPreViewActivity.this.finish();
                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    @Override
    public void setViewListener() {
        root.setOnClickListener(this);
        largeImage.setOnClickListener(this);
        // Returning true consumes the long press, so releasing the finger does not also fire the
        // click listener and finish the activity.
        largeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setSaveFunction();
                return true;
            }
        });
    }

    @Override
    public void initDataFromFront() {

        setShowLineView(View.GONE);
        imagePath = getIntent().getStringExtra(PhotoPreViewActivity.IMAGE_PATH);
        // Missing extras fall back to zoom 1 and default icon 0.
        zoom = getIntent().getIntExtra(PhotoPreViewActivity.IMAGE_ZOOM, 1);
        defaultIcon = getIntent().getIntExtra(PhotoPreViewActivity.IMAGE_DEFAULT_ICON, 0);
    }

    @Override
    public void initDataForActivity() {
        showImage(imagePath);
    }

    private View initView() {
        View view = View.inflate(this, R.layout.activity_big_icon, null);

        root = (RelativeLayout) view.findViewById(R.id.rl_root);
        largeImage = (LargeImageView) view.findViewById(R.id.large_image);

        // Pins the zoom range to 1x through 16x, ignoring the library's computed scale limits and
        // the image size.
        largeImage.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float minScale) {
                return 1f;
            }

            @Override
            public float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float maxScale) {
                return 16f;
            }
        });
        return view;
    }


    public void showImage(String path) {
        if (checkUnvalid(path)) {
            largeImage.setImage(R.drawable.default_cardhead_persion);
        } else {
            // Only http and https count as remote; every other non-rejected path goes to the local
            // branch below.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                Request.Builder okHttpRequestBuilder = new Request.Builder();
                okHttpRequestBuilder.url(path);
                okHttpRequestBuilder.get();
                Request okHttpRequest = okHttpRequestBuilder.build();
                OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
                okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
                okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
                okHttpClientBuilder.writeTimeout(15, TimeUnit.SECONDS);
                // Each call builds a fresh client with its own Cache over cacheDir, with
                // Integer.MAX_VALUE as the maximum size in bytes.
                okHttpClientBuilder.cache(new Cache(new File(cacheDir), Integer.MAX_VALUE));
                OkHttpClient okHttpClient = okHttpClientBuilder.build();
                Call okHttpCall = okHttpClient.newCall(okHttpRequest);
                okHttpCall.enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // handler is cleared in onDestroy
                        Handler currentHandler = handler;
                        // The field is read once into a local, so the null check and the send use
                        // the same reference even if onDestroy clears the field in between.
                        if (currentHandler != null) {
                            currentHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        final ResponseBody body = response.body();
                        // A non-2xx response is closed and sent down the failure path, with the
                        // status in the message, e.g. a 404 gives "Unexpected code 404".
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response.code()));
                            return;
                        }
                        if (body != null) {
                            // The body stays open and is streamed into the decoder on the UI
                            // thread; if the view has already been released, the body is closed
                            // instead.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (largeImage != null) {
                                        largeImage.setImage(new InputStreamBitmapDecoderFactory(body.byteStream()));
                                    } else {
                                        body.close();
                                    }
                                }
                            });
                        }

                    }
                });
            } else {
                if (imagePath.startsWith("file://")) {
                    imagePath = imagePath.replace("file://", "");
                    try {
                        // Only checks that the file exists
                        new FileInputStream(imagePath).close();
                        largeImage.setImage(new FileBitmapDecoderFactory(imagePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        largeImage.setImage(R.drawable.default_cardhead_persion);
                    }
                } else {
                    if (largeImage != null) {
                        largeImage.setImage(R.drawable.default_cardhead_persion);
                    }
                }
            }
        }
    }

    /**
     * The router shows a dialog built from this one-entry list and calls back with the tapped
     * index, where 0 is the save entry.
     */
    private void setSaveFunction() {
        List<String> dialogStrList = new ArrayList<>();
        final CardCommonRouter cardCommonRouter = new CardCommonRouter();
        dialogStrList.add(getString(R.string.tcreader_save_head_portrait));
        cardCommonRouter.dialogDividerOperate(this, dialogStrList, 1, false, new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                if (0 == integer) {
                    saveQRCodePic(largeImage);
                }
            }
        });
    }

    /**
     * 将视图截图保存到本地
     */
    public void saveQRCodePic(View view) {
        // The bitmap takes the view's current on-screen size; ARGB_8888 uses 4 bytes per pixel, so
        // a 1080x1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            // Draws what the view shows at its current zoom and pan, not the source image file.
            view.draw(canvas);
            File appDir = new File(SDCardRoot);
            // The directory is created before the storage check runs, and a failed mkdirs is
            // reported with the same no-space toast.
            if (!appDir.exists()) {
                if (!appDir.mkdirs()) {
                    ToastUtil.showOkToast(getResources().getString(R.string.tcreader_model_no_sdcard_space));
                    return;
                }
            }
            if (!FileUtils.checkSDCard()){
                ToastUtil.showOkToast(getResources().getString(R.string.tcreader_model_no_sdcard_space));
                return;
            }
            // The millisecond timestamp gives each save its own file name.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    // The stream is closed even if compress or flush throws; the outer catch
                    // blocks then report failure and recycle the bitmap.
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                TLog.logE(TAG, e.toString());
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.tcreader_save_defeat));
                bitmap.recycle();
                return;
            } catch (IOException e) {
                TLog.logE(TAG, e.toString());
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.tcreader_save_defeat));
                bitmap.recycle();
                return;
            }
            ToastUtil.showOkToast(getResources().getString(R.string.tcreader_save_succeed));
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.getAbsolutePath())));
            bitmap.recycle();

        } else {
            ToastUtil.showTextViewPrompt(getResources().getString(R.string.tcreader_save_defeat));
        }
    }

    private boolean checkUnvalid(String path) {
        return TextUtils.isEmpty(path) || path.lastIndexOf(".gif") != -1 || path.lastIndexOf(".webp") != -1;
    }

    @Override
    public void onClick(View v) {
        // A tap on the background or the image closes the preview directly.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        largeImage = null;
        root = null;
        // Pending placeholder messages are removed, and the field is nulled so that a late OkHttp
        // failure callback has nothing to send to.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
