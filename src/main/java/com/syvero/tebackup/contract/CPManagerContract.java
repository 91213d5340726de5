/*
 * Contract for a cloud backup management screen: the presenter loads data and receives activity
 * results the view forwards to it, and the view shows the backup list and a login status string.
 */
package com.syvero.tebackup.contract;

import android.content.Context;
import android.content.Intent;

import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.interfaces.IBaseExtraView;

import java.util.List;

public interface CPManagerContract {

    interface View extends IBaseExtraView<Presenter> {

        @Override
        Context getContext();

        void showTooncloudBackup(List<GarlaTroInfo> backupList);

        void showToonCloudLoginStatus(String status);
    }

    interface Presenter {
        void loadData();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface Model {

    }
}
