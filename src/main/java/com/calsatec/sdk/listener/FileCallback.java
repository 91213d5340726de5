/*
 * Listener for file send and receive transfers. Transfer code calls the public onCall methods from
 * any thread. Each of them posts a Runnable to ThreadPool's main handler, and that Runnable calls
 * the matching protected abstract hook with the same arguments. Every hook gets the transfer id,
 * so one listener instance can tell several transfers apart.
 */
package com.calsatec.sdk.listener;

import com.syvero.tutils.ThreadPool;

/**
 * 发送文件、接受文件监听
 */
public abstract class FileCallback 

{
    protected abstract void onStart(String id);

    protected abstract void onProgress(int percent, String id);

    /**
     * Gets the url and key that the finished transfer reported, together with its id.
     */
    protected abstract void onFinish(String url, String id, String key);

    /**
     * When this is called through FileUpDownloadCallback.onFail, errorCode arrives as -1, and the
     * original code, url and message are packed into description instead.
     */
    protected abstract void onFail(String id, int errorCode, String description);

    protected abstract void onCancel(String id);

    /**
     * Runs the hook through the main handler, not inline, so onStart runs after this method has
     * returned.
     */
    public final void onCallStart(final String id){
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onStart(id);
            }
        });
    }

    public final void onCallProgress(final int percent, final String id){
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onProgress(percent, id);
            }
        });
    }

    public final void  onCallFinish(final String url, final String id, final String key){
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onFinish(url, id, key);
            }
        });
    }

    public final void  onCallFail(final String id, final int errorCode, final String errMsg){
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onFail(id, errorCode, errMsg);
            }
        });
    }

    /**
     * Passes the id only. The transfer code has to call this method itself, because
     * FileUpDownloadCallback routes no cancel events.
     */
    public final void  onCallCancel(final String id){
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onCancel(id);
            }
        });
    }
}
