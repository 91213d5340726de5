/*
 * Contract for a message item view that builds its view and binds a typed message body.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.view.View;

public interface IItemView<T> {

    View obtainView();

    void bindData(T msgBody);

}
