/*
 * Presenter for the group notice chat screen, reading mMyTmail, mTalkerTmail, mSessionId, mContext
 * and mChatBaseModel from ChatBasePresenter. setGroupNoticeTitle loads the avatar with
 * ToonImageLoader and falls back to the default group logo when the id is empty or the load fails.
 * showHead then clips the bitmap to the hexagon from createPath and turns it into a 28dp ImageSpan
 * followed by the title. mView is nulled on destroy, so view calls must not happen afterwards.
 */
package com.calsatec.chat.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageLoaderListener;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.contract.ChatGroupNoticeContract;

/**
 * 群通知
 */

public class ChatGroupNoticePresenter extends ChatBasePresenter implements ChatGroupNoticeContract.Presenter {
    private ChatGroupNoticeContract.View mView;

    public ChatGroupNoticePresenter(ChatGroupNoticeContract.View view) {
        this.mView = view;
        // The same view is handed to the base presenter so its shared logic can call back on it.
        setChatBaseView(mView);
    }

    @Override
    public void onNormalTitleClick() {

    }

    @Override
    public void onNormalIconClick() {
        // Passes the two tmails inherited from the base presenter; mView is null after
        // onDestroyPresenter, so this must not run then.
        mView.showGroupNoticeSetPop(mMyTmail,mTalkerTmail);
    }

    @Override
    public void onAddressChange() {

    }

    @Override
    public void setGroupNoticeTitle(final String headTitle, final String avatarId) {
        if(TextUtils.isEmpty(avatarId)){
            showHead(null, headTitle, avatarId);
        }else{
            ToonImageLoader.getInstance().loadImage(avatarId, new ToonImageLoaderListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view) {
                    // A failed load falls back to the default logo like an empty id; started and
                    // cancelled events do nothing, so a cancelled load builds no title.
                    showHead(null, headTitle, avatarId);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    showHead(bitmap, headTitle, avatarId);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public void onClearGroupNoticeMessage() {
        if(!TextUtils.isEmpty(mTalkerTmail)){
            mChatBaseModel.clearChatMessage(mSessionId,mTalkerTmail,null,50);
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        mView = null;
    }

    /**
     * 用六边形头像（没有头像时用默认群头像）和群名称拼出标题
     */
    private void showHead(Bitmap bitMap, String headTitle, String avatarId) {
        // A null bitmap means there is no avatar, so the default group logo's bitmap is used; the
        // cast requires that resource to be a bitmap drawable.
        if (bitMap == null) {
            Drawable drawable = mContext.getResources().getDrawable(
                    R.drawable.default_logo_group);
            bitMap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (TextUtils.isEmpty(avatarId)) {
            // The span needs non-empty text to cover, so a missing id is replaced with a string
            // built from the logo resource id.
            avatarId = "file://" + R.drawable.default_logo_group;
        }
        BitmapShader mBitmapShader = new BitmapShader(bitMap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint mShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShaderPaint.setShader(mBitmapShader);
        // Pixels outside the hexagon stay transparent in this ARGB_8888 copy; for a non-square
        // source the hexagon fills only the top-left min(width, height) square.
        Bitmap mResBitmap = Bitmap.createBitmap(bitMap.getWidth(), bitMap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mResBitmap);
        mCanvas.drawPath(createPath(bitMap.getWidth(), bitMap.getHeight()), mShaderPaint);
        Drawable dr = new BitmapDrawable(mResBitmap);
        dr.setBounds(0, 0, ScreenUtil.dp2px(28), ScreenUtil.dp2px(28));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ImageSpan span = new ImageSpan(dr);
        SpannableString spannableString = new SpannableString(avatarId);
        // The image span covers the whole id text, so that text is drawn as the avatar image
        // instead of as characters.
        spannableString.setSpan(span, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        builder.append(" ");
        // Falls back to "群组" when no group name is given.
        builder.append(TextUtils.isEmpty(headTitle) ? "群组" : headTitle);
    }

    /**
     * 生成六边形
     */
    private Path createPath(int width, int height) {

        // The shorter side keeps the hexagon inside the bitmap; for example, 100x80 gives diameter
        // 80, centre (40,40) and radius 40.
        int diameter = Math.min(width, height);
        Path path = new Path();

        //六边形，只要改成5就成了五边形，以此类推
        int side = 6;

        float degree = 0;

        //外接圆圆心
        float px = diameter / 2;
        float py = diameter / 2;

        //外接圆半径
        float R = diameter / 2;

        //角度转弧度
        degree = (float) (degree * Math.PI / 180);

        // Vertices step 60 degrees from angle 0, so with radius 40 the first is (80,40) and the
        // second about (60,74.6), giving a hexagon with points at the left and right.
        for (int i = 0; i < side; i++) {
            float x = (float) (px + R * Math.cos(degree));
            float y = (float) (py + R * Math.sin(degree));
            degree = (float) (degree + Math.PI * 2 / side);
            // The first vertex starts the contour and each later one adds an edge; close() joins
            // the last vertex back to the first.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
