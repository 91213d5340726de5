/*
 * Declares the view, model and presenter for initialising a Bluetooth lock device. The Model
 * fetches the device's original password from the server as an rx Observable, and then reads the
 * config, writes the config and changes the password on an LEDevice using that password. Those
 * device calls return nothing, so their results reach the registered DgOneKeyListener. The View
 * supplies the device name, ids, attendance, device type and coordinates, and can close the
 * screen.
 */
package com.welreren.doorguard.manager.contract;

import com.dh.bluelock.object.LEDevice;
import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceInput;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceResult;

import rx.Observable;

public interface DoorGuardInitDeviceContract {

    interface View extends DgBaseExtraView<Presenter> {

        String getDeviceName();

        String getCommunityId();

        String getCommunityFeedId();

        String getAdminId();

        String getAttendance();

        String getAttendanceType();

        int getDeviceType();

        double getLatitude();

        double getLongitude();

        void finishActivity();
    }

    interface Model {

        /**
         * A listener must be set before the device calls for their results to be received, and
         * removeCallback detaches it.
         */
        void setCallback(DgOneKeyListener listener);

        void removeCallback();

        Observable<TNPBeaconInitDeviceResult> getOriginPwd(TNPBeaconInitDeviceInput http);

        void readDeviceConfig(LEDevice device, String originPwd);

        /**
         * serverType, deviceId, heart and workMode are all ints passed by position, so they must
         * be passed in the declared order.
         */
        void setDeviceConfig(LEDevice device, String originPwd, int serverType, int deviceId, int heart, int workMode);

        void changeDevicePwd(LEDevice device, String originPwd, String newPwd);
    }

    interface Presenter extends DgBasePresenter {

        void setView(View view);

        void getDevicePwd();

        void initDevice(LEDevice device);

        void connect();

        void disConnect();

        void getLocation();
    }
}
