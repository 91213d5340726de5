/*
 * Shows local search results in a RecyclerView list. refreshData copies a result list and a
 * keyword, onBindViewHolder picks a binder by each bean's search type, and the binders fill the
 * avatar, title, second line and time, highlighting the keyword. The row view fields are shared
 * adapter state, reassigned from the holder at the start of every bind, so the private bind
 * helpers only work when called from onBindViewHolder right after that lookup. A tap on a row's
 * info area hands the bean at that position to the registered listener.
 */
package com.garlatro.search.localsearch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.search.TmailSearchBean;
import com.garlatro.search.utils.TmailSearchHighlightUtil;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.DateUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.adapter.RecyclerViewHolder;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TNMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TmailSearchAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context mContext;
    private OnSearchItemListener mSearchListener;
    /**
     * Null until the first non-empty refresh; getItemCount and getPositionBean treat null as no
     * results.
     */
    private List<TmailSearchBean> mResultList = null;
    private String mKeyword;

    private ShapeImageView ivIcon;
    private TextView tvName, tvTmail, tv_tmail_search_time;
    private View divider;
    private RelativeLayout rlInfo, nameview;
    private LinearLayout more;

    private LinearLayout mTop;
    private TextView mGroupTitle;

    public TmailSearchAdapter(Context context) {
        this.mContext = context;
    }

    public void setSearchListener(OnSearchItemListener mSearchListener) {
        this.mSearchListener = mSearchListener;
    }


    /**
     * A null or empty list returns early, so the rows already shown stay and the keyword is not
     * updated; for that case the fragment shows its empty view instead. Items are added into the
     * adapter's own list, so later changes to the caller's list do not reach the adapter.
     */
    public void refreshData(List<TmailSearchBean> mResultList, String keyword) {
        if (mResultList == null || mResultList.isEmpty()) {
            return;
        }
        if (this.mResultList == null) {
            this.mResultList = new ArrayList<>();
        }
        this.mResultList.clear();
        this.mResultList.addAll(mResultList);
        this.mKeyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Skips the redraw when there is nothing to remove.
     */
    public void clearDate() {
        if (mResultList != null && mResultList.size() > 0) {
            mResultList.clear();
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tmail_search_result_item, parent, false);
        return new RecyclerViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        mTop = (LinearLayout) holder.getViewHolder().get(R.id.search_result_item_container);
        mGroupTitle = (TextView) holder.getViewHolder().get(R.id.search_group_title);

        rlInfo = (RelativeLayout) holder.getViewHolder().get(R.id.rl_tmail_search_result_item_info);
        ivIcon = (ShapeImageView) holder.getViewHolder().get(R.id.iv_tmail_search_result_icon);
        nameview = (RelativeLayout) holder.getViewHolder().get(R.id.nameview);
        tvName = (TextView) holder.getViewHolder().get(R.id.tv_tmail_search_result_name);
        tvTmail = (TextView) holder.getViewHolder().get(R.id.tv_tmail_search_result_address);
        more = (LinearLayout) holder.getViewHolder().get(R.id.search_result_item_more);
        tv_tmail_search_time = (TextView) holder.getViewHolder().get(R.id.tv_tmail_search_time);
        divider = holder.getViewHolder().get(R.id.divider_tmail_search);

        final TmailSearchBean bean = mResultList.get(position);
        IMSkinUtils.setTextColor(tvName, "text_main_color");
        IMSkinUtils.setTextColor(tvTmail,"text_main_color");
        IMSkinUtils.setTextColor(tv_tmail_search_time,"text_main_color3");
        IMSkinUtils.setViewBgColor(divider,"separator_color");
        if (bean != null) {
            // Any other search type leaves the row's texts, avatar and header as the recycled view
            // last had them.
            switch (bean.getSearchType()) {
                case 1002: //云邮阁聊列表搜索出来的结果
                    bindSession(bean);
                    break;
                case 1004://名片的搜索结果
                    bindContract(bean);
                    break;
                case 1001: //云邮搜索出来的结果
                    bindMessage(bean);
                    break;
                default:
                    break;
            }

            // When tapped, the listener looks up the bean by the bound position, so it gets
            // whatever item sits at that index in the current list.
            rlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mSearchListener) {
                        mSearchListener.onItemListener(mResultList.get(position));
                    }
                }
            });
        }
    }

    private void bindSession(TmailSearchBean bean) {
        // Only a bean flagged as first in its group shows the section header; all others hide it,
        // which keeps one header per group.
        if (bean.isFirst()) {
            mGroupTitle.setText(mContext.getString(R.string.search_group_session));
            IMSkinUtils.setTextColor(mGroupTitle, "text_main_color");
            IMSkinUtils.setViewBgColor(mTop, "backgroundColor_dark");
            mTop.setVisibility(View.VISIBLE);
        } else {
            mTop.setVisibility(View.GONE);
        }
        tv_tmail_search_time.setText("");
        CTNSession session = bean.getSession();
        if (session != null) {
            // Maps the session type to an avatar type: 0 stays 0, 1 stays 1, 51 becomes 10, and
            // any other type falls back to 0; type 51 also hides the address line.
            int avatarType = 0;
            if (session.getType() == 0) {
                avatarType = 0;
            } else if (session.getType() == 1) {
                avatarType = 1;
            } else if (session.getType() == 51) {
                avatarType = 10;
            }
            if (session.getType() == 51) {
                tvTmail.setVisibility(View.GONE);
            } else {
                tvTmail.setVisibility(View.VISIBLE);
            }
            bindAvatar(session.getAvatarId(), session.getTalkerTmail(), avatarType);
            bindContent(session.getTitle(), bean.getTalkerTemail());
        }
    }

    private void bindContract(TmailSearchBean bean) {
        if (bean.isFirst()) {
            mGroupTitle.setText(mContext.getString(R.string.search_group_contract));
            IMSkinUtils.setTextColor(mGroupTitle, "text_main_color");
            IMSkinUtils.setViewBgColor(mTop, "backgroundColor_dark");
            mTop.setVisibility(View.VISIBLE);
        } else {
            mTop.setVisibility(View.GONE);
        }
        tv_tmail_search_time.setText("");
        CdtpContact contact = bean.getContact();
        if (contact != null) {
            // Contact rows take the name line from the bean's title, not from a contact field.
            bindAvatar(contact.getAvartar(), contact.getTemail(), 4);
            bindContent(bean.getTitle(), bean.getTalkerTemail());
        }
    }

    private void bindMessage(TmailSearchBean bean) {
        // Message rows never show a group header.
        mTop.setVisibility(View.GONE);
        TNMessage message = bean.getMessage();
        if (message != null) {
            int avatarType = 0;
            if (message.getType() == 0) {
                avatarType = 4;
            } else if (message.getType() == 1) {
                avatarType = 1;
            }
            // The avatar is the sender's, getFrom(), as the bean's title and avatar are.
            bindAvatar(bean.getAvatar(), message.getFrom(), avatarType);

            String content = message.getContent();
            JSONObject jo = null;
            String msgContent = "";
            // The body is parsed as JSON and its text field becomes the second line. If the body
            // does not parse, or has no text field, the line gets an empty string.
            try {
                jo = new JSONObject(content);
                msgContent = jo.optString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The time is written only for a positive timestamp, which is passed to DateUtils as
            // its decimal string.
            if(message.getTimestamp()>0){
                tv_tmail_search_time.setText(DateUtils.getChatTime(message.getTimestamp()+""));
            }
            bindContent(bean.getTitle(), msgContent);
        }
    }

    /**
     * The avatar type argument is not forwarded: showAvatar always receives 4, so the types worked
     * out by the callers do not change the drawn avatar.
     */
    private void bindAvatar(String avatarId, String temail, int avatarType) {
        MessageModel.getInstance().showAvatar(avatarId, 4, temail, ivIcon);
    }

    /**
     * The name row is hidden for an empty or null title. The second line is always highlighted
     * against the keyword saved by refreshData, even when that line is empty.
     */
    private void bindContent(String title, String unsign) {
        //群名
        if (!TextUtils.isEmpty(title)) {
            nameview.setVisibility(View.VISIBLE);
            TmailSearchHighlightUtil.hightLightKeyWordsWithPinyin(tvName, title, mKeyword, "",true);
        } else {
            nameview.setVisibility(View.GONE);
        }
        TmailSearchHighlightUtil.hightLightKeyWordsWithPinyin(tvTmail, unsign, mKeyword, "",true);
    }

    public interface OnSearchItemListener {
        void onItemListener(TmailSearchBean bean);
    }

    /**
     * Returns null before any results arrive; an index outside the list throws from List.get.
     */
    public TmailSearchBean getPositionBean (int position) {
        return mResultList == null ? null : mResultList.get(position);
    }
}
