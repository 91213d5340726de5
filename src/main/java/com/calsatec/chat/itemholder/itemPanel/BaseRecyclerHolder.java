/*
 * Generic RecyclerView holder that keeps its row view and an optional panel; bindData passes the
 * bound item to the panel, and with no panel binding does nothing.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsatec.chat.interfaces.ICustomImpl;

public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder {
    private View mView;
    private ICustomImpl<T> mPanel;

    public BaseRecyclerHolder(View itemView,ICustomImpl<T> panel) {
        super(itemView);
        mView = itemView;
        mPanel = panel;
    }

    public void bindData(T bean) {
        if(mPanel!=null)
          mPanel.bindData(bean);
    }

}
