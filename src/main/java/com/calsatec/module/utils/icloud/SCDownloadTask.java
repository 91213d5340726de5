/*
 * Downloads a URL into localPath with OkHttp, asking the server to resume from the file's current
 * length through a Range header. execute requires the file to exist already; a 206 reply is
 * appended at the end of the existing bytes, while a 200 reply rewrites the file from the start.
 * Progress, finish, fail and cancel are posted through SCHandler, and pause and cancel both abort
 * the running call.
 */
package com.calsatec.module.utils.icloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

class SCDownloadTask extends SCTask {

    private Call mRequestCall;

    private String mToken;

    public SCDownloadTask(String url, String localPath, String token, SCHandler handler) {
        super(url, localPath, handler, false);
        mToken = token;
    }

    @Override
    public void execute() {
        if (mState != State.CANCEL) {
            File cacheFile = new File(localPath);
            // A missing file fails without any request, so the caller must create it first; an
            // empty file makes the range "bytes=0-".
            if(cacheFile.exists()) {
                realDownloadFile(mUrl, cacheFile);
            } else {
                mHandler.sendFailEvent(this);
            }
        } else {
            mHandler.sendCancelEvent(this);
        }
    }

    @Override
    public void pause() {
        super.pause();
        cancel();
    }

    @Override
    public void cancel() {
        // The state is set to CANCEL before aborting, so the read loop's IOException sees it and
        // does not report the cancel a second time.
        super.cancel();
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        mHandler.sendCancelEvent(this);
    }

    void realDownloadFile(String url, final File file) {
        final Request request = new Request.Builder().get().url(url)
                .addHeader("TeMail",mToken)
                .addHeader("Range", "bytes=" + file.length()+"-").build();
        mRequestCall = client.newCall(request);
        mRequestCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setState(State.FAILED);
                mHandler.sendFailEvent(SCDownloadTask.this);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int httpCode = response.code();
                // Only 200 and 206 carry data; any other code fails with the status kept as the
                // error code.
                if (httpCode != 200 && httpCode != 206) {
                    setState(State.FAILED);
                    setErrorCode(httpCode);
                    mHandler.sendFailEvent(SCDownloadTask.this);
                    response.close();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[4096];
                FileOutputStream fos = null;
                RandomAccessFile raf = null;
                try {
                    // contentLength covers only this response and is -1 when unknown.
                    long total = response.body().contentLength();
                    mTotalBytes = total;
                    long sum = 0;
                    is = response.body().byteStream();
                    // 206 表示断点续传，从已有文件末尾继续写入
                    if (httpCode == 206) {
                        raf = new RandomAccessFile(file, "rw");
                        sum = file.length();
                        // For a resume the total includes bytes already on disk: 5000 on disk plus
                        // 3000 in the response gives 8000, and progress counts on from 5000.
                        mTotalBytes += sum;
                        raf.seek(sum);
                    } else {
                        // A 200 reply is the full content; FileOutputStream truncates the file, so
                        // earlier bytes are discarded and progress counts from 0.
                        fos = new FileOutputStream(file);
                    }
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        sum += len;
                        if (httpCode == 206) {
                            raf.write(buf, 0, len);
                        } else {
                            fos.write(buf, 0, len);
                        }
                        mCurrentBytes = sum;
                        mHandler.sendProgressEvent(SCDownloadTask.this, mCurrentBytes);
                    }
                    setState(State.FINISH);
                    setResult(file.getAbsolutePath());
                    mHandler.sendFinishEvent(SCDownloadTask.this);
                } catch (IOException e) {
                    // A cancel during the read surfaces as IOException; when cancel() set CANCEL
                    // it already reported, so only an OkHttp-only cancel is reported here.
                    if (mState == State.CANCEL || "Canceled".equals(e.getMessage())) {
                        if (mState != State.CANCEL) {
                            setState(State.CANCEL);
                            mHandler.sendCancelEvent(SCDownloadTask.this);
                        }
                        return;
                    }
                    setState(State.FAILED);
                    mHandler.sendFailEvent(SCDownloadTask.this);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                }
            }
        });

    }

}
