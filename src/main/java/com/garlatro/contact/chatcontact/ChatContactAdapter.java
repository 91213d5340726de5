/*
 * Backs an alphabetical contact list in a RecyclerView. It keeps contacts sorted by the first
 * letter of their pinyin, builds a section index of letters and counts, and binds each row with a
 * name, temail, avatar and an optional selection mark. The constructor, replaceList, add and
 * remove each re-sort the list in place and rebuild the index, and onSectionIndexerHolder reads
 * that index to decide whether a row shows its letter heading. An optional header view, set
 * through setHeaderView, takes adapter position 0 and shifts every data position by one in
 * getItemCount, getItem and onBindViewHolder.
 */
package com.garlatro.contact.chatcontact;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.base.utils.UISizeChangeUtils;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.toon.view.alphabetical.ClassifyBaseAdapter;
import com.syvero.toon.view.alphabetical.RecyclerViewHolder;
import com.syvero.tutils.StringsUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatContactAdapter extends ClassifyBaseAdapter<CdtpContact> {
    /**
     * 列表项类型
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Holds the section letters and per-section counts from createContactsSectionIndexer. It is
     * null when the list was null or empty, and then no letter headings are drawn.
     */
    private ClassifyBaseAdapter.ContactsSectionIndexer mSectionIndex;

    /**
     * When a section letter matches this value, ignoring case, its heading is drawn in the main
     * text color.
     */
    private String selectLetter;
    private boolean isShowCheck = false;
    private Drawable mCheckDrawable;
    /**
     * Contacts shown as checked, matched by temail rather than by object identity.
     */
    private List<CdtpContact> mCheckList;
    /**
     * Temails drawn with the cannot-select icon. This takes precedence over mCheckList.
     */
    private List<String> mGraySelectList;
    private OnImageClickListener mOnImageClickListener;
    /**
     * 列表顶部的头部视图
     */
    private View mHeaderView;
    private MessageModuleRouter mMessageModuleRouter;

    /**
     * A non-null list is sorted in place here, after super has received the same list object. A
     * null list leaves the index null.
     */
    public ChatContactAdapter(Context context, List<CdtpContact> list){
       super(context, list);
        this.isShowHeader = true;
        if(list != null){
            this.mSectionIndex = createContactsSectionIndexer(list);
        }
        setHeadLayout(R.layout.view_contact_item_header);
        mMessageModuleRouter = new MessageModuleRouter();
    }

    public void setSelectLetter(String letter) {
        selectLetter = letter;
        notifyDataSetChanged();
    }

    /**
     * Only turning the mode on loads the mark drawable, preferring the themed version and falling
     * back to the bundled resource. Unlike the other setters, this does not call
     * notifyDataSetChanged, so visible rows keep their old state until the next refresh.
     */
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
        if (isShowCheck) {
            mCheckDrawable = ThemeConfigUtil.getDrawableWithColor("contact_select_mark_icon", "choose_icon_color");
            if (mCheckDrawable == null) {
                mCheckDrawable = mContext.getResources().getDrawable(R.drawable.contact_select_mark_icon);
            }
        }
    }

    public void setCheckList(List<CdtpContact> checkList) {
        this.mCheckList = checkList;
        notifyDataSetChanged();
    }

    public void setGraySelectList(List<String> selectList) {
        this.mGraySelectList = selectList;
        notifyDataSetChanged();
    }

    @Override
    public void setHeadLayout(int head) {
        super.setHeadLayout(head);
    }

    @Override
    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_chat_contact_view;
    }

    /**
     * The new list is sorted in place and re-indexed before the base class takes it, so rows bind
     * against a matching index.
     */
    @Override
    public void replaceList(List<CdtpContact> list) {
        this.mSectionIndex = createContactsSectionIndexer(list);
        super.replaceList(list);
    }

    public void add(CdtpContact bean){
        if(bean==null || mList==null){
            return;
        }
        // Rebuilding the index re-sorts mList, so the new contact moves into its letter group
        // instead of staying at the end. Nothing changes if add returns false.
        if(mList.add(bean)){
            mSectionIndex = createContactsSectionIndexer(mList);
            notifyDataSetChanged();
        }
    }

    @Override
    public void remove(CdtpContact bean){
        if(bean==null || mList==null){
            return;
        }
        if(mList.remove(bean)){
            mSectionIndex = createContactsSectionIndexer(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * Converts an adapter position to a data index by subtracting one when a header exists. For
     * example, with a header, position 3 maps to index 2, the third contact.
     */
    @Override
    public CdtpContact getItem(int position){
        int finalPosition = 0;
        if (mHeaderView != null) {
            finalPosition = position - 1;
        } else {
            finalPosition = position;
        }
        return super.getItem(finalPosition);
    }


    @Override
    public int getItemCount() {
        if (mHeaderView == null) {
            return mList.size();
        }
        return mList.size() + 1;//need show Header View
    }

    /**
     * Orders contacts only by their lower-cased first pinyin letter and places the "#" group after
     * all letters. Contacts with the same letter compare equal, and because Collections.sort is
     * stable they keep their previous relative order. For example, "Bob", "amy" and "3rd" sort to
     * amy (a), Bob (b), 3rd (#).
     */
    class ContactComparetor implements Comparator<CdtpContact> {

        @Override
        public int compare(CdtpContact bean1, CdtpContact bean2) {
            String letter1 = getFirstLetter(bean1.getNamePinyin());
            String letter2 = getFirstLetter(bean2.getNamePinyin());
            int ret = 0;
            if (TextUtils.equals(letter1, "#") && TextUtils.equals(letter2, "#")) {
                ret = 0;
            } else if (TextUtils.equals(letter1, "#")) {
                ret = 1;
            } else if (TextUtils.equals(letter2, "#")) {
                ret = -1;
            } else {
                ret = letter1.toCharArray()[0] - letter2.toCharArray()[0];
            }
            return ret;
        }
    }

    /**
     * Returns "#" when the pinyin is null or empty, or when its first character fails
     * StringsUtils.isEnglish. Sorting and sectioning both call this, so they always place a
     * contact in the same group.
     */
    private String getFirstLetter(String namePinyin) {
        String cur_letter = "";
        if(!TextUtils.isEmpty(namePinyin) && namePinyin.length() > 0){
            cur_letter = namePinyin.substring(0, 1);
        }
        //非字母的名字首字母拼接到#下
        if(TextUtils.isEmpty(cur_letter)  || !StringsUtils.isEnglish(cur_letter.charAt(0))){
            cur_letter = "#";
        }
        return cur_letter.toLowerCase() ;
    }

    /**
     * a-z 排序 返回一个建立了 section 的索引
     * @param list
     * @return
     */
    private ContactsSectionIndexer createContactsSectionIndexer(List<CdtpContact> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        Collections.sort(list, new ContactComparetor());

        List<String> sections = new ArrayList<String>();
        List<Integer> counts = new ArrayList<Integer>();
        for (CdtpContact bean : list) {
            String name = bean.getNamePinyin();
            String cur_letter = getFirstLetter(name);
            int index = sections.indexOf(cur_letter);
            if (index == -1){
                sections.add(cur_letter);
                counts.add(1);
            }else {
                counts.set(index, counts.get(index)+1);
            }
        }

        // The counts are copied into an int array because ContactsSectionIndexer takes primitive
        // arrays.
        String[] sectionArr = new String[sections.size()];
        int[] countArr = new int[counts.size()];
        sections.toArray(sectionArr);
        if(countArr.length > 0){
            for(int i = 0; i < countArr.length; i++){
                countArr[i] = counts.get(i);
            }
        }
        return new ContactsSectionIndexer(sectionArr, countArr);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header's view type receives the stored header view. Every other type, and every
        // type when no header is set, uses the base holder built from item_chat_contact_view.
        if(mHeaderView != null){
            if (viewType == TYPE_HEADER) {
                return new RecyclerViewHolder(mHeaderView);
            }
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {
        if (getItemViewType(pos) == TYPE_HEADER) {
            return;
        }
        // finalPos is a data index used for the section lookup. The contact itself comes from
        // getItem(pos), which applies the same header offset on its own.
        int finalPos = mHeaderView == null ? pos : pos - 1 ;

        onSectionIndexerHolder(holder, finalPos);
        holder.getConvertView().setBackgroundColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20));

        ImageView checkView = holder.get(R.id.item_contact_checked);
        ImageView avatarView = holder.get(R.id.item_contact_avatar);
        ShapeImageView replaceAvatarView = holder.get(R.id.item_contact_replace_avatar);
        ImageView replaceIconView = holder.get(R.id.itemc_contact_replace_icon);
        TextView titleView = holder.get(R.id.item_contact_title);
        TextView tmailView = holder.get(R.id.item_contact_tmail);

        View lineView = holder.get(R.id.item_line);
        //查询该项是否为section header
        TextView sectionView = (TextView) holder.getConvertView()
                .findViewWithTag("header");

        // The divider is hidden on rows whose letter heading is visible, so a heading is not
        // followed by a second separator. This relies on onSectionIndexerHolder having set the
        // heading's visibility just above.
        if(sectionView != null){
            lineView.setVisibility(sectionView.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
            lineView.setBackgroundColor(ThemeConfigUtil.getColor("separator_color", R.color.c6));
        }else {
            lineView.setVisibility(View.GONE);
        }

        CdtpContact contact = getItem(pos);
        if (contact != null) {
            if (titleView != null) {
                // When the contact has no name, the title falls back to the temail suffix from
                // ContactTools.
                titleView.setText(TextUtils.isEmpty(contact.getName()) ?  ContactTools.getTmailSuffix(contact.getTemail()) : contact.getName());
                UISizeChangeUtils.changeTextSize(titleView, "DX1", 16);
                titleView.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.c12));
            }
            if (tmailView != null) {
                if (TextUtils.isEmpty(contact.getTemail())) {
                    tmailView.setVisibility(View.GONE);
                } else {
                    tmailView.setVisibility(View.VISIBLE);
                    tmailView.setText(contact.getTemail());
                    UISizeChangeUtils.changeTextSize(tmailView, "DX1", 14);
                    tmailView.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c8));
                }
            }
            mMessageModuleRouter.showAvatar(contact.getAvartar(),4, contact.getTemail(), avatarView);
            // The mark follows a fixed priority. A gray-listed temail shows the cannot-select
            // icon; otherwise a temail found in mCheckList shows the themed check drawable;
            // otherwise the empty mark is shown. The avatar click listener is attached only
            // outside check mode.
            if (isShowCheck) {
                if (isGraySelect(contact.getTemail())) {
                    checkView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.contact_select_cannot_icon));
                } else if (getCheckTmail(contact.getTemail()) != null) {
                    if (mCheckDrawable != null) {
                        checkView.setImageDrawable(mCheckDrawable);
                    }
                } else {
                    checkView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.contact_select_not_icon));
                }
                checkView.setVisibility(View.VISIBLE);
                UISizeChangeUtils.changeImageSize(checkView, "DX1", 22);
            } else {
                checkView.setVisibility(View.GONE);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pos is the adapter position, so with a header view it is one more than
                        // the contact's data index.
                        mOnImageClickListener.onImageClick(contact, pos);
                    }
                });
            }
        }
    }


    public void setHeaderView(View headerView){
        mHeaderView=headerView;
        // Reports an insertion at position 0, the same value as TYPE_HEADER, so the RecyclerView
        // shifts the existing rows down by one.
        notifyItemInserted(TYPE_HEADER);
    }

    public View getHeaderView(){
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position){
        if(mHeaderView==null){
            return TYPE_NORMAL;
        }
        if(position==TYPE_HEADER){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * 根据section Indexer 设置 header
     * @param holder
     * @param position
     */
    public void onSectionIndexerHolder(BaseViewHolder holder, int position) {
        TextView sectionView = (TextView) holder.getConvertView()
                .findViewWithTag("header");
        //通常并不需要显示的所有数据分割线
        View cureentTopLine = holder.getConvertView().findViewWithTag("topLongLine");
        View lineViewN = holder.getConvertView().findViewWithTag("normalLine");
        View lineViewS = holder.getConvertView().findViewWithTag("shortLine");
        View cureentBottomLine = holder.getConvertView().findViewWithTag("belowLongLine");
        if (lineViewN != null) {
            lineViewN.setVisibility(View.GONE);
        }
        if (lineViewS != null) {
            lineViewS.setVisibility(View.GONE);
        }
        if (cureentBottomLine != null) {
            cureentBottomLine.setVisibility(View.GONE);
        }
        if (cureentTopLine != null) {
            cureentTopLine.setVisibility(View.GONE);
        }
        if (sectionView != null) {
            ContactsSectionIndexer indexer = getSectionIndexer();
            if (indexer != null) {
                Object[] sections = indexer.getSections();
                if (sections == null || sections.length == 0) {
                    return;
                }
                int section = indexer.getSectionForPosition(position);
                String cur_letter = (String) sections[section];

                if (position == 0 ) {
                    sectionView.setText(cur_letter);
                    sectionView.setVisibility(View.VISIBLE);
                } else {
                    int last_section = indexer.getSectionForPosition(position - 1);
                    String last_letter = (String) sections[last_section];
                    if (cur_letter.equals(last_letter)) {
                        sectionView.setVisibility(View.GONE);
                    } else {
                        sectionView.setText(cur_letter);
                        sectionView.setVisibility(View.VISIBLE);
                    }
                }
                UISizeChangeUtils.changeTextSize(sectionView, "DX1", 17);
                sectionView.setBackgroundColor((ThemeConfigUtil.getColor("backgroundColor_dark", R.color.c6)));
                // The selected letter gets the main text color, and every other heading gets the
                // subtitle color.
                if(selectLetter != null && selectLetter.equalsIgnoreCase(cur_letter)) {
                    sectionView.setTextColor((ThemeConfigUtil.getColor("text_main_color", R.color.c12)));
                }else{
                    sectionView.setTextColor((ThemeConfigUtil.getColor("text_subtitle_color", R.color.c12)));
                }


            }
        }

    }


    /**
     * Scans mCheckList in order and returns the first contact with an equal temail, or null. A
     * null tmail matches a contact whose temail is also null, because TextUtils.equals treats two
     * nulls as equal.
     */
    public CdtpContact getCheckTmail(String tmail) {
        if (mCheckList != null && mCheckList.size() > 0) {
            for (CdtpContact bean : mCheckList) {
                if (TextUtils.equals(bean.getTemail(), tmail)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public boolean isCheckContact(String tmail) {
        return getCheckTmail(tmail) != null;
    }

    /**
     * Uses the same equality as getCheckTmail, so a null tmail matches a null entry in the gray
     * list.
     */
    public boolean isGraySelect(String tmail) {
        if (mGraySelectList != null && mGraySelectList.size() > 0) {
            for (String mTmail : mGraySelectList) {
                if (TextUtils.equals(mTmail, tmail)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches the displayed list mList, not the check list, and returns the first contact whose
     * temail matches.
     */
    public CdtpContact getExistContact(String tmail) {
        if (mList != null && mList.size() > 0) {
            for (CdtpContact bean : mList) {
                if (TextUtils.equals(bean.getTemail(), tmail)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.mOnImageClickListener = listener;
    }

}
