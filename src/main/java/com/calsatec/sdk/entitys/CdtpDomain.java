/*
 * Describes one domain's settings: its name, friendly name, contact sources, activation mode and
 * status. The class exposes getters only.
 */
package com.calsatec.sdk.entitys;

import com.solbeto.router.interfaces.IRouter;

public class CdtpDomain implements IRouter{
    /**
     * 域设置激活方式：激活码激活
     */
    public static final int ACTIVATION_MODE_ACTIVATE_CODE = 1;

    /**
     * 域设置激活方式：用户注册激活
     */
    public static final int ACTIVATION_MODE_USER_REGISTER = 2;

    private String domain;
    private String contactSource;
    private String friendlyDomain;
    private String contactWebSource;
    /**
     * Both fields default to 0, which matches neither activation mode constant, so 0 means no mode
     * was given.
     */
    private int activationMode = 0;
    private int status = 0;

    public String getDomain() {
        return domain;
    }

    public String getContactSource() {
        return contactSource;
    }

    public String getFriendlyDomain() {
        return friendlyDomain;
    }

    public String getContactWebSource() {
        return contactWebSource;
    }

    /**
     * @see #ACTIVATION_MODE_ACTIVATE_CODE
     * @see #ACTIVATION_MODE_USER_REGISTER
     */
    public int getActivationMode() {
        return activationMode;
    }

    public int getStatus() {
        return status;
    }
}
