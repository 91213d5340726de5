package com.calsatec.sdk.entitys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: the annotation is dropped at compile time, but the int constants remain. Bits
 * 0x01 to 0x10 match CdtpContactStatus, and 0x20 is extra.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CdtpSessionStatus {
    /**
     * 陌生人
     */
    int E_SESSION_STATUS_STRANGER = 0x00;//陌生人

    /**
     * 普通联系人
     */
    int E_SESSION_STATUS_NORMAL = 0x01;//普通联系人

    /**
     * VIP联系人
     */
    int E_SESSION_STATUS_VIP = 0x02;//VIP联系人

    /**
     * 免打扰联系人
     */
    int E_SESSION_STATUS_NO_DISTURB = 0x04;//免打扰联系人

    /**
     * 黑名单
     */
    int E_SESSION_STATUS_BLACKLIST = 0x08;//黑名单

    /**
     * 置顶
     */
    int E_SESSION_STATUS_ANCHOR_TOP = 0x10;//置顶


    /**
     * 关系中
     */
    int E_SESSION_STATUS_RELATIONING = 0x20;//关系中
}
