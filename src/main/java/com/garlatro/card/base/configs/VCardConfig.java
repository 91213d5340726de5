/*
 * Names vCard properties used by card code: plain standard names, compound names with a work
 * qualifier or department suffix, integer field codes, and extension names for card-specific data
 * such as links, card id, gender, tmail, type, update time, audit flag, origin id and remark flag.
 */
package com.garlatro.card.base.configs;

/**
 * 描述	  封装VCard字段属性名称常量
 */
public class VCardConfig {
    public final static String VCARD_UID = "UID";
    public final static String VCARD_BIRTHDAY = "BDAY";
    public final static String VCARD_ADR = "ADR";   //地址
    public final static String VCARD_ORG = "ORG";    //工作单位
    public final static String VCARD_NOTE = "NOTE";  //个人描述
    public final static String VCARD_TITLE = "TITLE"; //工作职位
    public final static String VCARD_PHOTO = "PHOTO"; //头像

    /**
     * These carry a "#WORK" qualifier, so a lookup by plain "EMAIL" or "TEL" will not match them.
     */
    public final static String VCARD_EMAIL = "EMAIL#WORK"; //邮箱
    public final static String VCARD_DEPARTMENT = "ORG-DEPARTMENT";     //工作单位部门
    public final static String VCARD_TEL = "TEL#WORK";      //手机号

    /**
     * Field codes are not contiguous (1, 3, 4, 5, 7, 8, 12, 15, 20; no 2 or 6); each must stay
     * distinct from the others.
     */
    public final static int N = 15;
    public final static int TEL = 1;
    public final static int EMAIL = 3;
    public final static int ORG = 4;
    public final static int ADR = 5;
    public final static int NOTE = 20;
    public final static int PHOTO = 12;
    public final static int TITLE = 7;
    public final static int BDAY = 8;

    //名片信息扩展
    public final static String VCARD_EXTEND_X_MAIL_SIGNATURE = "X_MAIL_SIGNATURE";
    /**
     * Most extension names use an "X-TOON-" prefix with hyphens, but the mail signature uses
     * underscores and the spelling key a different prefix, so copy each name exactly rather than
     * building it from a common prefix.
     */
    public final static String VCARD_EXTEND_LINK = "X-TOON-LINKS";

    public final static String VCARD_EXTEND_CARDID = "X-TOON-CARD-ID";

    public final static String VCARD_EXTEND_GENDER = "X-TOON-GENDER";

    public final static String VCARD_EXTEND_TMAIL = "X-TOON-TMAIL";

    public final static String VCARD_EXTEND_CARDTYPE = "X-TOON-CARD-TYPE";

    public final static String VCARD_EXTEND_UPDATE = "X-TOON-VCARD-UPDATE-TIME";

    public final static String VCARD_EXTEND_AUDIT_PASSED = "X-TOON-CARD-AUDIT-PASSED-FLAG";

    public final static String VCARD_EXTENDS_ORIGIN_ID="X-TOON-ORIGIN-ID";

    public final static String VCARD_EXTENDS_IS_REMARK = "X-TOON-IS-REMARK";

    public static final String VCARD_X_GARLATRO_SPELL = "X-GARLATRO-SPELL";
}
