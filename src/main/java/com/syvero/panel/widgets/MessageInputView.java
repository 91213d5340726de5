/*
 * Shows a send panel over other content: a preview row for whatever is staged for sending, a row
 * of send buttons chosen by input type, a slot for one custom view, and a blurred backdrop.
 * Callers stage content with addInputView or addInputViewGroup, which replace both the preview and
 * the key-value cache mSendCache. Every send button hands that same map to the listener.
 * setOnInputPanelListener builds the buttons, and showInputSendView attaches or reveals the panel.
 * The close button clears the cache, hides the panel and reports action 5 to the listener, and
 * deleteInputView does the same once either the preview or the cache is empty.
 */
package com.syvero.panel.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.panel.MessageControlBar;
import com.syvero.panel.R;
import com.syvero.panel.utils.BlurringView;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageInputView extends FrameLayout implements View.OnClickListener {
    /**
     * Picks which send buttons initSendView builds. The value stays at this default until
     * setOnInputPanelListener replaces it, and changing it later does not alter buttons already
     * added.
     */
    private int mInputType = MessageHelperView.CONTTROL_COMMON_TYPE;

    private LinearLayout mShowInputMessageView;

    private LinearLayout mSendContainer;

    private FrameLayout mCustomContainer;

    private MessageControlBar.OnInputPanelListener mOnInputPanelListener;

    private FrameLayout mCloseInputView;

    private BlurringView mBlurringView;

    /**
     * Staged payload keyed by caller-chosen strings. The same instance goes to the listener on
     * every send, and clearInputView empties it in place, so a listener holding the reference sees
     * it emptied.
     */
    private Map<String, Object> mSendCache = new HashMap<>();

    public MessageInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MessageInputView(@NonNull Context context) {
        this(context, null);
    }

    public MessageInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the listener and type, then builds the buttons. Each call appends another set of
     * buttons to mSendContainer without removing earlier ones.
     */
    public void setOnInputPanelListener(MessageControlBar.OnInputPanelListener onInputPanelListener, int inputType) {
        this.mOnInputPanelListener = onInputPanelListener;
        this.mInputType = inputType;
        initSendView();
    }

    private void initView(Context context) {
        // Inflates with this view as root, so the layout's children become children of this frame
        // and the lookups below search them.
        View view = inflate(context, R.layout.view_message_input, this);
        mShowInputMessageView = (LinearLayout) view.findViewById(R.id.ll_show_input_container);
        mSendContainer = (LinearLayout) view.findViewById(R.id.ll_send_container);
        mCustomContainer = (FrameLayout) view.findViewById(R.id.show_input_custom_container);
        mCloseInputView = (FrameLayout) view.findViewById(R.id.fl_control_input_close);
        mBlurringView = (BlurringView) view.findViewById(R.id.blurringView);

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_control_input_close);

        mCloseInputView.setOnClickListener(this);

        Drawable closeDrawable = ThemeConfigUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.icon_close_input_view), "navBar_backButtonTintColor");
        closeView.setImageDrawable(closeDrawable);

        // The background is recoloured only when it is a GradientDrawable; any other background
        // type keeps its layout colour.
        if (mShowInputMessageView.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) mShowInputMessageView.getBackground();
            gradientDrawable.setColor(ThemeConfigUtil.getColor("input_backgroundColor"));
        }
    }

    private void initSendView() {
        // One params object is shared by every button added below. Weight 1 with wrap-content
        // width splits the leftover width equally, so each of the single type's two buttons gets
        // half the spare space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        layoutParams.gravity = Gravity.CENTER;
        int textColor = ThemeConfigUtil.getColor("text_main_color2");
        // The single type gets two buttons that differ only in the flag sent with the cache: true
        // from the no-mark button, false from the secret one.
        if (mInputType == MessageHelperView.CONTTROL_SINGLE_TYPE) {
            TextView noMarkView = new TextView(getContext());
            noMarkView.setText(getResources().getText(R.string.input_no_mark_send));
            noMarkView.setTextColor(textColor);
            noMarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            noMarkView.setGravity(Gravity.CENTER);
            noMarkView.setCompoundDrawablePadding(ScreenUtil.dp2px(12));
            Drawable noMarkDrawable = getResources().getDrawable(R.drawable.icon_no_mark_send);
            // setCompoundDrawables draws a drawable only if its bounds are set, so the bounds are
            // set to its minimum size. The icon sits above the text with a 12 dp gap.
            noMarkDrawable.setBounds(0, 0, noMarkDrawable.getMinimumWidth(), noMarkDrawable.getMinimumHeight());
            noMarkView.setCompoundDrawables(null, noMarkDrawable, null, null);
            noMarkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInputPanelListener != null) {
                        mOnInputPanelListener.onSendInputRequest(mSendCache, true);
                    }
                }
            });
            mSendContainer.addView(noMarkView, layoutParams);


            TextView secretView = new TextView(getContext());
            secretView.setText(getResources().getText(R.string.input_secret_send));
            secretView.setTextColor(textColor);
            secretView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            secretView.setGravity(Gravity.CENTER);
            secretView.setCompoundDrawablePadding(ScreenUtil.dp2px(12));
            Drawable secretDrawable = getResources().getDrawable(R.drawable.icon_secret_send);
            secretDrawable.setBounds(0, 0, secretDrawable.getMinimumWidth(), secretDrawable.getMinimumHeight());
            secretView.setCompoundDrawables(null, secretDrawable, null, null);
            secretView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInputPanelListener != null) {
                        mOnInputPanelListener.onSendInputRequest(mSendCache, false);
                    }
                }
            });
            mSendContainer.addView(secretView, layoutParams);
        } else if (mInputType == MessageHelperView.CONTTROL_GROUP_TYPE) {
            TextView secretView = new TextView(getContext());
            secretView.setText(getResources().getText(R.string.input_secret_send));
            secretView.setTextColor(textColor);
            secretView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            secretView.setGravity(Gravity.CENTER);
            secretView.setCompoundDrawablePadding(ScreenUtil.dp2px(12));
            Drawable secretDrawable = getResources().getDrawable(R.drawable.icon_secret_send);
            secretDrawable.setBounds(0, 0, secretDrawable.getMinimumWidth(), secretDrawable.getMinimumHeight());
            secretView.setCompoundDrawables(null, secretDrawable, null, null);
            secretView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInputPanelListener != null) {
                        mOnInputPanelListener.onSendInputRequest(mSendCache, false);
                    }
                }
            });
            mSendContainer.addView(secretView, layoutParams);
        } else if (mInputType == MessageHelperView.CONTTROL_REPLY_TYPE) {
            TextView secretView = new TextView(getContext());
            secretView.setText(getResources().getText(R.string.input_secret_send));
            secretView.setTextColor(textColor);
            secretView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            secretView.setGravity(Gravity.CENTER);
            secretView.setCompoundDrawablePadding(ScreenUtil.dp2px(12));
            Drawable secretDrawable = getResources().getDrawable(R.drawable.icon_secret_send);
            secretDrawable.setBounds(0, 0, secretDrawable.getMinimumWidth(), secretDrawable.getMinimumHeight());
            secretView.setCompoundDrawables(null, secretDrawable, null, null);
            secretView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInputPanelListener != null) {
                        mOnInputPanelListener.onSendInputRequest(mSendCache, false);
                    }
                }
            });
            mSendContainer.addView(secretView, layoutParams);
        } else {
            // Any other type, including the default common type, gets one plain send button that
            // also passes false.
            TextView sendView = new TextView(getContext());
            sendView.setText(getResources().getText(R.string.input_common_send));
            sendView.setTextColor(textColor);
            sendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            sendView.setGravity(Gravity.CENTER);
            sendView.setCompoundDrawablePadding(ScreenUtil.dp2px(12));
            Drawable sendDrawable = getResources().getDrawable(R.drawable.icon_common_send);
            sendDrawable.setBounds(0, 0, sendDrawable.getMinimumWidth(), sendDrawable.getMinimumHeight());
            sendView.setCompoundDrawables(null, sendDrawable, null, null);
            sendView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInputPanelListener != null) {
                        mOnInputPanelListener.onSendInputRequest(mSendCache, false);
                    }
                }
            });
            mSendContainer.addView(sendView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.fl_control_input_close) {
            // The panel is cleared and hidden before the listener is told, so by then the
            // listener's cache reference is already empty.
            closeInputSendView();
            if (mOnInputPanelListener != null) {
                // 5: close the helper view
                mOnInputPanelListener.onHelperAction(5);
            }
        }
    }

    /**
     * Empties the cache and the preview together so they never disagree. Callers decide whether
     * the panel also hides.
     */
    private void clearInputView() {
        mSendCache.clear();
        mShowInputMessageView.removeAllViews();
    }

    /**
     * Stages a single item. Everything staged earlier, in both the preview and the cache, is
     * dropped first, so a successful call leaves one preview child and one key. A null view or
     * value returns before anything is cleared.
     */
    public void addInputView(View view, String key, Object object, LinearLayout.LayoutParams layoutParams) {
        if (view == null || object == null) {
            return;
        }
        if (mShowInputMessageView.getChildCount() > 0 || !mSendCache.isEmpty()) {
            clearInputView();
        }
        mSendCache.put(key, object);
        if (layoutParams == null) {
            mShowInputMessageView.addView(view);
        } else {
            mShowInputMessageView.addView(view, layoutParams);
        }
    }

    /**
     * Works like addInputView but stages one preview container with many entries. putAll copies
     * the mappings, so later edits to cacheMap do not reach mSendCache. A null or empty map
     * returns without clearing.
     */
    public void addInputViewGroup(ViewGroup view, Map<String, Object> cacheMap, LinearLayout.LayoutParams layoutParams) {
        if (view == null || cacheMap == null || cacheMap.isEmpty()) {
            return;
        }
        if (mShowInputMessageView.getChildCount() > 0 || !mSendCache.isEmpty()) {
            clearInputView();
        }
        mSendCache.putAll(cacheMap);
        if (layoutParams == null) {
            mShowInputMessageView.addView(view);
        } else {
            mShowInputMessageView.addView(view, layoutParams);
        }
    }

    /**
     * Removes one staged entry and its preview view, then closes once either side is empty.
     * Example: two keys staged under one preview ViewGroup, with one key deleted along with that
     * ViewGroup, leave 0 children, so the panel closes and the remaining key is cleared too.
     */
    public void deleteInputView(View view, String key) {
        if (view == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (mShowInputMessageView.getChildCount() > 0) {
            mSendCache.remove(key);
            mShowInputMessageView.removeView(view);
        }
        if (mSendCache.isEmpty() || mShowInputMessageView.getChildCount() == 0) {
            closeInputSendView();
            if (mOnInputPanelListener != null) {
                // 5: close the helper view
                mOnInputPanelListener.onHelperAction(5);
            }
        }
    }

    /**
     * The first call attaches the panel to viewGroup. Because closeInputSendView only hides it,
     * later calls just make it visible again. If the panel already has a parent, viewGroup is
     * ignored. The blur is reapplied on every call.
     */
    public void showInputSendView(ViewGroup viewGroup, View blurredView) {
        if (getParent() == null) {
            viewGroup.addView(this);
        } else {
            setVisibility(View.VISIBLE);
        }
        mBlurringView.showBlur(blurredView, 25);
    }

    /**
     * Hides with GONE but keeps the view in its parent, so the next show reuses it. When the panel
     * has no parent, only the clearing happens.
     */
    public void closeInputSendView() {
        clearInputView();
        if (getParent() != null) {
            setVisibility(View.GONE);
        }
    }

    /**
     * True only when the panel is attached and View.isShown finds it and all its ancestors
     * visible, so a GONE panel returns false.
     */
    public boolean isShowInputSendView() {
        boolean isShown = false;
        if (getParent() != null) {
            View parent = (View) getParent();
            isShown = parent != null && isShown();
        }
        return isShown;
    }

    /**
     * Replaces any earlier custom view. The custom slot is separate from the cache, and closing
     * the panel leaves it in place.
     */
    public void addCustomView(View view, FrameLayout.LayoutParams layoutParams) {
        if (view == null) {
            return;
        }
        mCustomContainer.removeAllViews();
        if (layoutParams == null) {
            mCustomContainer.addView(view);
        } else {
            mCustomContainer.addView(view, layoutParams);
        }
    }
}
