/*
 * Builds an emoji panel that stacks a pack tag chooser under a paged emoji view and reports tag
 * taps to the listener as typed panel events. obtainView builds both children once and links them:
 * tag taps and tag changes drive the emoji pages, and page changes move the chosen tag in the
 * chooser. refreshEmojiTags and onTextChanged only have an effect after obtainView has run,
 * because both children are null before that.
 */
package com.syvero.panel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.panel.interfaces.IPanel;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.utils.PanelHelper;

import java.util.List;

public class PanelEmojiView extends RelativeLayout implements IPanel {

    private OnPanelItemClickListener mOnPanelItemClickListener;
    private EmojiTagChooser mEmojiTagChooser;
    private EmojiComponentView mEmojiView;
    private boolean isTextNotEmpty = false;//输入框文本为空 true：不为空 false：为空

    public PanelEmojiView(Context context) {
        super(context);
    }

    public PanelEmojiView(Context context, OnPanelItemClickListener listener) {
        this(context);
        // Any Context other than an Activity throws IllegalArgumentException.
        if (!(context instanceof Activity))
            throw new IllegalArgumentException("context not instanceof activity!");
        mOnPanelItemClickListener = listener;
    }

    @Override
    public View obtainView() {
        // Children are built once and later calls return this same view, which is what lets the
        // factory cache the panel.
        if (mEmojiView == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, PanelHelper.getDefaultBottomContainerHeight(getContext().getApplicationContext()));
            lp.addRule(ALIGN_PARENT_BOTTOM);
            mEmojiTagChooser = new EmojiTagChooser(getContext());
            mEmojiTagChooser.fillChild("0");
            addView(mEmojiTagChooser, lp);
            //初始化时不显示
            mEmojiTagChooser.setVisibility(View.GONE);
            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The emoji pages fill the space above the tag chooser.
            lp1.addRule(ABOVE, mEmojiTagChooser.getId());

            mEmojiView = (EmojiComponentView) new EmojiComponentView(getContext()).obtainView();
            addView(mEmojiView, lp1);
            // The listener is stored on the emoji view, and the tag callbacks below fetch it back
            // from there.
            if (mOnPanelItemClickListener != null)
                mEmojiView.setOnPanelItemClickListener(mOnPanelItemClickListener);

            mEmojiTagChooser.setOnTagListener(new EmojiTagChooser.OnTagListener() {
                // Each branch reports position -1, a null item and -1, with the tapped tag in the
                // last argument; only pack tags also switch the visible page.
                @Override
                public void onTagClick(String type) {
                    if (TextUtils.equals("+", type)) {//添加按钮
                        mEmojiView.getOnPanelItemClickListener().onPanelItemClick(PanelFactoryImp.TYPE_FACE_SHOP, -1, null, -1, type);
                    } else if (TextUtils.equals("-", type)) {//系统表情
                        mEmojiView.getOnPanelItemClickListener().onPanelItemClick(PanelFactoryImp.TYPE_DELETE, -1, null, -1, type);
                    } else {//表情商店表情
                        mEmojiView.getOnPanelItemClickListener().onPanelItemClick(PanelFactoryImp.TYPE_EMOJI_TAG, -1, null, -1, type);
                        mEmojiView.switchPageByType(type);
                    }
                }

                @Override
                public void onTagChanged(String type) {
                    mEmojiView.refreshAndAddNewEmoji(type);
                }
            });

            mEmojiView.setOnPageTypeChangeListener(new EmojiComponentView.OnPageTypeChangeListener() {
                @Override
                public void onChange(String type) {
                    // The chooser follows the page only when setPopChanged(true) reports a change.
                    boolean isPopChanged = mEmojiView.setPopChanged(true);
                    if (isPopChanged) {
                        // Passes the last known text state so the extend view matches the input
                        // box.
                        mEmojiTagChooser.changeExtendView(isTextNotEmpty, type);
                        mEmojiTagChooser.changeTag(type);
                    }
                }


            });
        }

        return this;
    }

    public void refreshEmojiTags(String localMark, String pageType) {
        if (mEmojiTagChooser != null) {
            mEmojiTagChooser.refreshTags(pageType);
        }

        // Example: localMark "" with pageType "2" switches to page type "2"; if both are empty,
        // the current page stays.
        if (TextUtils.isEmpty(localMark)) {
            localMark = pageType;
        }

        if (!TextUtils.isEmpty(localMark)) {
            if (mEmojiView != null) {
                mEmojiView.switchPageByType(localMark);
            }
        }
    }

    public void onTextChanged(String text) {
        // Kept so that later page changes pass the same text state to the chooser.
        isTextNotEmpty = !TextUtils.isEmpty(text);
        if (mEmojiTagChooser != null) {
            // Non-empty text gives (true, "0"); empty text gives (false, null).
            mEmojiTagChooser.changeExtendView(isTextNotEmpty, isTextNotEmpty ? "0" : null);
        }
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
