/*
 * Base popup that can dim its host activity's window and lay a translucent overlay over the
 * activity's content. On its first call, setDismissView adds the overlay by inflating a layout
 * into the window content, with a top margin taken from the height argument. Later calls only
 * toggle the overlay's visibility until dismiss removes it and restores full window alpha.
 */
package com.welreren.doorguard.added;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.doorguard.R;

public abstract class DgBasePopWindow extends PopupWindow {
    /**
     * Activity whose window is dimmed and which receives the overlay.
     */
    private Activity mContext;
    /**
     * Root of the inflated overlay, kept so dismiss can remove it from its parent.
     */
    private View mView;
    /**
     * Overlay child whose visibility setDismissView toggles; null means no overlay is attached.
     */
    private View view;


    protected DgBasePopWindow(Activity context) {
        this.mContext = context;
    }

    /**
     * Sets the window alpha and turns FLAG_DIM_BEHIND on for any value other than exactly 1f: 0.5f
     * dims, 1f clears the flag. A null argument fails when it is unboxed.
     */
    public void darkenBackGround(Float bgcolor) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgcolor;
        if (bgcolor == 1f) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Like darkenBackGround, but also sets dimAmount; dismiss calls it with 1f and 0f to undo any
     * dimming.
     */
    public void darkenBackground(Float alpha, Float dim) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.dimAmount = dim;
        lp.alpha = alpha;
        if (alpha == 1f) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    private void setPullBack(Activity activity, int height) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (mView == null) {
            mView = LayoutInflater.from(activity).inflate(R.layout.dg_window_layout_add_view, null);
            view = mView.findViewById(R.id.add_view);
            LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) view.getLayoutParams();//获得原来的布局参数
            // A height of 0 selects a default top margin of 92dp converted to pixels; any other
            // value is used as pixels.
            relativeParams.setMargins(0, height == 0 ? ScreenUtil.dp2px(92) : height, 0, 0);
            view.setBackgroundColor(activity.getResources().getColor(R.color.translucent));
            // Uses the activity window's own attributes as the layout params for the added content
            // view.
            activity.getWindow().addContentView(mView, lp);
        }
    }




    /**
     * The first call only adds the overlay and ignores isVis; later calls show or hide it.
     */
    public void setDismissView(Activity activity, boolean isVis, int height) {
        if (view != null) {
            if (isVis) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            setPullBack(activity, height);
        }

    }
    /**
     * Same as the overload above, but uses the activity passed to the constructor.
     */
    public void setDismissView(boolean isVis, int height) {
        if (view != null) {
            if (isVis) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            setPullBack(mContext, height);
        }

    }

    @Override
    public void dismiss() {
        // The overlay is removed from the content tree. Dropping the references makes the next
        // setDismissView add a new one, and the window alpha is restored to 1.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        view = null;
        mView = null;
        darkenBackground(1f, 0f);
        super.dismiss();
    }

}
