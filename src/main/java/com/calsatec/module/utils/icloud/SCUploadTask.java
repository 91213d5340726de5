/*
 * Uploads one file as a multipart POST and reports progress for each chunk written while OkHttp
 * streams the body. execute() checks for cancellation and the file's presence, then realUploadFile
 * enqueues the request. The asynchronous callbacks turn the HTTP result into a finish,
 * detail-fail, fail or cancel event. Pausing is not resumable here, so it is handled as a cancel.
 */
package com.calsatec.module.utils.icloud;

import com.google.gson.Gson;
import com.calsatec.module.utils.icloud.response.SCUploadResult;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 普通文件上传
 */
class SCUploadTask extends SCTask {

    /**
     * Stays null until realUploadFile runs, so a cancel before then only changes state and sends
     * the event.
     */
    private Call mRequestCall;
    private String mToken;


    public SCUploadTask(String url, String localPath, String cookie, SCHandler handler) {
        super(url, localPath, handler, true);
        mToken = cookie;
    }

    @Override
    public void execute() {
        // A task cancelled while still queued on the executor reports the cancel without touching
        // the network.
        if (mState == State.CANCEL) {
            mHandler.sendCancelEvent(this);
            return;
        }

        File file = new File(localPath);
        if (file.exists()) {
            realUploadFile(file);
        } else {
            // A file that vanished after the manager's existence check produces a fail event
            // without a state change.
            mHandler.sendFailEvent(this);
        }
    }

    /**
     * The state ends as CANCEL, so listeners receive onCancel instead of onPause.
     */
    @Override
    public void pause() {
        super.pause();
        cancel();
    }

    @Override
    public void cancel() {
        super.cancel();
        if (mRequestCall != null) mRequestCall.cancel();
        // onFailure sends no second cancel event once the call aborts, since the state is already
        // CANCEL.
        mHandler.sendCancelEvent(this);
    }

    /**
     * OkHttp calls writeTo while sending. The file is read in chunks of up to 4096 bytes, and a
     * progress event follows each chunk; a 10,000-byte file read in full chunks would report 4096,
     * 8192, then 10000.
     */
    private RequestBody createRequestBody(final MediaType contentType, final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long read;
                    long total = 0;
                    // The total is set before the first chunk so every progress event carries it.
                    mTotalBytes = contentLength();
                    while ((read = source.read(buf, 4096)) != -1) {
                        sink.write(buf, read);
                        total += read;
                        mCurrentBytes = total;
                        mHandler.sendProgressEvent(SCUploadTask.this, mCurrentBytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrowing as an IOException makes OkHttp abort the call and reach
                    // onFailure.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    if (source != null) source.close();
                }
            }
        };
    }

    private void realUploadFile(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("pub", "1");
        String name = file.getName();
        // The suffix keeps the dot and uses only the last extension: "a.tar.gz" sends ".gz", and a
        // name with no dot sends no suffix field.
        int i = name.lastIndexOf('.');
        if (i > -1) {
            builder.addFormDataPart("suffix", name.substring(i));
        }
        builder.addFormDataPart("file", file.getName(), createRequestBody(MediaType.parse("application/octet-stream"), file));
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(mUrl)
                .post(requestBody)
                .header("TeMail", mToken)
                .build();
        mRequestCall = client.newCall(request);
        // enqueue returns at once and the callbacks run on OkHttp's threads, so execute() does not
        // hold the single executor thread during the upload.
        mRequestCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports a cancelled call as an IOException with the message "Canceled".
                // That case becomes a cancel event unless cancel() has already sent one (CANCEL
                // state); anything else is a failure.
                if (!"Canceled".equals(e.getMessage()) && mState != State.CANCEL) {
                    setState(State.FAILED);
                    mHandler.sendFailEvent(SCUploadTask.this);
                } else if (mState != State.CANCEL) {
                    setState(State.CANCEL);
                    mHandler.sendCancelEvent(SCUploadTask.this);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // An empty or missing body leaves json as "", which Gson parses to null, so the
                // response counts as a failure.
                String json = "";
                SCUploadResult bean = null;
                try {
                    if (body != null) {
                        json = body.string();
                    }
                    Gson gson = new Gson();
                    bean = gson.fromJson(json, SCUploadResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Success needs a status of 300 or less and a parsed body. For example, a 200 with
                // valid JSON finishes with the public URL as its result, while a 404 sends a
                // detail-fail with code 404 and the raw body as its result.
                if (response.code() <= 300 && bean != null) {
                    setState(State.FINISH);
                    setResult(bean.getPubUrl());
                    mHandler.sendFinishEvent(SCUploadTask.this);
                } else {
                    setState(State.FAILED);
                    setErrorCode(response.code());
                    setResult(json);
                    mHandler.sendDetailFailEvent(SCUploadTask.this, response.code());
                }
            }
        });
    }
}
