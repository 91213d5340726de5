/*
 * Title row with a fixed 50dp height. Its whole content view forwards taps to the listener given
 * at construction. It shows the item's field name at 16dp text size next to an add-email icon,
 * whose color goes through the theme's icon color filter.
 */
package com.garlatro.card.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class RemindTitleItemView extends ItemView {
    private View.OnClickListener onClickListener;

    public RemindTitleItemView(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected LinearLayout.LayoutParams getItemViewLayoutParams(Resources resources) {
        // ScreenUtil converts the 50 dp height to pixels for the current screen density.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50));
    }

    @Override
    protected void initListener(Context context, TNPGetVCardInfo itemInfo) {
        // The whole row, not just the icon, receives the click listener.
        mContentView.setOnClickListener(onClickListener);
    }

    @Override
    protected void invalidateView(Context context, TNPGetVCardInfo itemInfo) {

        // An empty field name keeps the layout's default title text and size.
        if (!TextUtils.isEmpty(itemInfo.getFieldName())) {
            ((TextView) mNameView).setText(itemInfo.getFieldName());
            ((TextView) mNameView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.add_email);
        // The color filter is only applied to a non-null drawable. The resource color is passed
        // through ThemeConfigUtil so the icon follows the active theme.
        if (drawable1 != null){
            int colorfilter = context.getResources().getColor(R.color.color_0098FF);
            drawable1.setColorFilter(ThemeConfigUtil.getIconColorFilter(colorfilter));
        }
        ((ImageView) mValueView).setImageDrawable(drawable1);
    }

    @Override
    int getValueViewId() {
        return R.id.remind_icon;
    }

    @Override
    int getNameViewId() {
        return R.id.tv_card_config_text_edit_title;
    }

    @Override
    int getItemViewLayoutRes() {
        return R.layout.tcard_include_config_remind_title;
    }

    @Override
    protected int getDividerId() {
        return R.id.v_card_config_text_edit_line;
    }
}
