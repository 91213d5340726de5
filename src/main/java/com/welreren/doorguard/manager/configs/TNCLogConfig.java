/*
 * Holds string constants for log records: content types, data versions, function types and one
 * scene key.
 */
package com.welreren.doorguard.manager.configs;

public class TNCLogConfig {
    /**
     * 内容类型（string类型）
     */
    public static final String TOONLOG_CONTENTTYPE_OPENALL = "1";
    public static final String TOONLOG_CONTENTTYPE_PICTURE = "2";
    public static final String TOONLOG_CONTENTTYPE_LINKURL = "3";

    /**
     * Shares the value "3" with TOONLOG_CONTENTTYPE_LINKURL and TOONLOG_FUNCTIONTYPE_APPLY, so a
     * bare value only makes sense together with the field it came from.
     */
    public static final String TOONLOG_DATAVERSION = "3";
    public static final String TOONLOG_MWAP_DATAVERSION = "2";
    /**
     * 功能类型(string)
     */
    public static final String TOONLOG_FUNCTIONTYPE_BASE = "1";
    public static final String TOONLOG_FUNCTIONTYPE_PLUGIN = "2";
    public static final String TOONLOG_FUNCTIONTYPE_APPLY = "3";
    /**
     * 日志scenekey
     */
    public static final String TOONLOG_MP0008 = "MP0008";
}
