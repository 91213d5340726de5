/*
 * Stand-in for the Weibo SDK's share result callback (vendor SDK 4.x), written from the app's calls.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
