/*
 * Screen for one headline: the article in a WebView at the top, a comment-list fragment below it,
 * and a bar at the bottom that opens the comment input. The bar's click handler and
 * onActivityResult both use mCommentView, which initDataForActivity creates, so that method must
 * have run before either is used. The fragment gets its presenter from this screen through
 * createCommentPresenter, which subclasses override to change the comment source.
 */
package com.syvero.content.topline.detail.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.syvero.content.topline.comment.CommentUtils;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.impl.TopLineCommentModel;
import com.syvero.content.topline.comment.impl.TopLineCommentPresenter;
import com.welreren.content.business.comment.IContentCommentPresenter;
import com.welreren.content.business.comment.IContentCommentResult;
import com.welreren.content.business.comment.IContentCommentView;
import com.welreren.content.business.comment.impl.DefaultContentCommentView;
import com.welreren.content.business.config.ContentConfig;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

/**
 * Headline article: shows the article page (extra file_url) of the headline (extras content_id,
 * identity) and, below it, the comments of the headline and a bar that opens the comment input.
 */
public class TopLineDetailActivity extends ContentTitleActivity {

    protected String mFileUrl;
    protected String mContentId;
    protected String mIdentity;
    protected WebView mWebView;

    @Override
    public void initDataFromFront() {
        // A missing extra stays null; a null file_url leaves the WebView empty.
        mFileUrl = getIntent().getStringExtra("file_url");
        mContentId = getIntent().getStringExtra("content_id");
        mIdentity = getIntent().getStringExtra("identity");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerContainer) {
        return new Header.Builder(this, headerContainer).setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }

    protected FrameLayout mComments;
    protected CommentView mCommentView;

    @Override
    public View onCreateContentView() {
        mWebView = new WebView(this);
        // With a plain WebViewClient set, links open inside this WebView and are not handed to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
        mComments = new FrameLayout(this);
        // The fragment transaction needs the container to have an id, so one is generated at
        // runtime.
        mComments.setId(View.generateViewId());
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Both the page and the comments have height 0 and weight 1, so they split the height left
        // above the 48dp bar equally.
        page.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(mComments, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView bar = new TextView(this);
        bar.setHint(R.string.forum_content_detail_comment_hint);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(ScreenUtils.dp2px(12), 0, ScreenUtils.dp2px(12), 0);
        // Each tap builds a new input for this headline with the comment hint and passes it to the
        // presenter's openCommentInput. The presenter is reached through the fragment.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TopLineCommentPresenter) mCommentView.getCommentPresenter()).openCommentInput(CommentUtils.getDefaultContentCommentInput(
                        getString(R.string.forum_content_detail_comment_hint), null, mContentId, ""));
            }
        });
        page.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(48)));
        return page;
    }

    @Override
    public void initDataForActivity() {
        if (mFileUrl != null) {
            mWebView.loadUrl(mFileUrl);
        }
        mCommentView = new CommentView();
        Bundle arguments = new Bundle();
        arguments.putString(ContentConfig.CONTENT_JSON_KEY_CONTENT_ID, mContentId);
        mCommentView.setArguments(arguments);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved; the transaction is lost if that saved state is later restored.
        getSupportFragmentManager().beginTransaction().replace(mComments.getId(), mCommentView).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result goes to the presenter first, whatever the request code; only the block
        // below is limited to the reply screen.
        super.onActivityResult(requestCode, resultCode, data);
        ((TopLineCommentPresenter) mCommentView.getCommentPresenter()).onCommentInputResult(requestCode, resultCode, data);
        if (requestCode == 345 && resultCode == RESULT_OK) {
            // a comment's Replies screen gives the comment back with its like and counts
            final TopLineComment comment = (TopLineComment) data.getSerializableExtra("commentBeanKey");
            // The result object pairs the returned commentId with the like state, like count and
            // reply count read from the returned comment; the int reply count is widened to long.
            mCommentView.getCommentPresenter().notifyItemChange(new IContentCommentResult() {
                @Override
                public String getCommentId() {
                    return data.getStringExtra("commentId");
                }

                @Override
                public Boolean getLikeStatus() {
                    return comment.isLike();
                }

                @Override
                public Long getLikeCount() {
                    return comment.getLikeCount();
                }

                @Override
                public Long getCommentCount() {
                    return (long) comment.getCommentCount();
                }
            });
        }
    }

    /** The comment list of this headline (type 0: comments on the content). */
    protected IContentCommentPresenter createCommentPresenter(IContentCommentView view) {
        return new TopLineCommentPresenter(view, mContentId, TopLineCommentModel.COMMENT_HOST_TYPE_CONTENT);
    }

    /** Comment area of the detail screens; its presenter comes from the screen. */
    public static class CommentView extends DefaultContentCommentView {
        @Override
        public IContentCommentPresenter getCommentPresenter() {
            // The presenter is created on the first request by the hosting screen, so a subclass
            // such as HotTalkDetailActivity supplies its own. When the fragment is not attached to
            // a TopLineDetailActivity, this returns null.
            if (commentPresenter == null && getActivity() instanceof TopLineDetailActivity) {
                commentPresenter = ((TopLineDetailActivity) getActivity()).createCommentPresenter(this);
            }
            return commentPresenter;
        }

        @Override
        public void notifyItemChange(int position) {
            // Refreshes only the row at that position, not the whole list.
            getCommentAdapter().notifyItemChanged(position);
        }
    }

    public String getContentId() {
        return mContentId;
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the rest of the activity is torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
