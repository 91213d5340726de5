/*
 * Stand-in for the Weibo SDK's share message (vendor SDK 4.x), written from the app's calls.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
