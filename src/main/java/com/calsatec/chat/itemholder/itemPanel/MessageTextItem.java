/*
 * Shows a plain text chat message in an auto-linking text view, turning short bracketed tokens
 * into expression images and URLs and phone numbers into tappable links. buildItemView inflates
 * the left or right bubble and applies theme colours. It also prepares a gif callback and a
 * drawable list that showChatContent later passes to MessageModel when it builds the spannable
 * text. Phone-number taps open a drop-down popup, and web taps go to the action listener. The
 * long-press menu gains a copy entry whenever the bound text is non-empty.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

/**
 * 功能：聊天内容：文本
 */
public class MessageTextItem extends MessageBaseItemFactory {
    /*聊天内容*/
    private AutoLinkTextView mChatTextTxt;
    /*聊天内容Gif使用*/
    private MultiCallback mMultiCallback;
    /*聊天内容Gif Drawable列表*/
    private List<Drawable> mGifDrawables;
    /*中间层：聊天内容：文本*/
    private CommonBody.TextBody mTextBody;
    /*点击Tel:PopupWindow*/
    private TelLinkPopupWindow mTelLinkPopupWindow;
    /*Context*/
    private Context mContext;

    public MessageTextItem(Context context) {
        super(context, null, 0);
        mContext = context;
    }

    public MessageTextItem(Context context, ChatActionListener chatActionListener, int listType) {
        super(context, chatActionListener, listType);
        mContext = context;
    }

    @Override
    protected View buildItemView(ViewGroup root) {
        View view;
        // -1 selects the left layout and text id; any other value selects the right ones.
        if (mListType == -1) {
            view = View.inflate(mContext, R.layout.item_chat_text_left, root);
            mChatTextTxt = (AutoLinkTextView) view.findViewById(R.id.txt_chattext_left);
        } else {
            view = View.inflate(mContext, R.layout.item_chat_text_right, root);
            mChatTextTxt = (AutoLinkTextView) view.findViewById(R.id.txt_chattext_right);
        }
        //背景色、字体颜色
        initSkin(mListType == 1);

        //Gif展示
        mMultiCallback = new MultiCallback(true);
        // One drawable list and one callback serve every message later bound to this item. The
        // text view is registered with the callback before either is passed to
        // getExpressionString.
        mGifDrawables = new ArrayList<>();
        mMultiCallback.addView(mChatTextTxt);
        return view;
    }

    /**
     * Each colour comes from a theme key chosen by side: owner keys when isRight is true, main
     * keys otherwise. Because the caller passes mListType == 1, a list type of 0 gets the
     * right-hand layout but the main colours. Any exception thrown here is logged as a warning,
     * and the text view keeps its layout defaults.
     */
    private void initSkin(boolean isRight) {
        try {
            Drawable bg;
            String bgColorKey;
            if (isRight) {
                bg = mContext.getResources().getDrawable(R.drawable.chat_item_right_bg);
                bgColorKey = "msg_bg_owner_color";
            } else {
                bg = mContext.getResources().getDrawable(R.drawable.chat_item_left_bg);
                bgColorKey = "msg_bg_main_color";
            }
            // The bubble drawable is tinted with the themed background colour before it is set.
            mChatTextTxt.setBackground(ThemeConfigUtil.getDrawableWithColor(bg, bgColorKey));
            String textColorKey;
            if (isRight) {
                textColorKey = "msg_text_owner_color";
            } else {
                textColorKey = "msg_text_main_color";
            }
            IMSkinUtils.setTextColor(mChatTextTxt, textColorKey);
            String urlColorKey;
            if (isRight){
                urlColorKey = "msg_text_ownerUrl_color";
            } else {
                urlColorKey = "msg_text_mainUrl_color";
            }
            mChatTextTxt.setLinkTextColor(ThemeConfigUtil.getColor(urlColorKey));
        } catch (Exception e) {
            IMLog.log_w("MessageTextItem", "initSkin is failed");
        }
    }

    @Override
    protected void showChatMessageView(CTNMessage message) {
        //1、数据解析
        if (message.getMsgBody() instanceof CommonBody.TextBody) {
            // Other body types leave mTextBody unchanged, so it may still hold the previous
            // message's body or be null.
            mTextBody = (CommonBody.TextBody) message.getMsgBody();
        }
        //2、显示数据
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mChatTextTxt.setOnTelPhoneLinkClickListener(new AutoLinkTextView.OnTelPhoneLinkClickListener() {
            @Override
            public void onTelLinkClick(String telNumber) {
                // The popup is created on the first phone-number tap and reused for every later
                // one.
                if (mTelLinkPopupWindow == null) {
                    mTelLinkPopupWindow = new TelLinkPopupWindow(mContext);
                }
                mTelLinkPopupWindow.showAsDropDown(telNumber, mChatTextTxt);
            }

            @Override
            public void onWebClick(String weblink) {
                // Web links are handed to the action listener; with no listener the tap does
                // nothing.
                if (mChatActionListener != null) {
                    mChatActionListener.onGoToonProtocal(weblink);
                }
            }
        });
    }

    @Override
    protected void setHandleMsgItem(List<String> items, CTNMessage messageBean) {
        // The base class adds its menu entries first; the copy entry is then inserted at index 0
        // so it heads the menu.
        super.setHandleMsgItem(items, messageBean);
        if (null == messageBean) {
            return;
        }
        // No copy entry is offered when there is no body or its text is null or empty.
        if (null == mTextBody || TextUtils.isEmpty(mTextBody.getText())) {
            return;
        }
        if (null == items) {
            items = new ArrayList<>();
        }
        items.add(0, mContext.getResources().getString(R.string.chat_message_copy));
    }

    /**
     * 说明：数据填充
     */
    private void fillView() {
        //1、设置长按
        setItemViewLongClick(mChatTextTxt);
        //2、设置内容展示
        showChatContent();
    }

    /**
     * 说明：内容展示
     */
    private void showChatContent() {
        // Content type 1 needs a non-null text, while content type 801 is accepted without that
        // check. Any other type, or no bound message, shows the "not recognized" string.
        if ((mChatMessageBean != null && mChatMessageBean.getContentType() == 1
                && mTextBody != null && null != mTextBody.getText())
                || (mChatMessageBean != null && mChatMessageBean.getContentType() == 801)) {
            //含有表情正则表达式
            String zhengze = "\\[[^\\[\\]]{1,3}\\]";
            // The pattern matches a pair of square brackets holding one to three characters that
            // are not brackets themselves. For example, "[ok]" matches, while "[]" and "[long]" do
            // not.
            try {
                SpannableString sp = MessageModel.getInstance().getExpressionString(mTextBody.getText(),
                        zhengze, mGifDrawables, mMultiCallback);
                // URL links are matched on the spannable that already carries the expression
                // images.
                sp = mChatTextTxt.matchUrl(sp);
                mChatTextTxt.setText(sp);
            } catch (Exception e) {
                // If expression parsing throws, the raw text is shown with URL links only, so the
                // message still appears.
                SpannableString sp = mChatTextTxt.matchUrl(new SpannableString(mTextBody.getText()));
                mChatTextTxt.setText(sp);
                IMLog.log_e("MessageTextLeftHolder", e, "emoji match error");
            }
        } else {
            mChatTextTxt.setText(mContext.getResources().getString(R.string.chat_message_not_recognize));
        }
    }
}
