/*
 * Lists forum announcements, showing each one's title, content and update date in colors taken
 * from the current skin. The adapter holds the caller's list by reference and setData swaps it, so
 * later edits by the caller appear after a notify. A helper builds text in which a post title
 * placed after a label opens that post's detail screen when tapped.
 */
package com.syvero.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ForumAnnouncementBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.router.ForumContentModuleRouter;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.tutils.ui.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ForumAnnouncementAdapter extends BaseAdapter {
    private Context mContext;
    private List<ForumAnnouncementBean> list;
    /**
     * One formatter per adapter, used only from getView. SimpleDateFormat is not thread-safe, so
     * sharing it across threads would be unsafe.
     */
    private SimpleDateFormat sdf;

    public ForumAnnouncementAdapter(Context context, List<ForumAnnouncementBean> list) {
        mContext = context;
        this.list = list;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * A null list keeps the current one, yet the view is still told to refresh.
     */
    public void setData(List<ForumAnnouncementBean> list) {
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // A null entry in the list comes back as null, the same as when there is no list.
        return list == null || list.get(i) == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View item;
        TextView tv_announcement_name;
        TextView tv_announcement_time;
        TextView tv_announcement_content;
        View convertView;
        // Font sizes are applied only when a row is first inflated, since a recycled row keeps
        // them. Views are looked up by id in both branches.
        if (view == null) {
            convertView = View.inflate(mContext, R.layout.item_forum_announcement_list, null);
            item = ViewHolder.get(convertView, R.id.view_item_announce);
            tv_announcement_name = ViewHolder.get(convertView, R.id.tv_announcement_name);
            tv_announcement_time = ViewHolder.get(convertView, R.id.tv_announcement_time);
            tv_announcement_content = ViewHolder.get(convertView, R.id.tv_announcement_content);
            // 英文适配 公告
            FontConfigUtils.setTextFontDX1(tv_announcement_name, 18);
            FontConfigUtils.setTextFontDX1(tv_announcement_content, 15);
        } else {
            convertView = view;
            convertView.invalidate();
            item = ViewHolder.get(convertView, R.id.view_item_announce);
            tv_announcement_name = ViewHolder.get(convertView, R.id.tv_announcement_name);
            tv_announcement_time = ViewHolder.get(convertView, R.id.tv_announcement_time);
            tv_announcement_content = ViewHolder.get(convertView, R.id.tv_announcement_content);
        }
        // Skin colors are applied on every bind, so recycled rows follow a skin change.
        item.setBackgroundColor(SkinColorConfig.getSkinColor("list_background_color"));
        tv_announcement_name.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        tv_announcement_time.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        tv_announcement_content.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        // Reads the list directly. getView is only asked for positions below getCount, which
        // returns 0 when list is null, so list is non-null here.
        ForumAnnouncementBean forumAnnouncementBean = list.get(i);
        if (forumAnnouncementBean != null) {
            tv_announcement_name.setText(forumAnnouncementBean.getTitle());
            // Cleared first, so a recycled row does not keep the previous announcement's date when
            // this one has no update time or fails to format.
            tv_announcement_time.setText("");
            if (forumAnnouncementBean.getUpdateTime() != null) {
                try {
                    Date date = new Date(forumAnnouncementBean.getUpdateTime());
                    String dateStr = sdf.format(date);
                    tv_announcement_time.setText(dateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv_announcement_content.setText(forumAnnouncementBean.getContent());
        }
        return convertView;
    }


    /**
     * 获取帖子可点击的 span
     * @param postId
     * @param label
     * @param title
     * @return
     */
    private SpannableString getClickableSpan(final String postId, String label, String title) {
        //改为可点击的 公告
        SpannableString spanableInfo;
        // With an empty title, the label alone is returned with no spans. label must not be null,
        // since both paths build a SpannableString from it.
        if (TextUtils.isEmpty(title)) {
            spanableInfo = new SpannableString(label);
        } else {
            // The span covers exactly the title after the label. For example, label "Notice:" (7
            // chars) and title "Hi" give start 7 and end 9.
            int start = label.length();
            int end = label.length() + title.length();
            spanableInfo = new SpannableString(label + title);
            //设置点击事件
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ForumContentModuleRouter router = new ForumContentModuleRouter();
                    // The context must be an Activity here, or the cast throws ClassCastException.
                    router.openForumContentDetailActivity((Activity) mContext, postId, "", "", 0, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding without calling super drops the default link color and the
                    // underline. The title's color comes from the ForegroundColorSpan added next.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置样色
            spanableInfo.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c2)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }
}
