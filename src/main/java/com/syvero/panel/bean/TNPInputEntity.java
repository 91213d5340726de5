/*
 * Input panel item that adds an untyped extInfo map to what it inherits from TNPNoticeMenu, stored
 * and returned as given.
 */
package com.syvero.panel.bean;

import java.util.Map;

/**
 * 输入面板显示项
 */
public class TNPInputEntity extends TNPNoticeMenu {
    /**
     * 扩展信息
     */
    private Map extInfo;

    public Map getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map extInfo) {
        this.extInfo = extInfo;
    }
}
