/*
 * Loads bitmaps off the main thread and shows them in image views through one shared instance.
 * init builds a fixed-size thread pool, a memory LRU measured in bytes and a disk folder.
 * displayImage records which URI each view last asked for, serves memory hits at once and
 * otherwise queues load on the pool. load waits while paused, picks a source by URI scheme,
 * decodes with power-of-two subsampling and caches the bitmap. The result is posted to the main
 * thread and shown only if the view still maps to that URI; after stop, the next call builds a
 * default pool.
 */
package com.syvero.toon.imageloader.base.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.syvero.toon.imageloader.base.core.assist.ImageScaleType;
import com.syvero.toon.imageloader.base.core.assist.ImageSize;
import com.syvero.toon.imageloader.base.core.assist.SimpleImageLoadingListener;
import com.syvero.toon.imageloader.base.core.download.ImageDownloader.Scheme;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Small image loader: reads http(s), file, content, assets and drawable URIs on a thread pool,
 * keeps bitmaps in a memory LRU cache and downloads in a disk cache folder, and shows the
 * result in an ImageView (unless another URI was asked for the same view meanwhile).
 */
public class ImageLoader {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageLoader instance;

    private Context context;
    private ExecutorService executor;
    private LruCache<String, Bitmap> memoryCache;
    private File diskDir;
    /**
     * Fallback decode target for sampleSize when a requested side is zero or less; if this is zero
     * too, subsampling is off.
     */
    private int maxMemoryWidth;
    private int maxMemoryHeight;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest URI asked for per view. Weak keys let dropped views be collected, and the map is
     * synchronized because display calls and main-thread callbacks both change it. A missing or
     * different entry makes a finished load count as cancelled.
     */
    private final Map<ImageView, String> viewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Object pauseLock = new Object();
    /**
     * Checked by workers at the start of load under pauseLock; resume clears it and wakes them.
     */
    private volatile boolean paused;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** Sets the loader up; a second call replaces the settings. */
    public synchronized void init(Context context, int threadPoolSize, final int threadPriority, int memoryCacheBytes,
                                  int maxMemoryWidth, int maxMemoryHeight, File diskDir, boolean lifo) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A second init interrupts running tasks; a task waiting in the pause loop returns null.
        if (executor != null) {
            executor.shutdownNow();
        }
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "toon-image-loader");
                t.setPriority(threadPriority);
                return t;
            }
        };
        // Core and maximum size are equal, so the pool keeps exactly threadPoolSize threads and
        // the keep-alive of 0 has no effect.
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
                lifo ? new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable r) {
                        // ThreadPoolExecutor queues work through offer, so sending it to the head
                        // makes the newest request run first.
                        return offerFirst(r);
                    }
                } : new LinkedBlockingDeque<Runnable>(), factory);
        // Capacity is in bytes because sizeOf returns each bitmap's byte count; Math.max keeps it
        // at least 1, since LruCache rejects a size of zero or less.
        memoryCache = new LruCache<String, Bitmap>(Math.max(1, memoryCacheBytes)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        this.diskDir = diskDir;
        this.maxMemoryWidth = maxMemoryWidth;
        this.maxMemoryHeight = maxMemoryHeight;
    }

    private void ensureInit(Context ctx) {
        if (executor == null) {
            // Defaults: 3 threads at NORM_PRIORITY - 2 (that is 3), an eighth of the heap for
            // memory (32 MB of a 256 MB heap), no maximum decode size, an images folder in the
            // cache dir, FIFO order.
            init(ctx, 3, Thread.NORM_PRIORITY - 2, (int) (Runtime.getRuntime().maxMemory() / 8), 0, 0,
                    new File(ctx.getCacheDir(), "images"), false);
        }
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public void displayImage(final String uri, final ImageView imageView, DisplayImageOptions options,
                             final SimpleImageLoadingListener listener) {
        ensureInit(imageView.getContext());
        final DisplayImageOptions opts = options != null ? options : new DisplayImageOptions.Builder().build();
        if (TextUtils.isEmpty(uri)) {
            // Dropping the mapping makes a load still pending for this view report cancelled
            // instead of replacing the empty-URI image.
            viewUris.remove(imageView);
            imageView.setImageDrawable(opts.getImageForEmptyUri(imageView.getResources()));
            if (listener != null) {
                listener.onLoadingStarted(uri, imageView);
                listener.onLoadingComplete(uri, imageView, null);
            }
            return;
        }
        viewUris.put(imageView, uri);
        // Width and height are 0 before the view is laid out; sampleSize then falls back to the
        // maximum memory size.
        final ImageSize size = new ImageSize(imageView.getWidth(), imageView.getHeight());
        Bitmap cached = opts.cacheInMemory ? memoryCache.get(key(uri, size)) : null;
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(uri, imageView, cached);
            }
            return;
        }
        Drawable loading = opts.getImageOnLoading(imageView.getResources());
        if (loading != null) {
            imageView.setImageDrawable(loading);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, size, opts);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelled when the view now maps to another URI or to none: for two
                        // requests of the same URI, the first result removes the entry, so the
                        // second finds null and uri.equals(null) is false. The bitmap stays in the
                        // memory cache either way.
                        if (!uri.equals(viewUris.get(imageView))) {
                            if (listener != null) {
                                listener.onLoadingCancelled(uri, imageView);
                            }
                            return;
                        }
                        viewUris.remove(imageView);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onLoadingComplete(uri, imageView, bitmap);
                            }
                        } else {
                            Drawable fail = opts.getImageOnFail(imageView.getResources());
                            if (fail != null) {
                                imageView.setImageDrawable(fail);
                            }
                            if (listener != null) {
                                listener.onLoadingFailed(uri, imageView);
                            }
                        }
                    }
                });
            }
        });
    }

    public void loadImage(final String uri, final ImageSize size, DisplayImageOptions options,
                          final SimpleImageLoadingListener listener) {
        // With no view to take a context from, init or an earlier displayImage must already have
        // run.
        if (context == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        ensureInit(context);
        final DisplayImageOptions opts = options != null ? options : new DisplayImageOptions.Builder().build();
        if (listener != null) {
            listener.onLoadingStarted(uri, null);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An empty URI skips loading and reports failure; a null size becomes 0x0, so the
                // maximum memory size applies. Callbacks get a null view.
                final Bitmap bitmap = TextUtils.isEmpty(uri) ? null : load(uri, size != null ? size : new ImageSize(0, 0), opts);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (bitmap != null) {
                            listener.onLoadingComplete(uri, null, bitmap);
                        } else {
                            listener.onLoadingFailed(uri, null);
                        }
                    }
                });
            }
        });
    }

    public void cancelDisplayTask(ImageView imageView) {
        // Only forgets the view's URI: the task still loads and caches, but its result is reported
        // as cancelled and not shown.
        viewUris.remove(imageView);
    }

    public void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    public void clearDiskCache() {
        File[] files = diskDir != null ? diskDir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public File getDiskCacheDir() {
        return diskDir;
    }

    public void pause() {
        // Affects only loads not yet past the pause check; those already decoding finish.
        paused = true;
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public void stop() {
        if (executor != null) {
            // Interrupts running tasks; with executor null, the next display or load call re-inits
            // with ensureInit's defaults, not the earlier settings.
            executor.shutdownNow();
            executor = null;
        }
        resume();
    }

    private static String key(String uri, ImageSize size) {
        return uri + "_" + size.getWidth() + "x" + size.getHeight();
    }


    private File diskFile(String uri) {
        // Names the file by the URI's hash code masked to a non-negative long, e.g. a hash of -5
        // gives 2147483643; null when no folder is set.
        return diskDir == null ? null : new File(diskDir, String.valueOf(uri.hashCode() & 0x7fffffffL));
    }

    private Bitmap load(String uri, ImageSize size, DisplayImageOptions opts) {
        synchronized (pauseLock) {
            // Loops rather than waiting once, so a wake-up while still paused waits again.
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        try {
            Scheme scheme = Scheme.ofUri(uri);
            String path = null;
            if (scheme == Scheme.HTTP || scheme == Scheme.HTTPS) {
                File f = diskFile(uri);
                if (f == null || !f.exists()) {
                    // An existing cache file is reused without a request; with no disk folder the
                    // download goes to a new temp file in the app cache dir.
                    File target = f != null ? f : File.createTempFile("img", null, context.getCacheDir());
                    if (!download(uri, target)) {
                        return null;
                    }
                    f = target;
                }
                path = f.getPath();
                Bitmap b = decodeFile(path, size, opts);
                // With disk caching off the file is removed after decoding, so the next request
                // downloads again.
                if (!opts.cacheOnDisk && f != null) {
                    f.delete();
                }
                return cache(uri, size, b, opts);
            } else if (scheme == Scheme.FILE || scheme == Scheme.UNKNOWN) {
                path = scheme == Scheme.FILE ? scheme.crop(uri) : uri;
                return cache(uri, size, decodeFile(path, size, opts), opts);
            } else if (scheme == Scheme.DRAWABLE) {
                int id = Integer.parseInt(scheme.crop(uri));
                return cache(uri, size, BitmapFactory.decodeResource(context.getResources(), id), opts);
            } else {
                // Content and asset streams are opened twice: once to read only the bounds, once
                // to decode with the computed sample size.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                InputStream probe = openStream(scheme, uri);
                try {
                    BitmapFactory.decodeStream(probe, null, o);
                } finally {
                    probe.close();
                }
                o.inJustDecodeBounds = false;
                o.inSampleSize = sampleSize(o, size, opts);
                InputStream in = openStream(scheme, uri);
                try {
                    o.inPreferredConfig = opts.bitmapConfig;
                    return cache(uri, size, BitmapFactory.decodeStream(in, null, o), opts);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Any exception, from network to decoding, becomes a null result, which callers report
            // as failed.
            return null;
        }
    }

    private InputStream openStream(Scheme scheme, String uri) throws IOException {
        return scheme == Scheme.ASSETS ? context.getAssets().open(scheme.crop(uri))
                : context.getContentResolver().openInputStream(android.net.Uri.parse(uri));
    }

    /**
     * Doubles the sample while both halved sides stay at or above the target, so the decode never
     * falls below it. Example: 4000x3000 for 1000x700 gives 2 (2000x1500), then 4 (1000x750), then
     * stops since 500 < 1000, returning 4. NONE or no target keeps 1.
     */
    private int sampleSize(BitmapFactory.Options o, ImageSize size, DisplayImageOptions opts) {
        int w = size.getWidth() > 0 ? size.getWidth() : maxMemoryWidth;
        int h = size.getHeight() > 0 ? size.getHeight() : maxMemoryHeight;
        int sample = 1;
        if (opts.imageScaleType == ImageScaleType.EXACTLY && w > 0 && h > 0) {
            while (o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
        }
        return sample;
    }

    private Bitmap cache(String uri, ImageSize size, Bitmap b, DisplayImageOptions opts) {
        if (b != null && opts.cacheInMemory) {
            // Keyed by the requested size, not the decoded one, matching the lookup in
            // displayImage.
            memoryCache.put(key(uri, size), b);
        }
        return b;
    }

    private Bitmap decodeFile(String path, ImageSize size, DisplayImageOptions opts) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = sampleSize(o, size, opts);
        o.inPreferredConfig = opts.bitmapConfig;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        // Only the 90, 180 and 270 degree tags rotate; other values, mirrored ones included, leave
        // the bitmap as decoded. The rotated copy is what gets cached.
        if (b != null && opts.considerExifParams) {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            }
        }
        return b;
    }

    private static boolean download(String uri, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        try {
            // Any status outside 200 to 299 fails, e.g. 404 / 100 = 4.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Writes to a temp file beside the target and renames it at the end, so a half-written
            // download never sits under the name load checks with exists().
            File tmp = File.createTempFile("img", ".tmp", parent);
            InputStream in = new BufferedInputStream(conn.getInputStream());
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // If the rename fails, the temp file is removed and false makes load report no bitmap.
            boolean ok = tmp.renameTo(target);
            if (!ok) {
                tmp.delete();
            }
            return ok;
        } finally {
            conn.disconnect();
        }
    }
}
