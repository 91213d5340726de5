/*
 * Pages an attachment array through a ViewPager, four items per page, each page a 4-column
 * RecyclerView grid with its own MailAttachmentAdapter, plus an indicator that follows the
 * selected page. The public init(sessionId, attachments) must be called after construction; it
 * installs the pager adapter and page listener and sets up the indicator. Page adapters are kept
 * in mAdapters by page position, so getAdapter can return the current page's adapter.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.calsatec.chat.adapter.MailAttachmentAdapter;
import com.calsatec.sdk.body.MailBody;

import java.util.ArrayList;
import java.util.List;

public class TmailAttachmentListWidget extends LinearLayout {

    private String mSessionId;
    private Context mContext;
    private List<MailBody.AttachmentAttribute> attributeList = new ArrayList<>();
    /**
     * One slot per page position; a slot holds null for pages that were never created or have been
     * destroyed.
     */
    private List<MailAttachmentAdapter> mAdapters = new ArrayList<>();

    public TmailAttachmentListWidget(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public TmailAttachmentListWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public TmailAttachmentListWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view so the pager and indicator exist before the public init
     * uses them.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.msg_widget_mail_attachment_list, this);
        vp_mail_attachment = (ViewPager) findViewById(R.id.vp_mail_attachment);
        indicator = (TmailAttachmentListIndicator) findViewById(R.id.indicator);
    }

    /**
     * Used as both the number of items per page and the grid's column count.
     */
    static final int PAGE_ITEM_COUNT = 4;

    /**
     * Must be set by init before the pager requests pages, because getPageCount and
     * instantiateItem read its length.
     */
    private MailBody.AttachmentAttribute[] attachmentList;
    private ViewPager vp_mail_attachment;
    private TmailAttachmentListIndicator indicator;
    /**
     * mAdapters is indexed by page position, and destroyItem clears a page's slot. Returns null when
     * the current page has no adapter.
     */
    public MailAttachmentAdapter getAdapter() {
        return mAdapters.size() > vp_mail_attachment.getCurrentItem() ? mAdapters.get(vp_mail_attachment.getCurrentItem()) : null;
    }
    /**
     * Old adapters are cleared before the new pager adapter rebuilds the pages. The indicator is
     * hidden when everything fits on one page.
     */
    public void init(String sessionId, MailBody.AttachmentAttribute[] attachmentAttributes) {
        mSessionId = sessionId;
        attachmentList = attachmentAttributes;
        mAdapters.clear();
        vp_mail_attachment.setAdapter(new AttachmentPagerAdapter());
        vp_mail_attachment.addOnPageChangeListener(new PageChangeListener());
        indicator.init(getPageCount());
        indicator.selectTo(0);
        if (getPageCount() == 1) {
            indicator.setVisibility(View.GONE);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            indicator.selectTo(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Ceiling division: 9 attachments give (9+3)/4 = 3 pages, 8 give 11/4 = 2, and 0 give 0.
     */
    private int getPageCount() {
        return (attachmentList.length+PAGE_ITEM_COUNT-1)/PAGE_ITEM_COUNT;
    }

    private class AttachmentPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Only nulls the slot and keeps the list size, so the remaining slots stay aligned
            // with their page positions.
            if (position < mAdapters.size()) {
                mAdapters.set(position, null);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key object returned by instantiateItem is the RecyclerView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            RecyclerView rv_attachment = new RecyclerView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rv_attachment.setLayoutParams(params);
            rv_attachment.setLayoutManager(new GridLayoutManager(mContext, PAGE_ITEM_COUNT, GridLayoutManager.VERTICAL, false));
            MailAttachmentAdapter adapter = new MailAttachmentAdapter(rv_attachment, mContext, null, true, MailAttachmentAdapter.STYLE.TWO_LINE);
            rv_attachment.setAdapter(adapter);
            // Pads with nulls so set(position) works even when pages are created out of order.
            while (mAdapters.size() <= position) {
                mAdapters.add(null);
            }
            mAdapters.set(position, adapter);
            int count;
            // The last page takes the remainder. With 9 attachments, position 2 gets 12 >= 9, so
            // count = 9 - 8 = 1; position 1 gets 8 < 9, so count = 4. With 8 attachments, position
            // 1 gets 8 >= 8 and count = 4.
            if ((position+1)*PAGE_ITEM_COUNT >= attachmentList.length) {
                count = attachmentList.length - (position*PAGE_ITEM_COUNT);
            } else {
                count = PAGE_ITEM_COUNT;
            }
            MailBody.AttachmentAttribute[] attachmentClip = new MailBody.AttachmentAttribute[count];
            for (int i = 0; i < count; i++) {
                attachmentClip[i] = attachmentList[position * PAGE_ITEM_COUNT + i];
            }
            viewGroup.addView(rv_attachment);
            // The adapter receives only this page's slice, starting at position * PAGE_ITEM_COUNT.
            adapter.setMessage(mSessionId);
            adapter.updateData(attachmentClip);
            return rv_attachment;
        }
    }

}
