/*
 * Backs the chooser list in one of two modes fixed at construction: mType -1 lists channels by
 * tool name, while a positive mType lists the language names of the channel at the given position.
 * getCount, getItem and getView all read the list that belongs to the current mode. The row at
 * currentIndex shows the check image. The row at enablePosition is drawn in a fixed colour and
 * reported disabled by isEnabled. refreshIndex moves the check and redraws.
 */
package com.syvero.inputapps.translate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.inputapps.R;
import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class TranslateListAdapter extends BaseAdapter {

    List<TranslateLangListEntity> mTranslateLangListEntities;
    List<TranslateTypeListEntity> mTranslateTypeListEntities;
    private LayoutInflater mInflater;

    private int enablePosition = -1;//是否不使用的position
    private int mType;//-1则是渠道，1则是源语言列表，2则是翻译语言列表
    /**
     * Row that shows the check image; refreshIndex changes it.
     */
    private int currentIndex;

    public TranslateListAdapter(Context context, int enablePosition, int mType, int position, int currentIndex, List<TranslateTypeListEntity> mTranslateTypeListEntities) {
        mInflater = LayoutInflater.from(context);
        this.currentIndex = currentIndex;
        this.enablePosition = enablePosition;
        this.mType = mType;
        if (this.mType == -1) {
            this.mTranslateTypeListEntities = mTranslateTypeListEntities;
        } else {
            // In language modes the list stays null, which shows as empty, when the channel list
            // is null, the position is out of range, or the entry at that position is null.
            if (mType > 0 && null != mTranslateTypeListEntities && position < mTranslateTypeListEntities.size()) {
                if (null != mTranslateTypeListEntities.get(position)) {
                    TranslateTypeListEntity mTranslateTypeListEntity = mTranslateTypeListEntities.get(position);
                    this.mTranslateLangListEntities = mTranslateTypeListEntity.getLangList();
                    // For the source list on auto channels, an auto entry is inserted at 0 into
                    // the channel entity's own language list. Languages [A, B] become rows [auto,
                    // A, B], so each language row shifts down by one, and that entity's list now
                    // holds the extra entry.
                    if (this.mType == 1) {
                        if (mTranslateTypeListEntity.isSupportAuto()) {
                            TranslateLangListEntity mAutoTranslateLangTypeListEntity = new TranslateLangListEntity();
                            mAutoTranslateLangTypeListEntity.setLang("自动检查");
                            mAutoTranslateLangTypeListEntity.setName("auto");
                            mTranslateLangListEntities.add(0, mAutoTranslateLangTypeListEntity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The count is 0 when the current mode's list is null.
        int count = 0;
        if (mType == -1) {
            if (null != mTranslateTypeListEntities) {
                count = mTranslateTypeListEntities.size();
            }
        } else {
            if (null != mTranslateLangListEntities) {
                count = mTranslateLangListEntities.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the current mode's list is null.
        Object object = null;
        if (mType == -1) {
            if (null != mTranslateTypeListEntities) {
                object = mTranslateTypeListEntities.get(position);
            }
        } else {
            if (null != mTranslateLangListEntities) {
                object = mTranslateLangListEntities.get(position);
            }
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; TranslateListActivity relies only on the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_translate_choose_type, null);
        }
        ImageView ivTypeListLogo = ViewHolder.get(convertView, R.id.iv_item_translate_choose_type);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_item_translate_choose_type);
        View vLine = ViewHolder.get(convertView, R.id.v_item_translate_choose_type_line);
        // Visibility is set in both branches because recycled rows may still carry another
        // position's state.
        if (position == currentIndex) {
            ivTypeListLogo.setVisibility(View.VISIBLE);
        } else {
            ivTypeListLogo.setVisibility(View.GONE);
        }
        vLine.setBackgroundColor(ThemeUtil.getColor("separator_color"));
        // The text colour is likewise reset on every call, so only the enablePosition row keeps
        // the fixed colour.
        if (enablePosition == position) {
            tvName.setTextColor(Color.parseColor("#66F8F9FB"));

        } else {
            tvName.setTextColor(ThemeUtil.getColor("text_main_color"));
        }
        if (mType == -1) {
            tvName.setText(mTranslateTypeListEntities.get(position).getToolName());
        } else {
            tvName.setText(mTranslateLangListEntities.get(position).getLang());
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // -1 matches no position. Other rows use BaseAdapter's default.
        if (enablePosition == position) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    public void refreshIndex(int position) {
        currentIndex = position;
        notifyDataSetChanged();
    }
}
