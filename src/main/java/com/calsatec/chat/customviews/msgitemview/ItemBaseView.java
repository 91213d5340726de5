/*
 * Base FrameLayout for message item views: obtainView adds the subclass's buildItemView result as
 * a child and returns this frame, and subclasses fill that child in bindData. The message, action
 * listener and long-click listener are set through setters and read by subclasses only when a
 * click happens, so they may be set before or after obtainView.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.sdk.message.CTNMessage;

public abstract class ItemBaseView<T> extends FrameLayout implements IItemView<T> {

    protected Context mContext;
    protected CTNMessage message;
    protected ChatActionListener mListener;
    protected View.OnLongClickListener mOnLongClickListener;
    /**
     * Only the two-argument constructor sets it; subclasses read it in buildItemView, which runs
     * after construction has finished.
     */
    protected boolean isOwner = false;

    public ItemBaseView(@NonNull Context context) {
        this(context, null);
    }

    public ItemBaseView(@NonNull Context context, boolean isOwner) {
        this(context, null);
        this.isOwner = isOwner;
    }

    public ItemBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public View obtainView() {
        // Each call adds another child, so call it once per instance.
        addView(buildItemView());
        return this;
    }

    protected abstract View buildItemView();

    public void setMessage(CTNMessage message) {
        this.message = message;
    }

    public void setListener(ChatActionListener listener) {
        this.mListener = listener;
    }

    public void setOnLongClick(OnLongClickListener onLongClick) {
        this.mOnLongClickListener = onLongClick;
    }

}
