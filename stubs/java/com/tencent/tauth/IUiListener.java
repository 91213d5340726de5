/*
 * Stand-in for the QQ open SDK's result listener (vendor SDK, not on Maven Central), written from
 * the app's calls.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
