/*
 * Stand-in for the Weibo SDK's text part of a share (vendor SDK 4.x), written from the app's calls.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String title;
    public String text;
    public String actionUrl;
}
