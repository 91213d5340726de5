/*
 * Feeds a list of pending group applications to a list view, one row per applicant with avatar,
 * name, formatted apply date and an agree button. The adapter keeps its own copy of the members,
 * which refreshData replaces as a whole. Agree taps are forwarded to the callback together with
 * the member and row position. Rows are recycled, so every bind resets the click listener and the
 * divider visibility.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.TNPApplicationGroupMember;
import com.syvero.forum.listener.AuditingListCallBack;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.syvero.tutils.ui.ViewHolder;
import com.welreren.toon.view.ShapeImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuditingListAdapter extends BaseAdapter {
    /**
     * Never null. The constructor and refreshData copy into this list rather than keep the
     * caller's, so passing null to either throws NullPointerException from addAll.
     */
    private List<TNPApplicationGroupMember> data = new ArrayList<>();
    private AuditingListCallBack callBack;
    private final ForumFeedModuleRouter feedModuleRouter;
    private Context mContext;


    public AuditingListAdapter(Context context, List<TNPApplicationGroupMember> data, AuditingListCallBack callBack) {
        mContext = context;
        this.callBack = callBack;
        this.data.clear();
        this.data.addAll(data);
        feedModuleRouter = new ForumFeedModuleRouter();
    }

    public void refreshData(List<TNPApplicationGroupMember> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取list 的全部数据
     *
     * @return
     */
    public List getData() {
        // Returns the adapter's own list, not a copy, so changes made through it show up only
        // after the next notifyDataSetChanged.
        return data;
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public TNPApplicationGroupMember getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //配置一个view 到条目中 view的复用
            convertView = View.inflate(mContext, R.layout.item_forum_auditing_view, null);
        }
        ShapeImageView ivHead = ViewHolder.get(convertView, R.id.iv_head);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvApplyTime = ViewHolder.get(convertView, R.id.tv_apply_time);
        TextView tvAgree = ViewHolder.get(convertView, R.id.tv_agree);
        View vDriverButtom = ViewHolder.get(convertView, R.id.v_driver_buttom);
        tvAgree.setTextColor(mContext.getResources().getColor(R.color.c1));
        final TNPApplicationGroupMember auditingListBean = getItem(position);
        if (auditingListBean != null) {
            feedModuleRouter.showAvatar(auditingListBean.getCardId(),
                    auditingListBean.getAvatarUrl(), ivHead);
            tvTitle.setText(auditingListBean.getName());
            tvApplyTime.setText(convertApplyTime(auditingListBean.getApplyTime()));
            // Set on every bind because a recycled row may still hold a listener that captured
            // another member and position.
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onClick(v, auditingListBean, position);
                    }
                }
            });
        }
        if (vDriverButtom != null) {
            // The bottom divider is hidden only for the last row. For example, with three items
            // position 2 hides it while positions 0 and 1 show it.
            if (data != null && position == data.size() - 1) {
                vDriverButtom.setVisibility(View.GONE);
            } else {
                vDriverButtom.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * 取得需要显示的申请时间
     *
     * @param applyTime
     * @return
     */
    private String convertApplyTime(String applyTime) {
        // applyTime is read as epoch milliseconds and formatted in the device's default time zone.
        // An empty value, or one that fails to parse such as "abc", leaves the date empty, so only
        // the forum_apply_time prefix is returned.
        String time = "";
        if (!TextUtils.isEmpty(applyTime)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                time = sdf.format(new Date(Long.parseLong(applyTime)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mContext.getString(R.string.forum_apply_time) + time;
    }
}
