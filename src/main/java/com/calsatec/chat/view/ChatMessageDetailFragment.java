/*
 * Reads one serialized CTNMessage from the arguments and shows its content in a selectable
 * AutoLinkTextView inside a ScrollView, so long texts scroll and links are clickable.
 */
package com.calsatec.chat.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsatec.chat.customviews.AutoLinkTextView;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * Full text of one message (argument "chat_message_detail"), selectable, links clickable.
 */
public class ChatMessageDetailFragment extends BaseTitleFragment {

    /**
     * Stays null when there are no arguments or the key is missing; the screen then shows empty
     * text.
     */
    private CTNMessage mMessage;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getArguments() != null) {
            // The message must have been put into the arguments as a Serializable under this key
            // for the cast to work.
            mMessage = (CTNMessage) getArguments().getSerializable("chat_message_detail");
        }
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setType(1).setTitle(getString(R.string.chat_message_detail_title))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }

                    @Override
                    public void onRightClick() {
                    }
                });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        ScrollView scroll = new ScrollView(getActivity());
        AutoLinkTextView text = new AutoLinkTextView(getActivity());
        int pad = ScreenUtil.dp2px(16);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(18);
        text.setTextIsSelectable(true);
        // A text body shows its full text, any other body type shows the message digest, and a
        // missing message shows "".
        String content = mMessage == null ? "" : mMessage.getMsgBody() instanceof CommonBody.TextBody
                ? ((CommonBody.TextBody) mMessage.getMsgBody()).getText() : mMessage.getDigest();
        // Null or empty content becomes "" before it is wrapped, and matchUrl turns the URLs in
        // the text into links.
        text.setText(text.matchUrl(new android.text.SpannableString(TextUtils.isEmpty(content) ? "" : content)));
        scroll.addView(text);
        return scroll;
    }
}
