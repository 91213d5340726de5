/*
 * Shows the title, date and content of one announcement passed in the intent.
 * startAnnounceDetailAct stores the bean under KEY_ANNOUNCEMENT_DETAIL, and initDataFromFront
 * reads it back. onCreateContentView fills three TextViews with skin colours and font sizes, or
 * finishes the activity when no valid bean arrived.
 */
package com.syvero.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ForumAnnouncementBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.utils.FontConfigUtils;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 群公告详情
 */
public class ForumAnnouncementDetailActivity extends ContentTitleActivity {

    /**
     * Extra key used both by startAnnounceDetailAct to write the bean and by initDataFromFront to
     * read it.
     */
    public static final String KEY_ANNOUNCEMENT_DETAIL = "KEY_ANNOUNCEMENT";

    /**
     * Formats the update time as a zero-padded year-month-day string, with no time of day.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ForumAnnouncementBean mBean;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView).
                setMiddleTitle(getString(R.string.forum_announce_detail_title)).setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return builder.build();
    }

    /**
     * 群公告详情页面跳转
     */
    public static void startAnnounceDetailAct(Activity context, ForumAnnouncementBean bean) {
        // A null activity means nothing is started, and no error is raised.
        if (context != null) {
            Intent intent = new Intent(context, ForumAnnouncementDetailActivity.class);
            intent.putExtra(KEY_ANNOUNCEMENT_DETAIL, bean);
            context.startActivity(intent);
        }
    }

    @Override
    public void initDataFromFront() {
        Serializable serializable = getIntent().getSerializableExtra(KEY_ANNOUNCEMENT_DETAIL);
        // A missing extra or an object of any other type leaves mBean null, which makes
        // onCreateContentView close the screen.
        mBean = serializable instanceof ForumAnnouncementBean ? ((ForumAnnouncementBean) serializable) : null;
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_forum_announcement_detail, null);
        contentView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));

        if (mBean != null) {
            TextView titleView = (TextView) contentView.findViewById(R.id.forum_announcement_detail_title);
            titleView.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
            titleView.setText(mBean.getTitle());

            TextView timeView = (TextView) contentView.findViewById(R.id.forum_announcement_detail_time);
            // The update time is passed to Date as milliseconds since the epoch.
            Date date = new Date(mBean.getUpdateTime());
            timeView.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
            timeView.setText(mDateFormat.format(date));

            TextView contentTextView = (TextView) contentView.findViewById(R.id.forum_announcement_detail_content);
            contentTextView.setTextColor(SkinColorConfig.getSkinColor("text_main_color2"));
            contentTextView.setText(mBean.getContent());
            // Title size 22, time and content size 15 are passed through the font helper, applied
            // after text and colours are set.
            FontConfigUtils.setTextFontDX2(titleView, 22);
            FontConfigUtils.setTextFontDX2(timeView, 15);
            FontConfigUtils.setTextFontDX2(contentTextView, 15);
        } else {
            // The inflated view is still returned below, so the caller gets a valid but empty
            // layout while the activity closes.
            finish();
        }

        return contentView;
    }
}
