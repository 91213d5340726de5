/*
 * Binds a hot-talk subject to the header layout: it fills the TopicDetailView with the banners,
 * title and introduce text, then makes it shown.
 */
package com.syvero.content.topline.detail.binder;

import com.syvero.content.topline.R;
import com.syvero.content.topline.detail.bean.HotTalkDetailSubjectBean;
import com.syvero.content.topline.detail.hottalk.TopicDetailView;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.holder.ContentViewHolder;

public class HotTalkHeadBinder extends BaseBinder<HotTalkDetailSubjectBean> {

    public HotTalkHeadBinder(HotTalkDetailSubjectBean itemBean) {
        super(itemBean);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
        // The cast relies on the layout from getLayoutResId holding a TopicDetailView under this
        // id; any other view type there throws ClassCastException.
        TopicDetailView view = (TopicDetailView) viewHolder.findViewById(R.id.topline_hottalk_header_view);
        view.setData(getItemBean().getBannerList(), getItemBean().getTitle(), getItemBean().getIntroduce());
        view.setShow(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.binder_topline_hottalk_header;
    }
}
