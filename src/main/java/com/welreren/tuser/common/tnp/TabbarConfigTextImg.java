package com.welreren.tuser.common.tnp;

/**
 * One tab entry of the tab bar configuration: icon type and title; the members are those of {@link
 * com.syvero.tnoticebox.util.tab.TabbarConfigTextImg}.
 */
public class TabbarConfigTextImg extends com.syvero.tnoticebox.util.tab.TabbarConfigTextImg {
}
