/*
 * Shows a forum's announcements in a list, with an empty-state view for no data and for no
 * network. The intent supplies an aspect value and two feed ids; aspect "1" makes isManager true,
 * which adds a publish button in the header and long-press deletion with a confirmation dialog.
 * The presenter is created in onCreateContentView, loads in initDataForActivity, and drives the
 * screen through showData, showEmpty, showNonNetwork, the toast methods and showDeleteDialog.
 * Clicks, activity results and finish are forwarded to it, and onDestroy tears it down and drops
 * the reference.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.adapter.ForumAnnouncementAdapter;
import com.syvero.forum.bean.ForumAnnouncementBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.contract.ForumAnnouncementContract;
import com.syvero.forum.interfaces.OnItemClickListenerThrottle;
import com.syvero.forum.presenter.ForumAnnouncementPresenter;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.CommonConfig;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;
import com.welreren.toon.view.bean.TCommonDialogBean;

import java.util.List;

/**
 * 群公告
 */
public class ForumAnnouncementActivity extends ContentTitleActivity implements ForumAnnouncementContract.View {

    private ListView mAnnounceList;
    private View mView;
    /**
     * Shared empty-state view, used both for an empty list and for the no-network state with a
     * retry.
     */
    private ToonEmptyView mToonEmptyView;
    private ForumAnnouncementAdapter mAdapter;
    /**
     * Only the value "1" counts as manager in isManager.
     */
    private String mAspect;
    private ForumAnnouncementContract.Presenter mPresenter;
    private String mCardFeedId, mForumFeedId;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        // isManager reads this value, so the header's publish button and the long-press listener
        // depend on it being read here.
        mAspect = intent.getStringExtra(CommonConfig.ASPECT);
        mCardFeedId = intent.getStringExtra("visitFeedId");
        mForumFeedId = intent.getStringExtra("beVisitFeedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView).setMiddleTitle(getString(R.string.announcement)).
                setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Non-managers get no right button, so only managers can reach the presenter's publish
        // action.
        if (isManager())
            builder.setRightButton(R.string.released, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.rightButtonClick();
                }
            });

        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Built here with the feed ids read in initDataFromFront; later callbacks and loadData all
        // use this instance.
        mPresenter = new ForumAnnouncementPresenter(this, mCardFeedId, mForumFeedId);
        mView = View.inflate(getContext(), R.layout.activity_forum_announcement_list, null);
        mAnnounceList = (ListView) mView.findViewById(R.id.forum_announce_list);
        mAnnounceList.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        mToonEmptyView = (ToonEmptyView) mView.findViewById(R.id.empty_view);
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        // The throttled listener filters repeated rapid taps before the presenter handles the
        // click.
        mAnnounceList.setOnItemClickListener(new OnItemClickListenerThrottle() {
            @Override
            public void onItemClickBack(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.listItemClick(parent, view, position, id);
            }
        });
        if (isManager()) {
            mAnnounceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    mPresenter.onItemLongClickListener(parent, view, position, id);
                    // Returning true consumes the long press, so the normal item click is not also
                    // delivered for the same gesture.
                    return true;
                }
            });
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.loadData();
    }

    @Override
    public void showData(List<ForumAnnouncementBean> list) {
        // Null or empty input shows the empty state, but a new adapter is still built and set on
        // every call.
        showEmpty(list == null || list.size() == 0);
        mAdapter = new ForumAnnouncementAdapter(getContext(), list);
        mAnnounceList.setAdapter(mAdapter);
    }

    @Override
    public void showTextViewPrompt(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    @Override
    public void showErrorToast(String msg) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showErrorToast(msg);
        }
    }

    @Override
    public void showOkToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showOkToast(msg);
        }
    }

    @Override
    public void showDeleteDialog(final ForumAnnouncementBean data, final int
            position) {
        TCommonDialogBean commonBean = new TCommonDialogBean();
        commonBean.setTitle(getResources().getString(R.string.announcement_delete));
        commonBean.setTitleColor(getResources().getColor(R.color.c28));
        commonBean.setRightButText(getResources().getString(R.string.forum_ok));
        commonBean.setRightButColor(getResources().getColor(R.color.c14));
        commonBean.setLeftButText(getResources().getString(R.string.cancel));
        commonBean.setLeftButColor(getResources().getColor(R.color.c8));
        new DialogProvider().showNewDialog(this, commonBean, new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                // Dialog result 0 deletes the given announcement at its position; 1 and any other
                // value just close. The null check covers a result arriving after onDestroy has
                // cleared the presenter.
                switch (integer) {
                    case 0:
                        if (mPresenter != null)
                            mPresenter.deleteAnnouncement(data, position);
                        break;
                    case 1:
                        break;
                }
            }
        });
    }

    @Override
    public void showNonNetwork() {
        mToonEmptyView.setVisibility(View.VISIBLE);
        mAnnounceList.setVisibility(View.GONE);
        // Retry in the no-network state simply reloads through the presenter, which then calls
        // showData or showEmpty again.
        mToonEmptyView.setNoNetworkStyle(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                mPresenter.loadData();
            }
        });
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            mToonEmptyView.setVisibility(View.VISIBLE);
            mAnnounceList.setVisibility(View.GONE);
            // The empty icon is tinted with the skin's empty colour; the title is centered only if
            // the empty view contains that TextView.
            Drawable drawable = getResources().getDrawable(R.drawable.forum_announce_list_empty);
            drawable = ContentSkinUtil.getDrawableWithColor(drawable, SkinColorConfig.getSkinColor("emptyColor"));
            mToonEmptyView.setIconText(drawable, getString(R.string.forum_announce_list_empty));
            TextView tv = (TextView) mToonEmptyView.findViewById(R.id.tv_view_common_empty_title);
            if (tv != null) {
                tv.setGravity(Gravity.CENTER);
            }
        } else {
            mToonEmptyView.setVisibility(View.GONE);
            mAnnounceList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
        mPresenter = null;
    }

    @Override
    public void finish() {
        // Every finish, including the header back button, first lets the presenter handle the
        // result before the activity closes.
        mPresenter.handleResult();
        super.finish();
    }

    protected boolean isManager() {
        if ("1".equals(mAspect))
            return true;
        return false;
    }
}
