/*
 * Reports a file operation's result: a URL on success, or a code and message.
 */
package com.syvero.tcloud.listener;

/**
 * 文件监听
 */
public interface FileListener {

    void onSuccess(String fileUrl);

    void onFail(int fail, String msg);
}
