/*
 * Lists group chats with avatar, name and an optional selection mark, grouped by pinyin initial
 * for an alphabetical index. The constructor and replaceList rebuild a ContactsSectionIndexer from
 * mList, so the index matches the data after either call; getSectionIndexer hands it to the base
 * class. onBindViewHolder fills each row, shows a thin divider only between rows sharing an
 * initial, and after the base binding hides the base layout's tagged divider lines and sets
 * spacing for the select mode.
 */
package com.garlatro.base.templates.alphabeticindex;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.toon.view.alphabetical.ClassifyBaseAdapter;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.module.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class AlphabeticIndexAdapter extends ClassifyBaseAdapter<TNPGroupChat> {
    private ToonDisplayImageConfig mOptions;
    /**
     * Mode 1 hides the check icon and drops the avatar's left margin; any other value shows the
     * icon.
     */
    private int selectType;
    private ContactsSectionIndexer mSectionIndex;
    /**
     * Tags of divider views in the base row layout, looked up with findViewWithTag after the base
     * binding.
     */
    private String topLongLine = "topLongLine";
    private String normalLine = "normalLine";
    private String belowLongLine = "belowLongLine";
    private String shortLine = "shortLine";
    private String fp = "-";

    public AlphabeticIndexAdapter(Context context, List<TNPGroupChat> dataList,int selectType) {
        super(context, dataList);
        this.selectType = selectType;
        mSectionIndex = createContactsSectionIndexer(mList);
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_head_chatgroup)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.default_head_chatgroup) // 设置图片加载/解码/模糊/圆角/动画过程中显示的图片
                .showImageOnFail(R.drawable.default_head_chatgroup) // 设置无法加载图片显示
                .cacheInMemory(true) // 设置开启内存缓存
                .cacheOnDisk(true) // 设置开启硬盘缓存
                .considerExifParams(true) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_alphabetic_index_item;
    }

    @Override
    public void replaceList(List<TNPGroupChat> list) {
        // Clears and refills the same list object rather than replacing it; null leaves the
        // adapter empty. The indexer is rebuilt before notifying so rows bound after the change
        // see matching sections.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mSectionIndex = createContactsSectionIndexer(mList);
        notifyDataSetChanged();
    }

    /**
     * Groups by pinyin header in order of first appearance, counting every item per header even
     * when not adjacent: headers A, A, B, A give sections [A, B] and counts [3, 1]. An empty list
     * gives empty arrays.
     */
    private ContactsSectionIndexer createContactsSectionIndexer(List<TNPGroupChat> list) {
        List<String> sections;
        sections = new ArrayList<>();
        List<Integer> countsForSection = new ArrayList<>();
        for (TNPGroupChat bean : list) {
            int i = sections.indexOf(bean.getPinyinHeader());
            if (i == -1) {
                sections.add(bean.getPinyinHeader());
                countsForSection.add(1);
            } else {
                countsForSection.set(i, countsForSection.get(i) + 1);
            }
        }
        String[] sectionsArray = new String[sections.size()];
        int[] countsForSectionArray = new int[countsForSection.size()];

        sections.toArray(sectionsArray);
        for (int i = 0; i < countsForSectionArray.length; i++) {
            countsForSectionArray[i] = countsForSection.get(i);
        }
        return new ContactsSectionIndexer(sectionsArray, countsForSectionArray);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LinearLayout parentView = holder.get(R.id.rl_item_feed_address_book_parent);
        ImageView select_icon = holder.get(R.id.select_icon);
        ImageView head_pic = holder.get(R.id.head_pic);
        TextView group_name = holder.get(R.id.group_name);
        View bottomline = holder.get(R.id.lineview);
        // Reset to visible first because row views are reused and an earlier bind may have hidden
        // it.
        bottomline.setVisibility(View.VISIBLE);

        UISizeChangeUtils.changeTextSize(group_name, "DX1", 17);
        UISizeChangeUtils.changeImageSize(head_pic, "DX3", 46);

        IMSkinUtils.setTextColor(group_name, "text_main_color");
        IMSkinUtils.setViewBgColor(bottomline, "separator_color");

        final TNPGroupChat bean = getItem(position);
        if (null != bean) {
            if (bean.isChecked()) {
                select_icon.setImageResource(R.drawable.select_yes);
            } else {
                select_icon.setImageResource(R.drawable.select_no);
            }
            if (!TextUtils.isEmpty(bean.getGroupName())) {
                group_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealFloatValue("DX1", 17f));
                group_name.setText(bean.getGroupName());
            }

            // The divider shows only when a next row exists and has the same initial_ascii, so the
            // last row of each letter group and the final row have none: initials A, A, B show a
            // line under row 0 only.
            if (position + 1 <= getList().size() - 1) if (bean.getInitial_ascii() == getList().get(position + 1).getInitial_ascii()) {
                bottomline.setVisibility(View.VISIBLE);
            } else {
                bottomline.setVisibility(View.GONE);
            }
            else {
                bottomline.setVisibility(View.GONE);
            }
            if (position == getItemCount() - 1) {
                bottomline.setVisibility(View.GONE);
            }

            MessageModel.getInstance().showAvatar(bean.getGroupChatHeadImage(), 1, head_pic);
        }

        // Base binding runs after the row fields are set; the four tagged base lines are then
        // hidden on each row, leaving lineview as the divider shown.
        super.onBindViewHolder(holder, position);
        View holderView = holder.getConvertView();
        if (holderView != null) {
            holderView.findViewWithTag(topLongLine).setVisibility(View.GONE);
            holderView.findViewWithTag(normalLine).setVisibility(View.GONE);
            holderView.findViewWithTag(shortLine).setVisibility(View.GONE);
            holderView.findViewWithTag(belowLongLine).setVisibility(View.GONE);
        }


        // Spacing: 16dp left padding on the row, 11dp above and below the avatar and 12dp beside
        // it.
        int tpspace = ScreenUtil.dp2px(11);
        int lrspace = ScreenUtil.dp2px(16);
        int imagelrspace = ScreenUtil.dp2px(12);
        parentView.setPadding(lrspace, 0, 0, 0);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) head_pic.getLayoutParams();
        if (selectType == 1) {
            select_icon.setVisibility(View.GONE);
            ll.setMargins(0, tpspace, imagelrspace, tpspace);
        } else {
            select_icon.setVisibility(View.VISIBLE);
            ll.setMargins(imagelrspace, tpspace, imagelrspace, tpspace);
        }
        head_pic.setLayoutParams(ll);
    }

    /**
     * Returns the indexer built by the constructor or by the latest replaceList.
     */
    @Override
    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

    /**
     * Shows the short divider only when the header is not shown and the row is not the last.
     */
    private void commonDividerLine(int i, View dividerShort) {
        if (isShowHeader) {
            dividerShort.setVisibility(View.GONE);
        } else {
            if (i == getItemCount() - 1) {
                dividerShort.setVisibility(View.GONE);
            } else {
                dividerShort.setVisibility(View.VISIBLE);
            }
        }
    }
}
