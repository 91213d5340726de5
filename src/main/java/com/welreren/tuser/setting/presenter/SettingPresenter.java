/*
 * Backs the system settings screen: builds its fixed list of six entries, dials the
 * customer-service number and logs out by routing to the launcher. The constructor casts the
 * generic IBaseView, so a view that does not implement SettingContract.View fails there with
 * ClassCastException. Every other method dereferences the view, so they must only be called before
 * onDestroyPresenter clears it.
 */
package com.welreren.tuser.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbeto.router.AndroidRouter;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.TNPUserCommonSettingItem;
import com.welreren.tuser.setting.contract.SettingContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * System settings: the entries (common settings, notifications, customer service by mail and by
 * phone, help and feedback, about), the customer-service call and logging out.
 */
public class SettingPresenter implements SettingContract.Presenter {

    protected SettingContract.View mView;

    public SettingPresenter(IBaseView view) {
        mView = (SettingContract.View) view;
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        Context context = mView.getContext();
        List<TNPUserCommonSettingItem> items = new ArrayList<>();
        // Ids 100 to 105 follow list order; the null URL means SettingUtils.dealOtherOperator
        // returns without opening anything for these entries.
        items.add(new TNPUserCommonSettingItem(100, context.getString(R.string.user_common_setting_title), null));
        items.add(new TNPUserCommonSettingItem(101, context.getString(R.string.setting_item_message), null));
        items.add(new TNPUserCommonSettingItem(102, context.getString(R.string.setting_item_customer_service), null));
        items.add(new TNPUserCommonSettingItem(103, context.getString(R.string.setting_item_call), null));
        items.add(new TNPUserCommonSettingItem(104, context.getString(R.string.setting_item_feedback), null));
        items.add(new TNPUserCommonSettingItem(105, context.getString(R.string.setting_item_about), null));
        return items;
    }

    @Override
    public void openCallPhone() {
        Context context = mView.getContext();
        // ACTION_DIAL only fills the dialler and needs no call permission; a number resource of
        // "123" gives the URI tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.setting_service_phone)));
        context.startActivity(intent);
    }

    /** Logs out through the launcher (logout event, user data cleared, login screen). */
    @Override
    public void userQuit() {
        // Clicks are disabled before routing so a second tap cannot start another logout.
        mView.setViewIsClick(false);
        Map<String, Object> params = new HashMap<>();
        // The cast requires the view's context to be an Activity; any other Context throws
        // ClassCastException here.
        params.put("activity", (Activity) mView.getContext());
        AndroidRouter.open("toon", "LauncherProvider", "/Unregister", params).call();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
