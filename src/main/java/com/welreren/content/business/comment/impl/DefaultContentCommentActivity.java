package com.welreren.content.business.comment.impl;

import android.view.View;
import android.widget.FrameLayout;

import com.welreren.content.business.view.base.BaseTitleActivity;

/**
 * Screen showing the comment list of one content item below a header.
 */
public abstract class DefaultContentCommentActivity extends BaseTitleActivity {

    protected DefaultContentCommentView contentCommentView;

    /** The comment list shown (the default list unless a subclass gives another). */
    protected DefaultContentCommentView getContentCommentView() {
        if (contentCommentView == null) {
            contentCommentView = new DefaultContentCommentView();
            contentCommentView.setArguments(getIntent().getExtras());
        }
        return contentCommentView;
    }

    @Override
    public View onCreateContentView() {
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.tabcontent);
        return frame;
    }

    @Override
    public void initDataForActivity() {
        getSupportFragmentManager().beginTransaction().replace(mContentView.getId(), getContentCommentView()).commitAllowingStateLoss();
    }
}
