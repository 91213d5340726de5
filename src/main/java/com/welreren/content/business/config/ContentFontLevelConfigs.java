/*
 * Holds the three font level names DX1, DX2 and DX3 as fixed strings.
 */
package com.welreren.content.business.config;

public class ContentFontLevelConfigs {
    public final static String DX_1 = "DX1";
    public final static String DX_2 = "DX2";
    public final static String DX_3 = "DX3";
}
