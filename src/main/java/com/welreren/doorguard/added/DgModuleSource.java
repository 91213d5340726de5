package com.welreren.doorguard.added;

/**
 * 模块来源
 */

public interface DgModuleSource {

    //应用
    public static final String DEFAULT = "000";

}
