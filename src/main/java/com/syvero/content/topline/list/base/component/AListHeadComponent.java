package com.syvero.content.topline.list.base.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A header row placed above a content list by {@link ContentAdapterWrapper}: its layout, data and
 * binding. bindView redraws it once it is shown.
 */
public abstract class AListHeadComponent<T> {

    protected final Context mContext;
    private ContentAdapterWrapper mWrapper;

    public AListHeadComponent(Context context) {
        mContext = context;
    }

    public abstract void setData(T data);

    public abstract int getResId();

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int headIndex);

    void attach(ContentAdapterWrapper wrapper) {
        mWrapper = wrapper;
    }

    /** Redraws this header. */
    public void bindView() {
        if (mWrapper != null) {
            mWrapper.notifyHeadChanged(this);
        }
    }
}
