/*
 * Binds the header row of the recommend section: it paints the root, top divider, tab line and tab
 * text with skin colours and scales the tab text once per view, null-checking each view so a
 * missing one only skips its own step.
 */
package com.syvero.forum.content.detail.binder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.utils.FontConvertUtil;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.util.ScreenUtils;

public class ForumContentDetailRecommendTabBinder extends AContentDetailBinder {
    public ForumContentDetailRecommendTabBinder(IContentDetailItemBean bean) {
        super(bean);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (null == viewHolder) {
            return;
        }
        View root = viewHolder.findViewById(R.id.ll_item_recommend);
        if (null != root) {
            root.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        }
        View top_tab_line = viewHolder.findViewById(R.id.top_tab_line);
        if (null != top_tab_line) {
            top_tab_line.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        }
        TextView tab = viewHolder.getTextView(R.id.detail_recommend_tab);
        if (null != tab) {
            // The tab line is coloured only when the tab text view exists.
            View recomment_tab_line = viewHolder.findViewById(R.id.recomment_tab_line);
            if (null != recomment_tab_line) {
                recomment_tab_line.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
            }
            tab.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
            // The tag is set after the first scaling, because setFontSize reads the view's current
            // size and would compound on every rebind.
            if (tab.getTag(R.id.font_size_tag) == null) {
                setFontSize(tab);
                tab.setTag(R.id.font_size_tag, 1);
            }
        }
    }

    private void setFontSize(TextView tab) {
        if (tab != null) {
            // The size is read in px, mapped for the DX2 key and converted back to dp, since
            // setTextSize is called with DIP units.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(FontConvertUtil.getRealFloatValue("DX2", tab.getTextSize())));
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_item_recommend_tab;
    }
}
