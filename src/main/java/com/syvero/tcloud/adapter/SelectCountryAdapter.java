/*
 * Binds a list of country entries, each showing a name and a "+"-prefixed dialing code, into an
 * alphabetically classified list. The constructor and setData both store the letter and count
 * lists and rebuild a section indexer from them, which getSectionIndexer returns to the base
 * adapter. Binding then compares each item's letter with the next item's letter to decide whether
 * the divider below it is shown, and applies theme colors to the row.
 */
package com.syvero.tcloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.tcloud.R;
import com.syvero.tcloud.bean.SelectCountryBean;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.toon.view.alphabetical.ClassifyBaseAdapter;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.List;

public class SelectCountryAdapter extends ClassifyBaseAdapter<SelectCountryBean> {

    /**
     * When true, dividers follow the letter groups; when false, every item except the last shows
     * one.
     */
    private boolean isShowHeader = true;
    List<String> letterList;
    List<Integer> indexList;
    private ContactsSectionIndexer mSectionIndex;
    /**
     * Overwritten on every bind, so these hold only the most recently bound item and its
     * successor.
     */
    SelectCountryBean currentBean;
    SelectCountryBean nextBean;

    public SelectCountryAdapter(Context context, List<SelectCountryBean> selectCountryBeanList, List<String> letterList,
            List<Integer> indexList, boolean isShowHeader) {
        super(context, selectCountryBeanList);
        this.letterList = letterList;
        this.indexList = indexList;
        this.isShowHeader = isShowHeader;
        mSectionIndex = createContactsSectionIndexer(letterList, indexList);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.select_country_listview_item;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        currentBean = getItem(position);
        TextView countryName = (TextView) holder.get(R.id.tv_country_name);
        TextView countryCode = (TextView) holder.get(R.id.tv_country_code);

        countryName.setText(currentBean.getCountry());
        countryCode.setText("+" + currentBean.getCode());

        View vDivider = holder.get(R.id.v_select_country_divider);
        // The item layout must contain views with these three tags, otherwise setVisibility below
        // throws NullPointerException; this method only ever hides them.
        View normalLine = holder.getConvertView().findViewWithTag("normalLine");
        View shortLine = holder.getConvertView().findViewWithTag("shortLine");
        View belowLongLine = holder.getConvertView().findViewWithTag("belowLongLine");
        normalLine.setVisibility(View.GONE);
        shortLine.setVisibility(View.GONE);
        belowLongLine.setVisibility(View.GONE);

        if (isShowHeader) {
            if (position < getItemCount() - 1) {
                nextBean = getItem(position + 1);
                // The divider separates items only within one letter group: for letters A, A, B
                // the first A shows it and the second A, which ends its group, hides it.
                if (!TextUtils.equals(nextBean.getLetterStr(), currentBean.getLetterStr())) {
                    vDivider.setVisibility(View.GONE);
                } else {
                    vDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }
        // The final item never shows a divider, whichever branch ran above.
        if (position == getItemCount() - 1) {
            vDivider.setVisibility(View.GONE);
        }

        //设置样式
        holder.get(R.id.ll_item_view).setBackgroundColor(ThemeConfigUtil.getColor("list_background_color"));
        countryName.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        countryCode.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        vDivider.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));

    }

    @Override
    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

    /**
     * Swaps in a new item list and recomputes the indexer from the new letter and count lists, so
     * the index built for the previous data is not kept.
     */
    public void setData(List<SelectCountryBean> selectCountryBeanList, List<String> letterList,
            List<Integer> indexList, boolean isShowHeader) {
        super.replaceList(selectCountryBeanList);
        this.letterList = letterList;
        this.indexList = indexList;
        this.isShowHeader = isShowHeader;
        mSectionIndex = createContactsSectionIndexer(letterList, indexList);

    }

    /**
     * Returns null unless both lists are given; otherwise it copies the counts into an int array
     * position by position, e.g. letters ["A","B"] and counts [3, 2] give sections {"A","B"} and
     * counts {3, 2}.
     */
    private ContactsSectionIndexer createContactsSectionIndexer(List<String> letterStr, List<Integer> countList) {
        ContactsSectionIndexer sectionIndexer = null;
        if (letterStr != null && countList != null) {
            int[] counts = new int[countList.size()];
            for (int i = 0; i < counts.length; i++) {
                counts[i] = countList.get(i);
            }
            String[] sections = letterStr.toArray(new String[letterStr.size()]);
            sectionIndexer = new ContactsSectionIndexer(sections, counts);
        }
        return sectionIndexer;
    }

}
