/*
 * Carries an error code and a description, with setters that return this so calls can be chained.
 * The code numbers are defined in two nested interfaces. They are produced by incrementing the
 * private static counters base and biz_base as each interface is initialised.
 */
package com.calsatec.sdk.entitys;

public class CdtpError {
    private static int ERROR_UNKNOW = -1;
    private static int base = 0;
    private static int biz_base = 10001;

    /**
     * The code is -1 until set, and the description starts empty rather than null.
     */
    private int errorCode = ERROR_UNKNOW;
    private String description = "";

    public int getErrorCode() {
        return errorCode;
    }

    public CdtpError setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public CdtpError setDescription(String description) {
        this.description = description;
        return this;
    }

    public interface ErrorCode {
        /**
         * Evaluated in declaration order when ErrorCode is first used, giving 0, 1, 2 and then
         * TIMEOUT 3. Because ++base reads a non-final field, these are not compile-time constants
         * and cannot be used as switch case labels. Inserting a line shifts every later value.
         */
        int ERROR_NO_ERROR = base;
        int ERROR_GENERAL_ERROR = ++base;
        int ERROR_PASS_JSON_ERROR = ++base;

        int ERROR_TIMEOUT = ++base;

        // http 错误码
        int ERROR_HTTP_NO_ERROR = 200;
        /**
         * The HTTP codes are fixed literals and do not change base.
         */
        int ERROR_HTTP_GENERAL_ERROR = 400;
        int ERROR_ACCOUNT_HAS_REGISTER = 409;
        int ERROR_NOT_ALLOW_ACTIVATION = 416;
        int ERROR_ACTIVATION_REQUIRED = 412;
    }

    public interface ErrorBizCode {
        /**
         * Runs from 10001 for LOGIN up to 10030 for TOPIC_RECEIVER_INCLUDE_MYSELF, one per line in
         * order. Adding or removing a line renumbers everything after it.
         */
        int BIZ_ERROR_LOGIN = biz_base;
        int BIZ_ERROR_TEMAIL_HAS_ALREADY_LOGIN = ++biz_base;
        int BIZ_ERROR_TEMAIL_IS_ON_LOGIN = ++biz_base;
        int BIZ_ERROR_PUBKEY_NOT_FOUND = ++biz_base;
        int BIZ_ERROR_TARGET_IS_EMAIL = ++biz_base;
        int BIZ_ERROR_FIALED_TO_UPLOAD_FILE = ++biz_base;
        int BIZ_ERROR_INVALID_SESSION_ID = ++biz_base;
        int BIZ_ERROR_FAILED_TO_SAVE_SESSION = ++biz_base;
        int BIZ_ERROR_FAILED_TO_SYNC_MESSAGE_LIST = ++biz_base;
        int BIZ_ERROR_FAILED_TO_SAVE_MESSAGE = ++biz_base;
        int BIZ_ERROR_FAILED_TO_DELETE_MESSAGE = ++biz_base;
        int BIZ_ERROR_FAILED_TO_SAVE_MESSAGE_EXT = ++biz_base;
        int BIZ_ERROR_FAILED_TO_OPERATE_DB = ++biz_base;
        int BIZ_ERROR_FAILED_TO_PARSE_CDTP_PACKET = ++biz_base;
        int BIZ_ERROR_MSG_ID_IS_NULL = ++biz_base;
        int BIZ_ERROR_MSG_NOT_FOUND = ++biz_base;
        int BIZ_ERROR_NOT_FOUND_SESSION = ++biz_base;
        int BIZ_ERROR_INVALID_VCARD_CONTENT = ++biz_base;
        int BIZ_ERROR_TMAIL_NOT_FOUND = ++biz_base;
        int BIZ_ERROR_CONTACT_NOT_FOUND = ++biz_base;
        int BIZ_ERROR_DOMAIN_NOT_FOUND = ++biz_base;
        int BIZ_ERROR_FAILED_TO_PARSE_VCARD = ++biz_base;
        int BIZ_ERROR_FAILED_TO_DECRYPT_GROUP_MESSAGE = ++biz_base;
        int BIZ_ERROR_UNSUPPORTED_MESSAGE_CHAT_TYPE = ++biz_base;
        int BIZ_ERROR_LOG_ACTION_INVALID_PARAM = ++biz_base;
        int BIZ_ERROR_CARD_NUM_LESS_THAN_TWO = ++biz_base;
        int BIZ_ERROR_CDTP_LAYER_ERROR = ++biz_base;
        int BIZ_ERROR_ALREADY_IN_GROUP = ++biz_base;
        int BIZ_ERROR_DUPLICATED_TOPIC_RECEIVER = ++biz_base;
        int BIZ_ERROR_TOPIC_RECEIVER_INCLUDE_MYSELF = ++biz_base;

    }
}
