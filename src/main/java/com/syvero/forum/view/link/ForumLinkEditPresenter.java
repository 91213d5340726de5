/*
 * Holds the add or update mode, the forum id and the original link, all read from the launch
 * intent, and turns publish requests from the view into network calls on ForumLinkEditModel.
 * initData must run before getLinkDetail or publishLink, since both depend on the fields it sets.
 * Requests run on the io scheduler and report back on the main thread. A success hands the saved
 * link to the view's finshWithResult; a failure shows a toast built by ForumErrorUtil.
 */
package com.syvero.forum.view.link;

import android.content.Intent;
import android.text.TextUtils;

import com.syvero.forum.bean.GroupLinkBean;
import com.syvero.forum.content.utils.ForumErrorUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.util.ErrorUtil;

import java.io.Serializable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class ForumLinkEditPresenter implements ForumLinkContract.Presenter {
    /**
     * Intent extra keys shared with the launch methods of ForumLinkEditActivity.
     */
    public static final String KEY_LINK_MODE = "mode";
    public static final String KEY_LINK_BEAN = "bean";
    public static final String KEY_FORUM_ID = "forumId";
    /**
     * Mode values; any other value, including the -1 default for a missing extra, makes
     * publishLink do nothing.
     */
    static final int MODE_ADD_LINK = 1;
    static final int MODE_UPDATE_LINK = 2;
    private final ForumLinkContract.View mView;
    private final ForumLinkEditModel mModel;
    private int mMode;
    private GroupLinkBean mBean;
    private String mForumId;

    public ForumLinkEditPresenter(ForumLinkContract.View mView) {
        this.mView = mView;
        mModel = new ForumLinkEditModel();
    }

    public void initData(Intent intent) {
        mForumId = intent.getStringExtra(KEY_FORUM_ID);
        mMode = intent.getIntExtra(KEY_LINK_MODE, -1);
        // The original bean is only read in update mode, so getLinkDetail returns null in add mode
        // and the view shows the default icon.
        if(mMode == MODE_UPDATE_LINK) {
            Serializable temp = intent.getSerializableExtra(KEY_LINK_BEAN);
            mBean = temp instanceof GroupLinkBean ? (GroupLinkBean) temp : null;
        }
    }

    @Override
    public GroupLinkBean getLinkDetail() {
        return mBean;
    }

    @Override
    public void publishLink(String title, String address, String icon) {
        if (mMode == MODE_ADD_LINK) {
            createLink(title, address, icon);
        } else if (mMode == MODE_UPDATE_LINK) {
            updateLink(title, address, icon);
        }
    }

    private void createLink(String title, String address, String icon) {
        // A new bean without an id, tied to the forum through mForumId.
        GroupLinkBean linkInput = new GroupLinkBean();
        linkInput.setGroupId(mForumId);
        linkInput.setTitle(title);
        linkInput.setUrl(address);
        linkInput.setIcon(icon);

        // Work happens on the io scheduler and callbacks on the main thread, so finshWithResult
        // and the error toast run on the UI thread.
        mModel.addLinkder(linkInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupLinkBean>() {
                    @Override
                    public void call(GroupLinkBean groupLinkBean) {
                        if (mView != null) {
                            mView.finshWithResult(groupLinkBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            // An error only produces a toast; the screen stays open with its
                            // input, so publish can be pressed again.
                            ErrorUtil.NetWorkErrorResult errorResult = ForumErrorUtil.getForumErrorResult(throwable);
                            ToastUtil.showVerboseToast(errorResult.getErrorMsg());
                        }
                    }
                });
    }

    private void updateLink(String title, String address, String icon) {
        // Without the original bean there is no id to update, so nothing is sent.
        if (mBean == null) {
            return;
        }
        // 未修改时不提交
        String originTitle = mBean.getTitle();
        String originUrl = mBean.getUrl();
        String originIcon = mBean.getIcon();
        // TextUtils.equals treats two nulls as equal; for example, the same title and URL with a
        // new icon URL still counts as changed and is sent.
        boolean unchanged = TextUtils.equals(originTitle, title)
                && TextUtils.equals(originUrl, address)
                && TextUtils.equals(originIcon, icon);
        if (unchanged) {
            return;
        }

        GroupLinkBean linkInput = new GroupLinkBean();
        linkInput.setGroupId(mForumId);
        // The id of the original link tells the server which record to change; every other field
        // comes from the current input.
        linkInput.setId(mBean.getId());
        linkInput.setTitle(title);
        linkInput.setUrl(address);
        linkInput.setIcon(icon);

        mModel.updateLinker(linkInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupLinkBean>() {
                    @Override
                    public void call(GroupLinkBean groupLinkBean) {
                        if (mView != null) {
                            mView.finshWithResult(groupLinkBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            ErrorUtil.NetWorkErrorResult errorResult = ForumErrorUtil.getForumErrorResult(throwable);
                            ToastUtil.showVerboseToast(errorResult.getErrorMsg());
                        }
                    }
                });
    }
}
