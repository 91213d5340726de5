/*
 * Shows a text message in an auto-link text view: bracketed expression tokens are converted
 * through MessageModel, and URLs are then turned into links. If the conversion throws, the raw
 * text is linked instead, so the message still shows.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.customviews.AutoLinkTextView;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.CommonBody;

public class ItemTextView extends ItemBaseView<CommonBody.TextBody> {

    private AutoLinkTextView mTextView;
    private CommonBody.TextBody mBody;

    public ItemTextView(@NonNull Context context, boolean isOwner) {
        super(context, isOwner);
    }

    @Override
    protected View buildItemView() {
        mTextView = new AutoLinkTextView(mContext);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // A fixed resource color is set first so that, if the skin lookup in initSkin fails, the
        // text keeps this color instead of the default.
        mTextView.setTextColor(mContext.getResources().getColor(R.color.color_F8F9FB));
        initSkin();
        return mTextView;
    }

    private void initSkin() {
        try {
            IMSkinUtils.setTextColor(mTextView, isOwner ? "msg_text_owner_color" : "msg_text_main_color");
            mTextView.setLinkTextColor(ThemeConfigUtil.getColor(isOwner ? "msg_text_ownerUrl_color"
                    : "msg_text_mainUrl_color"));
        } catch (Exception e) {
            IMLog.log_w("MessageTextItem", "initSkin is failed");
        }
    }

    @Override
    public void bindData(CommonBody.TextBody textBody) {
        mBody = textBody;

        if (mBody != null && !TextUtils.isEmpty(mBody.getText())) {
            // Matches one to three non-bracket characters inside square brackets, e.g. "[ab]" but
            // not "[]" or "[abcd]".
            final String zhengze = "\\[[^\\[\\]]{1,3}\\]";
            try {
                SpannableString spannableString = mTextView.matchUrl(MessageModel.getInstance().getExpressionString(mBody.getText(), zhengze, null, null));
                mTextView.setText(spannableString);
            } catch (Exception e) {
                SpannableString spannableString = mTextView.matchUrl(new SpannableString(mBody.getText()));
                mTextView.setText(spannableString);
            }
        } else {
            // An empty or missing body clears the text, so a reused view does not keep an older
            // message.
            mTextView.setText("");
        }
    }
}
