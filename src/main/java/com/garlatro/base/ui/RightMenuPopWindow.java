/*
 * Builds a popup menu fresh on each showMenu call, stacking one 48dp row per RightMenuBean in a
 * vertical layout. Each row gets a pressed-state background, its title and an icon looked up by
 * drawable name. The popup is shown below the anchor, aligned to its end, and tapping a row
 * dismisses it before passing that row's bean to the listener. Setters only store values and
 * colour resource ids, so changes take effect at the next showMenu.
 */
package com.garlatro.base.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.utils.ScreenUtil;
import com.garlatro.contact.bean.RightMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu under a title-bar button: one row per RightMenuBean (icon by drawable name and
 * title); a tap reports the bean.
 */
public class RightMenuPopWindow {

    public interface OnMenuClickListener {
        void onClick(RightMenuBean bean);
    }

    private final Activity mActivity;
    private final View mAnchor;
    private List<RightMenuBean> mMenuData = new ArrayList<>();
    private OnMenuClickListener mListener;
    /**
     * Popup width in dp, converted with ScreenUtil.dp2px when the popup is shown.
     */
    private int mWidthDp = 175;
    /**
     * Colour resource ids, resolved with getColor at showMenu time.
     */
    private int mBackgroundColorRes = R.color.white;
    private int mItemNormalRes = R.color.white;
    private int mItemPressedRes = R.color.c8;
    private int mTextColorRes = R.color.c1;
    /**
     * The popup from the latest showMenu; dismiss acts only on this one.
     */
    private PopupWindow mPopupWindow;

    public RightMenuPopWindow(Activity activity, View anchor) {
        mActivity = activity;
        mAnchor = anchor;
    }

    public void setMenuData(List<RightMenuBean> data) {
        // Null is replaced by an empty list, so showMenu then shows an empty popup; a non-null
        // list is kept as passed, not copied.
        mMenuData = data != null ? data : new ArrayList<RightMenuBean>();
    }

    public void setWindowWidth(int dp) {
        mWidthDp = dp;
    }

    public void setBackgroundColor(int colorRes) {
        mBackgroundColorRes = colorRes;
    }

    public void setItemDrawable(int normalColorRes, int pressedColorRes) {
        mItemNormalRes = normalColorRes;
        mItemPressedRes = pressedColorRes;
    }

    public void setTextColor(int colorRes) {
        mTextColorRes = colorRes;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public void showMenu() {
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(mActivity.getResources().getColor(mBackgroundColorRes));
        for (final RightMenuBean bean : mMenuData) {
            View row = View.inflate(mActivity, R.layout.item_right_menu_pop, null);
            StateListDrawable bg = new StateListDrawable();
            // The pressed state is added first because a StateListDrawable uses the first matching
            // entry, and the empty state set matches everything.
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mActivity.getResources().getColor(mItemPressedRes)));
            bg.addState(new int[]{}, new ColorDrawable(mActivity.getResources().getColor(mItemNormalRes)));
            row.setBackground(bg);
            TextView title = (TextView) row.findViewById(R.id.tv_right_menu_title);
            title.setText(bean.getTitle());
            title.setTextColor(mActivity.getResources().getColor(mTextColorRes));
            ImageView icon = (ImageView) row.findViewById(R.id.iv_right_menu_icon);
            // The icon is a drawable resource name resolved at run time. An empty name, or one
            // with no such drawable, yields 0, and the icon view is then hidden.
            int iconRes = TextUtils.isEmpty(bean.getIcon()) ? 0
                    : mActivity.getResources().getIdentifier(bean.getIcon(), "drawable", mActivity.getPackageName());
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            } else {
                icon.setVisibility(View.GONE);
            }
            // Each row's listener captures its own bean, and the menu is dismissed before the
            // callback runs.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onClick(bean);
                    }
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(48)));
        }
        // A focusable popup (last argument true), with its width fixed from mWidthDp and its
        // height wrapping the rows.
        mPopupWindow = new PopupWindow(content, ScreenUtil.dp2px(mWidthDp), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable, together with outside-touchable, lets a tap outside
        // the popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // Gravity.END lines up the popup's end edge with the anchor's end edge, directly below it.
        mPopupWindow.showAsDropDown(mAnchor, 0, 0, Gravity.END);
    }

    public void dismiss() {
        // Does nothing if no popup was built or if it is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
