/*
 * Hosts two tabs, forum discovery and the user's forums, each a title button paired with a
 * FrameLayout container at the same index of mBtnList and mViewList. changeTo swaps the highlight
 * and visibility between mCurrentPosition and the new index, then initData creates that tab's
 * fragment the first time and flips both fragments' user-visible hints. The "visitFeedId" and
 * "pageIndex" extras choose the feed passed to the fragments and the starting tab. The custom
 * title bar has back, search and create buttons; a successful create shows a success prompt, and
 * activity results are forwarded to the my-forum fragment while it is the current tab.
 */
package com.syvero.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.listener.OnChangeTabListener;
import com.syvero.forum.mutual.OpenForumAssist;
import com.syvero.forum.router.SearchModelsRouter;
import com.syvero.tlog.TLog;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

import java.util.ArrayList;
import java.util.List;

public class ForumRelationActivity extends ContentTitleActivity {

    private FrameLayout mViewDiscovery;
    private FrameLayout mViewMyForum;
    private TextView mBtnDiscovery;
    private TextView mBtnMyForum;
    private String mVisitFeedId;
    /**
     * Set in initDataForActivity to the tab not being opened, which the first changeTo takes as
     * "previous", so that tab starts un-highlighted and hidden.
     */
    private int mCurrentPosition = 1;

    /**
     * Index 0 is discovery and index 1 is my forums in both lists; changeTo, initData and the tab
     * listeners all rely on this order.
     */
    private List<FrameLayout> mViewList;
    private List<TextView> mBtnList;

    private View ll_saveBtn_block;


    private ImageView mBack;
    private ImageView mSearch;
    private TextView mCreate;

    private View nav_line;
    private View botLine;


    /**
     * Sent with the create-forum request so onActivityResult can recognize its result.
     */
    private final int REQUESTCODE_CREATE = 0;
    private NewForumDiscoveryFragment mDiscoveryFragment;
    private MyForumFragment mMyForumFragment;
    /**
     * Filled in setSkin and reused by changeTo for every later tab switch.
     */
    int highlightTitleColor;
    int normalTitleColor;
    /**
     * Replaced by the "pageIndex" extra in initDataFromFront, which defaults to 0 when the extra
     * is absent.
     */
    private int pageIndex = 1;

    @Override
    public Header onCreateHeader(RelativeLayout parent) {
        Header.Builder builder = new Header.Builder(this, parent);
        // The standard header is built but hidden; the layout's own title bar takes its place.
        mHeader = builder.build();
        mHeader.hideHeader();
        setTopPlaceholderVisibility(View.VISIBLE);
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        setHeaderVisibility(View.GONE);
        View view = LayoutInflater.from(this).inflate(R.layout.content_activity_forum_relation, null);
        ll_saveBtn_block = view.findViewById(R.id.ll_saveBtn_block);
        nav_line = view.findViewById(R.id.nav_line);
        botLine = view.findViewById(R.id.botLine);
        View titleBar = view.findViewById(R.id.titleBar);
        int titleBarColor = ContentSkinUtil.getColor("navBar_backgroundColor");
        titleBar.setBackgroundColor(titleBarColor);


        mBtnDiscovery = view.findViewById(R.id.forum_relation_btn_discovery);
        mBtnMyForum = view.findViewById(R.id.forum_relation_btn_myforum);
        mViewDiscovery = view.findViewById(R.id.forum_relation_fragment_discovery);
        mViewMyForum = view.findViewById(R.id.forum_relation_fragment_myforum);
        mViewDiscovery.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        mViewMyForum.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        mBack = view.findViewById(R.id.img_back);
        // Both icons are tinted with the navigation bar's skin colors before being set as
        // backgrounds.
        mBack.setBackground(ContentSkinUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.content_group_icon_back), ContentSkinUtil.getColor("navBar_backButtonTintColor")));

        mSearch = view.findViewById(R.id.img_search);
        mSearch.setBackground(ContentSkinUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.content_group_icon_search), ContentSkinUtil.getColor("navBar_rightButtonTintColor")));
        mCreate = view.findViewById(R.id.btn_create);
        setSkin();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SearchModelsRouter().openTGroupSearch(ForumRelationActivity.this);
            }
        });
        mCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with REQUESTCODE_CREATE so that the created forum's ids come back
                // through onActivityResult.
                new OpenForumAssist().openCreateForumActivity(ForumRelationActivity.this, LoginUtils.getInstance().getId(), "0", getString(R.string.sensors_discovery_forum), REQUESTCODE_CREATE);
            }
        });

        // The lists are built here, so they must exist before setViewListener or changeTo runs.
        mViewList = new ArrayList<>();
        mViewList.add(mViewDiscovery);
        mViewList.add(mViewMyForum);

        mBtnList = new ArrayList<>();
        mBtnList.add(mBtnDiscovery);
        mBtnList.add(mBtnMyForum);
        return view;
    }

    /**
     * 设置换肤
     */
    private void setSkin() {
        if (ll_saveBtn_block != null) {
            ll_saveBtn_block.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        }
        if (nav_line != null) {
            nav_line.setBackgroundColor(SkinColorConfig.getSkinColor("navBar_separatorColor"));
        }
        if (botLine != null) {
            botLine.setBackgroundColor(SkinColorConfig.getSkinColor("navBar_separatorColor"));
        }
        // Discovery is highlighted at first; changeTo sets the real tab colors once the starting
        // tab is known.
        highlightTitleColor = ContentSkinUtil.getColor("navBar_centerSegmentHighlightTitleColor");
        normalTitleColor = ContentSkinUtil.getColor("navBar_centerSegmentNormalTitleColor");
        if (mBtnDiscovery != null) {
            mBtnDiscovery.setTextColor(highlightTitleColor);
        }
        if (mBtnMyForum != null) {
            mBtnMyForum.setTextColor(normalTitleColor);
        }
        if (mCreate != null) {
            Drawable drawable = mCreate.getBackground();
            drawable = ContentSkinUtil.getDrawableWithColor(drawable, "button_MainColor");
            mCreate.setBackground(drawable);
            mCreate.setTextColor(SkinColorConfig.getSkinColor("button_TextColor"));
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        for (int i = 0; i < mBtnList.size(); i++) {
            // Each listener captures its own index; a click on the tab that is already current
            // does nothing.
            final int index = i;
            mBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCurrentPosition != index) {
                        changeTo(index);
                    }
                }
            });
        }
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mVisitFeedId = getIntent().getStringExtra("visitFeedId");
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // For pageIndex 0 this sets mCurrentPosition to 1, so changeTo(0) greys and hides tab 1
        // and then shows tab 0; pageIndex must be 0 or 1 to index the two lists.
        mCurrentPosition = pageIndex == 0 ? 1 : 0;
        changeTo(pageIndex);
    }

    private void changeTo(int position) {
        // The old tab is reset before the new one is set, so when position equals mCurrentPosition
        // the second calls win and the tab stays highlighted and visible.
        mBtnList.get(mCurrentPosition).setTextColor(normalTitleColor);
        mBtnList.get(position).setTextColor(highlightTitleColor);
        mViewList.get(mCurrentPosition).setVisibility(View.GONE);
        mViewList.get(position).setVisibility(View.VISIBLE);
        initData(position);
    }

    private void initData(int position) {
        // Updated before the fragment work, so onActivityResult and the tab listeners see the new
        // tab.
        mCurrentPosition = position;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                // Each fragment is created and put into its container once; later switches only
                // change the visible hints.
                if (mDiscoveryFragment == null) {
                    mDiscoveryFragment = new NewForumDiscoveryFragment();
                    Bundle args = new Bundle();
                    args.putString("mFeedId", mVisitFeedId);
                    mDiscoveryFragment.setArguments(args);
                    transaction.replace(R.id.forum_relation_fragment_discovery, mDiscoveryFragment);
                    transaction.commit();
                }
                if (mDiscoveryFragment != null) {
                    mDiscoveryFragment.setUserVisibleHint(true);
                }
                if (mMyForumFragment != null) {
                    mMyForumFragment.setUserVisibleHint(false);
                }
                break;
            case 1:
                if (mMyForumFragment == null) {
                    mMyForumFragment = new MyForumFragment();
                    Bundle args = new Bundle();
                    args.putString("mFeedId", mVisitFeedId);
                    mMyForumFragment.setArguments(args);
                    // Lets the my-forum fragment ask the activity to switch tabs through the same
                    // changeTo path.
                    mMyForumFragment.setOnChangeTabListener(new OnChangeTabListener() {
                        @Override
                        public void changeTo(int position) {
                            ForumRelationActivity.this.changeTo(position);
                        }
                    });
                    transaction.replace(R.id.forum_relation_fragment_myforum, mMyForumFragment);
                    transaction.commit();
                }
                if (mMyForumFragment != null) {
                    mMyForumFragment.setUserVisibleHint(true);
                }
                if (mDiscoveryFragment != null) {
                    mDiscoveryFragment.setUserVisibleHint(false);
                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TLog.logD("--------", requestCode + " " + resultCode);
        switch (requestCode) {
            case REQUESTCODE_CREATE:
                // Only an OK result with data shows the prompt, using the "forumId" and "feedId"
                // extras returned by the create screen.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    showSuccessView(data.getStringExtra("forumId"), data.getStringExtra("feedId"));
                }
                break;
        }
        // Once a tab has been shown, position 1 is only set by initData(1), which has already
        // created mMyForumFragment.
        if (mCurrentPosition == 1) {
            mMyForumFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 弹出创建成功的提示框
     */
    private void showSuccessView(String forumId, String feedId) {
        new OpenForumAssist().showCreateForumSuccessView(this, forumId, feedId, getResources().getString(R.string.forum_distory_recommend), 118);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the lists and fragment references after the base class is destroyed.
        if (mViewList != null) {
            mViewList.clear();
            mViewList = null;
        }
        if (mBtnList != null) {
            mBtnList.clear();
            mBtnList = null;
        }
        mDiscoveryFragment = null;
        mMyForumFragment = null;
    }

}
