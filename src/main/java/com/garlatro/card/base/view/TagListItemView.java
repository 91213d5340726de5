/*
 * Row showing a title and a TagListView filled from the tag list given at construction.
 * initViewHook caches the custom-tag layout and its divider so subclasses can change them.
 * initListener attaches the tag click listener, and editable(true) detaches it. pillable is true
 * only when there is at least one tag.
 */
package com.garlatro.card.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.tagListView.TagListBean;
import com.garlatro.base.ui.tagListView.TagListView;
import com.garlatro.card.bean.TNPGetVCardInfo;

import java.util.List;

public class TagListItemView extends ItemView {
    /**
     * The only source of tags; the item info passed to invalidateView supplies just the title.
     */
    private List<TagListBean> mTagList;
    private TagListView.OnTagClickListener mTagClickListener;
    protected RelativeLayout mCustomerLayout;
    protected View mCustomerLayoutDiviver;

    public TagListItemView(List<TagListBean> tagList, TagListView.OnTagClickListener onTagClickListener) {
        mTagList = tagList;
        mTagClickListener = onTagClickListener;
    }

    @Override
    protected LinearLayout.LayoutParams getItemViewLayoutParams(Resources resources) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initListener(Context context, TNPGetVCardInfo itemInfo) {
        TagListView tagListView = (TagListView) mValueView;
        // With no listener supplied, the tag view's listener is left as it was.
        if (mTagClickListener != null) {
            tagListView.setOnTagClickListener(mTagClickListener);
        }
    }

    @Override
    protected int getDividerId() {
        return R.id.divider;
    }

    @Override
    protected boolean pillable() {
        // A null list and an empty list both give false.
        return mTagList != null && mTagList.isEmpty() == false;
    }

    @Override
    protected void initViewHook() {
        mCustomerLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_card_config_tag_custom);
        mCustomerLayoutDiviver = mContentView.findViewById(R.id.custom_interest_divider);
    }

    @Override
    protected void invalidateView(Context context, TNPGetVCardInfo itemInfo) {
        if (!TextUtils.isEmpty(itemInfo.getFieldName())) {
            ((TextView) mNameView).setText(itemInfo.getFieldName());
        }
        updateValueView(mTagList);
    }

    @Override
    public void editable(boolean value, boolean lastItem) {
        super.editable(value, lastItem);
        TagListView tagListView = (TagListView) mValueView;
        // Entering edit mode detaches the tag click listener.
        if (value) {
            tagListView.setOnTagClickListener(null);
        }
    }

    @Override
    int getValueViewId() {
        return R.id.lv_card_config_tag_value;
    }

    @Override
    int getNameViewId() {
        return R.id.tv_card_config_tag_title;
    }

    @Override
    int getItemViewLayoutRes() {
        return R.layout.tcard_include_config_tag;
    }

    /**
     * The method's type parameter, named TagListBean, hides the imported class. values is only
     * checked for null or empty; the tags actually set always come from mTagList. A null or empty
     * argument leaves the current tags in place.
     */
    @Override
    public <TagListBean> void updateValueView(List<TagListBean> values) {
        if (values == null || values.isEmpty()) return;
        TagListView tagListView = (TagListView) mValueView;
        tagListView.setTags(mTagList);
    }
}
