/*
 * Backs the common settings screen: lists four entries, opens the skin, personal information and
 * address screens through the router or another module's helper, and empties the cache directory.
 * Every action reads the view's context, so all calls must come before onDestroyPresenter clears
 * the view; the information and address calls also cast that context to Activity.
 */
package com.welreren.tuser.setting.presenter;

import android.app.Activity;
import android.content.Context;

import com.solbeto.router.AndroidRouter;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.tnp.TNPUserCommonSettingItem;
import com.welreren.tuser.setting.contract.UserCommonSettingContract;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common settings: skin (skin module), personal information and addresses (settings module), and
 * clearing the app's cache.
 */
public class UserCommonSettingPresenter implements UserCommonSettingContract.Presenter {

    private UserCommonSettingContract.View mView;

    public UserCommonSettingPresenter(UserCommonSettingContract.View view) {
        mView = view;
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        Context context = mView.getContext();
        List<TNPUserCommonSettingItem> items = new ArrayList<>();
        // Ids run 0 to 3 in list order; null URLs mean SettingUtils.dealOtherOperator ignores
        // these entries.
        items.add(new TNPUserCommonSettingItem(0, context.getString(R.string.setting_item_skin), null));
        items.add(new TNPUserCommonSettingItem(1, context.getString(R.string.setting_item_consult), null));
        items.add(new TNPUserCommonSettingItem(2, context.getString(R.string.setting_item_address), null));
        items.add(new TNPUserCommonSettingItem(3, context.getString(R.string.setting_item_clear_cache), null));
        return items;
    }

    @Override
    public void openPersonalSkin() {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", mView.getContext());
        AndroidRouter.open("toon", "skinProvider", "/openSkinActivity", params).call();
    }

    @Override
    public void openPersonalConsult() {
        new com.syvero.preSetting.mutual.OpenSettingAssist().openAddOrEditInformation((Activity) mView.getContext(), null, 0);
    }

    @Override
    public void openPersonalAddress() {
        new com.syvero.preSetting.mutual.OpenSettingAssist().openAddOrEditAddress((Activity) mView.getContext(), null, 0);
    }

    /** Deletes everything in the app's cache folder. */
    @Override
    public void clearLocalCache() {
        // Passing false keeps the cache directory itself and removes only its contents.
        delete(mView.getContext().getCacheDir(), false);
        // The toast shows whatever the deletes did, since the File.delete results are not checked.
        ToastUtil.showOkToast(mView.getContext().getString(R.string.setting_cache_cleared));
    }

    /**
     * Depth-first: children go before their parent because File.delete fails on a non-empty
     * directory. listFiles returns null for a plain file or an unreadable directory, which ends
     * the recursion. For cache/a/b.txt it deletes b.txt, then a, and leaves cache.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
