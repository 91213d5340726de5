/*
 * Base class for one file transfer, keyed by a reference id derived from its URL (and local path
 * for uploads). Subclasses implement execute() and report progress, results and failures through
 * the SCHandler given at construction. They also share one OkHttp client.
 */
package com.calsatec.module.utils.icloud;

import android.support.annotation.CallSuper;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class SCTask {
    /**
     * 文件传输状态
     */
    public enum State {
        INIT, ING, PAUSE, FAILED, CANCEL, FINISH
    }

    /**
     * The client is shared by every task: a connection must open within 15 seconds, and reads or
     * writes may stall up to 50 minutes before timing out.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(50, TimeUnit.MINUTES)
            .writeTimeout(50, TimeUnit.MINUTES)
            .build();

    String mUrl;
    String localPath;
    SCHandler mHandler;
    /**
     * Starts null rather than INIT until setState is called; subclasses compare it against CANCEL.
     */
    State mState;
    long mCurrentBytes;
    long mTotalBytes;
    // 当前进度
    int mProgress;
    // 结果
    String response;
    int taskId;
    /**
     * Stays -1 until a subclass records a code, as SCUploadTask does with the HTTP status.
     */
    int errorCode = -1;

    public SCTask(String url, String localPath, SCHandler handler, boolean isUpload) {
        mHandler = handler;
        this.mUrl = url;
        this.localPath = localPath;
        // This is computed with the same rule SCManager uses, so getReferenceId() matches the key
        // the manager stores the task under.
        this.taskId = getReferenceId(url, localPath, isUpload);
    }

    public abstract void execute();

    /**
     * Subclasses must call super so that the PAUSE or CANCEL state is recorded.
     */
    @CallSuper
    public void pause() {
        setState(State.PAUSE);
    }

    @CallSuper
    public void cancel() {
        setState(State.CANCEL);
    }

    synchronized void setState(State state) {
        this.mState = state;
    }

    void setResult(String result) {
        this.response = result;
    }

    public String getResult() {
        return response;
    }
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public int getReferenceId() {
        return taskId;
    }

    /**
     * Uploads hash url + localPath, so two files sent to one URL get different ids; downloads hash
     * only the URL. A null URL gives -1.
     */
    public static int getReferenceId(String url, String localPath, boolean isUpload) {
        if (url == null) return -1;
        if (isUpload) {
            return (url + localPath).hashCode();
        } else {
            return (url).hashCode();
        }
    }

    /**
     * Equality ignores direction but requires the same concrete class; the sum of the two string
     * hashes stays consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (mUrl != null) result += mUrl.hashCode();
        if (localPath != null) result += localPath.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != this.getClass()) return false;
        SCTask task = (SCTask) obj;
        return TextUtils.equals(mUrl, task.mUrl) && TextUtils.equals(localPath, task.localPath);
    }
}
