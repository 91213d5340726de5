/*
 * Renders a notice line for a chat message. showChatMessageView keeps the notice body, or falls
 * back to the message digest for other body types. showInvite prefers the body's plain text, which
 * maps two gateway codes to localized strings, and otherwise uses its attributed array. When every
 * attribute has type 0, buildIMNotify2 treats the first attribute as a format template and fills
 * it with the rest. Otherwise buildIMNotify builds one span per attribute (colored text, an icon
 * loaded asynchronously, or a clickable link) and stores it on that attribute bean, and
 * showIMNotify concatenates the stored spans. A finished icon load triggers a redraw only if the
 * body still holds the same array.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.MessageNotifyAttributeBean;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageLoaderListener;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.IMCustomizationUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.message.CTNMessage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageInviteItem extends MessageBaseItemFactory {

    private TextView mInviteTxt;
    private BizBody.IMNoticeBody mIMNoticeBody;
    private ToonDisplayImageConfig mOption;

    public MessageInviteItem(Context context) {
        super(context, null, 0);
    }

    public MessageInviteItem(Context context, ChatActionListener clickListener, int type) {
        super(context, clickListener, type);
        // Loaded icons are cached in memory and on disk, and they are decoded as RGB_565, which
        // uses two bytes per pixel and has no alpha.
        mOption = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_chat_invite, parent);
        mInviteTxt = (TextView) view.findViewById(R.id.txt_invite);
        initCustomization();
        // LinkMovementMethod is needed so the ClickableSpans built for type 3 attributes receive
        // taps.
        mInviteTxt.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    private void initCustomization() {
        try {
            // The text color and font size come from customization keys, with R.color.c20 and 14
            // as the defaults.
            IMCustomizationUtils.customizationTextConfig(mInviteTxt, "58_0_text_color", R.color.c20,
                    "58_0_text_font", 14.0F);

            if (mInviteTxt.getBackground() instanceof GradientDrawable) {
                GradientDrawable bgColor = (GradientDrawable) mInviteTxt.getBackground();
            }
        } catch (Exception e) {
            IMLog.log_w("MessageInviteItem", "initCustomization is failed");
        }
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        // For a non-notice body the digest is shown. An empty digest clears the text.
        if (bean.getMsgBody() instanceof BizBody.IMNoticeBody) {
            mIMNoticeBody = (BizBody.IMNoticeBody) bean.getMsgBody();
            fillView();
        } else {
            mIMNoticeBody = null;
            if (!TextUtils.isEmpty(bean.getDigest())) {
                mInviteTxt.setText(bean.getDigest());
            } else {
                mInviteTxt.setText("");
            }
        }
    }

    @Override
    protected void setItemViewListener() {

    }

    private void fillView() {
        showInvite();
    }

    private void showInvite() {
        if (mChatMessageBean != null && mIMNoticeBody != null) {
            // Non-empty plain text wins over attributedText, even when both are present.
            if (!TextUtils.isEmpty(mIMNoticeBody.getText())) {
                String text = mIMNoticeBody.getText();
                // Only exact matches are replaced; any other text is shown as sent.
                if (TextUtils.equals(text, "mail-gateway-550.1")) {
                    text = mContext.getString(R.string.email_refuse_500_1);
                } else if (TextUtils.equals(text, "mail-gateway-550.2")) {
                    text = mContext.getString(R.string.email_refuse_500_2);
                }
                mInviteTxt.setText(TextUtils.isEmpty(text) ? "" : text);
            } else if (mIMNoticeBody.getAttributedText() != null) {
                MessageNotifyAttributeBean[] attributeBeans = mIMNoticeBody.getAttributedText();
                if (attributeBeans != null && attributeBeans.length > 0) {
                    // The template path is used only when every element is type 0. Any other type
                    // switches to per-attribute spans.
                    if (isAllNotifyText(attributeBeans)) {
                        buildIMNotify2(attributeBeans);
                    } else {
                        buildIMNotify();
                    }
                } else {
                    mInviteTxt.setText("");
                }
            } else {
                mInviteTxt.setText("");
            }
        } else {
            mInviteTxt.setText("");
        }
    }

    private boolean isAllNotifyText(MessageNotifyAttributeBean[] attributeBeans) {
        for (int i = 0; i < attributeBeans.length; i++) {
            if (attributeBeans[i].getType() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * For example, take a translated template "%1$s invited %2$s" followed by one extra attribute
     * "Ann". contentList becomes ["Ann"], findTemplCount returns 2, and padding makes the list
     * ["Ann", ""], so the result is "Ann invited ".
     */
    private void buildIMNotify2(MessageNotifyAttributeBean[] attributeBeans) {
        if (mIMNoticeBody != null && mIMNoticeBody.getAttributedText() != null) {
            MessageNotifyAttributeBean attributeBean = attributeBeans[0];
            if (attributeBean != null) {
                String content = TextUtils.isEmpty(attributeBean.getText()) ?
                        attributeBean.getContent() : attributeBean.getText();
                String translateContent = translateContent(content);
                List<String> contentList = new ArrayList<>();
                if (attributeBeans.length > 1) {
                    for (int i = 1; i < attributeBeans.length; i++) {
                        attributeBean = attributeBeans[i];
                        String showContent;
                        if (TextUtils.isEmpty(attributeBean.getText())) {
                            showContent = attributeBean.getContent();
                        } else {
                            showContent = attributeBean.getText();
                        }

                        if (TextUtils.isEmpty(showContent)) {
                            contentList.add("");
                        } else {
                            contentList.add(showContent);
                        }
                    }
                }

                // Padding with empty strings stops String.format from throwing
                // MissingFormatArgumentException when the template references more positional
                // arguments than were supplied.
                int findCount = findTemplCount(translateContent);
                int addCount = contentList.size();
                if (addCount < findCount) {
                    for (int i = 0; i < findCount - addCount; i++) {
                        contentList.add("");
                    }
                }

                String text;
                if (contentList.size() > 0) {
                    text = String.format(translateContent, contentList.toArray());
                } else {
                    text = translateContent;
                }

                SpannableString colorSpanString = new SpannableString(text);
                // attributeBean now holds the last element, or the first when there is only one,
                // and its color tints the whole string. The color must be in a form
                // Color.parseColor accepts, such as "#RRGGBB".
                if (!TextUtils.isEmpty(attributeBean.getColor())) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(attributeBean.getColor()));
                    colorSpanString.setSpan(colorSpan, 0, colorSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mInviteTxt.setText(colorSpanString);
            }
        }
    }

    /**
     * Counts positional string specifiers %1$s through %9$s, and repeated specifiers count each
     * time. For example, "%1$s and %1$s" gives 2, while "%s" and "%10$s" give 0.
     */
    private int findTemplCount(String templ) {
        int count = 0;
        String regTxt = "%[1-9]\\$s";
        Pattern p = Pattern.compile(regTxt);
        Matcher m = p.matcher(templ);
        while (m.find()) {
            count++;
        }
        return count;
    }

    private void buildIMNotify() {
        if (mIMNoticeBody != null && mIMNoticeBody.getAttributedText() != null) {
            MessageNotifyAttributeBean[] attributeBeans = mIMNoticeBody.getAttributedText();
            // Each non-null attribute gets its span stored on the bean itself, which showIMNotify
            // reads back. Types other than 0 to 3 leave the bean's span unchanged.
            for (final MessageNotifyAttributeBean attributeBean : attributeBeans) {
                if (attributeBean == null) continue;
                switch (attributeBean.getType()) {
                    case 0:
                    case 1: {
                        String content = TextUtils.isEmpty(attributeBean.getText()) ?
                                attributeBean.getContent() : attributeBean.getText();
                        SpannableString colorSpanString = new SpannableString(translateContent(content));
                        if (!TextUtils.isEmpty(attributeBean.getColor())) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(attributeBean.getColor()));
                            colorSpanString.setSpan(colorSpan, 0, colorSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        attributeBean.setSpan(colorSpanString);
                        break;
                    }
                    case 2: {
                        String content = TextUtils.isEmpty(attributeBean.getText()) ?
                                attributeBean.getContent() : attributeBean.getText();
                        // The load is asynchronous, so the showIMNotify call at the end of this
                        // method runs before this icon has a span and skips it. Failure and
                        // cancellation set nothing.
                        ToonImageLoader.getInstance().loadImage(content, mOption, new ToonImageLoaderListener() {
                            @Override
                            public void onLoadingStarted(String uri, android.view.View view) {

                            }

                            @Override
                            public void onLoadingFailed(String uri, android.view.View view) {

                            }

                            @Override
                            public void onLoadingComplete(String uri, android.view.View view, Bitmap loadedImage) {
                                Drawable d = new BitmapDrawable(null, loadedImage);
                                // The icon is drawn at 15 by 15 dp whatever the bitmap's real
                                // size.
                                d.setBounds(0, 0, ScreenUtil.dp2px(15f), ScreenUtil.dp2px(15f));
                                ImageSpan imageSpan = new ImageSpan(d);
                                // The content string only gives the span its length; the ImageSpan
                                // draws over all of it.
                                SpannableString iconSpanString = new SpannableString(content);
                                iconSpanString.setSpan(imageSpan, 0, iconSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                attributeBean.setSpan(iconSpanString);
                                // The identity check skips the redraw when the item has been
                                // rebound to a different notice while the image was loading.
                                if (mIMNoticeBody != null && mIMNoticeBody.getAttributedText() == attributeBeans) {
                                    showIMNotify(attributeBeans);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String uri, View view) {

                            }
                        });
                        break;
                    }
                    case 3: {
                        SpannableString clickSpanString = new SpannableString(TextUtils.isEmpty(attributeBean.getText()) ?
                                attributeBean.getContent() : attributeBean.getText());
                        // Without a color the text stays plain and cannot be tapped. When a color
                        // is given it only enables the link, because the link is drawn in the
                        // theme color without an underline.
                        if (!TextUtils.isEmpty(attributeBean.getColor())) {
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(IMThemeUtil.getThemeColor());
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View widget) {
                                    // An empty URL makes the tap do nothing. Otherwise the URL is
                                    // URL-decoded before it reaches the listener.
                                    if (!TextUtils.isEmpty(attributeBean.getUrl())) {
                                        if (mChatActionListener != null) {
                                            mChatActionListener.onGoToonProtocal(URLDecoder.decode(attributeBean.getUrl()));
                                        }
                                    }
                                }
                            };
                            clickSpanString.setSpan(clickableSpan, 0, clickSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        attributeBean.setSpan(clickSpanString);
                        break;
                    }
                }
            }
            showIMNotify(attributeBeans);
        }
    }

    /**
     * Maps five fixed keys to localized strings. Empty or null content, and any unknown key, is
     * returned unchanged.
     */
    private String translateContent(String content) {
        String text;
        if (TextUtils.isEmpty(content) || mContext == null) {
            return content;
        }
        switch (content) {
            case "xxx_changed_group_name_to_yyy":
                text = mContext.getString(R.string.group_changed_group_name);
                break;
            case "xxx_joind_group":
                text = mContext.getString(R.string.group_has_join_group);
                break;
            case "xxx_left_group":
                text = mContext.getString(R.string.group_has_left_group);
                break;
            case "xxx_kicked_out_by_yyy":
                text = mContext.getString(R.string.group_kick_you_out_of_group);
                break;
            case "you_are_kicked_out_by_yyy":
                text = mContext.getString(R.string.group_you_are_kicked);
                break;
            default:
                text = content;
        }
        return text;
    }

    private void showIMNotify(MessageNotifyAttributeBean[] attributeBeans) {
        // Spans are joined in array order, skipping null beans and beans that have no span yet.
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        for (MessageNotifyAttributeBean attributeBean : attributeBeans) {
            if (attributeBean == null || attributeBean.getSpan() == null) {
                continue;
            }
            builder.append(attributeBean.getSpan());
        }
        mInviteTxt.setText(builder);
    }
}
