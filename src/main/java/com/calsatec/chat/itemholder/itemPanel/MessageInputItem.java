/*
 * Renders a plain text chat bubble. buildItemView inflates a left or right layout based on
 * mListType, tints the bubble and applies theme text and link colors, then creates the gif
 * callback and drawable list used for expression images. showChatMessageView keeps the text body,
 * or null for any other body type, and fillView registers the long-click and sets the text. Only
 * content type 999 with non-null text is parsed for bracketed expressions and URLs; every other
 * case shows a "not recognized" string. The long-press menu gains a copy entry at its top whenever
 * there is non-empty text.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.customviews.AutoLinkTextView;
import com.calsatec.chat.customviews.TelLinkPopupWindow;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.toon.gif.MultiCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageInputItem extends MessageBaseItemFactory {

    private AutoLinkTextView mChatTextTxt;
    private Context mContext;
    private CommonBody.TextBody mTextBody;
    private TelLinkPopupWindow mTelLinkPopupWindow;
    private MultiCallback mMultiCallback;
    private List<Drawable> mGifDrawables;

    public MessageInputItem(Context context) {
        super(context, (ChatActionListener) null, 0);
        this.mContext = context;
    }

    public MessageInputItem(Context context, ChatActionListener clickListener, int type) {
        super(context, clickListener, type);
        this.mContext = context;
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View view;
        // A list type of -1 selects the left layout with the main background color; any other
        // value selects the right layout with the owner color.
        if (mListType == -1) {
            view = View.inflate(mContext, R.layout.item_chat_text_left, parent);
            mChatTextTxt = (AutoLinkTextView) view.findViewById(R.id.txt_chattext_left);
            int color = ThemeConfigUtil.getColor("msg_bg_main_color");
            // SRC_IN keeps the background's shape and alpha but replaces its pixels with the theme
            // color.
            mChatTextTxt.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            view = View.inflate(mContext, R.layout.item_chat_text_right, parent);
            mChatTextTxt = (AutoLinkTextView) view.findViewById(R.id.txt_chattext_right);
            int color = ThemeConfigUtil.getColor("msg_bg_owner_color");
            mChatTextTxt.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        // The owner color keys are chosen only when mListType equals 1.
        initSkin(mListType == 1);

        //show gif
        mMultiCallback = new MultiCallback(true);
        mGifDrawables = new ArrayList<>();
        mMultiCallback.addView(mChatTextTxt);
        return view;
    }

    /**
     * A true direction selects the owner color keys, and false selects the main keys, for the
     * background, text and link colors.
     */
    private void initSkin(boolean direction) {
        try {
            String bgColorKey;
            if (direction) {
                bgColorKey = "msg_bg_owner_color";
            } else {
                bgColorKey = "msg_bg_main_color";
            }
            // Only a GradientDrawable background gets a solid fill here; any other background
            // keeps the color filter set in buildItemView.
            if (mChatTextTxt.getBackground() instanceof GradientDrawable) {
                GradientDrawable imageBackground = (GradientDrawable) mChatTextTxt.getBackground();
                imageBackground.setColor(ThemeConfigUtil.getColor(bgColorKey));
            }

            String textColorKey;
            if (direction) {
                textColorKey = "msg_text_owner_color";
            } else {
                textColorKey = "msg_text_main_color";
            }
            IMSkinUtils.setTextColor(mChatTextTxt, textColorKey);

            String linkColorKey = direction ? "msg_text_ownerUrl_color" : "msg_text_mainUrl_color";
            mChatTextTxt.setLinkTextColor(ThemeConfigUtil.getColor(linkColorKey));
        } catch (Exception e) {
            IMLog.log_w("MessageTextItem", "initSkin is failed");
        }
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        // For any other body type, mTextBody is cleared.
        if (bean.getMsgBody() instanceof CommonBody.TextBody) {
            // The stored body is read later by showChatContent and setHandleMsgItem.
            mTextBody = (CommonBody.TextBody) bean.getMsgBody();
        } else {
            mTextBody = null;
        }
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // Phone links open a popup that is created on the first tap and reused after that. Web
        // links go to the action listener and are ignored when there is no listener.
        mChatTextTxt.setOnTelPhoneLinkClickListener(new AutoLinkTextView.OnTelPhoneLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                if (mTelLinkPopupWindow == null) {
                    mTelLinkPopupWindow = new TelLinkPopupWindow(mContext);
                }
                mTelLinkPopupWindow.showAsDropDown(phoneNumber, mChatTextTxt);
            }

            @Override
            public void onWebClick(String url) {
                if (mChatActionListener != null) {
                    mChatActionListener.onGoToonProtocal(url);
                }
            }
        });
    }

    @Override
    protected void setHandleMsgItem(List<String> item, CTNMessage bean) {
        // The base entries are added first, so inserting the copy label at index 0 places it above
        // them.
        super.setHandleMsgItem(item, bean);
        if (bean != null && mTextBody != null && !TextUtils.isEmpty(mTextBody.getText())) {
            if (item == null) {
                item = new ArrayList<>();
            }
            item.add(0, mContext.getResources().getString(R.string.chat_message_copy));
        }
    }

    private void fillView() {
        setItemViewLongClick(mChatTextTxt);
        showChatContent();
    }

    private void showChatContent() {
        // A TextBody whose content type is not 999 still falls through to the "not recognized"
        // text.
        if (mChatMessageBean != null && mChatMessageBean.getContentType() == 999 && mTextBody != null
                && mTextBody.getText() != null) {
            String str;
            // The pattern matches one to three non-bracket characters inside square brackets. For
            // example, "[ok]" matches, but "[abcd]" and "[]" do not.
            str = "\\[[^\\[\\]]{1,3}\\]";
            try {
                SpannableString stringSpan = MessageModel.getInstance().getExpressionString(mTextBody.getText(), str, mGifDrawables, mMultiCallback);
                mChatTextTxt.setText(mChatTextTxt.matchUrl(stringSpan));
            } catch (Exception e) {
                SpannableString spannableString = new SpannableString(mTextBody.getText());
                mChatTextTxt.setText(mChatTextTxt.matchUrl(spannableString));
                IMLog.log_e("MessageTextLeftHolder", e, "emoji match error");
            }
        } else {
            // This branch also covers a null body or null text.
            mChatTextTxt.setText(mContext.getResources().getString(R.string.chat_message_not_recognize));
        }
    }
}
