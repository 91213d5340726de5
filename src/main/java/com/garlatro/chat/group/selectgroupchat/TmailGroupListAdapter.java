/*
 * Binds sorted group-chat rows into a letter-sectioned list, showing each group's name, avatar
 * and, outside single-select mode, a check icon. A section indexer is built from the rows' pinyin
 * headers at construction and again whenever the list is replaced, so the side index stays in step
 * with the data. Binding draws a separator only between rows of the same letter and hides the base
 * adapter's tagged divider lines in favour of its own.
 */
package com.garlatro.chat.group.selectgroupchat;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.module.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class TmailGroupListAdapter extends ClassifyBaseAdapter<TNPGroupChat> {
    private ToonDisplayImageConfig mOptions;
    private ContactsSectionIndexer mSectionIndex;//索引类
    private int selectType;//1:单选（分享给聊天群）；其他：多选（群邀请,转让）
    private Drawable checkDrawable;
    private Drawable unCheckDrawable;

    public TmailGroupListAdapter(Context context, List<TNPGroupChat> dataList, int selectType) {
        super(context, dataList);
        this.selectType = selectType;
        // Built from the base-class list, which must already be sorted so each header's rows sit
        // together.
        mSectionIndex = createContactsSectionIndexer(mList);
        // One placeholder image covers empty, loading and failed avatars, with memory and disk
        // caching.
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_head_chatgroup)
                .showImageOnLoading(R.drawable.default_head_chatgroup)
                .showImageOnFail(R.drawable.default_head_chatgroup)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Both icons are built once here and reused on every bind.
        checkDrawable = ThemeConfigUtil.getDrawableWithColor("contact_select_mark_icon", "choose_icon_color");
        unCheckDrawable = ThemeConfigUtil.getDrawableWithColor("contact_select_not_icon", "choose_icon_color");
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_group_item;
    }

    @Override
    public void replaceList(List<TNPGroupChat> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Rebuilding the indexer before notifying keeps the side index in step with the new rows.
        mSectionIndex = createContactsSectionIndexer(mList);
        notifyDataSetChanged();
    }

    private ContactsSectionIndexer createContactsSectionIndexer(List<TNPGroupChat> list) {
        // 分组字母及每个分组下的群数量
        List<String> sections = new ArrayList<>();
        List<Integer> countsForSection = new ArrayList<>();
        // 设置列表分组要显示的字母
        for (TNPGroupChat bean : list) {
            // Sections are listed in first-seen order with a running count; e.g. headers A, A, B,
            // # give sections [A, B, #] and counts [2, 1, 1].
            int i = sections.indexOf(bean.getPinyinHeader());//获取字母的索引
            if (i == -1) {
                sections.add(bean.getPinyinHeader());
                countsForSection.add(1);
            } else {
                int count = countsForSection.get(i);//相同分组有多少个群
                int fPosition = i;
                countsForSection.set(fPosition, ++count);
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
        LinearLayout parentView = (LinearLayout) holder.get(R.id.rl_item_feed_address_book_parent);
        ImageView select_icon = (ImageView) holder.get(R.id.select_icon); //多选状态
        ImageView head_pic = (ImageView) holder.get(R.id.head_pic);
        TextView group_name = (TextView) holder.get(R.id.group_name);
        View bottomline = holder.get(R.id.lineview);
        bottomline.setVisibility(View.VISIBLE);

        UISizeChangeUtils.changeTextSize(group_name, "DX1", 17);
        UISizeChangeUtils.changeImageSize(head_pic,"DX3",46);
        IMSkinUtils.setTextColor(group_name, "text_main_color");
        IMSkinUtils.setViewBgColor(bottomline, "separator_color");
        TNPGroupChat bean = getItem(position);
        if(bean != null) {
            // The icon follows the bean's checked flag, which the fragment flips on each tap.
            if(bean.isChecked()) {
                select_icon.setImageDrawable(checkDrawable);
            } else {
                select_icon.setImageDrawable(unCheckDrawable);
            }

            if (!TextUtils.isEmpty(bean.getGroupName())) {
                group_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealFloatValue("DX1", 17));
                group_name.setText(bean.getGroupName());
            }

            // The separator shows only when the next row shares this row's initial; e.g. rows at 0
            // and 1 under "A" and 2 under "B" keep a line under row 0 but not under row 1.
            if (position + 1 <= getList().size() - 1) {
                if (bean.getInitial_ascii() == getList().get(position + 1).getInitial_ascii()) {
                    bottomline.setVisibility(View.VISIBLE);
                } else {
                    bottomline.setVisibility(View.GONE);
                }
            } else {
                bottomline.setVisibility(View.GONE);
            }
            //如果是当前页最后一个item，lineview也要隐藏
            if (position == getItemCount() -1) {
                bottomline.setVisibility(View.GONE);
            }

            MessageModel.getInstance().showAvatar(bean.getGroupChatHeadImage(), 1, head_pic);
        }
        // The base binding runs after row setup, and its tagged dividers are then hidden so only
        // lineview separates rows.
        super.onBindViewHolder(holder, position);

        View holderView = holder.getConvertView();
        //隐藏分割线
        if (holderView != null) {
            holderView.findViewWithTag(topLongLine).setVisibility(View.GONE);
            holderView.findViewWithTag(normalLine).setVisibility(View.GONE);
            holderView.findViewWithTag(shortLine).setVisibility(View.GONE);
            holderView.findViewWithTag(belowLongLine).setVisibility(View.GONE);
        }

        //设置UI
        int tpspace = ScreenUtil.dp2px(11);
        int lrspace = ScreenUtil.dp2px(16);
        int imagelrspace = ScreenUtil.dp2px(12);
        parentView.setPadding(lrspace,0,0,0);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)head_pic.getLayoutParams();
        // Single-select mode hides the check icon and drops the avatar's left margin; other modes
        // show the icon with a 12dp gap on both sides of the avatar.
        if (selectType == 1) {
            select_icon.setVisibility(View.GONE);
            ll.setMargins(0,tpspace,imagelrspace,tpspace);
        } else {
            select_icon.setVisibility(View.VISIBLE);
            ll.setMargins(imagelrspace,tpspace,imagelrspace,tpspace);
        }
        head_pic.setLayoutParams(ll);
    }

    @Override
    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

    /**
     * Tags of divider views inside the row's convert view, hidden after each bind.
     */
    private String topLongLine = "topLongLine";
    private String normalLine = "normalLine";
    private String belowLongLine = "belowLongLine";
    private String shortLine = "shortLine";

    private void commonDividerLine(int position, View dividerShort) {
        // With headers shown the short divider is always hidden; otherwise it shows on every row
        // except the last.
        if (isShowHeader) {
            dividerShort.setVisibility(View.GONE);
        } else {
            if (position == getItemCount() - 1) {
                dividerShort.setVisibility(View.GONE);
            } else {
                dividerShort.setVisibility(View.VISIBLE);
            }
        }
    }
    private String fp = "-";
}
