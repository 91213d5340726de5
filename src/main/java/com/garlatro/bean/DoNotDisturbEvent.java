/*
 * Event object carrying one do-not-disturb flag, which is false until setDistrub is called.
 */
package com.garlatro.bean;

/**
 * Description：消息免打扰
 * <BR/>
 */
public class DoNotDisturbEvent {
    private boolean isDistrub;

    public boolean isDistrub() {
        return isDistrub;
    }

    public void setDistrub(boolean distrub) {
        isDistrub = distrub;
    }
}
