/*
 * Builds the personal common-settings screen: a list of items from a presenter created here, where
 * a tap on an item opens the skin, consult or address page through the presenter, or asks for
 * confirmation before clearing the local cache. The presenter is built in onCreateContentView
 * before showSettingView reads its list. On resume, the navigation bar is shown again whenever the
 * theme resource id has changed since the last refresh.
 */
package com.welreren.tuser.setting.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.BaseTitleActivity;
import com.welreren.tuser.common.base.view.HeaderAndFooterRecyclerViewAdapter;
import com.welreren.tuser.common.base.view.UserCommonDialogView;
import com.welreren.tuser.common.base.view.UserDialogUtils;
import com.welreren.tuser.common.tnp.TNPUserCommonSettingItem;
import com.welreren.tuser.setting.adapter.CommonSettingItemAdapter;
import com.welreren.tuser.setting.contract.UserCommonSettingContract;
import com.welreren.tuser.setting.presenter.UserCommonSettingPresenter;

/**
 * 个人中心个人通用设置页面
 */
public class UserCommonSettingActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, UserCommonSettingContract.View {
    /**
     * Built directly in onCreateContentView. setPresenter leaves it unchanged.
     */
    private UserCommonSettingContract.Presenter mPresenter;
    private RecyclerView list;
    private HeaderAndFooterRecyclerViewAdapter mAdapter;
    private CommonSettingItemAdapter adapter;
    protected NavigationBar navigationBar;
    /**
     * Theme resource id applied at the last refresh, compared in onResume. It starts as null.
     */
    protected String currentResID;


    @Override
    public View onCreateContentView() {

        // Must be created before showSettingView below, which reads getListData from it.
        mPresenter = new UserCommonSettingPresenter(this);

        View view = View.inflate(this, R.layout.toon_activity_common_setting, null);

        navigationBar = (NavigationBar) view.findViewById(R.id.in_1);
        navigationBar.init(new NavigationBuilder()
                .setTitle(getResources().getString(R.string.user_common_setting_title))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                }));

        list = (RecyclerView) view.findViewById(R.id.common_setting_list);
        // The layout manager is set before the adapter is attached.
        list.setLayoutManager(new LinearLayoutManager(this));

        showSettingView();

        return view;
    }

    /**
     * The first call builds the adapter with the presenter's list, registers the click listener
     * and attaches it. Later calls only replace its data, so the attached instance and its
     * listener stay in place.
     */
    private void showSettingView() {
        if (adapter == null) {
            adapter = new CommonSettingItemAdapter(this, mPresenter.getListData());
            adapter.setOnItemClickListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.setData(mPresenter.getListData());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the theme id differs from the stored one, the new id is recorded and the bar is
        // shown again, once per change.
        if (ThemeConfigUtil.isSkinChange(currentResID)) {
            currentResID = ThemeConfigUtil.getCurrentResId();
            navigationBar.showBar();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null item is ignored. Only ids 0 to 3 have actions, and any other id does nothing.
        TNPUserCommonSettingItem item = adapter.getItem(position);
        if (item != null) {
            switch (item.getId()) {
                case 0: //个性换肤
                    mPresenter.openPersonalSkin();
                    break;
                case 1: //个人转诉
                    mPresenter.openPersonalConsult();
                    break;
                case 2: //个人寻址
                    mPresenter.openPersonalAddress();
                    break;
                case 3: //清理缓存
                    // Clearing the cache goes through a two-button dialog. Only the confirm button
                    // (doOk) calls the presenter, while cancel and dismiss leave the cache as it
                    // is.
                    new UserDialogUtils().dialogExistTitleTwoBtnHaveCallBack(this, "", getResources().getString(R.string.common_clear_cache_tip),
                            getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), false, 0x00000000, getResources().getColor(R.color.c1),
                            new UserCommonDialogView.DialogViews_ask() {
                                @Override
                                public void doOk() {
                                    mPresenter.clearLocalCache();
                                }

                                @Override
                                public void doCancel() {

                                }

                                @Override
                                public void doDismiss() {

                                }
                            }
                    );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Left empty, so the presenter built in onCreateContentView stays in use.
     */
    @Override
    public void setPresenter(UserCommonSettingContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
