/*
 * Shows a location card with a title and description. buildItemView picks a left or right layout
 * based on mListType, and initSkin tints the card background and colors the two text views from
 * theme keys. showChatMessageView casts the message body to a LocationBody, then registers the
 * long-click and fills the texts. A tap on the card passes the whole message to the listener's
 * location action.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;

public class MessageLocationItem extends MessageBaseItemFactory {

    private RelativeLayout mLocalLayout;
    private TextView mLocalTitleTxt;
    private TextView mLocalNameTxt;
    private CommonBody.LocationBody mLocationBody;

    public MessageLocationItem(Context context) {
        super(context, null, 0);
    }

    public MessageLocationItem(Context context, ChatActionListener clickListener, int type) {
        super(context, clickListener, type);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View view;
        // A list type of -1 selects the left layout and the main color keys; any other value
        // selects the right layout and the owner keys.
        if (mListType == -1) {
            view = View.inflate(mContext, R.layout.item_chat_location_left, parent);
            mLocalLayout = (RelativeLayout) view.findViewById(R.id.layout_location_left);
            mLocalNameTxt = (TextView) view.findViewById(R.id.txt_local_name_left);
            mLocalTitleTxt = (TextView) view.findViewById(R.id.txt_local_title_left);
        } else {
            view = View.inflate(mContext, R.layout.item_chat_location_right, parent);
            mLocalLayout = (RelativeLayout) view.findViewById(R.id.layout_location_right);
            mLocalNameTxt = (TextView) view.findViewById(R.id.txt_local_name_right);
            mLocalTitleTxt = (TextView) view.findViewById(R.id.txt_local_title_right);
        }
        initSkin();
        return view;
    }

    private void initSkin() {
        try {
            Drawable bgDrawable;
            String bgColorKey, textColorKey;
            String subColorKey;
            if (mListType == -1) {
                bgDrawable = mContext.getResources().getDrawable(R.drawable.chat_item_left_bg);
                bgColorKey = "msg_bg_main_color";
                textColorKey = "msg_text_main_color";
                subColorKey = "msg_text_subtitle_color";
            } else {
                bgDrawable = mContext.getResources().getDrawable(R.drawable.chat_item_right_bg);
                bgColorKey = "msg_bg_owner_color";
                textColorKey = "msg_text_owner_color";
                subColorKey = "msg_text_ownerSubtitle_color";
            }
            // The bubble drawable is recolored with the theme background color before it is set on
            // the card.
            mLocalLayout.setBackground(ThemeConfigUtil.getDrawableWithColor(bgDrawable, bgColorKey));
            // The title uses the main text color, while the name view, which shows the
            // description, uses the subtitle color.
            IMSkinUtils.setTextColor(mLocalTitleTxt, textColorKey);
            IMSkinUtils.setTextColor(mLocalNameTxt, subColorKey);
        } catch (Exception e) {
            // A failure is only logged, so any colors already applied stay in place.
            IMLog.log_w("MessageLocationItem", "initSkin is failed");
        }
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        // The body must be a LocationBody or null; any other body type throws ClassCastException
        // here.
        mLocationBody = (CommonBody.LocationBody) bean.getMsgBody();

        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mLocalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChatActionListener != null) {
                    // The whole message bean is passed, not just the location body.
                    mChatActionListener.onGoToLocation(mChatMessageBean);
                }
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mLocalLayout);
        showLocal();
    }

    private void showLocal() {
        // When either the message or the body is null, the views keep whatever they showed before.
        if (mChatMessageBean != null && mLocationBody != null) {
            mLocalNameTxt.setText(TextUtils.isEmpty(mLocationBody.getDesc()) ? "" :
                    mLocationBody.getDesc());

            // An empty title hides the view and clears its text, so a reused item does not keep an
            // earlier title.
            mLocalTitleTxt.setVisibility(TextUtils.isEmpty(mLocationBody.getTitle()) ? View.GONE : View
                    .VISIBLE);
            mLocalTitleTxt.setText(TextUtils.isEmpty(mLocationBody.getTitle()) ? "" :
                    mLocationBody.getTitle());
        }
    }
}
