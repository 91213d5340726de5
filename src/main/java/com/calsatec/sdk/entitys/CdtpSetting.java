/*
 * Collects SDK configuration: the timeout, the log, cdtp and temporary download paths, the
 * encryption method, the server response time, the device, a push app ID, and a nested LoginInfo
 * describing the client. Every member shown is a setter, so each value stays at its default until
 * set.
 */
package com.calsatec.sdk.entitys;

public class CdtpSetting {
    /**
     * Numeric settings start at -1 and string settings at null until their setter is called.
     */
    private long mTimeout = -1;
    private String mLogPath;
    private String mCdtpPath;
    private String mTempDownloadPath;
    private int mCdtpEncryptMethod = -1;
    private long mServerResponseTime = -1;
    private String mDevice;
    private String mPushAppId;
    private LoginInfo loginInfo;

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public void setLogPath(String logPath) {
        mLogPath = logPath;
    }

    public void setCdtpPath(String cdtpPath) {
        mCdtpPath = cdtpPath;
    }

    public void setTempDownloadPath(String tempDownloadPath) {
        mTempDownloadPath = tempDownloadPath;
    }

    public void setCdtpEncryptMethod(int cdtpEncryptMethod) {
        mCdtpEncryptMethod = cdtpEncryptMethod;
    }

    public void setDevice(String device) {
        mDevice = device;
    }

    public void setServerResponseTime(long mServerResponseTime) {
        this.mServerResponseTime = mServerResponseTime;
    }

    public void setPushAppId(String pushAppId) {
        this.mPushAppId = pushAppId;
    }

    /**
     * Keeps the given LoginInfo object itself, so later changes made to that object show through
     * this setting.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Client details (OS and app version, device type and ID, platform, language, app path), each
     * set separately and null until set.
     */
    public static class LoginInfo {
        private String osVersion;
        private String deviceType;
        private String deviceId;
        private String appVersion;
        private String platform;
        private String language;
        private String appPath;

        public void setAppPath(String appPath) {
            this.appPath = appPath;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
