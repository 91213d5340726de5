/*
 * Runs file downloads through one shared OkHttp client, keyed by task id in a map guarded by the
 * instance's monitor. add registers a task and calls download, which appends to an existing
 * partial file through a Range request; OkHttp's background callback writes the body, reports
 * progress and, on success, drops the task. pause cancels the call but keeps the task and file so
 * a later download call resumes, while cancel removes the task and deletes the file. Calls
 * cancelled by pause or cancel report no failure.
 */
package com.syvero.toongine.nativeapi.common.down;

import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads by task id with pause and resume: a paused task keeps its partial file and resumes
 * with an HTTP Range request from where it stopped; cancel deletes the file.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Guarded by this; entries stay after a pause or failure and leave on success or cancel.
     */
    private final Map<String, Task> tasks = new HashMap<>();

    private static class Task {
        String url;
        File file;
        DownloadListener listener;
        Call call;
        boolean running;
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Registers the task (file dir/fileName) and starts it. */
    public synchronized void add(String taskId, String url, String dir, String fileName, DownloadListener listener) {
        Task task = new Task();
        task.url = url;
        File folder = new File(dir);
        folder.mkdirs();
        task.file = new File(folder, fileName);
        task.listener = listener;
        // A task already under this id is replaced in the map.
        tasks.put(taskId, task);
        download(taskId);
    }

    public synchronized boolean isDownloading(String taskId) {
        Task task = tasks.get(taskId);
        return task != null && task.running;
    }

    /** Starts or resumes the task. */
    public synchronized void download(final String taskId) {
        final Task task = tasks.get(taskId);
        if (task == null || task.running) {
            return;
        }
        // Bytes already on disk decide the resume point: 1000 bytes give the header "bytes=1000-".
        final long have = task.file.exists() ? task.file.length() : 0;
        Request.Builder rb = new Request.Builder().url(task.url);
        if (have > 0) {
            rb.header("Range", "bytes=" + have + "-");
        }
        task.running = true;
        task.call = client.newCall(rb.build());
        task.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    finish(task, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    finish(task, "http " + response.code());
                    return;
                }
                // Only 206 Partial Content appends; a 200 reply carries the whole file, so writing
                // restarts at byte 0.
                boolean append = response.code() == 206;
                long start = append ? have : 0;
                long length = response.body().contentLength();
                // Example: 1000 bytes kept plus a 4000-byte body gives total 5000, so progress
                // runs from 0.2 up to 1; an unknown length (-1) reports no progress.
                long total = length < 0 ? -1 : start + length;
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(task.file, append)) {
                    byte[] buf = new byte[8192];
                    long done = start;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            task.listener.onProgress(done / (float) total);
                        }
                    }
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        finish(task, e.getMessage());
                    }
                    return;
                }
                synchronized (DownloadManager.this) {
                    // A task cancelled or replaced while this body was being written gets no
                    // onFinished.
                    if (tasks.get(taskId) != task) {
                        return;
                    }
                    task.running = false;
                    tasks.remove(taskId);
                }
                task.listener.onFinished();
            }
        });
    }

    private void finish(Task task, String error) {
        synchronized (this) {
            task.running = false;
        }
        // IOException messages can be null, in which case only the running flag is cleared.
        if (error != null) {
            task.listener.onFaile(error);
        }
    }

    /**
     * Keeps the task and its partial file, so download(taskId) later resumes from the bytes
     * written.
     */
    public void pause(ICallBackFunction function, String taskId) {
        Task task;
        synchronized (this) {
            task = tasks.get(taskId);
            if (task == null) {
                return;
            }
            task.running = false;
        }
        if (task.call != null) {
            task.call.cancel();
        }
        task.listener.onPause(function);
    }

    public void cancel(ICallBackFunction function, String taskId) {
        Task task;
        synchronized (this) {
            task = tasks.remove(taskId);
            if (task == null) {
                return;
            }
            task.running = false;
        }
        if (task.call != null) {
            task.call.cancel();
        }
        // The partial file goes with the task, so a new add starts from scratch.
        task.file.delete();
        task.listener.onCancel(function);
    }
}
