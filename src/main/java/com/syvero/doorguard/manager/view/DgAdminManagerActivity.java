/*
 * Lists a community's administrators, with search, add and remove. The community id and the
 * administrator id come from the launching intent. The presenter pulls all the state it needs back
 * through the getters: community, admin feed id, the chosen friend's feedId, the selected row and
 * the search text. The right navigation button opens a friend chooser. Its result is validated and
 * checked with isManager, then sent with addManager, and a successful add reloads the list through
 * initData. A long press on a row opens a remove/cancel dialog that calls deleteManager, and a
 * plain tap calls openFrame. onDestroy releases the presenter.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgMultiVerticLineDialog;
import com.welreren.doorguard.added.DgUserInfo;
import com.syvero.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;
import com.syvero.doorguard.manager.contract.DgAdminManagerActivityContract;
import com.syvero.doorguard.manager.presenter.DgAdminManagerActivityPresenter;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DgAdminManagerActivity extends DgBaseActivity<DgAdminManagerListInfoResult> implements
        DgAdminManagerActivityContract.View {

    /**
     * Created with this activity as its view. It reads the activity's state through the getter
     * methods rather than taking parameters.
     */
    private DgAdminManagerActivityPresenter mPresenter;

    private String communityId;//小区ID
    private String administratorFeedId;//要查询管理员的个人ID
    /**
     * Filled from the friend chooser result in onActivityResult, before isManager and addManager
     * read it through getFeedId.
     */
    private String feedId;//要添加的管理员的ID
    /**
     * Stays -1 until a row is tapped or long-pressed. The presenter reads it through
     * getSelectPosition.
     */
    private int selectPosition = -1;
    private CustomSearchView<DgAdminManagerListInfoResult> searchView = null;
    /**
     * Stays null until the first edit in the search box.
     */
    private String searchInfo = null;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        // The presenter is built before the extras are read. Either id may be null if the intent
        // lacks that extra.
        mPresenter = new DgAdminManagerActivityPresenter(this);
        communityId = intent.getStringExtra("community_id");
        administratorFeedId = intent.getStringExtra("administrator_id");
    }


    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setType(3);
        builder.setTitle(getString(R.string.dg_admin_list));
        //初始化右侧图标
        builder.setRightResName("dg_icon_admin_add");
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // Adding requires a non-empty contacts cache in DgCommonConfig.sContacts and a
                // non-empty administrator id. Otherwise a toast is shown and nothing opens.
                if (DgCommonConfig.sContacts == null ||
                        DgCommonConfig.sContacts.isEmpty()) {
                    //获取好友信息失败
                    ToastUtil.showTextViewPrompt("获取好友信息失败");
                    return;
                }
                if (TextUtils.isEmpty(administratorFeedId)) {
                    ToastUtil.showTextViewPrompt(R.string.dg_toast_admin_op_add_error);
                    return;
                }
                //跳转到查找好友的界面
                Intent intent = new Intent(getContext(),
                        DoorGuardChooseFriendActivity.class);
                intent.putExtra("title",
                        getContext().getResources().getString(R.string.dg_choose_friend_title));
                // The chooser receives the administrator id under "feedId". Its answer comes back
                // to onActivityResult under SELECT_CONTACT.
                intent.putExtra("feedId", administratorFeedId);
                intent.putExtra("source", true);
                intent.putExtra("backTitle", "");
                startActivityForResult(intent, DgCommonConfig.SELECT_CONTACT);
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
        //组装头部搜索栏控件
        LayoutInflater mInflater = LayoutInflater.from(this);
        View layoutView = mInflater.inflate(R.layout.include_dg_top_search_layout, null);
        searchView = new CustomSearchView(this, layoutView);
        //设置监听
        searchView.addEvenListener();
        searchView.setCallBackListener(new CustomSearchView.OnSearchListener<DgAdminManagerListInfoResult>() {

            @Override
            public void onFocus(boolean hasFocus) {
            }

            @Override
            public String getSearchSource(DgAdminManagerListInfoResult source) {
                // The match text joins title, subtitle and title pinyin, so a query can hit any of
                // them. A null item yields a single space.
                return null == source ? " " : source.getTitle() + source.getSubtitle() + source.getTitlePinYin();
            }

            @Override
            public void onEditTextChange(String change) {
                // The text is stored first because the presenter reads it back through
                // getSearchInfo during onSearch.
                searchInfo = change;
                mPresenter.onSearch();
            }
        });
        return layoutView;
    }

    @Override
    protected void setMiddleLayout(FrameLayout middleLayout) {
        super.setMiddleLayout(middleLayout);
        // The middle layout is hidden, and setBottomBar hides the bottom bar as well, leaving the
        // search header and the list.
        middleLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setBottomBar(LinearLayout bottomBar) {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        // Pull-to-refresh and load-more are both turned off, so the list reloads through initData,
        // as after a successful add.
        setPtrMode(false, false);
    }

    @Override
    protected void setListView(ListView lvDataList) {
        lvDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The remove dialog opens only when the adapter holds more than one row, so the
                // last remaining row cannot be removed here. Returning true consumes the long
                // press, so the tap listener does not fire as well.
                if(adapterView.getAdapter().getCount()>1) {
                    selectPosition = position;
                    showDeleteDialog();
                }
                return true;
            }
        });
        lvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The position is stored before openFrame because the presenter reads it through
                // getSelectPosition.
                selectPosition = position;
                mPresenter.openFrame();
            }
        });
    }

    private void showDeleteDialog() {
        final DgMultiVerticLineDialog dialog = new DgMultiVerticLineDialog(this);
        final List<String> list = new ArrayList<>();
        list.add(getContext().getResources().getString(R.string.dg_toast_admin_op_menu_remove));
        list.add(getContext().getResources().getString(R.string.dg_toast_admin_op_menu_cancel));
        dialog.setItemData(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The items are added in the order remove, then cancel, so index 0 is remove. Any
                // other choice only closes the dialog.
                if (0 == position) {
                    removeAdmin();
                }
            }
        });
        dialog.show();
    }

    private void removeAdmin() {
        // deleteManager takes no arguments and finds the target row through getSelectPosition.
        mPresenter.deleteManager();
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {
    }

    @Override
    public void setPresenter(Object mPresenter) {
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
    public void onEmptyData(boolean isEmpty) {
        // An empty result shows the no-data state, and anything else renders the list.
        if (isEmpty) {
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
        // After a successful add, the whole list is fetched again instead of inserting the new row
        // locally.
        initData();
    }

    @Override
    public void onAddManagerFail(int code) {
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
        // A cancelled chooser, or one that returned no Intent, changes nothing.
        if (RESULT_OK != resultCode || null == data) {
            return;
        }
        switch (requestCode) {
            case DgCommonConfig.SELECT_CONTACT:
                if (data.hasExtra(DgCommonConfig.CONTACT_FEED) &&
                        data.getSerializableExtra(DgCommonConfig.CONTACT_FEED) != null) {

                    final DgUserInfo feed = (DgUserInfo) data.getSerializableExtra(DgCommonConfig.CONTACT_FEED);

                    // The id is stored before validation, so getFeedId returns it even when the
                    // checks below reject the contact.
                    this.feedId = feed.userId;
                    // A contact missing an id, a title or a subtitle is rejected with a toast
                    // before any request is made.
                    if (TextUtils.isEmpty(this.feedId) ||
                            TextUtils.isEmpty(feed.title) ||
                            TextUtils.isEmpty(feed.subtitle)) {
                        ToastUtil.showTextViewPrompt("数据异常");
                        return;
                    }
                    // A duplicate is caught here: if the person is already a manager, only a toast
                    // is shown and no request is sent.
                    if (mPresenter.isManager()) {
                        ToastUtil.showTextViewPrompt(R.string.dg_toast_admin_op_added);
                    } else {
                        //发送给服务器
                        mPresenter.addManager(feed);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initDataFromFront never created the presenter.
        // Destroying it releases its pending work.
        if(mPresenter != null){
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
