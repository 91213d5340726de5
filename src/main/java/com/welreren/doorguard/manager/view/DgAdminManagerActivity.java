/*
 * Shows a community's door-guard administrators as a searchable list and lets the user add or
 * remove them, with the data work handed to DgAdminManagerActivityPresenter. The activity reads
 * the community and administrator ids from the launching intent. After each user action the
 * presenter is called, and it can read the ids, the picked feed id, the selected position and the
 * search text back through the View getters. Adding goes through a friend picker started for
 * result, and removal starts from a long press and a confirmation dialog. Presenter callbacks
 * drive the list, the empty view and the toasts, and onDestroy releases the presenter.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgMultiVerticLineDialog;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.welreren.doorguard.manager.contract.DgAdminManagerActivityContract;
import com.welreren.doorguard.manager.presenter.DgAdminManagerActivityPresenter;
import com.welreren.toon.view.RefreshLoadLayout;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁管理员列表进入的页面
 */

public class DgAdminManagerActivity extends DgBaseActivity<DgAdminManagerListInfoResult> implements DgAdminManagerActivityContract.View {
    /**
     * Created in initDataFromFront; onDestroy null-checks it before releasing it.
     */
    private DgAdminManagerActivityPresenter mPresenter;
    private String communityId;
    private String administratorFeedId;
    /**
     * Id of the friend last picked in the contact chooser; null until a pick comes back.
     */
    private String feedId;
    /**
     * Row index of the last tapped or long-pressed item, -1 before any selection; exposed through
     * getSelectPosition.
     */
    private int selectPosition = -1;
    private CustomSearchView<String> searchView = null;
    /**
     * Latest search text, null until the user types; exposed through getSearchInfo.
     */
    private String searchInfo = null;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        mPresenter = new DgAdminManagerActivityPresenter(this);

        // Either id is null when its extra is absent; the add button checks administratorFeedId
        // before it opens the picker.
        communityId = intent.getStringExtra("community_id");
        administratorFeedId = intent.getStringExtra("administrator_id");
    }

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setType(3);
        builder.setTitle(getString(R.string.dg_admin_list));
        builder.setRightResName("dg_icon_admin_add");
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // With no cached contacts loaded, only a failure toast is shown and the picker is
                // not opened.
                if (DgCommonConfig.sContacts == null || DgCommonConfig.sContacts.isEmpty()) {
                    ToastUtil.showTextViewPrompt("获取好友信息失败");
                    return;
                } else {
                    if (!TextUtils.isEmpty(administratorFeedId)) {
                        Intent intent = new Intent(DgAdminManagerActivity.this.getContext(), DoorGuardChooseFriendActivity.class);
                        intent.putExtra("title", getContext().getResources().getString(R.string.dg_choose_friend_title));
                        intent.putExtra("feedId", administratorFeedId);
                        intent.putExtra("source", true);
                        intent.putExtra("backTitle", "");
                        // The chosen friend comes back in onActivityResult under the
                        // SELECT_CONTACT request code.
                        startActivityForResult(intent, DgCommonConfig.SELECT_CONTACT);
                    } else {
                        ToastUtil.showTextViewPrompt(R.string.dg_toast_admin_op_add_error);
                    }
                }
            }

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onTitleClick(String s) {

            }
        });
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void setTopBar(LinearLayout mTopBar) {
        super.setTopBar(mTopBar);
    }

    @Override
    protected View initTopView() {
        View view = LayoutInflater.from(this).inflate(R.layout.include_dg_top_search_layout, null);
        searchView = new CustomSearchView<String>(this, view);
        searchView.addEvenListener();
        searchView.setCallBackListener(new CustomSearchView.OnSearchListener<DgAdminManagerListInfoResult>() {
            @Override
            public void onFocus(boolean hasFocus) {

            }

            @Override
            public void onEditTextChange(String s) {
                // The text is stored before onSearch so that getSearchInfo already returns the new
                // value during the presenter call.
                searchInfo = s;
                mPresenter.onSearch();
            }

            @Override
            public String getSearchSource(DgAdminManagerListInfoResult o) {
                // The match text is the title, subtitle and pinyin joined with no separator; a
                // null row yields a single space.
                return o == null ? " " : o.getTitle() + o.getSubtitle() + o.getTitlePinYin();
            }
        });
        return view;
    }

    @Override
    protected void setMiddleLayout(FrameLayout itemLayout) {
        super.setMiddleLayout(itemLayout);
        // The middle area is hidden after the base class has set it up.
        itemLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setBottomBar(LinearLayout bottomBar) {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout mRefreshLayout) {
        // Pull-to-refresh and load-more are both switched off, so the list reloads only through
        // initData.
        setPtrMode(false, false);
    }

    @Override
    protected void setListView(ListView listView) {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With one row or fewer, the long press is consumed without opening a dialog, so a
                // lone entry cannot be removed this way.
                if (parent.getAdapter().getCount() > 1) {
                    selectPosition = position;
                    showDeleteDialog();
                }
                return true; //为true，不进入点击时间，false会进入点击事件
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before openFrame so that getSelectPosition returns the tapped row during
                // the call.
                selectPosition = position;
                //根据状态处理事情
                mPresenter.openFrame();
            }
        });
    }

    private void showDeleteDialog() {
        final DgMultiVerticLineDialog dialog = new DgMultiVerticLineDialog(this);
        List<String> list = new ArrayList<>();
        list.add(getContext().getResources().getString(R.string.dg_toast_admin_op_menu_remove));
        list.add(getContext().getResources().getString(R.string.dg_toast_admin_op_menu_cancel));
        // Index 0 is the remove entry and index 1 the cancel entry, in the order they were added;
        // the dialog is dismissed before any action runs.
        dialog.setItemData(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {
                    removeAdmin();
                }
            }
        });
        dialog.show();
    }

    private void removeAdmin() {
        // The row to delete is available through getSelectPosition, set by the long press that
        // opened the dialog.
        mPresenter.deleteManager();
    }


    @Override
    protected void initEmptyView(CustomEmptyViewHolder customEmptyViewHolder) {
    }

    @Override
    public void setPresenter(Object o) {

    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public String getAdminFeedId() {
        return administratorFeedId;
    }

    @Override
    public String getFeedId() {
        return feedId;
    }

    @Override
    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public String getSearchInfo() {
        return searchInfo;
    }

    @Override
    public void onGetManagerListSuccess() {
        onGetData(false, false);
    }

    @Override
    public void onGetManagerListFail() {
        onNoData();
    }

    @Override
    public void onEmptyData(boolean isSearch) {
        // An empty search result shows the no-data view, while an empty unfiltered list still goes
        // through onGetData.
        if (isSearch) {
            onNoData();
        } else {
            onGetData(false, false);
        }
    }

    @Override
    public void onDeleteManagerSuccess() {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_admin_op_remove_success);
    }

    @Override
    public void onDeleteManagerFail() {
    }

    @Override
    public void onAddManagerSuccess() {
        ToastUtil.showTextViewPrompt(R.string.dg_toast_admin_op_add_success);
        // Reloads the whole list through the presenter so that the new administrator appears.
        initData();
    }

    @Override
    public void onAddManagerFail(int resultCode) {
    }

    @Override
    public CustomSearchView getSearchView() {
        return searchView;
    }

    @Override
    public void initData() {
        mPresenter.getManagerList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results with no data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case DgCommonConfig.SELECT_CONTACT:
                    if (data.hasExtra(DgCommonConfig.CONTACT_FEED) && data.getSerializableExtra(DgCommonConfig.CONTACT_FEED) != null) {
                        DgUserInfo friend = (DgUserInfo) data.getSerializableExtra(DgCommonConfig.CONTACT_FEED);
                        // feedId is set before the checks so that getFeedId already returns the
                        // picked user while the presenter handles it.
                        feedId = friend.userId;
                        // The user id, title and subtitle must all be non-empty; otherwise a
                        // data-error toast is shown and nothing is added.
                        if (!TextUtils.isEmpty(feedId)
                                && !TextUtils.isEmpty(friend.title)
                                && !TextUtils.isEmpty(friend.subtitle)) {
                            // When isManager reports true, only a toast is shown and addManager is
                            // skipped.
                            if (mPresenter.isManager()) {
                                ToastUtil.showTextViewPrompt(R.string.dg_toast_admin_op_added);
                            } else {
                                mPresenter.addManager(friend);
                            }
                        } else {
                            ToastUtil.showTextViewPrompt("数据异常");
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter; the null check covers the case where it was never created.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context that the presenter gets through the View contract.
        return this;
    }
}
