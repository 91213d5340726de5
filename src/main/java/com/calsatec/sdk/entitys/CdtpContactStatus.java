/*
 * Single-bit flags that CdtpContact combines with OR in its status field and tests with AND.
 */
package com.calsatec.sdk.entitys;

public @interface CdtpContactStatus {
    /**
     * 普通联系人
     */
    int CONTACT_NORMAL = 0x01;

    /**
     * VIP联系人
     */
    int CONTACT_VIP = 0x02;

    /**
     * 免打扰联系人
     */
    int CONTACT_NODISTURB = 0x04;

    /**
     * 黑名单
     */
    int CONTACT_BLACKLIST = 0x08;

    /**
     * 置顶
     */
    int CONTACT_TOP = 0x10;

}
