/*
 * Renders a share card through the base item factory. buildItemView creates the bubble and keeps
 * its views in fields, showChatMessageView fills them from the bound message, and
 * setItemViewListener makes a tap pass the bound message to onShowUrl. The fields are set only in
 * buildItemView, so it has to run before the other two.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.message.CTNMessage;
import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * Share card (content type 15): title, description and icon; a tap opens the shared link.
 */
public class MessageShareItem extends MessageBaseItemFactory {

    private LinearLayout mShareLayout;
    private TextView mTitle;
    private TextView mDesc;
    private ImageView mIcon;

    public MessageShareItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup father) {
        int pad = ScreenUtil.dp2px(10);
        mShareLayout = new LinearLayout(mContext);
        mShareLayout.setOrientation(LinearLayout.VERTICAL);
        mShareLayout.setPadding(pad, pad, pad, pad);
        // List type 1 gets the right-side bubble background; every other value gets the left one.
        mShareLayout.setBackgroundResource(mListType == 1 ? R.drawable.chat_item_right_bg : R.drawable.chat_item_left_bg);
        mTitle = new TextView(mContext);
        mTitle.setTextSize(15);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setMaxLines(2);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mDesc = new TextView(mContext);
        mDesc.setTextSize(12);
        mDesc.setMaxLines(3);
        mDesc.setTextColor(mContext.getResources().getColor(R.color.c20));
        mIcon = new ImageView(mContext);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int icon = ScreenUtil.dp2px(44);
        // The description takes whatever width is left after the fixed 44 dp icon.
        row.addView(mDesc, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(mIcon, new LinearLayout.LayoutParams(icon, icon));
        mShareLayout.addView(mTitle);
        mShareLayout.addView(row);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtil.dp2px(230), ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no parent, the 230 dp width is set on the card itself so it still applies.
        // Otherwise the card is added to the parent with that width, and the parent is returned.
        if (father == null) {
            mShareLayout.setLayoutParams(lp);
            return mShareLayout;
        }
        father.addView(mShareLayout, lp);
        return father;
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        // Only a ShareBody carries a title, description and icon. Any other body shows the digest
        // as the title with an empty description, and the icon keeps whatever it showed last.
        if (bean.getMsgBody() instanceof BizBody.ShareBody) {
            BizBody.ShareBody body = (BizBody.ShareBody) bean.getMsgBody();
            mTitle.setText(body.getTitle() == null ? "" : body.getTitle());
            mDesc.setText(body.getDesc() == null ? "" : body.getDesc());
            // An empty or null icon URL uses the bundled share icon; otherwise the image loader
            // loads that URL into mIcon.
            if (TextUtils.isEmpty(body.getIconUrl())) {
                mIcon.setImageResource(R.drawable.chat_share_url_icon);
            } else {
                ToonImageLoader.getInstance().displayImage(body.getIconUrl(), mIcon);
            }
        } else {
            mTitle.setText(bean.getDigest() == null ? "" : bean.getDigest());
            mDesc.setText("");
        }
        // Long-press handling is attached again through the base class on every bind.
        setItemViewLongClick(mShareLayout);
    }

    @Override
    protected void setItemViewListener() {
        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatActionListener != null) {
                    mChatActionListener.onShowUrl(mChatMessageBean);
                }
            }
        });
    }
}
