/*
 * Shows a GIF chat message: it inflates a left or right layout by mListType, sizes the frame as a
 * square one third of the screen wide, and plays the GIF once the item is attached. On attach it
 * plays a local file if one exists. Otherwise it starts a download through ChatAttachmentManager
 * while a load overlay shows the percentage. On detach it drops the GIF view's cache.
 * showChatMessageView sets the body that onViewAttach reads, so binding has to happen before
 * attach.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.customviews.MessageItemViewGroup;
import com.calsatec.chat.customviews.MessageLoadProgressView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.toon.gif.GifImageView;

import java.io.File;

/**
 * 消息体的具体gif显示实现
 */

public class MessageGifItem extends MessageBaseItemFactory {
    private FrameLayout mLayoutGif;
    private GifImageView mGifView;
    private MessageItemViewGroup mLoadLayout;
    private MessageLoadProgressView mGifLoadView;

    /**
     * The body currently bound; onFinish compares it by identity with the body captured when the
     * download started.
     */
    private CommonBody.GifBody mGifBody;

    public MessageGifItem(Context context) {
        super(context, null, 0);
    }

    public MessageGifItem(Context context, ChatActionListener chatActionListener, int listTyep) {
        super(context, chatActionListener, listTyep);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {

        View convertView;
        if (mListType == -1) {
            // 左侧GIF
            convertView = View.inflate(mContext, R.layout.item_chat_gif_left, parent);
            mLayoutGif = (FrameLayout) convertView.findViewById(R.id.layout_gif_left);
            mGifView = (GifImageView) convertView.findViewById(R.id.img_gif_left);
            mLoadLayout = (MessageItemViewGroup) convertView.findViewById(R.id.fl_gif_load_left);
            mLoadLayout.setPosition(MessageItemViewGroup.Position.LEFT);
            mGifLoadView = (MessageLoadProgressView) convertView.findViewById(R.id.view_gif_load_left);
        } else {
            // 右侧GIF
            convertView = View.inflate(mContext, R.layout.item_chat_gif_right, parent);
            mLayoutGif = (FrameLayout) convertView.findViewById(R.id.layout_gif_right);
            mGifView = (GifImageView) convertView.findViewById(R.id.img_gif_right);
            mLoadLayout = (MessageItemViewGroup) convertView.findViewById(R.id.fl_gif_load_right);
            mLoadLayout.setPosition(MessageItemViewGroup.Position.RIGHT);
            mGifLoadView = (MessageLoadProgressView) convertView.findViewById(R.id.view_gif_load_right);
        }
        mLoadLayout.setBackgroundColor(ThemeConfigUtil.getColor("msg_bg_main_color"));
        mGifLoadView.setLoadIcon(R.drawable.item_chat_img_load_icon);
        return convertView;
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        // bean is not null-checked here, so callers must pass a message.
        this.mGifBody = (CommonBody.GifBody) bean.getMsgBody();
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mGifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatActionListener != null) {
                    mChatActionListener.onShowGif(mChatMessageBean);
                }
            }
        });
    }

    /**
     * 与Window发生关联时调用
     */
    @Override
    public void onViewAttach() {
        super.onViewAttach();
        if (mGifBody != null) {
            // The overlay is hidden as soon as a local path is set; if that file no longer exists,
            // control falls through and the overlay is shown again for a download.
            if (!TextUtils.isEmpty(mGifBody.getLocalPath())) {
                mLoadLayout.setVisibility(View.GONE);
                String gifPicUrl = mGifBody.getLocalPath();
                if (!TextUtils.isEmpty(gifPicUrl) && new File(gifPicUrl).exists()) {
                    mGifView.setGifFromPath(gifPicUrl);
                    return;
                }
            }
            // Captured so a finished download writes its path into the body it was started for,
            // even if the item has been rebound since.
            final CommonBody.GifBody gifBody = mGifBody;
            mLoadLayout.setVisibility(View.VISIBLE);
            ChatAttachmentManager.peekInstance().downloadFile(mChatMessageBean, new FileTransferCallback() {
                @Override
                public void onProgress(int referenceId, long current, long total) {
                    super.onProgress(referenceId, current, total);
                    // There is no clamp: 300 of 1200 bytes gives 25, and a zero total gives 0.
                    int process = 0;
                    if (total != 0) {
                        process = (int) (current * 100 / total);
                    }
                    mGifLoadView.setCurrent(process);
                }

                @Override
                public void onFinish(int referenceId, String data) {
                    super.onFinish(referenceId, data);
                    gifBody.setLocalPath(data);
                    // If the item now shows another message, the path is still saved on the old
                    // body but nothing is drawn.
                    if (gifBody != mGifBody) {
                        return;
                    }
                    mGifView.setGifFromPath(data);
                    mLoadLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        // Frees the GIF cache while the item is off screen; onViewAttach loads the GIF again from
        // its path.
        mGifView.recycleGifCache();
    }

    private void fillView() {
        setItemViewLongClick(mGifView);
        showGif();
    }

    private void showGif() {
        // Uses integer division, so a 1080-pixel-wide screen gives a 360x360 frame.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.widthPixels / 3, ScreenUtil.widthPixels / 3);
        mLayoutGif.setLayoutParams(layoutParams);
    }
}
