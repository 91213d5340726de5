/*
 * Shows a community's property-management menu as a list built in memory, not fetched. The list
 * holds up to eight entries taken from two parallel arrays, and the repair entry is dropped when
 * the dg_repair_visible resource is false. The list is shared with DgCommunityPropertyAdapter, and
 * the base screen's top bar, middle layout, bottom bar and pull modes are all turned off. A tap
 * maps the row's stored id to a screen and starts it with intent extras. Giving out a card takes
 * two steps: a friend is picked for a result, then onActivityResult opens the distribute screen
 * with the chosen user as JSON.
 */
package com.syvero.doorguard.manager.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.syvero.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.syvero.doorguard.manager.adapter.DgCommunityPropertyAdapter;
import com.syvero.doorguard.manager.bean.DgCardDistributeHistoryInput;
import com.welreren.doorguard.manager.bean.DgCommunityPropertyInfo;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业管理页面
 */
public class DoorGuardPropertyManagerActivity extends DgBaseActivity<DgCommunityPropertyInfo> {

    /**
     * The same list object is handed to the adapter. It is refilled in place and never reassigned,
     * so the adapter keeps seeing its contents.
     */
    private List<DgCommunityPropertyInfo> mData = new ArrayList<>();

    private String communityId;
    private String communityFeedId;
    private String communityName;
    private String administratorFeedId;
    private String administratorId;
    private String attendance;

    /**
     * Parallel to propertyTitles: index i gives one row's icon, its title and its propertyId, and
     * that id is also the case number in onClick. All three must keep the same order, and the two
     * arrays the same length.
     */
    private int[] propertyIcons = {
            R.drawable.dg_comm_apply_manage_icon,
            R.drawable.dg_comm_send_card_icon,
            R.drawable.dg_comm_send_card_history_icon,
            R.drawable.dg_comm_add_device_icon,
            R.drawable.icon_dg_repair_device_manage,
            R.drawable.dg_comm_admin_manage_icon,
            R.drawable.dg_comm_card_type_manage_icon,
            R.drawable.dg_comm_tactics_manage_icon
    };
    private int[] propertyTitles = {
            R.string.dg_comm_apply_manage,
            R.string.dg_comm_send_card,
            R.string.dg_comm_send_card_history,
            R.string.dg_comm_add_device,
            R.string.dg_comm_repair_device_manage,
            R.string.dg_comm_admin_manage,
            R.string.dg_comm_card_type_manage,
            R.string.dg_comm_tactics_manage
    };

    //保修设备管理是否显示
    private boolean repairLayoutVisible = true;


    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setTitle(communityName);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        communityId = intent.getStringExtra("community_id");
        communityFeedId = intent.getStringExtra("community_feed_id");
        communityName = intent.getStringExtra("community_name");
        administratorId = intent.getStringExtra("administrator_id");
        administratorFeedId = intent.getStringExtra("administrator_feed_id");
        attendance = intent.getStringExtra("administrator_is_attendance");
        //保修设备管理是否显示
        repairLayoutVisible = getResources().getBoolean(R.bool.dg_repair_visible);
        // The adapter receives mData itself, the same list that initData fills.
        setAdapter(new DgCommunityPropertyAdapter(this, mData));
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from doubling the rows.
        if (mData.size() > 0) {
            mData.clear();
        }
        for (int i = 0; i < propertyIcons.length; i++) {
            // Index 4 is the repair row, and skipping it leaves a gap in the ids. For example,
            // with it hidden the seven rows carry ids 0, 1, 2, 3, 5, 6, 7.
            if (i == 4 && !repairLayoutVisible) continue;
            DgCommunityPropertyInfo propertyInfo = new DgCommunityPropertyInfo();
            // Each row keeps its array index as id, so a click still finds the right screen when a
            // row was skipped.
            propertyInfo.setPropertyId(i);
            propertyInfo.setIconResId(propertyIcons[i]);
            propertyInfo.setTitleResId(propertyTitles[i]);
            propertyInfo.setShowMore(false);
            mData.add(propertyInfo);
        }
        // The list is built locally, so the base class is told at once that loading has finished.
        onComplete(true, false);
        onGetData(false, false);
    }

    @Override
    public void setTopBar(LinearLayout mTopBar) {
        super.setTopBar(mTopBar);
        // The top bar, middle layout and bottom bar are all hidden, leaving only the list.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    protected View initTopView() {
        return null;
    }

    @Override
    protected void setMiddleLayout(FrameLayout middleLayout) {
        super.setMiddleLayout(middleLayout);
        middleLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setBottomBar(LinearLayout bottomBar) {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        // Both pull modes are turned off with setPtrMode(false, false). The layout argument is not
        // otherwise used.
        setPtrMode(false, false);
    }

    @Override
    protected void setListView(ListView lvDataList) {
        lvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses the stored propertyId, not the position. With the repair row hidden,
                // position 4 holds id 5 and opens admin management.
                onClick(mData.get(position).getPropertyId());
            }
        });
    }

    private void onClick(int id) {
        // Cases match the array indexes of propertyIcons and propertyTitles. An id outside 0 to 7
        // is ignored.
        switch (id) {
            case 0:
                // 开卡申请管理
                managerApply();
                break;
            case 1:
                // 发卡
                giveOutCard();
                break;
            case 2:
                // 发卡记录
                giveOutHistory();
                break;
            case 3:
                // 添加设备
                addDevice();
                break;
            case 4:
                // 保修设备管理
                repairManage();
                break;
            case 5:
                // 管理员管理
                adminManagement();
                break;
            case 6:
                // 持卡人管理
                cardHolderMgr();
                break;
            case 7:
                // 卡策略
                cardPolicySetting();
                break;
            default:
                break;
        }
    }

    /**
     * 开卡申请管理
     */
    private void managerApply() {
        Intent intent = new Intent(getApplicationContext(),
                DoorGuardCardApplyManageActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_name", communityName);
        // Here the administrator feed id goes under the key feed_id, not administrator_feed_id as
        // in other screens. communityName is sent both as community_name and as title.
        intent.putExtra("feed_id", administratorFeedId);
        intent.putExtra("administrator_is_attendance", attendance);
        intent.putExtra("title", communityName);
        startActivity(intent);
    }

    /**
     * 发卡
     */
    private void giveOutCard() {
        Intent intent = new Intent(this, DoorGuardChooseFriendActivity.class);
        intent.putExtra("feedId", administratorFeedId);
        // Both source and friendChoose are true. The chosen friend comes back in onActivityResult
        // under SELECT_CONTACT.
        intent.putExtra("source", true);
        intent.putExtra("title", "好友列表");
        intent.putExtra("backTitle", "");
        intent.putExtra("administrator_is_attendance", attendance);
        intent.putExtra("friendChoose", true); // 是否选择好友
        startActivityForResult(intent, DgCommonConfig.SELECT_CONTACT);
    }

    /**
     * 发卡记录
     */
    private void giveOutHistory() {
        DgCardDistributeHistoryInput input = new DgCardDistributeHistoryInput();
        input.setCommunityId(communityId);
        input.setCommunityName(communityName);
        input.setCommunityFeedId(communityFeedId);
        input.setAdministratorFeedId(administratorFeedId);
        input.setAttendance(attendance);
        // Unlike the other entries, this screen opens through OpenDoorGuardUserAssist, using an
        // input object that carries the target class, instead of a direct Intent.
        input.setTargetClass(DgCardDistributeHistoryActivity.class);
        OpenDoorGuardUserAssist.getInstance().jumpActivity(this, input);
    }


    /**
     * 添加门锁设备
     */
    private void addDevice() {
        Intent intent = new Intent(getApplicationContext(),
                DoorGuardScanDeviceActivity.class);
        // These five keys are the ones DoorGuardScanDeviceActivity.initDataFromFront reads.
        // Renaming one needs a change on both sides.
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_feed_id", communityFeedId);
        intent.putExtra("community_name", communityName);
        intent.putExtra("administrator_id", administratorId);
        intent.putExtra("administrator_is_attendance", attendance);
        startActivity(intent);
    }

    /**
     * 保修设备管理
     */
    private void repairManage() {
        Intent intent = new Intent(getApplicationContext(), DgRepairDeviceManageActivity.class);//列表
        intent.putExtra("community_id", communityId);
        intent.putExtra("administrator_feed_id", administratorFeedId);
        intent.putExtra("community_name", communityName);
        intent.putExtra("administrator_id", administratorId);
        startActivity(intent);
    }

    /**
     * 管理员管理
     */
    private void adminManagement() {
        Intent intent = new Intent(getApplicationContext(),
                DgAdminManagerActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("administrator_id", administratorId);
        startActivity(intent);
    }

    /**
     * 持卡人管理
     */
    private void cardHolderMgr() {
        Intent intent = new Intent(getApplicationContext(),
                DoorGuardCardTypeManageActivity.class);
        intent.putExtra("community_id", communityId);
        startActivity(intent);
    }

    /**
     * 策略--设置
     */
    private void cardPolicySetting() {
        Intent intent = new Intent(getApplicationContext(),
                DoorGuardTacticsListActivity.class);
        intent.putExtra("community_id", communityId);
        // result_mode 0 is passed unchanged to the tactics list.
        intent.putExtra("result_mode", 0);
        startActivity(intent);
    }

    /**
     * Left empty, because the list always has at least seven rows.
     */
    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a contact pick started by giveOutCard is handled here. Other results go only to
        // super.
        if (requestCode == DgCommonConfig.SELECT_CONTACT) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    // Every guard must pass: RESULT_OK, data with extras, and a non-null
                    // CONTACT_FEED. If any fails, nothing opens.
                    if (data.hasExtra(DgCommonConfig.CONTACT_FEED) && data.getSerializableExtra(DgCommonConfig.CONTACT_FEED) != null) {
                        DgUserInfo feed = (DgUserInfo) data.getSerializableExtra(DgCommonConfig.CONTACT_FEED);
                        Intent intentGiveCall = new Intent(this, DoorGuardCardDistributeActivity.class);
                        intentGiveCall.putExtra("community_id", communityId);
                        intentGiveCall.putExtra("community_name", communityName);
                        intentGiveCall.putExtra("community_feed_id", communityFeedId);
                        intentGiveCall.putExtra("entrance_type", 1);
                        intentGiveCall.putExtra("administrator_is_attendance", attendance);
                        // The chosen user is sent as a JSON string built with DgApi.Api.gson, not
                        // as a Serializable, so the receiver reads "bean" as a string.
                        intentGiveCall.putExtra("bean", DgApi.Api.gson.toJson(feed));
                        intentGiveCall.putExtra("administrator_feed_id", administratorFeedId);
                        startActivity(intentGiveCall);
                    }
                }
            }
        }
    }
}
