/*
 * Builds the settings screen: a list of setting items from the presenter, wrapped so that an
 * optional logout footer can be added, with each tap sent by item id to a settings page, message
 * notification settings, customer service, phone support, help or about. The presenter is fetched
 * in onCreateContentView before the list is filled, because showSettingView reads its data, and
 * onDestroy releases it and clears the field. From API 23 on, opening customer service requires
 * READ_PHONE_STATE, so a flag records a pending request and onPermissionGranted finishes the open.
 * Every item tap is first reported to the analytics tracker and then dispatched.
 */
package com.welreren.tuser.setting.view;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.welreren.toon.view.bean.DialogBean;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.BaseTitleActivity;
import com.welreren.tuser.common.base.view.HeaderAndFooterRecyclerViewAdapter;
import com.welreren.tuser.common.base.view.RecyclerViewUtils;
import com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil;
import com.welreren.tuser.common.router.MessageModuleRouter;
import com.welreren.tuser.common.tnp.TNPUserCommonSettingItem;
import com.welreren.tuser.setting.adapter.CommonSettingItemAdapter;
import com.welreren.tuser.setting.contract.SettingContract;
import com.welreren.tuser.setting.mutual.OpenSettingAssist;
import com.welreren.tuser.setting.presenter.SettingPresenter;
import com.welreren.tuser.setting.util.SettingUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TOON用户设置模块
 */
public class SettingActivity extends BaseTitleActivity implements View.OnClickListener,
        SettingContract.View, AdapterView.OnItemClickListener {

    /**
     * Supplies the list data and handles phone support, logout and teardown. It is set in
     * onCreateContentView or through setPresenter, and cleared in onDestroy.
     */
    protected SettingContract.Presenter mPresenter;
    protected RecyclerView settingList;
    protected PersonalCenterFooterView footerView;
    protected NavigationBar navigationBar;
    /**
     * Theme resource id applied at the last refresh, compared in onResume to detect a skin change.
     * It starts as null.
     */
    protected String currentResID;
    /**
     * Overwritten from a boolean resource in onCreateContentView, so the default true only holds
     * before that runs.
     */
    protected boolean isShowQuitEnter = true;

    private CommonSettingItemAdapter settingDataAdapter;
    /**
     * Wraps the item adapter so it can carry the footer. It is created once and reused on later
     * refreshes.
     */
    private HeaderAndFooterRecyclerViewAdapter footWrapperAdapter;

    @Override
    public View onCreateContentView() {
        // The presenter must exist before showSettingView below, which calls getListData on it.
        mPresenter = (SettingPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(SettingPresenter.class, this);

        View mView = View.inflate(this, R.layout.toon_activity_setting, null);

        navigationBar = (NavigationBar) mView.findViewById(R.id.in_1);
        navigationBar.init(new NavigationBuilder()
                .setTitle(getResources().getString(R.string.system_setting))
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

        settingList = (RecyclerView) mView.findViewById(R.id.setting_list);

        isShowQuitEnter = getResources().getBoolean(R.bool.is_show_quit_enter);
        // The footer is built only when the resource flag is true. Otherwise footerView stays null
        // and setListAdapter skips adding it.
        if (isShowQuitEnter) {
            footerView = new PersonalCenterFooterView(this);
            // Footer clicks come back to this activity's onClick.
            footerView.setViewOnClickListener(this);
        }

        // The layout manager is set before showSettingView attaches an adapter.
        settingList.setLayoutManager(new LinearLayoutManager(this));

        showSettingView();

        return mView;
    }

    /**
     * The first call creates the item adapter with the presenter's current list and the click
     * listener. Later calls push fresh data into that same adapter. Both paths reattach it through
     * setListAdapter so the footer is applied again.
     */
    protected void showSettingView() {
        if (settingDataAdapter == null) {
            settingDataAdapter = new CommonSettingItemAdapter(this, mPresenter.getListData());
            settingDataAdapter.setOnItemClickListener(this);
            setListAdapter(settingDataAdapter);
        } else {
            settingDataAdapter.setData(mPresenter.getListData());
            setListAdapter(settingDataAdapter);
        }
    }

    /**
     * The wrapper is built only on the first call and kept afterwards. The only caller always
     * passes the same settingDataAdapter instance, so the kept wrapper still wraps the current
     * adapter.
     */
    protected void setListAdapter(RecyclerView.Adapter adapter) {
        if (footWrapperAdapter == null) {
            footWrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        }
        settingList.setAdapter(footWrapperAdapter);

        // Both checks are needed: footerView is null when the flag was false at creation.
        if (footerView != null && isShowQuitEnter) {
            RecyclerViewUtils.setFooterView(settingList, footerView);
        }

    }

    /**
     * True once customer service has asked for READ_PHONE_STATE, so that a later grant knows to
     * open it.
     */
    private boolean isRequestPhone;

    /**
     * 处理列表Item点击方法
     *
     * @param item 点击Item
     */
    protected void onItemClick(TNPUserCommonSettingItem item) {

        try {
            // Analytics properties: config_id only when the id is non-zero, config_url only when
            // the url is non-empty, and config_name always. For example, an item with id 104 and
            // no url is tracked with config_id "104" and its name. A JSONException is only
            // printed, so navigation below still runs.
            JSONObject properties = new JSONObject();
            if (item.getId() != 0) {
                properties.put("config_id", String.valueOf(item.getId()));
            }
            if (!TextUtils.isEmpty(item.getUrl())) {
                properties.put("config_url", item.getUrl());
            }
            properties.put("config_name", item.getName());
            SensorsDataUtils.track("MYSetClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Ids 100 to 105 are fixed entries. Any other id, including 0, is handed whole to
        // SettingUtils.dealOtherOperator.
        switch (item.getId()) {
            case 100: //通用设置
                new OpenSettingAssist().openCommonSetting(this);
                break;

            case 101: //消息通知
                new MessageModuleRouter().openNewMsgSet(this);
                break;

            case 102: //信件客服
                // Below API 23 no runtime permission is requested, so customer service opens at
                // once. The return ends the method instead of reaching the break.
                if (Build.VERSION.SDK_INT < 23) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("accessId", "");
                    AndroidRouter.open("toon://customerservicesprovider/initCustomServiceWithAccessId", params).call();
                    return;
                }
                if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("accessId", "");
                    AndroidRouter.open("toon://customerservicesprovider/initCustomServiceWithAccessId", params).call();
                } else {
                    // The flag is set before the request so that the grant callback can finish
                    // opening customer service.
                    isRequestPhone = true;
                    requestPermissions(Manifest.permission.READ_PHONE_STATE);
                }
                break;

            case 103: //电话客服
                // Phone support is left entirely to the presenter.
                mPresenter.openCallPhone();
                break;

            case 104: //帮助与意见反馈
                new OpenSettingAssist().openHelpAndFeedBack(this);
                break;

            case 105: //关于
                new OpenSettingAssist().openAboutToon(this);
                break;

            default:
                new SettingUtils().dealOtherOperator(this, item);
                break;
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        super.onPermissionDenied(permissions);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        super.onPermissionGranted(permissions);
        // Opens customer service after a grant only if the request came from the customer service
        // entry. Other grants are handled by the base class alone.
        if (isRequestPhone) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("accessId", "");
            AndroidRouter.open("toon://customerservicesprovider/initCustomServiceWithAccessId", params).call();
        }
    }

    /**
     * 设置Presenter
     *
     * @param presenter
     */
    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        // Replaces the presenter fetched in onCreateContentView.
        mPresenter = presenter;
    }

    @Override
    public void setViewIsClick(boolean isClick) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the theme id differs from the stored one, the new id is recorded and the navigation
        // bar is shown again, so each change refreshes the bar once.
        if (ThemeConfigUtil.isSkinChange(currentResID)) {
            currentResID = ThemeConfigUtil.getCurrentResId();
            navigationBar.showBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the footer's re-login row reacts, and only while the footer is enabled.
        int i = v.getId();
        //重新登陆
        if (i == R.id.rl_again_enter && isShowQuitEnter) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setTitle("");
            dialogBean.setBtnLeftContent(getString(R.string.cancel));
            dialogBean.setBtnRightContent(getString(R.string.quit_login));
            dialogBean.setBtnRightTextColor(getResources().getColor(R.color.c14));
            dialogBean.setMessage(getString(R.string.set_quit_login_title));

            HashMap<String, Object> map = new HashMap<>();
            map.put("context", this);
            map.put("dialogBean", dialogBean);

            // The confirmation dialog is opened through the router with this activity as its
            // context. The callback receives the chosen button, and only a result of 1 logs the
            // user out through the presenter.
            AndroidRouter.open("toon", "toonViewProvider", "/dialogUtils", map).call(new Resolve<Integer>() {
                @Override
                public void call(Integer result) {
                    if (result == 1) {
                        mPresenter.userQuit();
                    }
                }
            });
        }
    }

    /**
     * list 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Maps the clicked position to the data adapter's item. A null item is ignored.
        TNPUserCommonSettingItem item = settingDataAdapter.getItem(position);
        if (item != null) {
            onItemClick(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class teardown and clears the field.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
