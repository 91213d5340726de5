/*
 * Contract for initialising a Bluetooth lock device. The View supplies device name, admin,
 * attendance values, device type, community and location. The Presenter fetches the device
 * password, connects and disconnects, gets the location and runs initialisation on an LEDevice.
 * The Model fetches the original password as an Observable and reads or writes device
 * configuration and password.
 */
package com.syvero.doorguard.manager.contract;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.syvero.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceInput;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceResult;

import rx.Observable;

public interface DoorGuardInitDeviceContract {

    interface View extends DgBaseExtraView<Presenter> {

        String getDeviceName();

        String getAdminId();

        String getAttendance();

        String getAttendanceType();

        /**
         * 设备类型
         * @return
         */
        int getDeviceType();

        void finishActivity();

        String getCommunityId();

        String getCommunityFeedId();

        double getLatitude();

        double getLongitude();
    }

    interface Model {

        /**
         * The device methods return void, unlike getOriginPwd. Their outcomes therefore have to
         * arrive another way, such as the DgOneKeyListener set through setCallback, which
         * removeCallback detaches.
         */
        void removeCallback();

        void setCallback(DgOneKeyListener callback);

        Observable<TNPBeaconInitDeviceResult> getOriginPwd(TNPBeaconInitDeviceInput input);

        void readDeviceConfig(LEDevice mLeDevice, String macAdd);

        /**
         * Sends open mode, device type, delay time and volumn as ints. Their allowed values are
         * not defined in this contract.
         */
        void setDeviceConfig(LEDevice mLeDevice, String macAdd, int openMode, int deviceType, int delayTime, int volumn);

        void changeDevicePwd(LEDevice mLeDevice, String oldPwd, String newPwd);
    }

    interface Presenter extends DgBasePresenter {

        void setView(DoorGuardInitDeviceContract.View view);

        void getDevicePwd();

        void connect();

        void disConnect();

        void getLocation();

        void initDevice(LEDevice device);
    }
}
