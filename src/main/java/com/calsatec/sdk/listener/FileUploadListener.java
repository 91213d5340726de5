package com.calsatec.sdk.listener;

import com.calsatec.sdk.body.MessageBody;

/**
 * Uploads a message's attachment and writes the resulting url into the body before sending.
 */
public interface FileUploadListener {

    interface FileUploadCallback {
        void onFinish(String file, String url);

        void onFailed();
    }

    void upload(String file, String suffix, FileUploadCallback callback);

    void fillBodyWithUrl(String file, String url, MessageBody body);
}
