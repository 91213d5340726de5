/*
 * Lets the user pick one of their forums as the target for sharing the content passed in through
 * the intent. The header holds a back button and one right-hand icon, and a presenter created here
 * loads the forum list into a vertical RecyclerView. Tapping the right icon marks it expanded and
 * calls the presenter's SelectCard with the current card id; setFeedId and setExpand then redraw
 * that icon. Tapping a forum opens a ShareDialog whose confirm button shares through the same
 * presenter, and ShareStatus shows a toast and closes the screen.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.syvero.forum.R;
import com.syvero.forum.adapter.SelectForumAdapter;
import com.syvero.forum.contract.SelectForumContract;
import com.syvero.forum.presenter.SelectForumPresenter;
import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.db.entity.forum.MyForum;
import com.welreren.content.business.dependencies.bean.TNPFeed;
import com.welreren.content.business.router.share.bean.ShareContentBean;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;
import com.welreren.content.business.view.base.TitleBarIconView;

import java.util.List;

public class SelectForumActivity extends ContentTitleActivity implements SelectForumContract.View, AdapterView.OnItemClickListener {
    /**
     * Key of the single right-hand title bar item; addRightItem and every getRightItemHolder
     * lookup must use the same value.
     */
    private static final int DEFAULT_ORDER = 1;
    private SelectForumContract.Presenter mPresenter;
    private RecyclerView recycleview;
    /**
     * Card id passed to SelectCard; starts empty, is cleared when setFeedId gets an empty id, and
     * keeps its previous value when the id is "-1".
     */
    private String mFeedId = "";
    private SelectForumAdapter adapter;
    private ShareContentBean bean;
    /**
     * One dialog instance, reused for every forum tap; showDialog refills it each time.
     */
    private ShareDialog builder;
    /**
     * Made visible when showForumListData gets a null or empty list, hidden otherwise.
     */
    private View nodataview;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Must follow finish(); 0 gives the screen underneath no enter animation while
                // this one plays the exit animation.
                overridePendingTransition(0, R.anim.exit_up_out);
            }
        });
        builder.setTitle(R.string.selectforum_title);
        builder.addRightItem(DEFAULT_ORDER, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the icon expanded before the presenter handles the tap; setExpand
                        // can change it back.
                        mHeader.getRightItemHolder(DEFAULT_ORDER).setExpand(true);
                        mPresenter.SelectCard(v, mFeedId);
                    }
                }, null, R.drawable.icon_forum_card_all
                , null, TitleBarIconView.Shape.RoundRect,true, false, true, false
        );
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Depends on the right item already built in onCreateHeader; tints the default icon with
        // the title bar icon color.
        mHeader.getRightItemHolder(DEFAULT_ORDER).setIcon(ThemeUtil.getDrawableWithColor("icon_forum_card_all", "title_bar_left_icon_color"));
        mPresenter = new SelectForumPresenter(this);
        // Matched by onDestroyPresenter in onDestroy.
        mPresenter.RegisterReceiver();
        // Share content from the intent; if the extra is absent the dialog shows no preview and
        // its confirm button shares nothing.
        bean = (ShareContentBean) getIntent().getSerializableExtra("shardbean");
        // Starts with no list; replaceList in showForumListData fills it.
        adapter = new SelectForumAdapter(this, null);
        builder = new ShareDialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.activity_forum_select_share, null);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        if (recycleview != null) {
            recycleview.setLayoutManager(llm);
            recycleview.setAdapter(adapter);
        }
        adapter.setOnItemClickListener(this);
        nodataview = view.findViewById(R.id.nodataview);
        // First load starts once the views exist; the list appears when showForumListData is
        // called.
        mPresenter.getForumData("");
        return view;
    }

    @Override
    public void setPresenter(SelectForumContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Chooses the right icon from the feed id. An empty id clears mFeedId and restores the default
     * icon. "-1" restores the default icon but keeps mFeedId. Any other id is stored, and its
     * prefix picks the shape, e.g. "o_12" or "s_3" gives a rounded rectangle and "abc" a circle.
     */
    @Override
    public void setFeedId(TNPFeed feed) {
        if (!TextUtils.isEmpty(feed.getFeedId())) {
            if (feed.getFeedId().equals("-1")) {
                mHeader.getRightItemHolder(DEFAULT_ORDER).setIconShape(TitleBarIconView.Shape.RoundRect);
                mHeader.getRightItemHolder(DEFAULT_ORDER).setIcon(ThemeUtil.getDrawableWithColor("icon_forum_card_all", "title_bar_left_icon_color"));
            } else {
                mFeedId = feed.getFeedId();
                if (mFeedId.startsWith("o_") || mFeedId.startsWith("s_")) {
                    mHeader.getRightItemHolder(DEFAULT_ORDER).setIconShape(TitleBarIconView.Shape.RoundRect);
                } else {
                    mHeader.getRightItemHolder(DEFAULT_ORDER).setIconShape(TitleBarIconView.Shape.Circle);
                }
                // With no avatar id, the previous icon stays but takes the new shape.
                if (!TextUtils.isEmpty(feed.getAvatarId())) {
                    mHeader.getRightItemHolder(DEFAULT_ORDER).setIcon(feed.getAvatarId());
                }
            }
        } else {
            mFeedId = "";
            mHeader.getRightItemHolder(DEFAULT_ORDER).setIconShape(TitleBarIconView.Shape.RoundRect);
            mHeader.getRightItemHolder(DEFAULT_ORDER).setIcon(ThemeUtil.getDrawableWithColor("icon_forum_card_all", "title_bar_left_icon_color"));
        }
    }

    @Override
    public void setExpand(boolean isUp) {
        mHeader.getRightItemHolder(DEFAULT_ORDER).setExpand(isUp);
    }

    @Override
    public void showForumListData(List<MyForum> forumList) {
        // Only a non-empty list replaces the adapter's data; on null or empty the adapter keeps
        // its previous list.
        if (forumList != null && forumList.size() > 0) {
            adapter.replaceList(forumList);
            nodataview.setVisibility(View.GONE);
        } else {
            nodataview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ShareStatus(boolean status, String msg) {
        // Either outcome ends the screen after the toast.
        if (status) {
            ToastUtil.showOkToast(getResources().getString(R.string.sharesucceed));
        } else {
            ToastUtil.showErrorToast(getResources().getString(R.string.shareerror));
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter != null) {
            List<MyForum> groupList = adapter.getList();
            // position indexes the adapter's current list, which replaceList last set.
            final MyForum feed = groupList.get(position);
            if (feed != null && mPresenter != null) {
                builder.showDialog(mPresenter, bean, feed);
            }
        }
    }

    @Override
    public void showLoadingDialog(boolean canCancel) {
        super.showLoadingDialog(canCancel);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key on ACTION_DOWN with the same exit animation as the header back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, R.anim.exit_up_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();

    }
}
