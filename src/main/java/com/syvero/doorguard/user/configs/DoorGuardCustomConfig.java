package com.syvero.doorguard.user.configs;

/**
 * desc:  门禁自定义配置类.
 */
public class DoorGuardCustomConfig {

    /**
     * Static, so every instance reads and writes this one shared value.
     */
    public static int versionType = 0;

    public int getVersionType() {
        return versionType;
    }

    /**
     * Writes the shared static, so the change is seen through all instances.
     */
    public void setVersionType(int versionType) {
        DoorGuardCustomConfig.versionType = versionType;
    }
}
