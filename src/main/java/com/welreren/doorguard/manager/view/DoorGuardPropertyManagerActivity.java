/*
 * Builds a fixed menu of community management entries from two parallel resource arrays, shows it
 * in the list the base activity provides, and turns each tap into the launch of a dedicated
 * screen. Each launch forwards the community and administrator values read from the starting
 * intent. initDataFromFront must run before initData and before any click, since it fills every
 * forwarded field and reads the flag that decides whether the repair entry is built. Sending a
 * card takes two steps: a friend picker is started for a result, and onActivityResult passes the
 * chosen contact on to the card distribution screen.
 */
package com.welreren.doorguard.manager.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.manager.adapter.DgCommunityPropertyAdapter;
import com.welreren.doorguard.manager.bean.DgCardDistributeHistoryInput;
import com.welreren.doorguard.manager.bean.DgCommunityPropertyInfo;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.toon.view.RefreshLoadLayout;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

public class DoorGuardPropertyManagerActivity extends DgBaseActivity<DgCommunityPropertyInfo> {
    /**
     * The same list instance is handed to the adapter in initDataFromFront, so initData refills it
     * in place rather than replacing it. Once the repair entry is skipped, list positions no
     * longer equal property ids.
     */
    private List<DgCommunityPropertyInfo> mData = new ArrayList<>();
    // 资源id
    private int[] propertyIcons = new int[]{
            R.drawable.dg_comm_apply_manage_icon,
            R.drawable.dg_comm_send_card_icon,
            R.drawable.dg_comm_send_card_history_icon,
            R.drawable.dg_comm_add_device_icon,
            R.drawable.icon_dg_repair_device_manage,
            R.drawable.dg_comm_admin_manage_icon,
            R.drawable.dg_comm_card_type_manage_icon,
            R.drawable.dg_comm_tactics_manage_icon
    };
    /**
     * Parallel to propertyIcons: index i of both arrays describes one entry, and that index
     * becomes the property id dispatched in onClick. Both arrays must keep the same length and
     * order, since initData loops over propertyIcons.length and reads propertyTitles[i] at each
     * index. A new entry also needs a matching case in onClick.
     */
    private int[] propertyTitles = new int[]{
            R.string.dg_comm_apply_manage,
            R.string.dg_comm_send_card,
            R.string.dg_comm_send_card_history,
            R.string.dg_comm_add_device,
            R.string.dg_comm_repair_device_manage,
            R.string.dg_comm_admin_manage,
            R.string.dg_comm_card_type_manage,
            R.string.dg_comm_tactics_manage
    };

    // 小区id
    private String communityId;
    private String communityFeedId;
    private String communityName;
    private String administratorId;
    private String administratorFeedId;
    private String attendance;
    /**
     * The true default is always overwritten from a boolean resource in initDataFromFront, so the
     * resource value is the one that counts.
     */
    private boolean repairLayoutVisible = true;

    @Override
    public void setHeaderTitle(NavigationBuilder bar) {
        bar.setTitle(communityName);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        // These keys must match the extras put by DoorGuardSettingActivity.onItemClick. A missing
        // extra leaves its field null, and that null is forwarded unchanged by every launch method
        // below.
        communityId = intent.getStringExtra("community_id");
        communityFeedId = intent.getStringExtra("community_feed_id");
        communityName = intent.getStringExtra("community_name");
        administratorId = intent.getStringExtra("administrator_id");
        administratorFeedId = intent.getStringExtra("administrator_feed_id");
        attendance = intent.getStringExtra("administrator_is_attendance");
        // Reading this from a resource lets the repair entry be shown or hidden per resource
        // configuration without changing code.
        boolean curInsUpdate = getResources().getBoolean(R.bool.dg_repair_visible);
        repairLayoutVisible = curInsUpdate;
        setAdapter(new DgCommunityPropertyAdapter(this, mData));

    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData call from appending a second copy of every
        // entry.
        if (mData.size() > 0) {
            mData.clear();
        }

        for (int i = 0; i < propertyIcons.length; ++i) {
            //隐藏报修重要代码
            if (i == 4 && !repairLayoutVisible) {
                continue;
            }
            DgCommunityPropertyInfo data = new DgCommunityPropertyInfo();
            // The id is the array index, not the list position, so onClick keeps working when an
            // entry has been skipped.
            data.setPropertyId(i);
            int icon = propertyIcons[i];
            data.setIconResId(icon);
            int title = propertyTitles[i];
            data.setTitleResId(title);
            data.setShowMore(false);

            mData.add(data);
        }
        onComplete(true, false);
        onGetData(false, false);
    }

    @Override
    public void setTopBar(LinearLayout mTopBar) {
        super.setTopBar(mTopBar);
        // The top bar, middle layout and bottom bar are all hidden, leaving only the list on
        // screen.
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
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

    }

    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        setPtrMode(false, false);
    }

    @Override
    protected void setListView(ListView lvDataList) {
        lvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // position indexes mData, the list the adapter shows, and the stored id picks the
                // action. With repair hidden, tapping position 4 reads id 5 and calls
                // adminManagement.
                int propertyId = mData.get(position).getPropertyId();
                onClick(propertyId);
            }
        });
    }

    private void onClick(int propertyId) {
        // Cases 0 to 7 follow the order of the resource arrays. Any other id falls to default and
        // does nothing.
        switch (propertyId) {
            case 0:
                managerApply();
                break;
            case 1:
                giveOutCard();
                break;
            case 2:
                giveOutHistory();
                break;
            case 3:
                addDevice();
                break;
            case 4:
                //报修管理
                repairManage();
                break;
            case 5:
                //管理员管理
                adminManagement();
                break;
            case 6:
                //卡片类型管理
                cardHolderMgr();
                break;
            case 7:
                //卡片策略设置
                cardPolicySetting();
                break;
            default:
                break;

        }
    }

    //申请管理
    private void managerApply() {
        // The administrator feed id is sent under the key "feed_id", and communityName is sent
        // both as the name and as the title.
        Intent intent = new Intent(getApplicationContext(), DoorGuardCardApplyManageActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_name", communityName);
        intent.putExtra("feed_id", administratorFeedId);
        intent.putExtra("administrator_is_attendance", attendance);
        intent.putExtra("title", communityName);
        startActivity(intent);
    }

    //发卡
    private void giveOutCard() {
        //跳转好友列表
        Intent intent = new Intent(this, DoorGuardChooseFriendActivity.class);
        // Started for a result with request code SELECT_CONTACT. The chosen friend is handled in
        // onActivityResult, not here.
        intent.putExtra("feedId", administratorFeedId);
        intent.putExtra("source", true);
        intent.putExtra("title", "好友列表");
        intent.putExtra("backTitle", "");
        intent.putExtra("administrator_is_attendance", attendance);
        intent.putExtra("friendChoose", true);
        startActivityForResult(intent, DgCommonConfig.SELECT_CONTACT);
    }

    //卡片类型管理
    private void cardHolderMgr() {
        Intent intent = new Intent(getApplicationContext(), DoorGuardCardTypeManageActivity.class);
        intent.putExtra("community_id", communityId);
        startActivity(intent);
    }

    //管理员管理
    private void adminManagement() {
        Intent intent = new Intent(getApplicationContext(), DgAdminManagerActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("administrator_id", administratorId);
        startActivity(intent);
    }

    //卡片策略设置
    private void cardPolicySetting() {
        Intent intent = new Intent(getApplicationContext(), DoorGuardTacticsListActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("result_mode", 0);
        startActivity(intent);
    }

    //发卡历史
    private void giveOutHistory() {

        // Unlike the other entries, the history screen is not opened with an intent. The same
        // community and administrator values go into an input bean together with the target class,
        // and OpenDoorGuardUserAssist performs the launch.
        DgCardDistributeHistoryInput bean = new DgCardDistributeHistoryInput();
        bean.setCommunityId(communityId);
        bean.setCommunityName(communityName);
        bean.setCommunityFeedId(communityFeedId);
        bean.setAdministratorFeedId(administratorFeedId);
        bean.setAttendance(attendance);
        bean.setTargetClass(DgCardDistributeHistoryActivity.class);
        OpenDoorGuardUserAssist.getInstance().jumpActivity(this, bean);

    }

    //报修管理
    private void repairManage(){
        // Sends the administrator feed id under "administrator_feed_id", unlike managerApply,
        // which uses "feed_id".
        Intent intent = new Intent(getApplicationContext(), DgRepairDeviceManageActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("administrator_feed_id", administratorFeedId);
        intent.putExtra("community_name", communityName);
        intent.putExtra("administrator_id", administratorId);
        startActivity(intent);
    }

    //添加设备
    private void addDevice() {
        Intent intent = new Intent(getApplicationContext(), DoorGuardScanDeviceActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_feed_id", communityFeedId);
        intent.putExtra("community_name", communityName);
        intent.putExtra("administrator_id", administratorId);
        intent.putExtra("administrator_is_attendance", attendance);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the friend picker that carries data goes on. A cancel or
        // any other request code is ignored without feedback.
        if (requestCode == DgCommonConfig.SELECT_CONTACT && resultCode == RESULT_OK && data != null) {
            // The contact extra must be present and non-null before it is cast to DgUserInfo.
            if (data.getExtras() != null && data.hasExtra(DgCommonConfig.CONTACT_FEED)
                    && data.getSerializableExtra(DgCommonConfig.CONTACT_FEED) != null) {
                DgUserInfo feed = (DgUserInfo) data.getSerializableExtra(DgCommonConfig.CONTACT_FEED);
                Intent intent = new Intent(this, DoorGuardCardDistributeActivity.class);
                intent.putExtra("community_id", communityId);
                intent.putExtra("community_name", communityName);
                intent.putExtra("community_feed_id", communityFeedId);
                intent.putExtra("entrance_type", 1);
                intent.putExtra("administrator_is_attendance", attendance);
                // The contact is passed as a JSON string made with the shared Gson instance, not
                // as a Serializable, so the receiving screen must parse it from the "bean" key.
                intent.putExtra("bean", DgApi.Api.gson.toJson(feed));
                intent.putExtra("administrator_feed_id", administratorFeedId);
                startActivity(intent);
            }
        }
    }
}
