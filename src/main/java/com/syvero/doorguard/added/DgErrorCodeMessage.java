/*
 * Carries one numeric error code with a developer-facing and a user-facing message, both filled by
 * callers.
 */
package com.syvero.doorguard.added;

public class DgErrorCodeMessage {
    public int code;
    /**
     * 提供给开发人员看的错误信息
     */
    public String innerMessage;
    /**
     * 提供给用户看的错误信息,为空则不显示
     */
    public String userMessage;

    public DgErrorCodeMessage(int code) {
        this.code = code;
    }
}
