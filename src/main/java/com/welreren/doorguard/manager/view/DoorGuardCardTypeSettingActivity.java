/*
 * Shows and changes two card settings of a community, temporary grant permission and automatic
 * card sending, each shown as a switch. The switches ignore direct clicks; clicking the
 * surrounding row asks the presenter to send a new state. initDataFromFront creates the presenter
 * and starts both queries. A query answer sets its switch from the server value, where 1 means on.
 * A send answer moves the switch only on success, using the value that getAllowGrantGuest or
 * getAutoSendState stored last.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.contract.DoorGuardCardTypeSettingContract;
import com.welreren.doorguard.manager.presenter.DoorGuardCardTypeSettingPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

/**
 * 门禁卡设置
 */
public class DoorGuardCardTypeSettingActivity
        extends DgBaseTitleActivity
        implements DoorGuardCardTypeSettingContract.View {

    private Switch swTmpAuthor;
    private Switch swAutoAuthor;

    private DoorGuardCardTypeSettingContract.Presenter mPresenter;

    private String communityId;
    private View contentView;
    /**
     * The value getAllowGrantGuest stored last: 0 when the switch was on, 1 when it was off. It is
     * 0 until the getter runs.
     */
    private int allowGrantGuest;
    /**
     * The value getAutoSendState stored last, using the same 0/1 rule; it is 0 until the getter
     * runs.
     */
    private int autoSendState;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle("设置");
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_setting_authorization, null);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View contentView) {
        //设置管理员是否允许临时授权
        contentView.findViewById(R.id.ll_sw_tmp_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdminGrantState();
            }
        });

        //自动发卡
        contentView.findViewById(R.id.ll_sw_auto_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdminAutoSendState();
            }
        });

        swTmpAuthor = (Switch) contentView.findViewById(R.id.sw_btn_tmp_authorized);
        swAutoAuthor = (Switch) contentView.findViewById(R.id.sw_btn_auto_authorized);
        // Only the row clicks act, so a switch moves only when code sets it.
        swTmpAuthor.setClickable(false);
        swAutoAuthor.setClickable(false);
        //默认为关闭状态
        swAutoAuthor.setChecked(false);
        //默认为关闭状态
        swTmpAuthor.setChecked(false);
    }

    @Override
    public void initDataFromFront() {
        communityId = getIntent().getStringExtra("community_id");

        // The presenter takes this view in its constructor, and both queries start at once. Their
        // callbacks use the switches, which initUI must already have found.
        mPresenter = new DoorGuardCardTypeSettingPresenter(this);
        getAdminSwitchGrantCardGet();
        getAdminAutoSendState();
    }

    private void getAdminSwitchGrantCardGet() {
        MyLog.e("查询临时授权");
        mPresenter.getAdminSwitchGrantCardGet();
    }

    private void setAdminGrantState() {
        // The logged state is this field as getAllowGrantGuest stored it last; the switch is not
        // read here.
        MyLog.e("设置临时授权状态 state=" + allowGrantGuest);
        mPresenter.sendAdminSwitchGrantCardSet();
    }

    private void getAdminAutoSendState() {
        MyLog.e("查询自动发卡");
        mPresenter.getAdminAutoSendState();
    }

    private void setAdminAutoSendState() {
        // The logged state is the field as getAutoSendState stored it last.
        MyLog.e("设置自动发卡状态 state=" + autoSendState);
        mPresenter.sendAdminAutoSendState();
    }

    @Override
    public void setPresenter(DoorGuardCardTypeSettingContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is null until initDataFromFront creates it, which this check covers.
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public int getAutoSendState() {
        // Returns the opposite of what the switch shows: checked gives 0 and unchecked gives 1.
        // Since 1 shows as on in onGetAutoSendInfo, the result is the toggled state. The value is
        // kept for onSendAutoSendInfoSuccess.
        if (swAutoAuthor.isChecked()) {
            autoSendState = 0;
        } else {
            autoSendState = 1;
        }
        return autoSendState;
    }

    @Override
    public int getAllowGrantGuest() {
        // Uses the same reversal as getAutoSendState and keeps the value for
        // onSendGrantInfoSuccess.
        if (swTmpAuthor.isChecked()) {
            allowGrantGuest = 0;
        } else {
            allowGrantGuest = 1;
        }
        return allowGrantGuest;
    }

    @Override
    public void onGetGrantInfo(Integer data) {
        MyLog.e("查询临时授权 成功 data=" + data);
        if (data != null) {
            // 1 turns the switch on and any other value turns it off; null means the query
            // returned no value.
            swTmpAuthor.setChecked(data == 1);
        } else {
            ToastUtil.showTextViewPrompt("查询是否支持临时授权失败");
        }
    }

    @Override
    public void onGetAutoSendInfo(Integer data) {
        MyLog.e("查询自动发卡 成功 data=" + data);
        if (data != null) {
            swAutoAuthor.setChecked(data == 1);
        } else {
            ToastUtil.showTextViewPrompt("查询是否支持自动发卡失败");
        }
    }

    @Override
    public void onGetInfoFail() {
        // A failed query leaves each switch off, as initUI set it, or at its last set position.
        ToastUtil.showTextViewPrompt("查询失败");
    }

    @Override
    public void onSendGrantInfoSuccess() {
        // Example: the switch was on, the getter stored 0, so success turns it off.
        MyLog.e("设置临时授权状态 成功");
        ToastUtil.showTextViewPrompt("设置成功");
        // The switch takes the value sent only after the server confirms. On failure it keeps its
        // old position.
        swTmpAuthor.setChecked(allowGrantGuest == 1);
    }

    @Override
    public void onSendGrantInfoFail() {
        MyLog.e("设置临时授权状态 失败");
        // The switch keeps its place, and allowGrantGuest holds the unsent value until the getter
        // runs again.
        ToastUtil.showTextViewPrompt("设置失败");
    }

    @Override
    public void onSendAutoSendInfoSuccess() {
        // Example: the switch was off, the getter stored 1, so success turns it on.
        MyLog.e("设置自动发卡状态 成功");
        ToastUtil.showTextViewPrompt("设置成功");
        // The switch takes the value sent only after the server confirms, as with the grant switch.
        swAutoAuthor.setChecked(autoSendState == 1);
    }

    @Override
    public void onSendAutoSendInfoFail() {
        // The switch keeps its place, and autoSendState holds the unsent value until the getter
        // runs again.
        MyLog.e("设置自动发卡状态 失败");
        ToastUtil.showTextViewPrompt("设置失败");
    }
}
