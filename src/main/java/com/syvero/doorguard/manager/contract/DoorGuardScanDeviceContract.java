/*
 * Contract for scanning for lock devices that need initialising. The View supplies community,
 * administrator and attendance values. The Presenter starts and stops scanning, and the Model
 * scans by mode, reads version info and looks up devices to initialise.
 */
package com.syvero.doorguard.manager.contract;

import android.app.Activity;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.syvero.doorguard.interfaces.DgOneKeyListener;

public interface DoorGuardScanDeviceContract {

    interface View extends DgBaseExtraView<Presenter> {

        String getCommunityFeedId();

        String getCommunityId();

        String getAdministratorId();

        String getCommunityName();

        String getAttendance();
    }

    interface Model{
        void removeCallback();

        void setCallback(DgOneKeyListener callback);

        /**
         * Takes every community and administrator value as its own argument, plus an int isFinish.
         * The View's getters provide matching values, apart from isFinish.
         */
        void findNeedInitDevice(Activity context, LEDevice device, String administrator, String attendance, String communityFeedId, String communityId, String communityName, int isFinish);

        void scanDevice(int mode);

        void readVerInfo(LEDevice device);
    }

    interface Presenter extends DgBasePresenter {
        void setView(View view);

        void startScan();

        void stopScan();
    }
}
