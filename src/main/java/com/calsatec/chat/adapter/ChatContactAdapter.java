/*
 * Shows a contact list in a RecyclerView, sorted and grouped into letter sections, with an
 * optional header row at position 0 and optional check marks. The sections come from the first
 * letter of each contact's nickname spelling. The constructor, replaceList and remove all rebuild
 * the section indexer, and building it sorts the list in place. When a header view is set, every
 * adapter position is one greater than its index in mList: getItem, getItemCount, getItemViewType
 * and onBindViewHolder all apply this offset. Check-mark state is read at bind time from two lists
 * the caller supplies, mCheckList and mGraySelectList.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.toon.view.alphabetical.ClassifyBaseAdapter;
import com.syvero.toon.view.alphabetical.RecyclerViewHolder;
import com.syvero.tutils.StringsUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.interfaces.ITmailRelationDetail;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Each list element is shown through its passive TmailDetail, which gives the title, address and
 * main avatar. Its active TmailDetail and its tag only drive the overlay avatar.
 */
public class ChatContactAdapter extends ClassifyBaseAdapter<ITmailRelationDetail> {
    /**
     * Only read during binding, so a change shows on rows bound later; it does not call
     * notifyDataSetChanged itself.
     */
    private boolean isShowCheck = false;
    /**
     * Stays null while the list is null or empty, and section headers are skipped in that case.
     */
    private ContactsSectionIndexer mSectionIndex;
    private List<TmailDetail> mCheckList;
    private List<String> mGraySelectList;
    /**
     * Compared ignoring case with each row's section letter to pick the highlight colour for that
     * section title.
     */
    private String selectLetter;

    /**
     * Non-null switches on the header offset: it adds one row to the count and shifts every item
     * index down by one.
     */
    private View mHeaderView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    public ChatContactAdapter(Context context, List<ITmailRelationDetail> list) {
        super(context, list);
        // isShowHeader is a flag on the base adapter, set before the header layout is assigned.
        isShowHeader = true;

        if (list != null) {
            // A null list leaves mSectionIndex null until replaceList supplies a list.
            mSectionIndex = createContactsSectionIndexer(list);
        }
        setHeadLayout(R.layout.view_contact_item_header);
    }

    /**
     * 设置当前选中的索引字母
     *
     * @param select
     */
    public void setSelectLetter(String select) {
        // Only the section title colours change, so the whole list is redrawn to recolour every
        // visible letter.
        this.selectLetter = select;
        notifyDataSetChanged();
    }

    /**
     * 获取联系人索引
     *
     * @return
     */
    @Override
    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

    public void setShowCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;
    }

    public void setCheckList(List<TmailDetail> list) {
        mCheckList = list;
        notifyDataSetChanged();
    }

    public void setGraySelectList(List<String> list) {
        mGraySelectList = list;
        notifyDataSetChanged();
    }

    @Override
    public void setHeadLayout(int head) {
        super.setHeadLayout(head);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_chat_contact_view;
    }

    @Override
    public void replaceList(List<ITmailRelationDetail> list) {
        // The indexer is rebuilt before the base class takes the list, because building it sorts
        // the list in place and the base adapter then shows the sorted order.
        mSectionIndex = createContactsSectionIndexer(list);
        super.replaceList(list);
    }

    @Override
    public void remove(ITmailRelationDetail entity) {
        // The indexer is only rebuilt when the entity was actually in the list, so removing an
        // absent or null entity changes nothing.
        if (entity != null && null != mList) {
            if (mList.remove(entity)) {
                mSectionIndex = createContactsSectionIndexer(mList);
                notifyDataSetChanged();
            }
        }
    }

    //初始化拼音首字母
    private String getFirstLetter(String name) {
        String letter = "";
        if (!TextUtils.isEmpty(name) && name.length() > 0) {
            letter = name.substring(0, 1);
        }
        if (TextUtils.isEmpty(letter) || !StringsUtils.isEnglish(letter.charAt(0))) {
            letter = "#";
        }
        return letter.toLowerCase();
    }

    /**
     * Sorts the list in place so that equal letters are adjacent, then counts runs of each section
     * letter in order. For example sorted spellings "amy", "andy", "bob" and one that maps to "#"
     * give sections [a, b, #] with counts [2, 1, 1]. Entries with no passive TmailDetail stay in
     * the list but are not counted. Returns null for a null or empty list.
     */
    private ContactsSectionIndexer createContactsSectionIndexer(List<ITmailRelationDetail> list) {
        ContactsSectionIndexer indexer = null;
        if (list != null && list.size() != 0) {
            List<String> sections = new ArrayList<>();
            List<Integer> counts = new ArrayList<>();
            Collections.sort(list, new TmailComparetor());
            for (ITmailRelationDetail entity : list) {
                TmailDetail choseTMailBean = entity.getPassiveTmail();
                if (choseTMailBean != null) {
                    String nickName = choseTMailBean.getNicknamespell();
                    String section = getFirstLetter(nickName);
                    // indexOf scans the whole sections list, but after sorting a letter's entries
                    // are contiguous, so this only finds the last section added.
                    int idx = sections.indexOf(section);
                    if (idx == -1) {
                        sections.add(section);
                        counts.add(1);
                    } else {
                        counts.set(idx, counts.get(idx) + 1);
                    }
                }
            }
            String[] sectionArray = new String[sections.size()];
            int[] counsArray = new int[counts.size()];
            sections.toArray(sectionArray);
            if (counsArray.length > 0) {
                for (int i = 0; i < counsArray.length; i++) {
                    counsArray[i] = counts.get(i);
                }
            }
            indexer = new ContactsSectionIndexer(sectionArray, counsArray);
        }
        return indexer;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view is returned as-is, so it must not already have a parent.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new RecyclerViewHolder(mHeaderView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public ITmailRelationDetail getItem(int position) {
        // Converts an adapter position to a list index. With a header, position 1 maps to mList
        // index 0.
        return super.getItem(mHeaderView != null ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // With a header and three contacts this returns 4.
        return mHeaderView == null ? mList.size() : mList.size() + 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER:
                return;
            case TYPE_NORMAL:
                //处理headerview
                onSectionIndexerHolder(viewHolder, mHeaderView == null ? position : position - 1);
                viewHolder.getConvertView().setBackgroundColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20));
                ImageView item_check = (ImageView) viewHolder.get(R.id.item_contact_checked);
                ImageView item_avatar = (ImageView) viewHolder.get(R.id.item_contact_avatar);
                ImageView item_replace_avatar = (ImageView) viewHolder.get(R.id.item_contact_replace_avatar);
                ImageView item_replace_icon = (ImageView) viewHolder.get(R.id.itemc_contact_replace_icon);
                TextView title = (TextView) viewHolder.get(R.id.item_contact_title);
                TextView tmail = (TextView) viewHolder.get(R.id.item_contact_tmail);
                View item_line = viewHolder.get(R.id.item_line);

                // The divider under a row is hidden when that row shows its section letter, so a
                // letter title never has a line right above it. It is also hidden when the layout
                // has no tagged header view.
                TextView tag = (TextView) viewHolder.getConvertView().findViewWithTag("header");
                if (tag != null) {
                    item_line.setVisibility(View.VISIBLE == tag.getVisibility() ? View.GONE : View.VISIBLE);
                    item_line.setBackgroundColor(ThemeConfigUtil.getColor("separator_color", R.color.c6));
                } else {
                    item_line.setVisibility(View.GONE);
                }

                ITmailRelationDetail bean = getItem(position);
                if (bean != null) {
                    TmailDetail choseTMailBean = bean.getPassiveTmail();
                    if (choseTMailBean != null) {

                        if (title != null) {
                            title.setText(TextUtils.isEmpty(choseTMailBean.getNickname()) ? ChatUtils.getTmailSuffix(choseTMailBean.getTmail()) : choseTMailBean.getNickname());
                            UISizeChangeUtils.changeTextSize(title, "DX1", 16);
                            title.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.c12));
                        }
                        if (tmail != null) {
                            if (TextUtils.isEmpty(choseTMailBean.getTmail())) {
                                tmail.setVisibility(View.GONE);
                            } else {
                                tmail.setVisibility(View.VISIBLE);
                                tmail.setText(choseTMailBean.getTmail());
                                UISizeChangeUtils.changeTextSize(tmail, "DX1", 14);
                                tmail.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c8));
                            }
                        }
                        // The main avatar always uses the passive contact. The overlay below
                        // appears only when the element's tag is exactly "show" and it has an
                        // active contact.
                        MessageModel.getInstance().showAvatar(choseTMailBean.getAvatar(), 4, choseTMailBean.getTmail(), item_avatar);

                        //标记为 "show" 时显示替换头像
                        if (item_replace_avatar != null) {
                            TmailDetail activeTmailBean = bean.getActiveTmail();
                            if (TextUtils.equals(bean.getTag(), "show") && (activeTmailBean != null)) {
                                item_replace_avatar.setVisibility(View.VISIBLE);
                                MessageModel.getInstance().showAvatar(activeTmailBean.getAvatar(), 4, item_replace_avatar);
                                if (item_replace_icon != null) {
                                    item_replace_icon.setVisibility(View.VISIBLE);
                                }
                            } else {
                                item_replace_avatar.setVisibility(View.GONE);
                                if (item_replace_icon != null) {
                                    item_replace_icon.setVisibility(View.GONE);
                                }
                            }
                            UISizeChangeUtils.changeImageSize(item_avatar, "DX1", 46);
                        }

                        // Priority order: a gray-selected address shows the fixed selected
                        // drawable whatever mCheckList holds. Otherwise an address in mCheckList
                        // shows the themed select icon, falling back to the bundled drawable when
                        // the theme returns null. Anything else shows the unchecked icon.
                        if (isShowCheck) {
                            if (isGraySelect(choseTMailBean.getTmail())) {
                                item_check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.company_selected_const));
                            } else {
                                if (getCheckTmail(choseTMailBean.getTmail()) != null) {
                                    Drawable drawable1 = ThemeConfigUtil.getDrawableWithColor("icon_bottom_right_corner_select", "choose_icon_color");
                                    if (drawable1 != null) {
                                        item_check.setImageDrawable(drawable1);
                                    } else {
                                        item_check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_bottom_right_corner_select));
                                    }
                                } else {
                                    item_check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_feed_corner_uncheck));
                                }
                            }
                            item_check.setVisibility(View.VISIBLE);
                            UISizeChangeUtils.changeImageSize(item_check, "DX1", 22);
                        } else {
                            item_check.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only the insertion at position 0 is signalled. Setting a header when one already exists, or
     * setting null, still reports an inserted row.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Takes a list index with the header offset already removed. The four tagged divider lines are
     * always hidden first. The letter title is then shown only at index 0 or where the section
     * differs from that of the previous index, so each section letter appears once, on its first
     * row.
     */
    public void onSectionIndexerHolder(BaseViewHolder viewHolder, final int position) {
        TextView title = (TextView) viewHolder.getConvertView().findViewWithTag("header");
        View topLongLine = viewHolder.getConvertView().findViewWithTag("topLongLine");
        View normalLine = viewHolder.getConvertView().findViewWithTag("normalLine"); //Item普通长度分割线
        View shortLine = viewHolder.getConvertView().findViewWithTag("shortLine"); //Item特殊长度分割线
        View belowLongLine = viewHolder.getConvertView().findViewWithTag("belowLongLine"); // Item全局通栏

        if (normalLine != null) {
            normalLine.setVisibility(View.GONE);
        }
        if (shortLine != null) {
            shortLine.setVisibility(View.GONE);
        }
        if (belowLongLine != null) {
            belowLongLine.setVisibility(View.GONE);
        }
        if (topLongLine != null) {
            topLongLine.setVisibility(View.GONE);
        }

        ContactsSectionIndexer sectionIndexer = getSectionIndexer();
        // Without an indexer or a tagged title view, nothing more is done and the dividers stay
        // hidden.
        if (sectionIndexer != null && title != null) {
            Object[] sections = sectionIndexer.getSections();
            if (sections == null || sections.length == 0) {
                return;
            }
            // getSectionForPosition maps the list index to an index into the sections array, which
            // is then cast back to the letter string.
            String cur_letter = (String) sections[sectionIndexer.getSectionForPosition(position)];
            if (position == 0) {
                title.setText(cur_letter);
                title.setVisibility(View.VISIBLE);
            } else {
                String last_letter = (String) sections[sectionIndexer.getSectionForPosition(position - 1)];
                if (cur_letter.equals(last_letter)) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setText(cur_letter);
                    title.setVisibility(View.VISIBLE);
                }
            }

            UISizeChangeUtils.changeTextSize(title, "DX1", 17);
            title.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor_dark", R.color.c6));
            if (selectLetter != null && selectLetter.equalsIgnoreCase(cur_letter)) {
                title.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.c12));
            } else {
                title.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c12));
            }
        }
    }

    /**
     * Matches on the tmail address string with TextUtils.equals, so a null address matches an
     * entry whose address is null. Returns the first match, or null when the list is null, empty
     * or has no match.
     */
    public TmailDetail getCheckTmail(String tmail) {
        if (mCheckList != null && mCheckList.size() > 0) {
            for (TmailDetail choseTMailBean : mCheckList) {
                if (TextUtils.equals(choseTMailBean.getTmail(), tmail)) {
                    return choseTMailBean;
                }
            }
        }
        return null;
    }

    /**
     * Same exact string match as getCheckTmail, against a plain list of addresses.
     */
    public boolean isGraySelect(String tmail) {
        if (mGraySelectList != null && mGraySelectList.size() > 0) {
            for (String select : mGraySelectList) {
                if (TextUtils.equals(select, tmail)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Orders entries by section letter, with "#" after every letter and all "#" entries equal to
     * each other. For example "b" vs "a" gives 1 and "#" vs "a" gives 1. Only the first character
     * of each letter string is compared, and getFirstLetter always returns a single-character
     * string.
     */
    class TmailComparetor implements Comparator<ITmailRelationDetail> {

        @Override
        public int compare(ITmailRelationDetail tmailBean1, ITmailRelationDetail tmailBean2) {
            String str1 = getFirstLetter(tmailBean1.getPassiveTmail() == null ? null : tmailBean1.getPassiveTmail().getNicknamespell());
            String str2 = getFirstLetter(tmailBean2.getPassiveTmail() == null ? null : tmailBean2.getPassiveTmail().getNicknamespell());
            if (TextUtils.equals(str1, "#")) {
                return TextUtils.equals(str2, "#") ? 0 : 1;
            } else if (TextUtils.equals(str2, "#")) {
                return -1;
            } else {
                return str1.toCharArray()[0] - str2.toCharArray()[0];
            }
        }
    }
}
