/*
 * Header block for a hot topic, built in code with an 18sp title above the introduction, and
 * hidden until setShow(true). setData only fills the two texts and keeps the banner list, so
 * showing the header and filling it are separate calls.
 */
package com.syvero.content.topline.detail.hottalk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.content.topline.detail.bean.HotTalkDetailBannerBean;

import java.util.List;

/**
 * Header of a hot topic: its title and introduction (banners are counted).
 */
public class TopicDetailView extends LinearLayout {

    private final TextView mTitle;
    private final TextView mIntro;

    public TopicDetailView(Context context) {
        this(context, null);
    }

    public TopicDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mIntro = new TextView(context);
        addView(mTitle);
        addView(mIntro);
        setVisibility(GONE);
    }

    public void setData(List<HotTalkDetailBannerBean> banners, String title, String intro) {
        mTitle.setText(title);
        mIntro.setText(intro);
        // The banner list is not drawn; it is stored as this view's tag and replaces any tag set
        // before.
        setTag(banners);
    }

    public void setShow(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
