/*
 * Row with a retry control for the comment list. Binding attaches a listener to the retry text
 * that posts an Intent with action "comment_retry_refresh" on the RxBus. Whatever subscribes to
 * that action decides what to reload, since the event carries no other data.
 */
package com.syvero.content.topline.comment.binder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.bean.ContentCommentNoNet;
import com.welreren.content.business.event.RxBus;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.listener.OnClickListenerThrottle;

public class TopLineCommentNoNetBinder extends BaseBinder<ContentCommentNoNet> {

    public TopLineCommentNoNetBinder(ContentCommentNoNet bean) {
        super(bean);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        // The layout must contain top_line_detail_retry as a TextView; the result is used without
        // a null check.
        TextView reTry = (TextView) viewHolder.findViewById(R.id.top_line_detail_retry);
        reTry.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Each click posts a new Intent, so every click that reaches onClickBack triggers
                // a separate refresh event.
                RxBus.getInstance().send(new Intent().setAction("comment_retry_refresh"));
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.top_comment_binder_no_net;
    }
}
