/*
 * A PopupWindow base that dims the host activity's window and can place a translucent overlay view
 * onto the activity's content. The darken methods change the window's alpha and dim settings, and
 * setDismissView creates the overlay or toggles its visibility. dismiss removes the overlay,
 * resets the window to full opacity with no dim, and then closes the popup.
 */
package com.syvero.doorguard.added;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvero.doorguard.R;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * PopupWindow基础类
 */
public abstract class DgBasePopWindow extends PopupWindow {


    /**
     * Host activity whose window receives the alpha and dim changes and the overlay.
     */
    private Activity mContext;
    protected DgBasePopWindow(Activity context) {
        super();
        this.mContext=context;
    }
    /* 改变Activity中的背景色 */
    public void darkenBackGround(Float bgcolor) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgcolor;
        if(bgcolor==1){
            mContext.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 设置背景色
     *
     * @param dimAmount 透明度
     * @param alpha 背景变暗程度 0~1
     * */
    public void darkenBackground(Float dimAmount, Float alpha ) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.dimAmount=alpha;
        lp.alpha = dimAmount;
        if(dimAmount ==1){
            mContext.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * The inflated overlay root, which is added to the activity content and removed in dismiss.
     */
    private View mView;
    /**
     * Child of mView that is shown and hidden; while it is null, the next setDismissView call
     * builds a new overlay.
     */
    private View view;


    /**
     * 获取PopupWindow弹出后覆盖的View
     *
     * @param ctx           上下文环境Activity
     * @param windowHeight  如果传入0 则表示默认 否则传入window高度
     */
    private void setPullBack(Activity ctx, int windowHeight) {
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        if (mView == null) {
            mView = LayoutInflater.from(ctx).inflate(R.layout.dg_window_layout_add_view, null);
            view = mView.findViewById(R.id.add_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            layoutParams.setMargins(0, windowHeight == 0 ? ScreenUtil.dp2px(92) : windowHeight, 0, 0);
            view.setBackgroundColor(ctx.getResources().getColor(R.color.translucent));
            ctx.getWindow().addContentView(mView, lp);
        }
    }

    /**
     * 设置显示添加的view
     *
     * @param ctx
     *            activity
     * @param isVis
     *            view是否显示
     * @param windowHeight
     *            windowHeight 如果传入0 则表示默认 否则传入window高度
     */
    public void setDismissView(Activity ctx, boolean
            isVis, int windowHeight) {
        // When no overlay exists yet, this call only creates it and ignores isVis.
        if(view!=null){
            if (isVis) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }else {
            setPullBack(ctx, windowHeight);
        }

    }

    /**
     * 设置显示添加的view
     *
     * @param isVis
     *            view是否显示
     * @param windowHeight
     *            windowHeight 如果传入0 则表示默认 否则传入window高度
     */
    public void setDismissView(boolean isVis, int windowHeight) {

        // Same as the overload above, but it uses the activity given to the constructor.
        if(view!=null){
            if (isVis) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }else {
            setPullBack(mContext, windowHeight);
        }

    }

    /**
     * The references are cleared so the next setDismissView builds a fresh overlay, and the window
     * is then reset to alpha 1 with dimAmount 0.
     */
    @Override
    public void dismiss() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        view = null;
        mView = null; //每次需要被释放
        darkenBackground(1f, 0f);
        super.dismiss();
    }
}
