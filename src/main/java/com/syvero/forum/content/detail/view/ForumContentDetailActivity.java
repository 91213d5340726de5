/*
 * Hosts the forum detail fragment in a FrameLayout built in code and wires the header buttons to
 * the fragment's presenter. The container's id is generated once and saved in the instance state,
 * so after recreation the same id is used again and the replace in initDataForActivity targets the
 * container the fragment manager knows. The delete button starts disabled and changes only through
 * setRightMenuBtnVisibility. A comment returned by the input screen is handed to the presenter as
 * a new comment.
 */
package com.syvero.forum.content.detail.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.forum.R;
import com.syvero.forum.content.detail.presenter.ForumContentDetailPresenter;
import com.syvero.forum.content.lib.content.detail.IDetailActivityBack;
import com.syvero.forum.widget.input.CommentEditInputOpen;
import com.welreren.content.business.view.base.BaseTitleActivity;
import com.welreren.content.business.view.base.Header;

/**
 * Screen of one forum content (toon://forumprovider/openrichdetailactivity): the detail fragment
 * under a header whose right button deletes the content (enabled for its author). Extras:
 * contentId, forumId, feedId, visitType / cardtype.
 */
public class ForumContentDetailActivity extends BaseTitleActivity implements IDetailActivityBack {
    /**
     * Bundle key for the container id; NO_ID means no id has been chosen yet.
     */
    private static final String KEY_CONTAINER_ID = "forum_content_detail_container_id";
    private ForumContentDetailFragment mFragment;
    private int mContainerId = View.NO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so a content view built during the base class's creation
        // already sees the saved id.
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerContainer) {
        Header header = new Header.Builder(this, headerContainer)
                .setTitle(R.string.forum_content_detail_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setRightButton(R.string.forum_content_detail_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mFragment exists only after initDataForActivity; the button is disabled
                        // below until setRightMenuBtnVisibility(true) enables it.
                        mFragment.getPresenter().deleteDetail();
                    }
                }).build();
        header.setRightBtnEnable(false);
        return header;
    }

    @Override
    public View onCreateContentView() {
        FrameLayout frame = new FrameLayout(this);
        // On first launch mContainerId is NO_ID, so a fresh id is generated; after recreation the
        // saved id is reused.
        frame.setId(mContainerId != View.NO_ID ? mContainerId : View.generateViewId());
        mContainerId = frame.getId();
        return frame;
    }

    @Override
    public void initDataForActivity() {
        mFragment = new ForumContentDetailFragment();
        mFragment.setArguments(getIntent().getExtras());
        mFragment.setOnDetailActivityBack(this);
        // replace removes any fragment already in the container and adds this new one.
        // commitAllowingStateLoss does not throw if state was already saved, but then the
        // transaction can be lost on a later restore.
        getSupportFragmentManager().beginTransaction().replace(mContentView.getId(), mFragment).commitAllowingStateLoss();
    }

    @Override
    public void setRightMenuBtnVisibility(boolean visible) {
        mHeader.setRightBtnEnable(visible);
    }

    /** The text sent from the comment input goes to the detail. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result of REQUEST_COMMENT that carries data is forwarded; the text itself is
        // null if the extra is absent.
        if (requestCode == ForumContentDetailPresenter.REQUEST_COMMENT && resultCode == RESULT_OK && data != null) {
            mFragment.getPresenter().addComment(data.getStringExtra(CommentEditInputOpen.EXTRA_TXT));
        }
    }
}
