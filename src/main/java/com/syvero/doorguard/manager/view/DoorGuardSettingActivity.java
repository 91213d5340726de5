/*
 * Shows the communities the current user administers and opens a property management screen for
 * the one tapped. The presenter is created in onCreateContentView and asked for data on every
 * onResume. It answers through showListData or showEmptyView, which switch between the data
 * container and the empty container. showListData keeps the list it receives in communityList, and
 * onItemClick reads that same list by position to pack the community's ids, name and attendance
 * flag into the next screen's intent.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.manager.contract.DoorGuardSettingActivityContract;
import com.syvero.doorguard.manager.presenter.DoorGuardSettingActivityPresenter;
import com.syvero.doorguard.user.adapter.DoorGuardAdminCommunityAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

public class DoorGuardSettingActivity extends DgBaseTitleActivity implements DoorGuardSettingActivityContract.View, AdapterView.OnItemClickListener {

    private View dg_data_view;//数据视图
    private View dg_empty_view;//数据为空视图

    private DoorGuardAdminCommunityAdapter mAdapter;
    private ListView mListView;
    private DoorGuardSettingActivityContract.Presenter mPresenter;
    private List<TNPDoorGuardAdminCommunityResult> communityList;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(getString(R.string.dg_setting));
        // The back button only closes this screen; it sets no result.
        INavigationBarBackListener navigationBarLetfListener = new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        };
        builder.setNavigationBarListener(navigationBarLetfListener);
        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        //创建presenter
        mPresenter = new DoorGuardSettingActivityPresenter(this);
        //绑定UI
        View convertView = View.inflate(this, R.layout.activity_door_guard_setting_main, null);

        dg_data_view = convertView.findViewById(R.id.dg_data_view);
        dg_empty_view = convertView.findViewById(R.id.dg_empty_view);
        mListView = (ListView) convertView.findViewById(R.id.lv_available_community);
        return convertView;
    }


    @Override
    public void setViewListener() {
        super.setViewListener();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asking for data in onResume rather than once means the list is fetched again each time
        // the screen returns to the foreground, for example after coming back from the property
        // management screen.
        mPresenter.initData();

    }

    @Override
    protected void onDestroy() {
        mAdapter = null;
        // The presenter is released before super.onDestroy so it is torn down while the activity
        // is still intact.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }

    @Override
    public void setPresenter(Object o) {
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions inside the adapter's row count are handled. The adapter and communityList
        // come from the same list passed to showListData, so a position indexes both alike: with
        // three communities, positions 0 to 2 open the detail screen.
        if (position < mAdapter.getCount()) {//进入小区物业管理详情页
            TNPDoorGuardAdminCommunityResult communityInfo = communityList.get(position);
            // A null entry in the list is only logged; no screen is opened for it.
            if (communityInfo == null) {
                MyLog.e("小区信息获取失败");
            } else {
                Intent intent = new Intent(DoorGuardSettingActivity.this, DoorGuardPropertyManagerActivity.class);
                String communityId = communityInfo.getCommunityId();
                String communityFeedId = communityInfo.getCommunityFeedId();
                String communityName = communityInfo.getTitle();
                String administratorId = communityInfo.getAdministratorId();
                String administratorFeedId = communityInfo.getAdministratorFeedId();
                String isAttendance = communityInfo.getAllowAttend();
                // All six values travel as String extras, including the attendance flag, which
                // getAllowAttend returns as a String.
                intent.putExtra("community_id", communityId);
                intent.putExtra("community_feed_id", communityFeedId);
                intent.putExtra("community_name", communityName);
                intent.putExtra("administrator_id", administratorId);
                intent.putExtra("administrator_feed_id", administratorFeedId);
                intent.putExtra("administrator_is_attendance", isAttendance);
                startActivity(intent);
            }
        }
    }

    /******************************************************UI调用方法*****************************************************/

    @Override
    public void showListData(List<TNPDoorGuardAdminCommunityResult> list) {
        dg_data_view.setVisibility(View.VISIBLE);
        dg_empty_view.setVisibility(View.GONE);
        communityList = list;
        // The first delivery creates the adapter and attaches it to the ListView; later deliveries
        // reuse it, swap in the new list and refresh the rows.
        if (mAdapter == null) {
            //创建适配器
            mAdapter = new DoorGuardAdminCommunityAdapter(this, list);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
        // Switching to the empty view leaves communityList and the adapter untouched, so the old
        // rows reappear if showListData runs again.
        dg_empty_view.setVisibility(View.VISIBLE);
        dg_data_view.setVisibility(View.GONE);
    }
}
