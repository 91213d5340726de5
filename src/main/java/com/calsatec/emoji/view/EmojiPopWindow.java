package com.calsatec.emoji.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calsatec.common.util.IMAndroidUtils;
import com.calsatec.emoji.util.EmojiUtils;

/**
 * Large preview of a touched sticker or emoji, shown above it while the finger is down.
 */
public class EmojiPopWindow extends PopupWindow {

    private final ImageView mImageView;
    private boolean mChanged;

    public EmojiPopWindow(Activity activity) {
        super(activity);
        mImageView = new ImageView(activity);
        int size = IMAndroidUtils.dp(96);
        int padding = IMAndroidUtils.dp(8);
        mImageView.setPadding(padding, padding, padding, padding);
        mImageView.setBackgroundColor(Color.WHITE);
        setContentView(mImageView);
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
    }

    /**
     * Shows the animated picture when there is one, else the static one, else the built-in
     * drawable; popBgPosition 0 centres the preview over the view, 1 aligns it left, 2 right.
     */
    public void setDataAndShow(View view, int popBgPosition, String emojiPackId, String emojiIcon, String emojiIconUrl,
                               String emojiGif, String emojiGifUrl, int resId) {
        mImageView.setImageDrawable(null);
        if (!TextUtils.isEmpty(emojiGif)) {
            EmojiUtils.getInstance().getGifImage(mImageView, emojiPackId, emojiGif, emojiGifUrl, null);
        } else if (!TextUtils.isEmpty(emojiIcon)) {
            EmojiUtils.getInstance().getPicImage(mImageView, emojiPackId, emojiIcon, emojiIconUrl, null);
        } else if (resId != 0) {
            mImageView.setImageResource(resId);
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x;
        if (popBgPosition == 1) {
            x = location[0];
        } else if (popBgPosition == 2) {
            x = location[0] + view.getWidth() - getWidth();
        } else {
            x = location[0] + (view.getWidth() - getWidth()) / 2;
        }
        int y = location[1] - getHeight();
        if (isShowing()) {
            update(x, y, getWidth(), getHeight());
        } else {
            showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
        mChanged = false;
    }

    /**
     * Marks that the finger moved to another emoji.
     */
    public void setChanged(boolean changed) {
        mChanged = changed;
    }
}
