/*
 * Builds an alternative emoji panel with, from the bottom up, a confirm button, a thin separator,
 * a pack tag chooser and paged emojis filling the rest. obtainView builds and links these children
 * once and returns the same view afterwards. The confirm button sends a TYPE_SEND_ITEM event and
 * the "+" tag sends TYPE_FACE_SHOP; other tags only switch the emoji page and do not notify the
 * listener.
 */
package com.syvero.panel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.panel.interfaces.IPanel;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

public class PanelNewEmojiView extends RelativeLayout implements IPanel {

    private OnPanelItemClickListener mOnPanelItemClickListener;
    private TextView mSendEmojiView;
    private EmojiComponentView mEmojiView;
    private EmojiTagChooser mTagChooser;

    public PanelNewEmojiView(Context context) {
        super(context);
        // The background comes from the theme key input_outbackgroundColor.
        setBackgroundColor(ThemeConfigUtil.getColor("input_outbackgroundColor"));
    }

    public PanelNewEmojiView(Context context, OnPanelItemClickListener listener) {
        this(context);
        // Throws IllegalArgumentException unless the Context is an Activity.
        if (!(context instanceof Activity))
            throw new IllegalArgumentException("context not instanceof activity!");
        mOnPanelItemClickListener = listener;
    }

    @Override
    public View obtainView() {
        if (mEmojiView == null) {

            // Send button: full width, 50dp tall, pinned to the bottom.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50));
            lp.addRule(ALIGN_PARENT_BOTTOM);

            mSendEmojiView = new TextView(getContext());
            // Fixed ids let the separator and the tag chooser be placed relative to these views.
            mSendEmojiView.setId(R.id.send_emoji_id);
            mSendEmojiView.setText(getContext().getString(R.string.ok));
            mSendEmojiView.setGravity(Gravity.CENTER);
            mSendEmojiView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mSendEmojiView.setTextColor(getContext().getResources().getColor(R.color.white));
            mSendEmojiView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPanelItemClickListener != null) {
                        // Reports position -1, a null item and an empty tag; with no listener the
                        // tap does nothing.
                        mOnPanelItemClickListener.onPanelItemClick(PanelFactoryImp.TYPE_SEND_ITEM, -1, null, -1, "");
                    }
                }
            });

            int line_color = ThemeConfigUtil.getColor("separator_color");
            View mLineView = new View(getContext());
            mLineView.setId(R.id.send_emoji_line_id);
            mLineView.setBackgroundColor(line_color);
            LayoutParams lp0 = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(0.3f));
            // ALIGN_TOP puts the 0.3dp line on the top edge of the send button.
            lp0.addRule(ALIGN_TOP, mSendEmojiView.getId());

            // The pack tags ("+" opens the emoji shop) sit between the emoji pages and the line.
            mTagChooser = new EmojiTagChooser(getContext());
            mTagChooser.fillChild("0");
            LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(40));
            lp2.addRule(ABOVE, mLineView.getId());

            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The emoji pages take all the space above the tag chooser.
            lp1.addRule(ABOVE, mTagChooser.getId());

            addView(mSendEmojiView, lp);
            addView(mLineView, lp0);
            addView(mTagChooser, lp2);
            mEmojiView = (EmojiComponentView) new EmojiComponentView(getContext()).obtainView();
            addView(mEmojiView, lp1);
            // Individual emoji taps reach the listener only when one was supplied.
            if (mOnPanelItemClickListener != null)
                mEmojiView.setOnPanelItemClickListener(mOnPanelItemClickListener);
            mTagChooser.setOnTagListener(new EmojiTagChooser.OnTagListener() {
                @Override
                public void onTagClick(String type) {
                    // Unlike PanelEmojiView, pack tags here switch pages without any event, and
                    // "-" has no special case.
                    if (!TextUtils.equals("+", type)) {
                        mEmojiView.switchPageByType(type);
                    } else if (mOnPanelItemClickListener != null) {
                        mOnPanelItemClickListener.onPanelItemClick(PanelFactoryImp.TYPE_FACE_SHOP, -1, null, -1, type);
                    }
                }

                @Override
                public void onTagChanged(String type) {
                    // A tag change refreshes the emoji pages for that pack type.
                    mEmojiView.refreshAndAddNewEmoji(type);
                }
            });

        }

        return this;
    }



    /**
     * Permission callbacks do nothing for this panel.
     */
    @Override
    public void onPermissionGranted(int type, List<String> perms) {

    }

    @Override
    public void onPermissionDenied(int type, List<String> perms) {

    }
}
