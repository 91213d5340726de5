/*
 * A FrameLayout that wraps a load-progress indicator. It inflates its item layout into itself
 * during construction and tints the background icon with theme colours. It forwards progress
 * values to the inner LoadProgressView and lets callers swap the foreground icon.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;

public class MessageLoadProgressView extends FrameLayout {
    private LoadProgressView mLoadView;

    public MessageLoadProgressView(Context context) {
        this(context, null);
    }

    public MessageLoadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MessageLoadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructor, so mLoadView is bound before any setCurrent call. Inflating with
     * this view as root attaches the layout's children directly to it.
     */
    private void initView(Context context) {
        inflate(context, R.layout.item_chat_load_view, this);
        mLoadView = (LoadProgressView) findViewById(R.id.view_load_progress);

        ImageView loadBgView = (ImageView) findViewById(R.id.iv_load_bg_icon);
        loadBgView.setImageDrawable(ThemeConfigUtil.getDrawableWithColor("item_chat_load_bg_icon", "msg_bg_main_color"));
    }

    /**
     * Looks up the icon view on each call instead of caching it.
     */
    public void setLoadIcon(@DrawableRes int resId){
        ImageView iconView = (ImageView) findViewById(R.id.iv_load_icon);
        iconView.setImageResource(resId);
    }

    /**
     * Passes the value through unchanged; how it maps to progress is decided by LoadProgressView.
     */
    public void setCurrent(long current){
        mLoadView.setCurrent(current);
    }
}
