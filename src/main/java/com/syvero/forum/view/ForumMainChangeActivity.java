/*
 * Shows a forum's title and subtitle. It reads the forum id from the intent extras while the
 * content view is built, then asks ForumMainModel for the forum's JSON and fills the two text
 * views on the main thread. A load error replaces the title with a failure message. The
 * subscription is held so that onDestroy can cancel it.
 */
package com.syvero.forum.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.forum.R;
import com.syvero.forum.model.ForumMainModel;
import com.welreren.content.business.view.base.BaseTitleActivity;
import com.welreren.content.business.view.base.Header;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Forum main page: the forum's title and subtitle from the forum server.
 * Bundle: forumId, group_source, visitFeedId.
 */
public class ForumMainChangeActivity extends BaseTitleActivity {
    private String mForumId;
    private String mGroupSource;
    private String mVisitFeedId;
    private TextView mTitleTv;
    private TextView mSubtitleTv;
    /**
     * Held only so that onDestroy can cancel a request that is still running.
     */
    private Subscription mSubscription;

    @Override
    public Header onCreateHeader(RelativeLayout parent) {
        Header.Builder builder = new Header.Builder(this, parent);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View contentView = View.inflate(this, R.layout.activity_forum_main_change, null);
        mTitleTv = contentView.findViewById(R.id.tv_forum_main_title);
        mSubtitleTv = contentView.findViewById(R.id.tv_forum_main_subtitle);
        // Without extras all three ids stay null, and the request is sent with a null forum id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mForumId = bundle.getString("forumId");
            mGroupSource = bundle.getString("group_source");
            mVisitFeedId = bundle.getString("visitFeedId");
        }
        // The request starts only after both text views are found, so the callbacks always have
        // views to write into.
        loadForum();
        return contentView;
    }

    private void loadForum() {
        // observeOn moves the result onto the main thread, where the TextViews can be changed.
        mSubscription = new ForumMainModel().getForumMainInfo(mForumId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        // A null result leaves both texts as the layout defines them.
                        if (json == null) {
                            return;
                        }
                        // The result must be a JSON object.
                        JsonObject group = new JsonParser().parse(json).getAsJsonObject();
                        // A missing key passes null to setText, which leaves that line empty.
                        mTitleTv.setText(group.has("title") ? group.get("title").getAsString() : null);
                        mSubtitleTv.setText(group.has("subtitle") ? group.get("subtitle").getAsString() : null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the title shows the failure text; the subtitle keeps what it had.
                        mTitleTv.setText(R.string.forum_main_load_failed);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a late result from writing into the views of a destroyed screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
