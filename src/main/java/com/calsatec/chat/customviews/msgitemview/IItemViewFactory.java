/*
 * Creates an item view for a given item type and message body.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.view.View;

public interface IItemViewFactory<T> {
    View obtainItemView(int itemType, T msgBody);
}
