/*
 * Binds organization-grouped contacts into an expandable list. Each group row shows an
 * organization name from mDeptList, and each child row shows a contact from the parallel
 * mContactList, so index i in both lists must describe the same group. Group counts and child data
 * come only from mContactList, while group names are read from mDeptList at the same position. In
 * selection mode, each child shows a mark chosen from the gray list first and then the selected
 * list; otherwise avatar taps go to the registered OnImageClickListener. replaceList,
 * setSelectList and setGraySelectList each swap a reference and call notifyDataSetChanged to
 * redraw.
 */
package com.garlatro.contact.source;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.base.utils.UISizeChangeUtils;
import com.garlatro.contact.export.router.ImageModuleRouter;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.Iterator;
import java.util.List;

public class ContactSourceAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Organization names, one per group, read by group position in getGroupView; must stay aligned
     * with mContactList.
     */
    private List<String> mDeptList;
    /**
     * Contacts per group; its outer size is the group count reported to the list.
     */
    private List<List<CdtpContact>> mContactList;
    private ImageModuleRouter imageModuleRouter;
    private MessageModuleRouter messageModuleRouter;
    private boolean isSelectUser = false;
    private OnImageClickListener mOnImageClickListener;
    /**
     * Temail strings compared by exact string equality in isSelect; a null or empty list means no
     * row shows the selected mark.
     */
    private List<String> mSelectList;
    /**
     * Temails that show the cannot-select icon; checked before mSelectList for each row.
     */
    private List<String> mGraySelectList;
    /**
     * Theme-tinted selected mark built in setSelectUser; while it is null, the bundled
     * contact_select_mark_icon drawable is used instead.
     */
    private Drawable selectDrawable;

    public interface OnImageClickListener {
        void onImageClick(int groupPosition, int childPosition);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    public ContactSourceAdapter(Context context, List<String> deptList, List<List<CdtpContact>> contactList) {
        mContext = context;
        mDeptList = deptList;
        mContactList = contactList;
        imageModuleRouter = new ImageModuleRouter();
        messageModuleRouter = new MessageModuleRouter();
    }

    public void replaceList(List<String> deptList, List<List<CdtpContact>>  contactList) {
        mDeptList = deptList;
        mContactList = contactList;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the new mode shows up only when child rows are next
     * bound.
     */
    public void setSelectUser(boolean isSelectUser) {
        this.isSelectUser = isSelectUser;
        int color = ThemeConfigUtil.getColor("choose_icon_color");
        // A color of -1 is taken as no themed color, and selectDrawable keeps its earlier value
        // (null unless set before).
        if (color != -1) {
            selectDrawable = ThemeConfigUtil.getDrawableWithColor("contact_select_mark_icon", "choose_icon_color");

        }
    }

    public void setSelectList(List<String> selectedList) {
        mSelectList = selectedList;
        notifyDataSetChanged();
    }

    public void setGraySelectList(List<String> selectedList){
        mGraySelectList = selectedList;
        notifyDataSetChanged();
    }

    /**
     * Linear scan of the gray list. A null or empty tmail, or a null or empty list, returns false;
     * duplicate entries change nothing.
     */
    public boolean isGraySelect(String tmail) {
        if (!TextUtils.isEmpty(tmail) && mGraySelectList != null && mGraySelectList.size() > 0) {
            for (String selectTmail : mGraySelectList) {
                if (TextUtils.equals(selectTmail, tmail)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same linear match as isGraySelect, but against mSelectList; it runs once for every child row
     * bound in selection mode.
     */
    public boolean isSelect(String tmail) {
        if (!TextUtils.isEmpty(tmail) && mSelectList != null && mSelectList.size() > 0) {
            for (String selectTmail : mSelectList) {
                if (TextUtils.equals(selectTmail, tmail)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        // A null contact list reports zero groups, so no group or child views are requested.
        return mContactList != null ? mContactList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null inner list counts as an empty group, which still gets a header row.
        return mContactList != null && mContactList.get(groupPosition) != null ? mContactList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's contact list, not the organization name held in mDeptList.
        return mContactList != null ? mContactList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mContactList != null && mContactList.get(groupPosition) != null && mContactList.get(groupPosition) != null ?
                mContactList.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds returns false, so the list does not rely on them
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_cource_group, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        ImageView ivArrow = ViewHolder.get(convertView, R.id.iv_arrow);
        View line = ViewHolder.get(convertView, R.id.view_line);
        // The name is read by the same index as mContactList. A null or empty name blanks the
        // text, so a recycled row does not keep an earlier group's name.
        String name = mDeptList.get(groupPosition);
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
            // Text resizing runs only when a name is present.
            UISizeChangeUtils.changeTextSize(tvName, "DX1", 16);
        } else {
            tvName.setText("");
        }
        // The arrow reflects the expanded state passed in by the list, and is reset on every bind
        // because rows are recycled.
        if (isExpanded) {
            ivArrow.setBackgroundResource(R.drawable.common_arrow_up);
        } else {
            ivArrow.setBackgroundResource(R.drawable.common_arrow_down);
        }

        //换肤处理
        convertView.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20));
        tvName.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.color_222222));
        line.setBackgroundColor(ThemeConfigUtil.getColor("separator_color", R.color.contact_gray_line));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_torg_tree_user, null);
        }

        ImageView selectIcon = ViewHolder.get(convertView, R.id.iv_org_select_icon);
        ImageView ivAvatar = ViewHolder.get(convertView, R.id.iv_org_avatar);
        TextView staffTitle = ViewHolder.get(convertView, R.id.tv_org_title);
        TextView staffSubtitle = ViewHolder.get(convertView, R.id.tv_org_subtitle);
        View line = ViewHolder.get(convertView, R.id.view_org_line);
        // getChild can return null; in that case the row is returned without being rebound.
        CdtpContact contact = (CdtpContact) getChild(groupPosition, childPosition);
        if (contact != null) {
            if (isSelectUser) {
                selectIcon.setVisibility(View.VISIBLE);
                // The gray check comes first, so a temail that is in both lists shows the
                // cannot-select icon rather than the selected mark.
                if(isGraySelect(contact.getTemail())){
                    selectIcon.setBackground(mContext.getResources().getDrawable(R.drawable.contact_select_cannot_icon));
                }else if (isSelect(contact.getTemail())) {
                    if (selectDrawable != null) {
                        selectIcon.setBackground(selectDrawable);
                    } else {
                        selectIcon.setBackground(mContext.getResources().getDrawable(R.drawable.contact_select_mark_icon));
                    }

                } else {
                    selectIcon.setBackground(mContext.getResources().getDrawable(R.drawable.contact_select_not_icon));
                }
                UISizeChangeUtils.changeImageSize(selectIcon, "DX1", 22);
            } else {
                // Outside selection mode, the mark is hidden, and an avatar tap passes this row's
                // group and child positions to the listener.
                selectIcon.setVisibility(View.GONE);
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnImageClickListener.onImageClick(groupPosition, childPosition);
                    }
                });
            }
            // Avatar loading is handed to MessageModuleRouter with the contact's avatar value and
            // temail.
            messageModuleRouter.showAvatar(contact.getAvartar(), 6, contact.getTemail(), ivAvatar);

            // When the contact has no name, the title falls back to a name derived from the temail
            // by ContactTools.getTemailName; the subtitle falls back to the raw temail when there
            // is no title.
            if (!TextUtils.isEmpty(contact.getName())) {
                staffTitle.setText(contact.getName());
            } else {
                staffTitle.setText(ContactTools.getTemailName(contact.getTemail()));
            }
            if (!TextUtils.isEmpty(contact.getTitle())) {
                staffSubtitle.setText(contact.getTitle());
            } else {
                staffSubtitle.setText(contact.getTemail());
            }
            // The contact is stored as the title view's tag, so it can be read back from the row
            // view.
            staffTitle.setTag(contact);
            //适老化处理
            UISizeChangeUtils.changeImageSize(ivAvatar, "DX1", 46);
            UISizeChangeUtils.changeTextSize(staffTitle, "DX1", 16);
            UISizeChangeUtils.changeTextSize(staffSubtitle, "DX1", 14);

            //换肤处理
            convertView.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20));
            staffTitle.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.contact_item_text_color));
            staffSubtitle.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.contact_colleague_head_end));
            line.setBackgroundColor(ThemeConfigUtil.getColor("separator_color", R.color.contact_gray_line));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's child click handling.
        return true;
    }
}
