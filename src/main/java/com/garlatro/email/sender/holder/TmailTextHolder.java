/*
 * Binds one text row. Bracketed expression codes in the text are rendered through MessageModel
 * into a spannable, which may carry GIF drawables, and that spannable is then URL-linked. If
 * anything throws, the raw text is linked instead and the error is logged. Both the cut icon and a
 * tap on the text pass the text currently shown, spans included, and a shifted adapter position to
 * the cut listener. The GIF callback and drawable list are created once and reused for every bind.
 */
package com.garlatro.email.sender.holder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import com.email.t.message.R;
import com.garlatro.email.sender.OnItemCutClick;
import com.calsatec.chat.customviews.AutoLinkTextView;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.TopicBody;
import com.toon.gif.MultiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息类型 holder
 */
public class TmailTextHolder extends TmailHolder<TopicBody.TopicContentBody> {
    /**
     * Bound to the text view in the constructor and handed to every expression render together
     * with mGifDrawables.
     */
    private MultiCallback mMultiCallback;
    private List<Drawable> mGifDrawables;
    private AutoLinkTextView mTextView;
    private ImageView mCutImageView;
    private OnItemCutClick mCutClickListener;

    public TmailTextHolder(View view) {
        super(view);
        mTextView = view.findViewById(R.id.item_new_topic_link_text);
        mCutImageView = view.findViewById(R.id.topic_text_item_cut);
        IMSkinUtils.setTextColor(mTextView, "text_main_color");
        // Created with true and attached to mTextView so the text view is registered as a view of
        // this callback.
        mMultiCallback = new MultiCallback(true);
        mGifDrawables = new ArrayList<>();
        mMultiCallback.addView(mTextView);
    }

    public void setOnTopicCutListener(OnItemCutClick onTopicCutListener){
        mCutClickListener = onTopicCutListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, TopicBody.TopicContentBody message, int payload) {
        // 1: text body
        if (message != null
                && message.getBodyType() == 1) {
            CommonBody.TextBody textBody = (CommonBody.TextBody) message.getBody();
            // Matches one to three characters between square brackets, none of them brackets. For
            // example "[ok]" matches, while "[]" and "[abcd]" do not.
            String expressionRegular = "\\[[^\\[\\]]{1,3}\\]";
            try{
                SpannableString emoSpannable = mTextView.matchUrl(
                        MessageModel.getInstance().getExpressionString(textBody.getText(),
                                expressionRegular, mGifDrawables, mMultiCallback));

                mTextView.setText(emoSpannable);
            }catch (Exception e){
                SpannableString emoSpannable = mTextView.matchUrl(new SpannableString(textBody.getText()));
                mTextView.setText(emoSpannable);
                IMLog.log_e("TmailTextHolder", e, "emoji match error");
            }

            // The tag holds the position at bind time. The click handlers below read the live
            // adapter position instead.
            mCutImageView.setTag(holder.getAdapterPosition());
            mCutImageView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if(mCutClickListener != null){
                        // Sends the displayed CharSequence, not the body's raw string, with the
                        // live adapter position minus one.
                        mCutClickListener.onCutClick(v, mTextView.getText(), holder.getAdapterPosition() - 1);
                    }
                }
            });

            mTextView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if(mCutClickListener != null){
                        // A tap on the text goes through the same listener but calls onTextClick.
                        mCutClickListener.onTextClick(v, mTextView.getText(), holder.getAdapterPosition() - 1);
                    }
                }
            });
        }
    }
}
