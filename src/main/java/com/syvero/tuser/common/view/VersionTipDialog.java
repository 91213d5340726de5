/*
 * Builds a version-update prompt dialog from its arguments, filling title, version and body text,
 * then hiding or showing parts according to viewType. Two one-shot global layout listeners wait
 * for the first layout pass and only then size and load the optional header and body images,
 * because their heights depend on measured views. Both buttons dismiss the dialog first and then
 * forward the click to the optional DialogClickBtnListener. The Context passed in must be an
 * Activity, since dismissal casts it to one.
 */
package com.syvero.tuser.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.router.ToonImageRouter;

public class VersionTipDialog extends Dialog{

    private int contentHeight;//内容的总高度
    private Context mContext;
    private int viewType = 0;//0;普通样式，1：带内容样式，2:有图样式，3：无标题样式

    /**
     * @param context 上下文
     * @param type   布局类型
     * @param titleUrl 头部图片
     * @param contentUrl 内容图片
     * @param title  标题
     * @param version 版本号
     * @param showContent 要展示的内容（如果有会在标题和按钮之间给出实际内容展示）
     * @param leftBtn 左边按钮文案
     * @param rightBtn 右边按钮文案
     * @param listener 按钮监听
     */
    public VersionTipDialog(@NonNull Context context, int type, String titleUrl, String contentUrl, String title, String version,
                            String showContent, String leftBtn, String rightBtn, DialogClickBtnListener listener) {
        // All setup happens here in the constructor, so every argument must be known at creation
        // and the dialog cannot be reconfigured later through this class.
        super(context, R.style.dialog_normal);
        mContext = context;
        viewType = type;
        initDialog(titleUrl, contentUrl, title, version, showContent, leftBtn, rightBtn, listener);
    }

    private void initDialog(final String titleUrl, final String contentUrl, String title, String version, String showContent, String leftBtn, String rightBtn, final DialogClickBtnListener listener){
        setContentView(R.layout.view_version_dialog);
        final FrameLayout flVersionTip = (FrameLayout) findViewById(R.id.fl_version_tip);
        final TextView tvTip = (TextView) findViewById(R.id.tv_header_tip);
        // Three quarters of the screen width keeps the header at least as wide as the body; on a
        // 1080-pixel screen, 1080 / 4 * 3 gives 810.
        tvTip.setMinWidth(ScreenUtil.widthPixels / 4 * 3);
        TextView tvVersion = (TextView) findViewById(R.id.tv_header_version);
        final TextView tvContent = (TextView) findViewById(R.id.tv_show_content);
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        Button btnRight = (Button) findViewById(R.id.btn_right);
        final ImageView ivTitleBg = (ImageView) findViewById(R.id.iv_version_title);
        final View line = findViewById(R.id.line);
        final ImageView ivContentBg = (ImageView) findViewById(R.id.iv_version_content);
        final LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);//内容展示的部分
        final LinearLayout llWhole = (LinearLayout) findViewById(R.id.ll_whole);//整个布局容器
        //内容限制大小
        tvContent.setMaxHeight(ScreenUtil.heightPixels / 3);
        tvContent.setMinWidth(ScreenUtil.widthPixels / 4 * 3);
        // With the height capped at a third of the screen, long body text scrolls inside the
        // TextView instead of growing the dialog.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Empty or null title falls back to a default string resource, so the header always shows
        // some text.
        if(TextUtils.isEmpty(title))tvTip.setText(R.string.user_version_update_tip);
        else tvTip.setText(title);
        if(TextUtils.isEmpty(showContent))tvContent.setVisibility(View.GONE);
        else tvContent.setText(showContent);
        tvVersion.setText(version);

        //获取内容高度，为了设置内容背景用
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener at once makes this run only after the first layout;
                    // the API 16 check picks the newer method name, and older releases use the
                    // deprecated one.
                    llContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The measured height is only valid inside this callback, which is why the body
                // image is sized here rather than during construction.
                contentHeight = llContent.getHeight();
                if(!TextUtils.isEmpty(contentUrl)){
                    // The body image is stretched to the exact measured height of the content
                    // block so it sits behind the text as a background.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentHeight);
                    ivContentBg.setLayoutParams(lp);
                    new ToonImageRouter().displayImage(ivContentBg, contentUrl);
                }
            }
        });

        //设置标题背景
        llWhole.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    llWhole.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    llWhole.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if(!TextUtils.isEmpty(titleUrl)){
                    //title+标题宽高
                    if(viewType == 2){
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, llWhole.getHeight());
                        ivTitleBg.setLayoutParams(lp);
                        new ToonImageRouter().displayImage(ivTitleBg, titleUrl);
                    } else {
                        // A fixed 204:158 image is derived from three quarters of the screen; for
                        // 1080 pixels, 1080 / 4 * 3 * 204 / 300 gives 550, and 550 * 158 / 204
                        // gives 425, with each division truncating.
                        int tip_width = ScreenUtil.widthPixels / 4 * 3 * 204 / 300;
                        int tip_height = tip_width * 158 / 204;
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tip_width, tip_height);
                        lp.gravity = Gravity.CENTER_HORIZONTAL;
                        ivTitleBg.setLayoutParams(lp);
                        new ToonImageRouter().displayImage(ivTitleBg, titleUrl);
                    }
                }
            }
        });

        // This block runs after the text setup, so its visibility settings take precedence over
        // the ones applied above.
        if(viewType == 1){ //有标题、有内容，不显示版本信息
            tvVersion.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        } else if(viewType == 2){//只有标题，背景图铺满整个布局
            // Clearing the background leaves only the loaded image visible, and the title colour
            // changes so it reads over that image.
            ivTitleBg.setBackground(null);
            tvTip.setTextColor(mContext.getResources().getColor(R.color.c12));
            tvVersion.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            ivContentBg.setVisibility(View.GONE);
        } else if(viewType == 3){//没有标题有内容
            flVersionTip.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        } else{//有标题、有版本信息、有内容
            tvVersion.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
        }

        // With no left label, both the left button and the divider line are hidden, leaving a
        // single right button.
        if(!TextUtils.isEmpty(leftBtn)){
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(leftBtn);
        } else {
            btnLeft.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // The right button is always shown, with a default label when none is given.
        if(TextUtils.isEmpty(rightBtn))btnRight.setText(R.string.user_version_update);
        else btnRight.setText(rightBtn);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the callback; when called on the UI thread, runOnUiThread
                // runs at once, so the dialog is already closed when the listener fires.
                dismissDialog();
                if(listener != null) listener.clickLeft();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                if(listener != null) listener.clickRight();
            }
        });
    }

    private void dismissDialog() {
        // Skipping a finishing Activity avoids dismissing a dialog whose window is going away; the
        // isShowing check makes repeated clicks harmless.
        if (!((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) dismiss();
                }
            });
        }
    }

    /**
     * Both callbacks run after the dialog has been dismissed, and the listener may be null, in
     * which case clicks only close the dialog.
     */
    public interface DialogClickBtnListener{
        void clickLeft();
        void clickRight();
    }
}
