/*
 * Parses one BLE scan record into an iBeacon by finding the four-byte Apple prefix and reading
 * fixed offsets after it; a record without a complete frame gives null.
 */
package com.syvero.toongine.nativeapi.common.ibeacon;

import android.bluetooth.BluetoothDevice;

import java.util.Locale;

/** Reads iBeacon advertisements (Apple manufacturer data 0x4C 0x00, type 0x02 0x15). */
public class iBeaconClass {

    public static class iBeacon {
        public String name;
        public int major;
        public int minor;
        public String uuid;
        public String bluetoothAddress;
        public int txPower;
        public int rssi;
    }

    /** The beacon in the scan record, or null when it holds none. */
    public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
        if (scanData == null) {
            return null;
        }
        int start = -1;
        // The bound i + 4 < length keeps the four-byte prefix check inside the array.
        for (int i = 0; i + 4 < scanData.length; i++) {
            if ((scanData[i] & 0xff) == 0x4c && (scanData[i + 1] & 0xff) == 0x00
                    && (scanData[i + 2] & 0xff) == 0x02 && (scanData[i + 3] & 0xff) == 0x15) {
                start = i;
                break;
            }
        }
        // A frame needs 25 bytes from the prefix: 4 prefix, 16 UUID, 2 major, 2 minor and 1 tx
        // power.
        if (start < 0 || start + 25 > scanData.length) {
            return null;
        }
        iBeacon beacon = new iBeacon();
        beacon.major = ((scanData[start + 20] & 0xff) << 8) | (scanData[start + 21] & 0xff);
        beacon.minor = ((scanData[start + 22] & 0xff) << 8) | (scanData[start + 23] & 0xff);
        // The byte stays signed, so 0xC5 gives -59.
        beacon.txPower = scanData[start + 24];
        beacon.rssi = rssi;
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            hex.append(String.format(Locale.US, "%02x", scanData[start + 4 + i]));
        }
        String h = hex.toString();
        // The 16 UUID bytes become 32 hex digits split 8-4-4-4-12.
        beacon.uuid = h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-"
                + h.substring(16, 20) + "-" + h.substring(20, 32);
        if (device != null) {
            beacon.bluetoothAddress = device.getAddress();
            try {
                beacon.name = device.getName();
            } catch (SecurityException e) {
                beacon.name = null;
            }
        }
        return beacon;
    }
}
