/*
 * Declares the view, model and presenter for scanning for Bluetooth lock devices. The Model scans
 * for the given time and reports through a registered DgOneKeyListener. For a found device it
 * takes an Activity and the admin, attendance and community values that the View supplies.
 */
package com.welreren.doorguard.manager.contract;

import android.app.Activity;

import com.dh.bluelock.object.LEDevice;
import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.interfaces.DgOneKeyListener;

public interface DoorGuardScanDeviceContract {

    interface View extends DgBaseExtraView<Presenter> {

        String getCommunityId();

        String getCommunityFeedId();

        String getAdministratorId();

        String getAttendance();

        String getCommunityName();
    }
    
    interface Model {

        void scanDevice(int time);

        void setCallback(DgOneKeyListener listener);

        void removeCallback();

        /**
         * The community feed id, name and id are adjacent Strings, so they must be passed in the
         * declared order.
         */
        void findNeedInitDevice(Activity activity, LEDevice device, String administratorId, String attendance, String communityFeedId, String communityName, String communityId, int scanTime);

        void readVerInfo(LEDevice device);
    }

    interface Presenter extends DgBasePresenter {

        void setView(View view);

        void startScan();

        void stopScan();
    }
}
