package com.syvero.panel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.router.Resolve;
import com.syvero.panel.bean.EmojiPack;
import com.syvero.panel.model.PanelModel;

import java.util.List;

/**
 * Tab bar of the emoji packs: "+" (emoji store), the built-in pack "0", the user's store packs,
 * and, while there is text, a send tab. A tap tells onTagClick with the tag; when the pack list
 * changes onTagChanged is told the selected tag.
 */
public class EmojiTagChooser extends LinearLayout {

    public interface OnTagListener {
        void onTagClick(String type);

        void onTagChanged(String type);
    }

    private final LinearLayout mTags;
    private final TextView mExtendView;
    private OnTagListener mOnTagListener;
    private String mSelected;

    public EmojiTagChooser(Context context) {
        super(context);
        setId(View.generateViewId());
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        mTags = new LinearLayout(context);
        mTags.setOrientation(HORIZONTAL);
        scroll.addView(mTags);
        addView(scroll, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mExtendView = new TextView(context);
        mExtendView.setGravity(Gravity.CENTER);
        mExtendView.setText(R.string.input_common_send);
        mExtendView.setVisibility(GONE);
        addView(mExtendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTagListener(OnTagListener listener) {
        mOnTagListener = listener;
    }

    /** Builds the tabs (built-in and store packs) with {@code selected} chosen. */
    public void fillChild(String selected) {
        mSelected = selected;
        // the built-in tabs first: the packs may come at once (then they replace them) or later
        build(null);
        PanelModel.getInstance().getMyEmojiGroups(new Resolve<List<EmojiPack>>() {
            @Override
            public void call(List<EmojiPack> packs) {
                build(packs);
            }
        });
    }

    private void build(List<EmojiPack> packs) {
        mTags.removeAllViews();
        addTag("+", "+");
        addTag("0", "☺");
        if (packs != null) {
            for (EmojiPack pack : packs) {
                addTag(pack.getEmojiPackId(), TextUtils.isEmpty(pack.getEmojiPackName()) ? pack.getEmojiPackId() : pack.getEmojiPackName());
            }
        }
        changeTag(mSelected);
    }

    private void addTag(final String type, String label) {
        TextView tv = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setGravity(Gravity.CENTER);
        tv.setText(label);
        tv.setTag(type);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"+".equals(type)) {
                    changeTag(type);
                }
                if (mOnTagListener != null) {
                    mOnTagListener.onTagClick(type);
                }
            }
        });
        mTags.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Reloads the packs; the selected tag is kept when it still exists. */
    public void refreshTags(String type) {
        if (!TextUtils.isEmpty(type)) {
            mSelected = type;
        }
        PanelModel.getInstance().getMyEmojiGroups(new Resolve<List<EmojiPack>>() {
            @Override
            public void call(List<EmojiPack> packs) {
                build(packs);
                if (!TextUtils.isEmpty(mSelected) && mTags.findViewWithTag(mSelected) == null) {
                    changeTag("0");
                }
                if (mOnTagListener != null) {
                    mOnTagListener.onTagChanged(mSelected);
                }
            }
        });
    }

    /** The panel is shown again: the packs may have changed meanwhile (e.g. in the emoji shop). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshTags(null);
    }

    /** The send tab shows while there is text and the built-in pack is shown. */
    public void changeExtendView(boolean isTextNotEmpty, String type) {
        mExtendView.setVisibility(isTextNotEmpty && (type == null || "0".equals(type)) ? VISIBLE : GONE);
    }

    public void changeTag(String type) {
        mSelected = type;
        for (int i = 0; i < mTags.getChildCount(); i++) {
            View child = mTags.getChildAt(i);
            child.setBackgroundColor(TextUtils.equals(String.valueOf(child.getTag()), type) ? 0xFFE5E5E5 : Color.TRANSPARENT);
        }
    }
}
