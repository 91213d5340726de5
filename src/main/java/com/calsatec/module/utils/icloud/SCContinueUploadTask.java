/*
 * Uploads a local file to the server in chunks over OkHttp, resuming from an offset kept in a
 * ContinueTaskRecord keyed by taskId. execute builds the next chunk with getUploadBlock, and
 * realUploadFile posts it as a multipart form. Each successful response that does not end the
 * upload saves the server's offset and uuid into the record and calls execute again, so chunks go
 * out one after another. The upload ends when the server returns a fileId with an offset at least
 * the file length, or on an HTTP error, an unparseable body, a network failure or a cancel, each
 * reported through the SCHandler. pause and cancel share one path and stop the in-flight call
 * under the lock on this task.
 */
package com.calsatec.module.utils.icloud;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.icloud.base.ContinueTaskRecord;
import com.calsatec.module.utils.icloud.request.SCContinueUploadBean;
import com.calsatec.module.utils.icloud.response.SCUploadResult;
import com.calsatec.module.utils.icloud.utils.FileUtils;
import com.calsatec.module.utils.icloud.utils.MD5Utils;
import com.calsatec.module.utils.icloud.utils.Sha256Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

public class SCContinueUploadTask extends SCTask {

    /**
     * The file named by localPath; its length at construction becomes mTotalBytes, the offset the
     * server must reach for the upload to finish.
     */
    File mFile;


    /**
     * The in-flight call; it is set and read under the lock on this so cancel() can abort
     * whichever chunk is running.
     */
    Call mRequestCall = null;

    /**
     * Persisted resume record; null on a fresh task until the first chunk is built, then holds the
     * offset, the server uuid and the whole-file SHA-256 reused on every later chunk.
     */
    ContinueTaskRecord mBean = null;

    String mToken;

    public SCContinueUploadTask(String url, String localPath, String token, SCHandler handler) {
        super(url, localPath, handler, true);
        // A saved record for this taskId means an earlier run stopped partway, so the task starts
        // in PAUSE with progress at the saved offset instead of INIT at 0.
        mBean = ContinueTaskRecord.getContinueRecord(taskId);
        mFile = new File(localPath);
        mTotalBytes = mFile.length();
        mCurrentBytes = mBean != null ? mBean.getOffset() : 0;
        mState = mBean != null ? State.PAUSE : State.INIT;
        mToken = token;
    }

    @Override
    public void execute() {
        // Every chunk passes through here again, so a cancel between chunks stops the chain and is
        // reported as a cancel.
        if (mState != State.CANCEL) {
            SCContinueUploadBean bean = getUploadBlock();
            // getUploadBlock returns null only when reading or hashing the chunk bytes throws.
            if (bean == null) {
                setState(State.FAILED);
                mHandler.sendFailEvent(this);
                return;
            }
            realUploadFile(bean);
        } else {
            mHandler.sendCancelEvent(this);
        }
    }

    @Override
    public void pause() {
        // Pausing cancels the current call; the saved record keeps the offset, so a later task for
        // the same taskId resumes from there.
        super.pause();
        cancel();
    }

    @Override
    public void cancel() {
        // Setting CANCEL and reading mRequestCall under this lock pairs with the block in
        // realUploadFile: either the call already exists and is aborted here, or the CANCEL state
        // is seen there and no call is made.
        synchronized (this) {
            super.cancel();
            if (mRequestCall != null) {
                mRequestCall.cancel();
            }
        }
        mHandler.sendCancelEvent(this);
    }

    /**
     * Sends the chunk bytes as the file part and counts progress as those bytes are written to the
     * connection.
     */
    private RequestBody createRequestBody(final MediaType contentType, final byte[] bytes) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return bytes != null ? bytes.length : 0;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(bytes);
                // mCurrentBytes starts at the resume offset, so at offset 1 a 1048576-byte chunk
                // reports 1048577 once written.
                mCurrentBytes += bytes.length;
                mHandler.sendProgressEvent(SCContinueUploadTask.this, mCurrentBytes);
            }
        };
    }


    private void realUploadFile(SCContinueUploadBean bean) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        try {

            // Each field of the request bean becomes a text form part; if the conversion throws
            // IOException the request goes out with only the file part.
            Map<String,Object> formMap = bean.toGetMap();

            for (String key : formMap.keySet()) {
               builder.addFormDataPart(key, formMap.get(key).toString());
            }
        } catch (IOException ignore) { }

        // The part is named "file" and carries the local file name, but its body is only this
        // chunk's bytes.
        builder.addFormDataPart("file", mFile.getName(),
                createRequestBody(MediaType.parse("application/octet-stream"),
                        bean.getBytes()));

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(mUrl)
                .post(requestBody)
                .header("TeMail",mToken)
                .build();

        synchronized (this) {
            // cancel() has already reported the cancel.
            if (mState == State.CANCEL) {
                return;
            }
            mRequestCall = client.newCall(request);
        }

        // Callbacks run on an OkHttp thread; listeners are reached only through mHandler, which
        // posts to the main thread.
        mRequestCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports a cancelled call with the message "Canceled". That message, or a
                // CANCEL state set by cancel(), is treated as a cancel rather than a failure; a
                // cancel made through cancel() has already been reported there.
                if ("Canceled".equals(e.getMessage()) || mState == State.CANCEL) {
                    // If cancel() set CANCEL it has already sent the event, so only a cancel seen
                    // by OkHttp alone is reported here.
                    boolean reported = mState == State.CANCEL;
                    setState(State.CANCEL);
                    if (!reported) {
                        mHandler.sendCancelEvent(SCContinueUploadTask.this);
                    }
                    return;
                }
                setState(State.FAILED);
                mHandler.sendFailEvent(SCContinueUploadTask.this);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                String bodyStr = null;
                try {
                    bodyStr = body == null ? "" : body.string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any status above 300 ends the upload and deletes the saved record, so a later
                // task starts over from offset 0; the body is kept as the result and the status
                // goes out with the detail-fail event.
                if(response.code() > 300) {
                    setResult(bodyStr);
                    setState(State.FAILED);
                    setErrorCode(response.code());
                    ContinueTaskRecord.finishTask(taskId);
                    mHandler.sendDetailFailEvent(SCContinueUploadTask.this, response.code());
                    IMLog.log_e("SCContinueUploadTask", bodyStr);
                    return;
                }

                SCUploadResult uploadResult = null;
                try {
                    uploadResult = new Gson().fromJson(bodyStr, SCUploadResult.class);
                }catch (Exception e) {
                    e.printStackTrace();
                }

                // Done only when the server returned a fileId and an offset at or beyond the local
                // length; a fileId with a smaller offset still continues with the next chunk.
                boolean isFinish = uploadResult != null && !TextUtils.isEmpty(uploadResult.getFileId()) && uploadResult.getOffset() >= mTotalBytes;

                if(isFinish) {
                    ContinueTaskRecord.finishTask(taskId);
                    setResult(uploadResult.getPubUrl());
                    setState(State.FINISH);
                    //执行完成;
                    mHandler.sendFinishEvent(SCContinueUploadTask.this);
                    return;
                }

                if(uploadResult != null) {
                    // The server's offset, not the local byte count, decides where the next chunk
                    // starts; saving it first lets a paused or restarted task resume there.
                    mBean.setOffset(uploadResult.getOffset());
                    mBean.setUuid(uploadResult.getUuid());
                    ContinueTaskRecord.saveContinueRecord(mBean);
                    // execute enqueues the next chunk and returns, so each step unwinds instead of
                    // nesting on the stack.
                    execute();
                } else {
                    // A body Gson cannot map leaves uploadResult null; the record is deleted and
                    // the task ends as a plain fail with the status and body kept.
                    ContinueTaskRecord.finishTask(taskId);
                    setErrorCode(response.code());
                    setResult(bodyStr);
                    setState(State.FAILED);
                    mHandler.sendFailEvent(SCContinueUploadTask.this);
                }
            }
        });
    }

    private SCContinueUploadBean getUploadBlock() {
        String pub = "1";
        File file = new File(localPath);
        String fileName = file.getName();
        long totalLength = file.length();
        long offset = 0;
        // First chunk of a fresh task: create and save a record with offset 0, an empty uuid and
        // the whole-file SHA-256 from Sha256Utils.
        if(mBean == null) {
            mBean = new ContinueTaskRecord();
            mBean.setOffset(offset);
            mBean.setTaskId(taskId);
            mBean.setTrace_reserve_mark(UUID.randomUUID().toString());
            mBean.setUuid("");
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);

                String sha = Sha256Utils.sha256ReStr(inputStream, 1024, 0, file.length());

                mBean.setSha256(sha);

                // If hashing throws, the save is skipped and the in-memory record is still used
                // for this run.
                ContinueTaskRecord.saveContinueRecord(mBean);
            } catch (Exception ignore) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } else {
            // Resume from the offset the server last confirmed.
            offset = mBean.getOffset();
        }

        SCContinueUploadBean requestContinueUpload =new SCContinueUploadBean();

        //首个分片为1字节，之后默认分片大小为1M;
        int currentSize = offset == 0 ? 1 : 1024 * 1024;
        // For a 3145728-byte file, offset 1 gives 1 + 1048576 < 3145728, so no commit; offset
        // 2097153 gives 3145729, not less, so this is the commit chunk of 1048575 bytes. A 1-byte
        // file commits on its first chunk.
        if(currentSize + offset < totalLength) {
            requestContinueUpload.setCommit(false);
        } else {
            requestContinueUpload.setCommit(true);
            //最终的分片按剩下的字节来
            currentSize = (int) (totalLength - offset);
        }

        try {
            // Reads exactly currentSize bytes starting at offset; their MD5 is sent with the chunk
            // as currentMD5.
            byte[] currentBytes = FileUtils.toByteArray2(localPath, offset, currentSize);
            String curMd5 = MD5Utils.md5ReStr(currentBytes);
            requestContinueUpload.setCurrentMD5(curMd5);
            requestContinueUpload.setBytes(currentBytes);
        } catch (Exception ignore) {
            return null;
        }
        requestContinueUpload.setPub(pub);
        // The suffix keeps the dot, so "a.tar.gz" gives ".gz"; a name without a dot gives "".
        int dot = fileName.lastIndexOf(".");
        requestContinueUpload.setSuffix(dot >= 0 ? fileName.substring(dot, fileName.length()) : "");
        // Every chunk request gets a fresh mark, separate from the one stored in the record.
        String trace_reserve_mark = UUID.randomUUID().toString();
        requestContinueUpload.setTrace_reserve_mark(trace_reserve_mark);
        requestContinueUpload.setLength(totalLength);
        requestContinueUpload.setOffset(offset);
        requestContinueUpload.setCurrentSize(currentSize);
        // Empty on the first chunk; later chunks send the uuid the server returned.
        requestContinueUpload.setUuid(mBean.getUuid());
        requestContinueUpload.setSha256(mBean.getSha256());

        return requestContinueUpload;
    }
}
