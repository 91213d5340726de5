/*
 * Builds the confirmation dialog shown before a chat message is sent or forwarded. A static
 * factory inflates the layout and binds the views, in that order. It then fills them from a
 * parameter bean: an avatar, an operator label, a name, and either a picture-only preview or a
 * picture-and-text preview. Last, it wires the two buttons. Each button first dismisses the dialog
 * through close() and then calls doOk or doCancel on the stored callback. Because close() casts
 * the stored context to Activity, the factory must be given an Activity. The receiver helpers
 * append avatar and text views to the content row bound in initView.
 */
package com.calsatec.chat.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.module.MessageModel;

import java.io.Serializable;

/**
 * 聊天界面发送消息的弹框
 * | =================================
 * | 头像pic               内容pic
 * | 操作                  标题
 * |                       摘要
 * | ---------------------------------
 * |    取消                 发送
 * | =================================
 */
public class ForwardMsgDialog extends Dialog {

    /**
     * Assigned only by createSendDialog; close() casts it to Activity, so it stays null for a
     * dialog built from a null bean.
     */
    private Context mContext;
    private AutoSplitTextView mContent;
    public TextView confirm;

    private LinearLayout mLlContent;

    /**
     * The cast applies to density before the multiplication, so fractional densities are
     * truncated: density 2.75 becomes 2, giving 40 px rather than 55. It is read from the
     * application context, not the dialog's context.
     */
    final int margin = (int) TAppManager.getContext().getResources().getDisplayMetrics().density * 20;

    /**
     * Private so that instances come only from createSendDialog, which applies the dialog_normal
     * style through this call.
     */
    private ForwardMsgDialog(Context context) {
        super(context, R.style.dialog_normal);
    }

    /**
     * 暴露给外界的参数设置接口
     */
    public static class ForwardMsgDialogBean implements Serializable {
        /**
         * createSendDialog reads these fields directly rather than through the getters. Colour
         * fields equal to 0 count as unset and leave the layout's own colour. Null text fields
         * leave their views untouched, and nullness of the texts and picture URL selects the
         * preview mode.
         */
        public String tvOperator; // 操作
        public String urlAvatar;  // 头像url
        public String avatarCardType; // 头像名片类型
        public int avatarType;  // 头像类型
        public String avatarFeedId;   // 头像feedId
        public String tvName;  // 头像名称
        public String urlPicture; // 图片url
        /**
         * Only used in the picture-only mode, where it reveals the video overlay on top of the
         * picture.
         */
        public boolean isVideoType; // 视频类型
        public boolean isNoCompressExpress;  // 不压缩表情
        public String tvContent;  // 标题文字
        public int tvContentColor;  // 标题文字的颜色
        public String tvDec;  // 摘要
        public int tvDecColor;  // 摘要的颜色
        public String btnLeftContent; // 左边按钮内容
        public String btnRightContent;  // 右边按钮内容

        /**
         * Used only in the picture-only mode, and only when both are non-zero, to size the picture
         * box through buildViewSize.
         */
        public int pictureWidth;    //图片宽度
        public int pictureHeight;   //图片高度

        public int tvOperateColor;  // 操作颜色
        public int tvNameColor;  // 姓名字体颜色
        public int btnLeftTextColor; // 左边按钮的文字颜色
        public int btnRightTextColor; // 右边按钮的文字颜色

        /**
         * Only the two button colours get defaults here, both resolved from R.color.c25. Every
         * other colour stays 0, which the factory treats as keeping the layout colour.
         */
        public ForwardMsgDialogBean(Context context) {
            btnLeftTextColor = context.getResources().getColor(R.color.c25);
            btnRightTextColor = context.getResources().getColor(R.color.c25);
        }

        public String getTvOperator() {
            return tvOperator;
        }

        public void setTvOperator(String tvOperator) {
            this.tvOperator = tvOperator;
        }

        public String getUrlAvatar() {
            return urlAvatar;
        }

        public void setUrlAvatar(String urlAvatar) {
            this.urlAvatar = urlAvatar;
        }

        public String getAvatarCardType() {
            return avatarCardType;
        }

        public void setAvatarCardType(String avatarCardType) {
            this.avatarCardType = avatarCardType;
        }

        public int getAvatarType() {
            return avatarType;
        }

        public void setAvatarType(int avatarType) {
            this.avatarType = avatarType;
        }

        public String getAvatarFeedId() {
            return avatarFeedId;
        }

        public void setAvatarFeedId(String avatarFeedId) {
            this.avatarFeedId = avatarFeedId;
        }

        public String getTvName() {
            return tvName;
        }

        public void setTvName(String tvName) {
            this.tvName = tvName;
        }

        public String getUrlPicture() {
            return urlPicture;
        }

        public void setUrlPicture(String urlPicture) {
            this.urlPicture = urlPicture;
        }

        public boolean isVideoType() {
            return isVideoType;
        }

        public void setVideoType(boolean videoType) {
            isVideoType = videoType;
        }

        public boolean isNoCompressExpress() {
            return isNoCompressExpress;
        }

        public void setNoCompressExpress(boolean noCompressExpress) {
            isNoCompressExpress = noCompressExpress;
        }

        public String getTvContent() {
            return tvContent;
        }

        public void setTvContent(String tvContent) {
            this.tvContent = tvContent;
        }

        public String getTvDec() {
            return tvDec;
        }

        public void setTvDec(String tvDec) {
            this.tvDec = tvDec;
        }

        public String getBtnLeftContent() {
            return btnLeftContent;
        }

        public void setBtnLeftContent(String btnLeftContent) {
            this.btnLeftContent = btnLeftContent;
        }

        public String getBtnRightContent() {
            return btnRightContent;
        }

        public void setBtnRightContent(String btnRightContent) {
            this.btnRightContent = btnRightContent;
        }

        public int getPictureWidth() {
            return pictureWidth;
        }

        public void setPictureWidth(int pictureWidth) {
            this.pictureWidth = pictureWidth;
        }

        public int getPictureHeight() {
            return pictureHeight;
        }

        public void setPictureHeight(int pictureHeight) {
            this.pictureHeight = pictureHeight;
        }

        public int getTvOperateColor() {
            return tvOperateColor;
        }

        public void setTvOperateColor(int tvOperateColor) {
            this.tvOperateColor = tvOperateColor;
        }

        public int getTvNameColor() {
            return tvNameColor;
        }

        public void setTvNameColor(int tvNameColor) {
            this.tvNameColor = tvNameColor;
        }

        public int getBtnLeftTextColor() {
            return btnLeftTextColor;
        }

        public void setBtnLeftTextColor(int btnLeftTextColor) {
            this.btnLeftTextColor = btnLeftTextColor;
        }

        public int getBtnRightTextColor() {
            return btnRightTextColor;
        }

        public void setBtnRightTextColor(int btnRightTextColor) {
            this.btnRightTextColor = btnRightTextColor;
        }

        public int getTvContentColor() {
            return tvContentColor;
        }

        public void setTvContentColor(int tvContentColor) {
            this.tvContentColor = tvContentColor;
        }

        public int getTvDecColor() {
            return tvDecColor;
        }

        public void setTvDecColor(int tvDecColor) {
            this.tvDecColor = tvDecColor;
        }
    }

    public TextView cancel;
    private TextView dialog_send_tv_name;

    /**
     * Must run after setContentView, because each findViewById here searches the inflated
     * forward_dialog layout and would return null before it. mLlContent is the row that the
     * receiver helpers append to.
     */
    private void initView() {
        mLlContent = (LinearLayout) findViewById(R.id.dialog_send_content);
        mOperate = (TextView) findViewById(R.id.dialog_send_tv_operator);
        mPicture = (ImageView) findViewById(R.id.dialog_send_iv_picture);
        mVideoImage = (ImageView) findViewById(R.id.dialog_send_videoImage);
        mContentRelativeLayout = (RelativeLayout) findViewById(R.id.dialog_send_contentRelativeLayout);
        mContent = (AutoSplitTextView) findViewById(R.id.dialog_send_tv_content);
        mDec = (TextView) findViewById(R.id.dialog_send_tv_dec);
        confirm = (TextView) findViewById(R.id.dialog_send_tv_confirm);
        cancel = (TextView) findViewById(R.id.dialog_send_tv_cancel);
        mTextLayout = (LinearLayout) findViewById(R.id.dialog_operate_text_layout);
        /**头像**/
        dialog_send_iv_avatar = (ShapeImageView) findViewById(R.id.dialog_send_iv_avatar);
        dialog_send_tv_name = (TextView) findViewById(R.id.dialog_send_tv_name);
    }

    private ShapeImageView dialog_send_iv_avatar;
    private RelativeLayout mContentRelativeLayout;

    private ImageView mPicture, mVideoImage;
    private LinearLayout mTextLayout;
    private TextView mOperate, mDec;

    /**
     * Reads the bean into locals, then fills the avatar and name, the operator label, the preview
     * area and the buttons. It stores the callback and attaches the click listeners last. The
     * avatar config goes to the image loader, and the picture config builder goes to
     * ChatUtils.showPic. The caller still has to show() the returned dialog.
     */
    public static ForwardMsgDialog createSendDialog(Context act, ForwardMsgDialogBean paramBean,
                                                    ToonDisplayImageConfig avatarImageConfig, ToonDisplayImageConfig.Builder pictureImageConfig,
                                                    String tmail, DialogViews_ask action) {
        ForwardMsgDialog dialog = new ForwardMsgDialog(act);
        // With a null bean the dialog gets no content view, no bound views and no listeners, and
        // mContext stays null.
        if (null == paramBean) {
            return dialog;
        }
        // Stored before anything else so that close(), reached through the button listeners, has
        // the Activity to cast.
        dialog.mContext = act;
        // setContentView has to come before initView, or every view field would be null.
        dialog.setContentView(R.layout.forward_dialog);
        dialog.initView();

        String tvOperator = paramBean.tvOperator;
        int tvOperatorColor = paramBean.tvOperateColor;

        String url_avatar = paramBean.urlAvatar; // 头像url
        String avatarFeedId = paramBean.avatarFeedId;
        String avatarCardType = paramBean.avatarCardType;
        int avatarType = paramBean.avatarType;

        String tvName = paramBean.tvName;

        String url_picture = paramBean.urlPicture; // 图片url
        int pictureWidth = paramBean.pictureWidth; // 图片宽度
        int pictureHeight = paramBean.pictureHeight; // 图片高度
        boolean isVideoType = paramBean.isVideoType; // 视频类型
        boolean isNoCompressExpress = paramBean.isNoCompressExpress; // 不压缩表情

        String tvContent = paramBean.tvContent; // 标题文字
        int tvContentColor = paramBean.tvContentColor; // 内容的颜色

        String tvDec = paramBean.tvDec;
        int tvDecColor = paramBean.tvDecColor; // 摘要的颜色

        String btnRightContent = paramBean.btnRightContent;
        int btnRightTextColor = paramBean.btnRightTextColor;
        String btnLeftContent = paramBean.btnLeftContent;
        int btnLeftTextColor = paramBean.btnLeftTextColor;

        // A non-empty URL loads the image and turns off letter drawing. Without a URL but with a
        // name, the first character is upper-cased and drawn as text, so "alice" shows "A". If
        // both are empty, the avatar view is left as the layout made it.
        if (!TextUtils.isEmpty(url_avatar)) {
            dialog.dialog_send_iv_avatar.setText("");
            dialog.dialog_send_iv_avatar.enableDrawText(false);
            ToonImageLoader.getInstance().displayImage(url_avatar, dialog.dialog_send_iv_avatar, avatarImageConfig);
        } else {
            if (!TextUtils.isEmpty(tvName)) {
                String tag = String.valueOf(tvName.charAt(0)).toUpperCase();
                dialog.dialog_send_iv_avatar.setText(tag);
                dialog.dialog_send_iv_avatar.enableDrawText(true);
                ToonImageLoader.getInstance().displayImage(url_avatar, dialog.dialog_send_iv_avatar, avatarImageConfig);
            }
        }


        // Set unconditionally, so a null name clears any text the layout had.
        dialog.dialog_send_tv_name.setText(tvName);

        dialog.mOperate.setText(tvOperator);

        // A colour of 0 is treated as unset and keeps the layout's operator colour.
        if (tvOperatorColor != 0) { // 操作
            dialog.mOperate.setTextColor(tvOperatorColor);
        }

        // Picture-only mode needs both texts to be null, not just empty, plus a non-null URL. An
        // empty title such as "" therefore falls into the mixed branch below.
        if (tvContent == null && tvDec == null && url_picture != null) { // 仅图片
            dialog.mContentRelativeLayout.setBackgroundColor(act.getResources().getColor(R.color.c20));

            dialog.mPicture.setVisibility(View.VISIBLE);
            dialog.mPicture.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) dialog.mPicture.getLayoutParams();
            // Centres the picture inside the content area, which in this mode gets the c20
            // background.
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            // If either dimension is 0, the width and height from the layout are kept and only the
            // centring rule changes.
            if (pictureHeight != 0 && pictureWidth != 0) {
                Point point = buildViewSize(pictureWidth, pictureHeight);
                rl.width = point.x;
                rl.height = point.y;
            }
            dialog.mPicture.setLayoutParams(rl);

            // FIT_XY stretches the image to the computed box. The box keeps the image's aspect
            // ratio except in the square case, where it is a fixed size.
            dialog.mPicture.setScaleType(ImageView.ScaleType.FIT_XY);

            //图片地址，图片显示控件，图片配置，回调
            ChatUtils.getInstance().showPic(url_picture, dialog.mPicture, pictureImageConfig, null);

            // The video overlay is revealed only in this branch; in the mixed branch it is never
            // shown.
            if (isVideoType) {
                dialog.mVideoImage.setVisibility(View.VISIBLE);
            }
        } else {  // 图片+文字
            // Mixed mode: the picture is shown when a URL exists, and the title and summary each
            // appear only if non-null.
            if (url_picture != null) { // 图片
                dialog.mPicture.setVisibility(View.VISIBLE);
                //图片地址，图片显示控件，图片配置，回调
                ChatUtils.getInstance().showPic(url_picture, dialog.mPicture, pictureImageConfig, null);
            } else { // 没有图的时候
                // With no picture, the text block gets half of margin on each side, for example 20
                // px at density 2.
                RelativeLayout.LayoutParams contentRl = (RelativeLayout.LayoutParams) dialog.mTextLayout.getLayoutParams();
                contentRl.leftMargin = dialog.margin / 2;
                contentRl.rightMargin = dialog.margin / 2;
                dialog.mTextLayout.setLayoutParams(contentRl);
            }
            // A null title leaves the title view at the visibility the layout gives it.
            if (tvContent != null) { //文字
                dialog.mContent.setVisibility(View.VISIBLE);
                dialog.mContent.setText(tvContent);
                if (tvContentColor != 0) {
                    dialog.mContent.setTextColor(tvContentColor);
                }
            }
            if (tvDec != null) {
                dialog.mDec.setVisibility(View.VISIBLE);
                dialog.mDec.setText(tvDec);
                if (tvDecColor != 0) {
                    dialog.mDec.setTextColor(tvDecColor);
                }
            }

            // When both texts are present, each is limited to one line so the title and the
            // summary both fit beside the picture.
            if (tvContent != null && tvDec != null) {
                dialog.mContent.setMaxLines(1);
                dialog.mDec.setMaxLines(1);
            }

        }

        // Set even when null, which replaces the layout's label for the confirm button.
        dialog.confirm.setText(btnRightContent);

        // Both branches make cancel visible. With a null left label, the layout's own cancel text
        // remains.
        if (btnLeftContent != null) {
            dialog.cancel.setVisibility(View.VISIBLE);
            dialog.cancel.setText(btnLeftContent);
        } else {
            dialog.cancel.setVisibility(View.VISIBLE);
        }

        // Because the bean constructor defaults this to c25, it is 0 only when the caller sets 0
        // explicitly.
        if (btnLeftTextColor != 0) {
            dialog.cancel.setTextColor(btnLeftTextColor);
        }
        if (btnRightTextColor != 0) {
            dialog.confirm.setTextColor(btnRightTextColor);
        }
        // The listeners read mAction_ask when clicked, not when attached, so later assignments to
        // this public field take effect.
        dialog.mAction_ask = action;
        dialog.setDataAndListener();
        return dialog;
    }

    /**
     * 单人收信人视图
     */
    private void showSingleReceiver() {
        ShapeImageView avatar = new ShapeImageView(mContext);
        LinearLayout.LayoutParams llAvatarParams = new LinearLayout.LayoutParams(
                ScreenUtil.dp2px(46), ScreenUtil.dp2px(46));
        llAvatarParams.gravity = Gravity.CENTER_VERTICAL;
        llAvatarParams.rightMargin = ScreenUtil.dp2px(12);
        MessageModel.getInstance().showAvatar("", 4, avatar);
        mLlContent.addView(avatar, llAvatarParams);

        LinearLayout llInfo = new LinearLayout(mContext);
        llInfo.setOrientation(LinearLayout.VERTICAL);

        TextView name = new TextView(mContext);
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        name.setText("张三");
        llInfo.addView(name);

        TextView email = new TextView(mContext);
        email.setSingleLine();
        email.setEllipsize(TextUtils.TruncateAt.END);
        email.setTextColor(mContext.getResources().getColor(R.color.color_8E8E93));
        email.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        email.setPadding(0, ScreenUtil.dp2px(4), 0, 0);
        email.setText("user@mail.example");
        llInfo.addView(email);

        mLlContent.addView(llInfo);
    }

    /**
     * A size of 1 delegates to the single layout. Above 5, a count label "等N人" is added first and
     * only 5 avatars are drawn, so 8 gives "等8人" and 5 avatars, while 3 gives 3 avatars and no
     * label. A size of 0 or less adds an empty avatar row.
     */
    private void showMultiReceiver(int size) {
        if (size == 1) {
            showSingleReceiver();
            return;
        }
        boolean needCountInfo = size > 5;
        int showCount = needCountInfo ? 5 : size;
        if (needCountInfo) {
            TextView count = new TextView(mContext);
            count.setTextColor(mContext.getResources().getColor(R.color.color_8E8E93));
            count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            count.setText("等" + size + "人");

            LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            countParams.gravity = Gravity.END;
            countParams.leftMargin = ScreenUtil.dp2px(16);
            mLlContent.addView(count, countParams);
        }

        LinearLayout llAvatar = new LinearLayout(mContext);
        llAvatar.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum equals the number of avatars, and each avatar has weight 1, so the row's
        // width is divided evenly among them.
        llAvatar.setWeightSum(showCount);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
                ScreenUtil.dp2px(36), ScreenUtil.dp2px(36));
        avatarParams.weight = 1;
        avatarParams.gravity = Gravity.CENTER;
        for (int i = 0; i < showCount; i++) {
            ShapeImageView avatar = new ShapeImageView(mContext);
            MessageModel.getInstance().showAvatar("", 4, avatar);
            llAvatar.addView(avatar, avatarParams);
        }
        mLlContent.addView(llAvatar);
    }

    /**
     * Callback for the dialog's buttons; doOk and doCancel are called after the dialog has been
     * asked to dismiss.
     */
    public interface DialogViews_ask {
        void doCancel();

        void doOk();

        void doDismiss();
    }

    public DialogViews_ask mAction_ask;

    /**
     * Needs initView to have bound confirm and cancel, which createSendDialog guarantees by
     * calling it last.
     */
    private void setDataAndListener() {

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the UI thread, where Activity.runOnUiThread executes its action
                // immediately, so the dialog is already dismissed when doOk runs.
                close();
                if (mAction_ask != null) {
                    mAction_ask.doOk();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (mAction_ask != null) {
                    mAction_ask.doCancel();
                }
            }
        });
    }

    /**
     * Does nothing while the activity is finishing. The isShowing check makes repeated or late
     * calls harmless, and posting through runOnUiThread lets it be called from any thread.
     */
    public void close() {
        if (!((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Scales the longer side to 204 dp and the shorter side in proportion; square images get a
     * fixed 150 dp box. Assuming dp2px(204) is 408 px, an 800x400 image gives scale 800/408 and a
     * size of 408x204, and 300x600 gives 204x408. Small images are enlarged the same way, so
     * 100x50 also becomes 408x204.
     */
    private static Point buildViewSize(int imageWidth, int imageHeight) {
        Point point = new Point();
        double dpValue = (double) ScreenUtil.dp2px(204) * 1.0;
        if (imageWidth > imageHeight) { // 图片的宽度大于高度
            double scale = imageWidth / dpValue;
            point.x = (int) dpValue;
            point.y = (int) (imageHeight / scale);
        } else if (imageWidth == imageHeight) { // 图片的宽度等于高度
            point.x = ScreenUtil.dp2px(150);
            point.y = ScreenUtil.dp2px(150);
        } else { // 图片的高度大于宽度
            double scale = imageHeight / dpValue;
            point.y = (int) dpValue;
            point.x = (int) (imageWidth / scale);
        }
        return point;
    }
}
