/*
 * Callback fired when a media item is tapped, given the item and its position.
 */
package com.garlatro.contact.chatcontact;

public interface OnImageClickListener {

    /**
     * 点击多媒体事件 回调监听器
     */
    void onImageClick(Object bean, int position);
}
