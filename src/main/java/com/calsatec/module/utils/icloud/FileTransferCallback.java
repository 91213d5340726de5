package com.calsatec.module.utils.icloud;

/**
 * Every hook is a no-op by default, so a subclass overrides only the events it needs.
 */
abstract public class FileTransferCallback {

    /**
     * 开始
     *
     * @param referenceId 文件引用ID
     */
    public void onStart(int referenceId) { }

    /**
     * 进行中
     *
     * @param referenceId 文件引用ID
     * @param target 当前已传输字节数
     * @param max 总字节数
     */
    public void onProgress(final int referenceId, long target, long max) {
    }

    /**
     * 传输完毕
     *
     * @param path 文件路径
     */
    public void onFinish(int referenceId, String path) { }

    /**
     * 传输完毕(自动判断结束)
     *
     * @param path 文件路径
     */
    public void onAutoFinish(int referenceId, String path) { }

    /**
     * 传输被取消
     */
    public void onCancel(int referenceId) { }

    /**
     * 传输过程中失败
     */
    public void onFail(int referenceId, int code, String msg) { }

    /**
     * 详细失败，默认转给 onFail
     */
    public void onDetailFail(int referenceId, int code, String msg) {
        // Subclasses that handle only onFail still receive detailed failures; overriding this
        // method without calling super stops that forwarding.
        onFail(referenceId, code, msg);
    }

    /**
     * 传输被暂停
     */
    public void onPause(int referenceId) { }

}
