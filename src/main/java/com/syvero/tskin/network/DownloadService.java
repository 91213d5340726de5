/*
 * Fetches a URL with a GET and streams the body into a file inside dir. On success the pair holds
 * a locally built MetaBean with code "0" and the file's absolute path. The singleton's one client
 * is shared by all downloads, and each download's work waits until its Observable is subscribed. A
 * bad status or missing body becomes RxError type 2 carrying the HTTP status.
 */
package com.syvero.tskin.network;

import android.support.v4.util.Pair;

import com.syvero.tskin.network.exception.RxError;
import com.syvero.tskin.network.response.MetaBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Downloads a file into a folder; the pair's second value is the saved file's path.
 */
public class DownloadService {
    private static final DownloadService INSTANCE = new DownloadService();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    public static DownloadService getInstance() {
        return INSTANCE;
    }

    /**
     * @param fileName name to save under; empty takes the last segment of the url
     */
    public Observable<Pair<MetaBean, Object>> addGetDownloadFileRequest(final String fileName, final String url, final String dir) {
        return Observable.fromCallable(new Callable<Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call() throws Exception {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw RxError.create(2, String.valueOf(response.code()), response.message());
                    }
                    String name = fileName == null || fileName.isEmpty()
                            ? url.substring(url.lastIndexOf('/') + 1) : fileName;
                    File folder = new File(dir);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // A file already at this path is overwritten by the FileOutputStream.
                    File target = new File(folder, name);
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        // Copies in 8 KB chunks so the body never has to fit in memory; read
                        // returns -1 at end of stream.
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // Both streams are closed even when a write throws, and the outer finally
                        // still closes the response.
                        out.close();
                        in.close();
                    }
                    MetaBean meta = new MetaBean();
                    meta.setCode("0");
                    meta.setMessage("file download success!");
                    return new Pair<MetaBean, Object>(meta, target.getAbsolutePath());
                } finally {
                    response.close();
                }
            }
        });
    }
}
