// Stand-in for the Bluetooth door-lock vendor SDK (com.dh.bluelock): a lock seen by a scan.
package com.dh.bluelock.object;

import android.os.Parcel;
import android.os.Parcelable;

public class LEDevice implements Parcelable {
    private String deviceId;
    private String deviceType;
    private int rssi;

    public LEDevice(String deviceId, String deviceType, int rssi) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.rssi = rssi;
    }

    protected LEDevice(Parcel in) {
        deviceId = in.readString();
        deviceType = in.readString();
        rssi = in.readInt();
    }

    /** Device id as a hex string. */
    public String getDeviceId() {
        return deviceId;
    }

    /** "05" for a door lock. */
    public String getDeviceType() {
        return deviceType;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeInt(rssi);
    }

    public static final Creator<LEDevice> CREATOR = new Creator<LEDevice>() {
        @Override
        public LEDevice createFromParcel(Parcel in) {
            return new LEDevice(in);
        }

        @Override
        public LEDevice[] newArray(int size) {
            return new LEDevice[size];
        }
    };
}
