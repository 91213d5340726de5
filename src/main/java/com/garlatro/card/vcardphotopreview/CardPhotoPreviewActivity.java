package com.garlatro.card.vcardphotopreview;

import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.email.t.message.R;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CardPhotoPreviewActivity extends BaseStyleTitleActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in initDataFromFront; callers put the image path, zoom and default
     * icon under these names.
     */
    public static final String IMAGE_PATH = "imagePath";
    public static final String IMAGE_ZOOM = "imageZoom";
    public static final String IMAGE_DEFAULT_ICON = "imageIcon";
    private RelativeLayout root;
    private LargeImageView largeImage;
    private String imagePath;
    private int zoom;
    private int defaultIcon;

    /**
     * Directory for OkHttp's on-disk HTTP response cache, under the external storage root.
     */
    private String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/image/cache/";//缓存目录
    private String SDCardRoot = Environment.getExternalStorageDirectory() + File.separator + "toon/image";

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        //设置标题
        navigationBar.init(new NavigationBuilder()
                .setTitle(getString(R.string.avatar))
                .setType(1)
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        CardPhotoPreviewActivity.this.finish();
                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so it is set just on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return initView();
    }

    @Override
    public void setViewListener() {
        root.setOnClickListener(this);
        largeImage.setOnClickListener(this);
    }

    @Override
    public void initDataFromFront() {
        imagePath = getIntent().getStringExtra(CardPhotoPreviewActivity.IMAGE_PATH);
        // Missing extras fall back to zoom 1 and default icon 0.
        zoom = getIntent().getIntExtra(CardPhotoPreviewActivity.IMAGE_ZOOM, 1);
        defaultIcon = getIntent().getIntExtra(CardPhotoPreviewActivity.IMAGE_DEFAULT_ICON, 0);
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("file://")) {
            imagePath = imagePath.replace("file://", "");
        }
    }

    @Override
    public void initDataForActivity() {
        showImage(imagePath);
    }

    private View initView() {
        View view = View.inflate(this, R.layout.tcard_activity_big_icon, null);

        root = (RelativeLayout) view.findViewById(R.id.rl_root);
        largeImage = (LargeImageView) view.findViewById(R.id.large_image);

        // Pins the zoom range to 1x through 16x, ignoring the library's computed minScale and
        // maxScale and the image size.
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
            largeImage.setImage(R.drawable.default_big_image);
        } else {
            // Only these two prefixes count as remote; any other non-rejected string is opened as
            // a local file path.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                Request.Builder okHttpRequestBuilder = new Request.Builder();
                okHttpRequestBuilder.url(path);
                okHttpRequestBuilder.get();
                Request okHttpRequest = okHttpRequestBuilder.build();
                // A new client is built on each call, each with its own Cache over cacheDir;
                // Integer.MAX_VALUE is the cache's maximum size in bytes.
                OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
                okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
                okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
                okHttpClientBuilder.writeTimeout(15, TimeUnit.SECONDS);
                okHttpClientBuilder.cache(new Cache(new File(cacheDir), Integer.MAX_VALUE));
                OkHttpClient okHttpClient = okHttpClientBuilder.build();
                Call okHttpCall = okHttpClient.newCall(okHttpRequest);
                // enqueue runs the request on OkHttp's worker threads, so both callbacks have to
                // post any view work back with runOnUiThread.
                okHttpCall.enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        showDefaultImageOnUiThread();
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        final ResponseBody body = response.body();
                        // A non-2xx response is closed to release its connection and then handled
                        // like a network failure.
                        if (!response.isSuccessful()) {
                            response.close();
                            showDefaultImageOnUiThread();
                        } else if (body != null) {
                            final byte[] bytes;
                            try {
                                // bytes() reads the whole body and closes it.
                                bytes = body.bytes();
                            } catch (IOException e) {
                                showDefaultImageOnUiThread();
                                return;
                            }
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // largeImage is null once onDestroy has run, so a response
                                    // that arrives late is dropped.
                                    if (largeImage != null) {
                                        largeImage.setImage(new InputStreamBitmapDecoderFactory(new ByteArrayInputStream(bytes)));
                                    }
                                }
                            });
                        }

                    }
                });
            } else {
                largeImage.setImage(new FileBitmapDecoderFactory(path));
            }
        }
    }

    private boolean checkUnvalid(String path) {
        return TextUtils.isEmpty(path) || path.lastIndexOf(".gif") != -1 || path.lastIndexOf(".webp") != -1;
    }

    /**
     * Called from OkHttp worker threads; the null check covers failures that arrive after
     * onDestroy.
     */
    private void showDefaultImageOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (largeImage != null) {
                    largeImage.setImage(R.drawable.default_big_image);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the background layout and the image use this listener, so a tap on either acts as
        // the back button.
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the view reference is what lets pending network callbacks tell that the
        // activity is gone.
        largeImage = null;
        root = null;
    }
}
