/*
 * Holds a single application-level string constant.
 */
package com.syvero.tsetting.config;

public class VariableConfigs {
    public static final String APP_NAME = "";
}
