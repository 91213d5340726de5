/*
 * Shows two switches for a community, temporary guest authorization and automatic card sending,
 * and keeps them in step with the server through the presenter. initDataFromFront reads
 * community_id, creates the presenter and fires both queries, whose answers turn a switch on when
 * the value is 1. Tapping a row asks the presenter to send a new state. The getters report the
 * inverse of the current switch and cache it, and the matching success callback then sets the
 * switch from that cached value.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.manager.contract.DoorGuardCardTypeSettingContract;
import com.syvero.doorguard.manager.presenter.DoorGuardCardTypeSettingPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

public class DoorGuardCardTypeSettingActivity extends DgBaseTitleActivity
        implements DoorGuardCardTypeSettingContract.View {

    /**
     * Value last stored by getAllowGrantGuest: 0 when the switch was on, 1 when off;
     * onSendGrantInfoSuccess reads it back.
     */
    private int allowGrantGuest = 0;
    /**
     * Same cache for the auto-send switch, filled by getAutoSendState and read by
     * onSendAutoSendInfoSuccess.
     */
    private int autoSendState = 0;
    private Switch swTmpAuthor;
    private Switch swAutoAuthor;
    private DoorGuardCardTypeSettingContract.Presenter mPresenter;
    private String communityId;
    private View contentView;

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


    private void initUI(View view) {

        // Taps are taken on the row layouts, not the switches, so each tap becomes a presenter
        // request rather than a local toggle.
        view.findViewById(R.id.ll_sw_tmp_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdminGrantState();
            }
        });
        view.findViewById(R.id.ll_sw_auto_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdminAutoSendState();
            }
        });
        swTmpAuthor = (Switch) view.findViewById(R.id.sw_btn_tmp_authorized);
        swAutoAuthor = (Switch) view.findViewById(R.id.sw_btn_auto_authorized);
        // Non-clickable switches let the touch fall through to the enclosing row; the switches
        // only change when a query or send callback sets them.
        swTmpAuthor.setClickable(false);
        swAutoAuthor.setClickable(false);
        // Both start off until the queries answer.
        swAutoAuthor.setChecked(false);
        swTmpAuthor.setChecked(false);
    }


    @Override
    public void initDataFromFront() {
        communityId = getIntent().getStringExtra("community_id");
        // The presenter is created before the two queries because both go through it; onDestroy
        // releases it only if it exists.
        mPresenter = new DoorGuardCardTypeSettingPresenter(this);
        getAdminSwitchGrantCardGet();
        getAdminAutoSendState();
    }

    private void getAdminSwitchGrantCardGet() {
        MyLog.e("查询临时授权");
        mPresenter.getAdminSwitchGrantCardGet();
    }

    private void setAdminGrantState() {
        // Logs the cached allowGrantGuest, which holds whatever getAllowGrantGuest last stored, or
        // 0 before any call.
        MyLog.e("设置临时授权状态 state=" + allowGrantGuest);
        mPresenter.sendAdminSwitchGrantCardSet();
    }

    private void getAdminAutoSendState() {
        MyLog.e("查询自动发卡");
        mPresenter.getAdminAutoSendState();
    }

    private void setAdminAutoSendState() {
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
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public int getAutoSendState() {
        // Reports the opposite of the switch and caches it: switch on gives 0, off gives 1.
        if (swAutoAuthor.isChecked()) {
            autoSendState = 0;
            return 0;
        } else {
            autoSendState = 1;
            return 1;
        }
    }

    @Override
    public int getAllowGrantGuest() {
        // Example: the switch is on, so this returns 0 and stores 0; onSendGrantInfoSuccess then
        // calls setChecked(0 == 1), which turns the switch off.
        if (swTmpAuthor.isChecked()) {
            allowGrantGuest = 0;
            return 0;
        } else {
            allowGrantGuest = 1;
            return 1;
        }
    }

    @Override
    public void onGetGrantInfo(Integer data) {
        MyLog.e("查询临时授权 成功 data=" + data);
        // Only the value 1 turns the switch on, and any other number turns it off; null is
        // reported as a failed query.
        if (data != null) {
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
        // Both switches keep their current state; only a toast is shown.
        ToastUtil.showTextViewPrompt("查询失败");
    }

    @Override
    public void onSendGrantInfoSuccess() {
        MyLog.e("设置临时授权状态 成功");
        ToastUtil.showTextViewPrompt("设置成功");
        // This applies the value cached when the request was built, so repeated successes agree
        // with the state stored on the server.
        swTmpAuthor.setChecked(allowGrantGuest == 1);
    }

    @Override
    public void onSendGrantInfoFail() {
        MyLog.e("设置临时授权状态 失败");
        // The switch is left unchanged on failure.
        ToastUtil.showTextViewPrompt("设置失败");
    }

    @Override
    public void onSendAutoSendInfoSuccess() {
        MyLog.e("设置自动发卡状态 成功");
        ToastUtil.showTextViewPrompt("设置成功");
        // Same pattern as the grant switch: the value cached by getAutoSendState sets the new
        // position, e.g. 1 (switch was off) turns it on.
        swAutoAuthor.setChecked(autoSendState == 1);
    }

    @Override
    public void onSendAutoSendInfoFail() {
        MyLog.e("设置自动发卡状态 失败");
        ToastUtil.showTextViewPrompt("设置失败");
    }
}
