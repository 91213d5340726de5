/*
 * Supplies a static loading row through the base item factory. buildItemView centres a 24 dp
 * spinner in a padded frame, and the binding and listener hooks do nothing, so the row looks the
 * same for any message.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.sdk.message.CTNMessage;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * "Loading more" row at the top of the message list.
 */
public class MessageLoadingItem extends MessageBaseItemFactory {

    public MessageLoadingItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup father) {
        FrameLayout frame = new FrameLayout(mContext);
        ProgressBar progress = new ProgressBar(mContext);
        int size = ScreenUtil.dp2px(24);
        frame.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        frame.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8));
        // With no parent, the frame is returned as the item view. Otherwise it is appended at full
        // width to the parent, and the parent is returned.
        if (father == null) {
            return frame;
        }
        father.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return father;
    }

    @Override
    protected void showChatMessageView(CTNMessage chatMessageBean) {
    }

    @Override
    protected void setItemViewListener() {
    }
}
