/*
 * Empty marker event; MyAccountManager repaints its tab theme whenever one arrives on RxBus.
 */
package com.welreren.tuser.workbench.bean;

/**
 * MyTab颜色变化事件
 */
public class RefreshMyTabColorEvent {

    public RefreshMyTabColorEvent() {
    }

}
