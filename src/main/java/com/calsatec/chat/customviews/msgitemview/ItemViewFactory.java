/*
 * Builds and binds a message item view from a numeric message type. Codes 1, 3, 4, 10 and 14 map
 * to the text, image, card, video and file item classes, each created with the factory's context
 * and isOwner flag.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.content.Context;
import android.view.View;

import com.calsatec.sdk.body.MessageBody;

/**
 * IItemView 的创建工厂
 */
public class ItemViewFactory implements IItemViewFactory<MessageBody> {
    private final Context mContext;
    private boolean isOwner;

    public ItemViewFactory(Context context, boolean isOwner) {
        mContext = context;
        this.isOwner = isOwner;
    }

    @Override
    public View obtainItemView(int type, MessageBody body) {
        // Any other type leaves this null, so obtainItemView returns a null View that callers must
        // handle.
        IItemView itemView = null;
        switch (type) {
            // 文本
            case 1:
                itemView = new ItemTextView(mContext, isOwner);
                break;
            // 图片
            case 3:
                itemView = new ItemImageView(mContext, isOwner);
                break;
            // 名片
            case 4:
                itemView = new ItemCardView(mContext, isOwner);
                break;
            // 视频
            case 10:
                itemView = new ItemVideoView(mContext, isOwner);
                break;
            // 文件
            case 14:
                itemView = new ItemFileView(mContext, isOwner);
                break;
                default:
                    break;
        }
        View view = null;
        if (itemView != null) {
            // bindData runs after obtainView. ItemVideoView.bindData uses mPicView, which only its
            // buildItemView assigns.
            view = itemView.obtainView();
            itemView.bindData(body);
        }
        return view;
    }
}
