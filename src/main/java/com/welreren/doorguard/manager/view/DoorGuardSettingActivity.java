/*
 * Shows the communities loaded by the presenter, and opens DoorGuardPropertyManagerActivity for
 * the tapped one with its identifiers, name and attendance value as extras. The presenter is
 * created in onCreateContentView and reloads on every onResume. It answers through showListData or
 * showEmptyView, which switch between the data and empty containers. The adapter is made on the
 * first result and updated in place afterwards, while communityList keeps the latest list for
 * click lookups.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.contract.DoorGuardSettingActivityContract;
import com.welreren.doorguard.manager.presenter.DoorGuardSettingActivityPresenter;
import com.welreren.doorguard.user.adapter.DoorGuardAdminCommunityAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

/**
 * 描述：门禁管理（设置）
 */

public class DoorGuardSettingActivity extends DgBaseTitleActivity implements DoorGuardSettingActivityContract.View, AdapterView.OnItemClickListener {

    private ListView mListView;
    private DoorGuardAdminCommunityAdapter mAdapter;
    private View dg_data_view, dg_empty_view;
    private List<TNPDoorGuardAdminCommunityResult> communityList;
    /**
     * Created in onCreateContentView, not through setPresenter, which is empty. onResume and
     * onDestroy use it without a null check, so it must exist before either runs.
     */
    private DoorGuardSettingActivityContract.Presenter mPresenter;

    @Override
    public void onCreateHeader(NavigationBar headerView) {
        NavigationBuilder bar = new NavigationBuilder();
        bar.setType(1);
        bar.setTitle(getString(R.string.dg_setting));
        bar.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        headerView.init(bar);
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new DoorGuardSettingActivityPresenter(this);
        View mContentView = View.inflate(this, R.layout.activity_door_guard_setting_main, null);
        dg_data_view = mContentView.findViewById(R.id.dg_data_view);
        dg_empty_view = mContentView.findViewById(R.id.dg_empty_view);
        mListView = (ListView) mContentView.findViewById(R.id.lv_available_community);
        return mContentView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // mListView is found in onCreateContentView, so the content view must already be built
        // when this listener is attached.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list each time the user comes back from a
        // community's management screen.
        mPresenter.initData();
    }

    @Override
    protected void onDestroy() {
        mAdapter = null;
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is checked against the adapter's count and then used on communityList,
        // which showListData sets to the same list the adapter receives. A null entry is logged
        // and skipped.
        if (position < mAdapter.getCount()) {
            TNPDoorGuardAdminCommunityResult communityInfo = communityList.get(position);
            if (communityInfo == null) {
                MyLog.e("小区信息获取失败");
                return;
            }
            Intent intent = new Intent(this, DoorGuardPropertyManagerActivity.class);
            String communityId = communityInfo.getCommunityId();
            String communityFeedId = communityInfo.getCommunityFeedId();
            String communityName = communityInfo.getTitle();
            String administratorId = communityInfo.getAdministratorId();
            String administratorFeedId = communityInfo.getAdministratorFeedId();
            String isAttendance = communityInfo.getAllowAttend();
            // These keys must match the ones read in
            // DoorGuardPropertyManagerActivity.initDataFromFront. The community's allowAttend
            // value travels under "administrator_is_attendance".
            intent.putExtra("community_id", communityId);
            intent.putExtra("community_feed_id", communityFeedId);
            intent.putExtra("community_name", communityName);
            intent.putExtra("administrator_id", administratorId);
            intent.putExtra("administrator_feed_id", administratorFeedId);
            intent.putExtra("administrator_is_attendance", isAttendance);
            startActivity(intent);

        }
    }

    @Override
    public void showListData(List<TNPDoorGuardAdminCommunityResult> result) {
        // Both containers are set on every call, so an earlier empty state is cleared when data
        // arrives.
        dg_data_view.setVisibility(View.VISIBLE);
        dg_empty_view.setVisibility(View.GONE);
        communityList = result;
        // The first result creates the adapter and attaches it. Later results swap the data and
        // notify, so the list keeps the same adapter instance.
        if (mAdapter == null) {
            mAdapter = new DoorGuardAdminCommunityAdapter(this, result);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(result);
            mAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void showEmptyView() {
        dg_empty_view.setVisibility(View.VISIBLE);
        dg_data_view.setVisibility(View.GONE);
    }
}
