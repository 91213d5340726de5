package com.calsatec.sdk.entitys;

/**
 * 联系人来源
 */
public @interface CdtpContactSrc {
    /**
     * 个人
     */
    int CONTACT_SRC_SELF = 0;

    /**
     * 组织
     */
    int CONTACT_SRC_ORG = 1;

    /**
     * 手机通讯录好友
     */
    int CONTACT_SRC_PHONE = 2;
}
