/*
 * Renders a voice-message row in the chat list, choosing a left or right bubble layout by list
 * type and sizing the bubble by clip length. The base factory drives it: buildItemView inflates
 * the layout and skins the bubble, showChatMessageView caches the voice body and fills in the time
 * text, width, unplayed badge and playback icon state, and setItemViewListener forwards bubble
 * taps to the chat listener. The cached voice body is also used by onViewAttach and onViewDetach,
 * which add and remove one upload-failure callback keyed by the body's upload identifier. While
 * the row is attached, an upload error for its clip opens an error dialog.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.email.t.message.R;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.dialog.ChatErrorDialog;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.message.CTNMessage;

/**
 * 语音Item
 */
public class MessageVoiceItem extends MessageBaseItemFactory {
    private ImageView mVoiceStatusIconImg; //播放状态图标
    private LottieAnimationView mVoiceIconImg; //播放动画
    private TextView mVoiceTimeTxt; //秒速
    /**
     * Bubble container: its width is set from the clip length, it carries the skinned background,
     * and it takes the tap and long-press handlers.
     */
    private FrameLayout mVoiceWidthLayout;
    /**
     * Set in showChatMessageView and read again on attach and detach, so the same body's upload
     * identifier is used to register and unregister.
     */
    private CommonBody.VoiceBody mVoiceBody; //数据缓存
    /**
     * Only the left layout has this view, so it stays null for right-side rows.
     */
    private TextView mUnPlayTxt; //未播放

    public MessageVoiceItem(Context context) {
        // With no listener and list type 0, taps are not forwarded and buildItemView picks the
        // right-side layout.
        super(context, null, 0);
    }

    public MessageVoiceItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup parentView) {
        View rootView;
        // A list type of -1 selects the left (incoming) layout and ids; any other value selects
        // the right one.
        if (mListType == -1) {
            rootView = View.inflate(mContext, R.layout.item_chat_voice_left, parentView);
            mVoiceStatusIconImg = (ImageView) rootView.findViewById(R.id.img_voice_status_icon_left);
            mVoiceIconImg = (LottieAnimationView) rootView.findViewById(R.id.img_voiceicon_left);
            mVoiceTimeTxt = (TextView) rootView.findViewById(R.id.txt_voicetime_left);
            mVoiceWidthLayout = (FrameLayout) rootView.findViewById(R.id.rl_layout_voice_left);
            mUnPlayTxt = (TextView) rootView.findViewById(R.id.txt_unplay);
        } else {
            rootView = View.inflate(mContext, R.layout.item_chat_voice_right, parentView);
            mVoiceStatusIconImg = (ImageView) rootView.findViewById(R.id.img_voice_status_icon_right);
            mVoiceIconImg = (LottieAnimationView) rootView.findViewById(R.id.img_voiceicon_right);
            mVoiceTimeTxt = (TextView) rootView.findViewById(R.id.txt_voicetime_right);
            mVoiceWidthLayout = (FrameLayout) rootView.findViewById(R.id.rl_layout_voice_right);
        }
        // Only list type 1 gets the owner bubble colour; every other type, including the left
        // layout's -1, gets the main colour.
        initSkin(mListType == 1);
        return rootView;
    }

    /* -- skin -- */
    private void initSkin(boolean isRight) {
        // If the drawable or theme lookup throws, only a warning is logged and the bubble keeps
        // the background from its layout.
        try {
            Drawable bubbleDrawable = null;
            String bubbleColorKey = null;
            if (isRight) {
                bubbleDrawable = mContext.getResources().getDrawable(R.drawable.chat_item_right_bg);
                bubbleColorKey = "msg_bg_owner_color";
            } else {
                bubbleDrawable = mContext.getResources().getDrawable(R.drawable.chat_item_left_bg);
                bubbleColorKey = "msg_bg_main_color";
            }
            Drawable bubble = ThemeConfigUtil.getDrawableWithColor(bubbleDrawable, bubbleColorKey);
            mVoiceWidthLayout.setBackground(bubble);
        } catch (Exception e) {
            IMLog.log_w("MessageVoiceItem", "initSkin is failed");
        }
    }

    @Override
    protected void showChatMessageView(CTNMessage messageBean) {
        // The cast requires a voice body; any other body type throws ClassCastException here.
        mVoiceBody = (CommonBody.VoiceBody) messageBean.getMsgBody();
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mVoiceWidthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no listener was given, as with the one-argument
                // constructor.
                if (mChatActionListener != null)
                    mChatActionListener.onPlayVoiceListener(mChatMessageBean);
            }
        });
    }

    /**
     * 填充视图
     */
    private void fillView() {
        // The long press goes on the bubble rather than the root view, so it matches the tap
        // target.
        setItemViewLongClick(mVoiceWidthLayout);
        showVoice();
        showVoiceAnimation();
    }

    /**
     * 根据播放状态切换图标和动画
     */
    private void showVoiceAnimation() {
        if (mVoiceBody != null) {
            Drawable drawable = mVoiceIconImg.getDrawable();
            // Status 1 shows the pause icon and plays the Lottie animation; 2 makes the bubble
            // blink; anything else shows the play icon with the animation reset to frame 0.
            if (mVoiceBody.getStatus() == 1) {
                mVoiceStatusIconImg.setImageResource(mListType == -1 ?
                        R.drawable.item_voice_pause_left_icon : R.drawable.item_voice_pause_right_icon);
                cancelTwinkleVoice();
                mVoiceIconImg.playAnimation();
                if (drawable != null && !(drawable instanceof AnimationDrawable)) {

                }
            } else if (mVoiceBody.getStatus() == 2) {
                twinkleVoice();
            } else {
                mVoiceStatusIconImg.setImageResource(mListType == -1 ?
                        R.drawable.item_voice_play_left_icon : R.drawable.item_voice_play_right_icon);
                cancelTwinkleVoice();
                mVoiceIconImg.setFrame(0);
                mVoiceIconImg.cancelAnimation();
                try {
                    if (drawable != null && drawable instanceof AnimationDrawable) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds a looping three-frame animation with 150 ms per frame from the right-side voice
     * drawables.
     */
    private Drawable createRightAnimation() {
        AnimationDrawable rotateAnimation = new AnimationDrawable();
        String name[] = {"m26_1_right", "m26_2_right", "m26_3_right"};
        int res[] = {R.drawable.chat_voice_right1, R.drawable.chat_voice_right2,
                R.drawable.chat_voice_right3};
        for (int i = 0; i < res.length; i++) {
            Drawable d = TAppManager.getContext().getResources().getDrawable(res[i]);
            rotateAnimation.addFrame(d, 150);
        }
        rotateAnimation.setOneShot(false);
        return rotateAnimation;
    }

    private void showVoice() {
        if (mChatMessageBean == null || mVoiceBody == null) {
            return;
        }
        int time = mVoiceBody.getTime();
        if (time != 0) {
            if (mListType == 1) {
                // On the sender side the duration is shown only when the send status is 1; the
                // left side shows it whenever the time is non-zero.
                if (mChatMessageBean.getSendStatus() == 1){
                    mVoiceTimeTxt.setVisibility(View.VISIBLE);
                    // The double apostrophe marks the value as seconds, e.g. 12 becomes 12''.
                    mVoiceTimeTxt.setText(time + "''");
                } else {
                    mVoiceTimeTxt.setVisibility(View.GONE);
                }
            } else {
                mVoiceTimeTxt.setVisibility(View.VISIBLE);
                mVoiceTimeTxt.setText(time + "''");
            }
        } else {
            mVoiceTimeTxt.setVisibility(View.GONE);
        }

        /**
         * minwidth = 94 maxwidth-minwidth = 96
         * x = second / 5
         */

        double seconds = time;
        // Under 5 s gives 0, 5 to 9 s is raised to 2, and longer clips use seconds/5; for example
        // 7 s gives 2 and 30 s gives 6.
        double xValue = seconds < 5 ? 0 : seconds / 5 < 2 ? 2 : seconds / 5;//等于几倍的5
        //实则log2（x）
        /**
         *  log2(x)=lg(x)/lg(2)
         */
        int steps = (int) Math.ceil(xValue < 2 ? 0 : Math.log(xValue) / Math.log(2));
        // Each doubling of the 5-second multiple adds 24 dp to the 94 dp base: 3 s gives 94, 7 s
        // gives 118 (one step), 20 s gives 142, and 30 s gives 166 (log2 6 ≈ 2.58, rounded up to
        // 3).
        int width = ScreenUtil.dp2px(94 + steps * 24);
        // The cap is compared in pixels after conversion; 60 s (4 steps) reaches exactly 190 dp,
        // and 100 s (5 steps, 214 dp) is clamped to 190 dp.
        if (width > ScreenUtil.dp2px(190f)) {
            width = ScreenUtil.dp2px(190f);
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                width,
                ScreenUtil.dp2px(40f));
        mVoiceWidthLayout.setLayoutParams(param);

        //显示未读状态
        if (mListType == -1 && mUnPlayTxt != null) {
            // Status 0 is treated as unplayed, so the badge is shown only for left-side clips in
            // that state.
            if (mVoiceBody.getStatus() == 0) {
                mUnPlayTxt.setVisibility(View.VISIBLE);
            } else {
                mUnPlayTxt.setVisibility(View.GONE);
            }
        }
    }

    //=================send ui============
    private void twinkleVoice() {
        // Only sent (right-side) bubbles blink.
        if (mListType == -1) return;
        mVoiceIconImg.setVisibility(View.INVISIBLE);
        // Hides the base class's sending indicator while the bubble itself blinks.
        mSendingImg.setVisibility(View.GONE);
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.2F);
        localAlphaAnimation.setDuration(1000L);
        localAlphaAnimation.setFillAfter(false);
        // Fades the bubble from full to 20% opacity over one second and back, repeating until
        // cancelTwinkleVoice clears it.
        localAlphaAnimation.setRepeatCount(Animation.INFINITE);
        localAlphaAnimation.setRepeatMode(Animation.REVERSE);
        mVoiceWidthLayout.setAnimation(localAlphaAnimation);
        localAlphaAnimation.start();
    }

    private void cancelTwinkleVoice() {
        if (mListType == -1) return;
        // Restores the icon that twinkleVoice hid before the animation is removed.
        mVoiceIconImg.setVisibility(View.VISIBLE);
        if (mVoiceWidthLayout.getAnimation() != null) {
            mVoiceWidthLayout.clearAnimation();
        }
    }

    //=====================上传监听========================
    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onDetailFail(int referenceId, int errCode, String errMsg) {
            showErrorDialog(errCode, errMsg);
        }
    };

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        if (mVoiceBody != null) {
            registerListener(mVoiceBody);
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mVoiceBody != null) {
            unRegisterListener(mVoiceBody);
        }
    }

    /* -- errorDialog -- */
    private void showErrorDialog(int errCode, String errMsg) {
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        ChatErrorDialog.newInstance("Error Code :" + errCode, errMsg).showDialog((Activity) mContext);
    }

    /* -- upload result listener -- */
    private void registerListener(CommonBody.VoiceBody data) {
        if (data == null)
            IMLog.log_i("MessageVoiceItem", "registerListener data is null");
        else {
            int referenceId = ICloudManager.getInstance().getUploadIdentifier(
                    data.getLocalPath());
            // An identifier of -1 means no upload is tracked for this local path, so no callback
            // is registered.
            if (referenceId != -1)
                ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
        }
    }

    private void unRegisterListener(CommonBody.VoiceBody data) {
        if (data == null)
            IMLog.log_i("MessageVoiceItem", "unRegisterListener data is null");
        else {
            int referenceId = ICloudManager.getInstance().getUploadIdentifier(
                    mVoiceBody.getLocalPath());
            // This mirrors registerListener, so a row that was never registered is never
            // unregistered.
            if (referenceId != -1)
                ChatAttachmentManager.peekInstance().unRegisterListener(referenceId, callback);
        }
    }

}
