package com.ui.template.utils;

/**
 * One tab entry of the tab bar configuration: icon type (such as "m49") and title; the members are
 * those of {@link com.syvero.tnoticebox.util.tab.TabbarConfigTextImg}.
 */
public class TabbarConfigTextImg extends com.syvero.tnoticebox.util.tab.TabbarConfigTextImg {
}
