/*
 * Turns a placeholder view into a comment input bar by finding its avatar, like and share icons,
 * input text, background bar and separator, painting them with skin colors and forwarding taps to
 * one callback. The callback is set afterwards through setPlaceHolderPlugBack, and every listener
 * checks it for null, so taps before that are dropped. setFeed picks the look: resetView plus an
 * avatar load when an author is given, or the gray icons otherwise. setLikeBtnState should follow
 * setFeed, because resetView always shows the unliked icon.
 */
package com.syvero.forum.content.lib.content.detail;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ContentLog;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.toon.view.ShapeImageView;

public class DetailInputPlaceHolderPlug {

    /**
     * Stays null when the constructor gets a null view; setViewGray and resetView then fill it
     * from the application context.
     */
    private Context mContext;
    private ShapeImageView mHeader;
    private ImageView mLikeBtn;
    private ImageView mShareBtn;
    private TextView mInputView;
    private LinearLayout mInputBarLlt;
    private IDetailInputPlaceHolderPlugBack mPlaceHolderPlugBack;
    private View line;

    public interface IDetailInputPlaceHolderPlugBack {
        void clickInput();

        void clickLike();

        void clickShare(ImageView view);

        void onPortraitViewClickListener();

        void onBackgroundViewClickListener();
    }

    /**
     * Each child view is looked up on its own and null-checked, so a layout missing one of them
     * still wires the rest. On a null view nothing is wired and only a debug log is written.
     */
    public DetailInputPlaceHolderPlug(View placeHolderView) {
        if (placeHolderView != null) {
            mContext = placeHolderView.getContext();
            mInputBarLlt = (LinearLayout) placeHolderView.findViewById(R.id.inputBar);
            mHeader = (ShapeImageView) placeHolderView.findViewById(R.id.img_header);
            mLikeBtn = (ImageView) placeHolderView.findViewById(R.id.likeBtn);
            mShareBtn = (ImageView) placeHolderView.findViewById(R.id.shareBtn);
            mInputView = (TextView) placeHolderView.findViewById(R.id.et_content);
            line = placeHolderView.findViewById(R.id.view_group_line);
            setSkin();
            if (mLikeBtn != null) {
                // Like taps go through OnClickListenerThrottle's onClickBack rather than onClick
                // and reach clickLike only if a callback is already set.
                mLikeBtn.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        if (mPlaceHolderPlugBack != null) {
                            mPlaceHolderPlugBack.clickLike();
                        }
                    }
                });
            }

            if (mShareBtn != null) {
                mShareBtn.setOnClickListener(new OnClickListenerThrottle() {

                    @Override
                    public void onClickBack(View v) {
                        if (mPlaceHolderPlugBack != null) {
                            // Passes the share icon itself so the callback has a view to work
                            // with.
                            mPlaceHolderPlugBack.clickShare(mShareBtn);
                        }
                    }
                });
            }

            if (mInputView != null) {
                // Fires clickInput on ACTION_DOWN, at press rather than release. Returning true
                // consumes every event of the gesture, so the text view's own touch handling is
                // skipped.
                mInputView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mPlaceHolderPlugBack != null) {
                                mPlaceHolderPlugBack.clickInput();
                            }
                        }
                        return true;
                    }
                });
            }

            if (mHeader != null) {
                // Same press-time, consuming pattern as the input text, routed to
                // onPortraitViewClickListener.
                mHeader.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mPlaceHolderPlugBack != null) {
                                mPlaceHolderPlugBack.onPortraitViewClickListener();
                            }
                        }
                        return true;
                    }
                });
            }

            if (mInputBarLlt != null) {
                // Same pattern again for the bar background, routed to
                // onBackgroundViewClickListener.
                mInputBarLlt.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mPlaceHolderPlugBack != null) {
                                mPlaceHolderPlugBack.onBackgroundViewClickListener();
                            }
                        }
                        return true;
                    }
                });
            }
        } else {
            log(" DetailInputPlaceHolderPlug err placeHolderView is null");
        }

    }

    /**
     * Colors are looked up by skin key, so they follow the active skin from SkinColorConfig. The
     * icons are not touched here; resetView or setViewGray set them.
     */
    private void setSkin() {
        if (mInputBarLlt != null) {
            mInputBarLlt.setBackgroundColor(SkinColorConfig.getSkinColor("inputComment_outBgColor"));
        }
        if (mInputView != null) {
            mInputView.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        }
        if (line != null) {
            line.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        }
    }

    public void setPlaceHolderPlugBack(IDetailInputPlaceHolderPlugBack placeHolderPlugBack) {
        mPlaceHolderPlugBack = placeHolderPlugBack;
    }

    /**
     * Keeps the skin background but swaps both icons for fixed gray drawables. Resources are
     * checked for null before any view is changed.
     */
    public void setViewGray() {
        if (mContext == null) {
            mContext = AppContextUtils.getAppContext();
        }

        Resources resources = mContext.getResources();
        if (resources != null) {
            if (mInputBarLlt != null) {
                mInputBarLlt.setBackgroundColor(SkinColorConfig.getSkinColor("inputComment_outBgColor"));
            }
            if (mLikeBtn != null) {
                mLikeBtn.setImageDrawable(resources.getDrawable(R.drawable.content_gray_like_icon));
            }
            if (mShareBtn != null) {
                mShareBtn.setImageDrawable(resources.getDrawable(R.drawable.content_gray_share_icon));
            }
        }
    }

    /**
     * Puts back the normal icons, each tinted with the skin's main text color. The like icon is
     * always the unliked one, whatever the like state was.
     */
    public void resetView() {
        if (mContext == null) {
            mContext = AppContextUtils.getAppContext();
        }
        Resources resources = mContext.getResources();
        if (resources != null) {
            if (mInputBarLlt != null) {
                mInputBarLlt.setBackgroundColor(SkinColorConfig.getSkinColor("inputComment_outBgColor"));
            }
            if (mLikeBtn != null) {
                mLikeBtn.setImageDrawable(ContentSkinUtil.getDrawableWithColor("content_input_praise_undone", "text_main_color"));
            }
            if (mShareBtn != null) {
                mShareBtn.setImageDrawable(ContentSkinUtil.getDrawableWithColor("content_input_share", "text_main_color"));
            }
        }
    }

    /**
     * A liked state uses the untinted drawable; an unliked state uses the same tinted icon as
     * resetView.
     */
    public void setLikeBtnState(boolean hasLike) {
        if (mLikeBtn != null) {
            if (hasLike) {
                mLikeBtn.setImageResource(R.drawable.content_input_praise_done);
            } else {
                mLikeBtn.setImageDrawable(ContentSkinUtil.getDrawableWithColor("content_input_praise_undone", "text_main_color"));
            }
        }
    }

    /**
     * Takes the gray path when either the author or the avatar view is null, so a missing avatar
     * view also grays the bar.
     */
    public void setFeed(AuthorBean feed) {
        if (feed != null && mHeader != null) {
            resetView();
            ToonImageLoader.getInstance().displayImage(feed.getAvatar(), mHeader);
        } else {
            setViewGray();
        }
    }


    private void log(String msg) {
        if (msg != null) {
            ContentLog.log_d("DetailInputPlaceHolderPlug", msg);
        }
    }

    /**
     * Only changes clickability; with false, taps no longer reach clickLike through the click
     * listener.
     */
    public void setLikeBtnClickAble(boolean clickAble) {
        if (mLikeBtn != null) {
            mLikeBtn.setClickable(clickAble);
        }
    }
}
