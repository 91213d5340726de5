// Stand-in for the Bluetooth door-lock vendor SDK (com.dh.bluelock) and BLE scanning: a plain
// device model. Locks are given to it with placeLock(); scans find the placed locks, and opening,
// reading and writing a lock check its password. Results arrive on the main thread.
package com.dh.bluelock.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;

import java.util.LinkedHashMap;
import java.util.Map;

public class BlueLockPub {
    public static final int RESULT_OK = 0;
    /** Wrong password. */
    public static final int RESULT_PWD_ERROR = 4;
    /** Lock not in range. */
    public static final int RESULT_DEVICE_NOT_FOUND = -9;
    public static final String DEFAULT_PWD = "12345678";

    /** One lock standing near the phone. */
    public static class Lock {
        public final String deviceId;
        public final String deviceType;
        public int rssi;
        public String password = DEFAULT_PWD;
        public boolean configured;
        public int openRssi = 70, disConnectTime = 5, txPower = 0, activeTime = 400;
        public int openCount;
        public int openAttempts;
        public String lastUserId;

        public Lock(String deviceId, String deviceType, int rssi) {
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.rssi = rssi;
        }
    }

    private static final Map<String, Lock> LOCKS = new LinkedHashMap<>();
    private static BlueLockPub instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BlueLockPubCallBack callBack;
    private Runnable scanEnd;

    public static synchronized void placeLock(Lock lock) {
        LOCKS.put(lock.deviceId.toUpperCase(), lock);
    }

    public static synchronized Lock getLock(String deviceId) {
        return LOCKS.get(deviceId.toUpperCase());
    }

    public static synchronized void removeAllLocks() {
        LOCKS.clear();
    }

    public static synchronized BlueLockPub bleLockInit(Context context) {
        if (instance == null) {
            instance = new BlueLockPub();
        }
        return instance;
    }

    public void setResultCallBack(BlueLockPubCallBack callBack) {
        this.callBack = callBack;
    }

    private void post(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    r.run();
                }
            }
        });
    }

    /** Reports each lock in range, then the end of the scan after timeout ms. */
    public void scanDevice(int timeout) {
        stopScanDevice();
        for (final Lock lock : snapshot()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.scanDeviceCallBack(new LEDevice(lock.deviceId, lock.deviceType, lock.rssi), lock.rssi);
                }
            });
        }
        scanEnd = new Runnable() {
            @Override
            public void run() {
                scanEnd = null;
                if (callBack != null) {
                    callBack.scanDeviceEndCallBack(RESULT_OK);
                }
            }
        };
        handler.postDelayed(scanEnd, timeout);
    }

    public void stopScanDevice() {
        if (scanEnd != null) {
            handler.removeCallbacks(scanEnd);
            scanEnd = null;
        }
    }

    private static synchronized Lock[] snapshot() {
        return LOCKS.values().toArray(new Lock[0]);
    }

    public void disconnectDevice(LEDevice device) {
    }

    public void oneKeyOpenDevice(LEDevice device, String deviceId, String password) {
        oneKeyOpenDevice(device, deviceId, password, null);
    }

    public void oneKeyOpenDevice(LEDevice device, final String deviceId, String password, String userId) {
        final Lock lock = getLock(deviceId);
        if (lock != null) {
            lock.openAttempts++;
        }
        final int result = lock == null ? RESULT_DEVICE_NOT_FOUND
                : lock.password.equalsIgnoreCase(password) ? RESULT_OK : RESULT_PWD_ERROR;
        if (result == RESULT_OK) {
            lock.openCount++;
            lock.lastUserId = userId;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.openCloseDeviceCallBack(result, deviceId);
            }
        });
    }

    /** configFlag bit 0 is set once the lock's password has been changed from the default. */
    public void oneKeyGetDeviceVerInfo(LEDevice device) {
        final Lock lock = getLock(device.getDeviceId());
        post(new Runnable() {
            @Override
            public void run() {
                if (lock == null) {
                    callBack.connectDeviceCallBack(RESULT_DEVICE_NOT_FOUND, 0);
                } else {
                    int flag = DEFAULT_PWD.equalsIgnoreCase(lock.password) ? 0 : 1;
                    // hwIndex and both version strings are fixed here, whereas the SDK reports the
                    // values read from the lock itself.
                    callBack.readVerInfoCallBack(RESULT_OK, 1, "HW1.0", "SW1.0", flag);
                }
            }
        });
    }

    public void oneKeyReadDeviceConfig(LEDevice device, String password) {
        final Lock lock = getLock(device.getDeviceId());
        final int result = check(lock, password);
        post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_DEVICE_NOT_FOUND) {
                    callBack.connectDeviceCallBack(result, 0);
                } else if (result != RESULT_OK) {
                    callBack.readConfigCallBack(result, 0, 0, 0, 0, 0, 0);
                } else {
                    // reconnectTime 3 and sleepTime 0 are fixed here, whereas the SDK reports the
                    // values read from the lock.
                    callBack.readConfigCallBack(RESULT_OK, 3, lock.openRssi, lock.disConnectTime, lock.txPower, lock.activeTime, 0);
                }
            }
        });
    }

    public void oneKeySetDeviceConfig(LEDevice device, String password, int openRssi, int disConnectTime, int txPower, int activeTime) {
        final Lock lock = getLock(device.getDeviceId());
        final int result = check(lock, password);
        if (result == RESULT_OK) {
            lock.openRssi = openRssi;
            lock.disConnectTime = disConnectTime;
            lock.txPower = txPower;
            lock.activeTime = activeTime;
            lock.configured = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_DEVICE_NOT_FOUND) {
                    callBack.connectDeviceCallBack(result, 0);
                } else {
                    callBack.configDeviceCallBack(result);
                }
            }
        });
    }

    public void oneKeyModifyDevicePwd(LEDevice device, String oldPassword, String newPassword) {
        final Lock lock = getLock(device.getDeviceId());
        final int result = check(lock, oldPassword);
        if (result == RESULT_OK) {
            lock.password = newPassword;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_DEVICE_NOT_FOUND) {
                    callBack.connectDeviceCallBack(result, 0);
                } else {
                    callBack.changePwdCallBack(result);
                }
            }
        });
    }

    private static int check(Lock lock, String password) {
        if (lock == null) {
            return RESULT_DEVICE_NOT_FOUND;
        }
        return lock.password.equalsIgnoreCase(password) ? RESULT_OK : RESULT_PWD_ERROR;
    }
}
