/*
 * Row holder for the tip entries of the participants list, showing the bean's text in a
 * subtitle-coloured view.
 */
package com.garlatro.chat.topic.participants;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.email.sender.holder.TmailHolder;
import com.calsatec.chat.utils.IMSkinUtils;

public class TopicParticipantsTipHolder extends TmailHolder<ParticipantsBean> {
    private TextView mTipText;

    public TopicParticipantsTipHolder(View itemView) {
        super(itemView);
        mTipText = itemView.findViewById(R.id.topic_participants_tip);
        IMSkinUtils.setTextColor(mTipText, "text_subtitle_color");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final ParticipantsBean messageBody, int position) {
        // show type 1 is a tip item
        if (messageBody.getShowType() == 1) {
            // For any other show type the text is not reset, so a recycled row keeps whatever it
            // showed before.
            mTipText.setText(messageBody.getText());
        }
    }
}
